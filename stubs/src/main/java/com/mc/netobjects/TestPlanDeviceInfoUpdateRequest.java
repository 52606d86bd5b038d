// Stand-in for TestPlanDeviceInfoUpdateRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class TestPlanDeviceInfoUpdateRequest extends NetMessageProxy
{
	private String m_globalID;
	private int m_majorOSVersion;
	private int m_minorOSVersion;
	private int m_minorMinorOSVersion;
	private String m_osType;

	public String getglobalID()
	{
		return m_globalID;
	}

	public void setglobalID(String value)
	{
		m_globalID = value;
	}

	public int getmajorOSVersion()
	{
		return m_majorOSVersion;
	}

	public void setmajorOSVersion(int value)
	{
		m_majorOSVersion = value;
	}

	public int getminorOSVersion()
	{
		return m_minorOSVersion;
	}

	public void setminorOSVersion(int value)
	{
		m_minorOSVersion = value;
	}

	public int getminorMinorOSVersion()
	{
		return m_minorMinorOSVersion;
	}

	public void setminorMinorOSVersion(int value)
	{
		m_minorMinorOSVersion = value;
	}

	public String getosType()
	{
		return m_osType;
	}

	public void setosType(String value)
	{
		m_osType = value;
	}
}
