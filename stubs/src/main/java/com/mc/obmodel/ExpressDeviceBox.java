// Stand-in for ExpressDeviceBox of the access server's data model: a camera box of an Express tray.
package com.mc.obmodel;

public class ExpressDeviceBox extends DataObject
{
	public ExpressDeviceTray getExpressDeviceTray()
	{
		return (ExpressDeviceTray)get("ExpressDeviceTray");
	}

	public void setExpressDeviceTray(ExpressDeviceTray p_value)
	{
		set("ExpressDeviceTray", p_value);
	}

	public int getBoxID()
	{
		return getInt("BoxID");
	}

	public void setBoxID(int p_value)
	{
		set("BoxID", p_value);
	}
}
