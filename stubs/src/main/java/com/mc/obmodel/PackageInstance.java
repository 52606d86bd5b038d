// Stand-in for PackageInstance of the access server's data model: a customer's device package (type code from com.mc.common.lookup.PackageType).
package com.mc.obmodel;

public class PackageInstance extends DataObject
{
	public String getName()
	{
		return getString("Name");
	}

	public void setName(String p_value)
	{
		set("Name", p_value);
	}

	public int getPackageTypeID()
	{
		return getInt("PackageTypeID");
	}

	public void setPackageTypeID(int p_value)
	{
		set("PackageTypeID", p_value);
	}

	public Customer getCustomer()
	{
		return (Customer)get("Customer");
	}

	public void setCustomer(Customer p_value)
	{
		set("Customer", p_value);
	}
}
