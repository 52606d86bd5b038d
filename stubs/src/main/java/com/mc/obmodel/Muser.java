// Stand-in for Muser of the access server's data model: a user (login, names, role, customer).
package com.mc.obmodel;

/**
 * Keeps a user's login, names, role and customer as store fields; unset ones read null.
 */
public class Muser extends DataObject
{
	public String getLogin()
	{
		return getString("Login");
	}

	public void setLogin(String p_value)
	{
		set("Login", p_value);
	}

	public String getFirstName()
	{
		return getString("FirstName");
	}

	public void setFirstName(String p_value)
	{
		set("FirstName", p_value);
	}

	public String getLastName()
	{
		return getString("LastName");
	}

	public void setLastName(String p_value)
	{
		set("LastName", p_value);
	}

	public String getRole()
	{
		return getString("Role");
	}

	public void setRole(String p_value)
	{
		set("Role", p_value);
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
