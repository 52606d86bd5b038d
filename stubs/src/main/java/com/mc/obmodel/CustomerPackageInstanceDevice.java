// Stand-in for CustomerPackageInstanceDevice of the access server's data model: a device in a customer's package.
package com.mc.obmodel;

public class CustomerPackageInstanceDevice extends DataObject
{
	public Customer getCustomer()
	{
		return (Customer)get("Customer");
	}

	public void setCustomer(Customer p_value)
	{
		set("Customer", p_value);
	}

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
}
