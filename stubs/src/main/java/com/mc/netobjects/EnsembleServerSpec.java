// Stand-in for EnsembleServerSpec of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

/**
 * Plain fields for one ensemble server: ID, host, port and SSL flag, device count and
 * software-onboarding flag, stored unchecked.
 */
public class EnsembleServerSpec implements Serializable
{
	private int m_ensembleID;
	private String m_hostname;
	private int m_port;
	private boolean m_isSslPort;
	private int m_deviceCount;
	private boolean m_canOnboardSoftwareDevices;

	public int getEnsembleID()
	{
		return m_ensembleID;
	}

	public void setEnsembleID(int value)
	{
		m_ensembleID = value;
	}

	public String getHostname()
	{
		return m_hostname;
	}

	public void setHostname(String value)
	{
		m_hostname = value;
	}

	public int getPort()
	{
		return m_port;
	}

	public void setPort(int value)
	{
		m_port = value;
	}

	public boolean getIsSslPort()
	{
		return m_isSslPort;
	}

	public void setIsSslPort(boolean value)
	{
		m_isSslPort = value;
	}

	public int getDeviceCount()
	{
		return m_deviceCount;
	}

	public void setDeviceCount(int value)
	{
		m_deviceCount = value;
	}

	public boolean getCanOnboardSoftwareDevices()
	{
		return m_canOnboardSoftwareDevices;
	}

	public void setCanOnboardSoftwareDevices(boolean value)
	{
		m_canOnboardSoftwareDevices = value;
	}
}
