// Stand-in for InstallDeviceAgentRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class InstallDeviceAgentRequest extends NetMessageProxy
{
	private int m_platformID;
	private String m_serialNumber;

	public int getPlatformID()
	{
		return m_platformID;
	}

	public void setPlatformID(int value)
	{
		m_platformID = value;
	}

	public String getSerialNumber()
	{
		return m_serialNumber;
	}

	public void setSerialNumber(String value)
	{
		m_serialNumber = value;
	}
}
