// Stand-in for DeviceSoftwareProperty of the access server's data model: a name/value software property of a device.
package com.mc.obmodel;

public class DeviceSoftwareProperty extends DataObject
{
	public Device getDevice()
	{
		return (Device)get("Device");
	}

	public void setDevice(Device p_value)
	{
		set("Device", p_value);
	}

	public String getPropertyName()
	{
		return getString("PropertyName");
	}

	public void setPropertyName(String p_value)
	{
		set("PropertyName", p_value);
	}

	public String getPropertyValue()
	{
		return getString("PropertyValue");
	}

	public void setPropertyValue(String p_value)
	{
		set("PropertyValue", p_value);
	}
}
