// Stand-in for Ensemble of the access server's data model: an ensemble server record (host, port, ssl).
package com.mc.obmodel;

public class Ensemble extends DataObject
{
	public String getHostname()
	{
		return getString("Hostname");
	}

	public void setHostname(String p_value)
	{
		set("Hostname", p_value);
	}

	public int getPort()
	{
		return getInt("Port");
	}

	public void setPort(int p_value)
	{
		set("Port", p_value);
	}

	public boolean getIsSslPort()
	{
		return getBoolean("IsSslPort");
	}

	public void setIsSslPort(boolean p_value)
	{
		set("IsSslPort", p_value);
	}
}
