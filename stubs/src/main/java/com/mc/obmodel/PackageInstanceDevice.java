// Stand-in for PackageInstanceDevice of the access server's data model: a device's membership in a package.
package com.mc.obmodel;

public class PackageInstanceDevice extends DataObject
{
	public PackageInstance getPackageInstance()
	{
		return (PackageInstance)get("PackageInstance");
	}

	public void setPackageInstance(PackageInstance p_value)
	{
		set("PackageInstance", p_value);
	}

	public Device getDevice()
	{
		return (Device)get("Device");
	}

	public void setDevice(Device p_value)
	{
		set("Device", p_value);
	}

	public boolean getIsDataChanged()
	{
		return getBoolean("IsDataChanged");
	}

	public void setIsDataChanged(boolean p_value)
	{
		set("IsDataChanged", p_value);
	}

	public int getDeviceID()
	{
		Device device = getDevice();
		return device == null ? 0 : device.getID();
	}
}
