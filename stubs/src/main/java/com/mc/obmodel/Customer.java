// Stand-in for Customer of the access server's data model: the signed-in user's customer.
package com.mc.obmodel;

public class Customer extends DataObject
{
	public String getName()
	{
		return getString("Name");
	}

	public void setName(String p_value)
	{
		set("Name", p_value);
	}

	public CustomerPackageInstanceDevice[] getCustomerPackageInstanceDevices()
	{
		return children(CustomerPackageInstanceDevice.class, "Customer");
	}

	public ExpressDeviceTray[] getOwningExpressDeviceTrays()
	{
		return children(ExpressDeviceTray.class, "Customer");
	}
}
