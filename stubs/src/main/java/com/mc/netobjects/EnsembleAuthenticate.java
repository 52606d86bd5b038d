// Stand-in for EnsembleAuthenticate of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class EnsembleAuthenticate extends NetMessageProxy
{
	private boolean m_adminSession;
	private int m_userID;
	private int m_customerID;
	private String m_userDisplay;
	private boolean m_supportSessionSharing;

	public boolean getAdminSession()
	{
		return m_adminSession;
	}

	public void setAdminSession(boolean value)
	{
		m_adminSession = value;
	}

	public int getUserID()
	{
		return m_userID;
	}

	public void setUserID(int value)
	{
		m_userID = value;
	}

	public int getCustomerID()
	{
		return m_customerID;
	}

	public void setCustomerID(int value)
	{
		m_customerID = value;
	}

	public String getUserDisplay()
	{
		return m_userDisplay;
	}

	public void setUserDisplay(String value)
	{
		m_userDisplay = value;
	}

	public boolean getSupportSessionSharing()
	{
		return m_supportSessionSharing;
	}

	public void setSupportSessionSharing(boolean value)
	{
		m_supportSessionSharing = value;
	}
}
