// Stand-in for ExpressDeviceTray of the access server's data model: an Express tray, its owner customer, the device in it and its camera boxes.
package com.mc.obmodel;

public class ExpressDeviceTray extends DataObject
{
	public int getTrayID()
	{
		return getInt("TrayID");
	}

	public void setTrayID(int p_value)
	{
		set("TrayID", p_value);
	}

	public Customer getCustomer()
	{
		return (Customer)get("Customer");
	}

	public void setCustomer(Customer p_value)
	{
		set("Customer", p_value);
	}

	public Device getDevice()
	{
		return (Device)get("Device");
	}

	public void setDevice(Device p_value)
	{
		set("Device", p_value);
	}

	public int getDeviceWID()
	{
		Device device = getDevice();
		return device == null ? 0 : device.getID();
	}

	/** The boxes are always in memory. */
	public void loadCollection()
	{
	}

	public ExpressDeviceBox[] getExpressDeviceBoxs()
	{
		return children(ExpressDeviceBox.class, "ExpressDeviceTray");
	}
}
