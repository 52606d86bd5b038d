// Stand-in for KeyDeviceMap of the access server's data model: the button code of one virtual key of a device (< 1 = unassigned).
package com.mc.obmodel;

public class KeyDeviceMap extends DataObject
{
	public Device getDevice()
	{
		return (Device)get("Device");
	}

	public void setDevice(Device p_value)
	{
		set("Device", p_value);
	}

	public String getKeyVirtualID()
	{
		return getString("KeyVirtualID");
	}

	public void setKeyVirtualID(String p_value)
	{
		set("KeyVirtualID", p_value);
	}

	public int getButtonCode()
	{
		return getInt("ButtonCode");
	}

	public void setButtonCode(int p_value)
	{
		set("ButtonCode", p_value);
	}
}
