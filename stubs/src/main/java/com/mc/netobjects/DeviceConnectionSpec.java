// Stand-in for DeviceConnectionSpec of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class DeviceConnectionSpec implements Serializable
{
	private int m_platformID;
	private String m_integrationType;
	private String m_transportType;
	private String m_serialNumber;
	private String m_agentMode;

	public int getPlatformID()
	{
		return m_platformID;
	}

	public void setPlatformID(int value)
	{
		m_platformID = value;
	}

	public String getIntegrationType()
	{
		return m_integrationType;
	}

	public void setIntegrationType(String value)
	{
		m_integrationType = value;
	}

	public String getTransportType()
	{
		return m_transportType;
	}

	public void setTransportType(String value)
	{
		m_transportType = value;
	}

	public String getSerialNumber()
	{
		return m_serialNumber;
	}

	public void setSerialNumber(String value)
	{
		m_serialNumber = value;
	}

	public String getAgentMode()
	{
		return m_agentMode;
	}

	public void setAgentMode(String value)
	{
		m_agentMode = value;
	}
}
