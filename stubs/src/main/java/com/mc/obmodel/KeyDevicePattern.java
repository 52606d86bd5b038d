// Stand-in for KeyDevicePattern of the access server's data model: one key pattern of a device type (mode, orientation, virtual key, key codes).
package com.mc.obmodel;

public class KeyDevicePattern extends DataObject
{
	public DeviceType getDeviceType()
	{
		return (DeviceType)get("DeviceType");
	}

	public void setDeviceType(DeviceType p_value)
	{
		set("DeviceType", p_value);
	}

	public String getKeyModeID()
	{
		return getString("KeyModeID");
	}

	public void setKeyModeID(String p_value)
	{
		set("KeyModeID", p_value);
	}

	public int getOrientation()
	{
		return getInt("Orientation");
	}

	public void setOrientation(int p_value)
	{
		set("Orientation", p_value);
	}

	public String getKeyVirtualID()
	{
		return getString("KeyVirtualID");
	}

	public void setKeyVirtualID(String p_value)
	{
		set("KeyVirtualID", p_value);
	}

	public String getPattern()
	{
		return getString("Pattern");
	}

	public void setPattern(String p_value)
	{
		set("Pattern", p_value);
	}
}
