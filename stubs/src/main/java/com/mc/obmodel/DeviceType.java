// Stand-in for DeviceType of the access server's data model: a device make and model, owner of the key patterns.
package com.mc.obmodel;

public class DeviceType extends DataObject
{
	public String getManufacturer()
	{
		return getString("Manufacturer");
	}

	public void setManufacturer(String p_value)
	{
		set("Manufacturer", p_value);
	}

	public String getModel()
	{
		return getString("Model");
	}

	public void setModel(String p_value)
	{
		set("Model", p_value);
	}

	public KeyDevicePattern[] getKeyDevicePatterns()
	{
		return children(KeyDevicePattern.class, "DeviceType");
	}

	public KeyDevicePattern newKeyDevicePattern()
	{
		KeyDevicePattern pattern = new KeyDevicePattern();
		pattern.setDeviceType(this);
		return DataAccess.getInstance().addObject(pattern);
	}
}
