// Stand-in for the per-device feature record of the access server's data model, read and written by com.mc.device.feature.
package com.mc.obmodel;

public class DeviceFeature extends DataObject
{
	public Device getDevice()
	{
		return (Device)get("Device");
	}

	public void setDevice(Device p_value)
	{
		set("Device", p_value);
	}

	public String getFeatureName()
	{
		return getString("FeatureName");
	}

	public void setFeatureName(String p_value)
	{
		set("FeatureName", p_value);
	}

	public boolean getTempFailure()
	{
		return getBoolean("TempFailure");
	}

	public void setTempFailure(boolean p_value)
	{
		set("TempFailure", p_value);
	}
}
