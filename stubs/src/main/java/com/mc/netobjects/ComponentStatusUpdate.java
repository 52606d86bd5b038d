// Stand-in for ComponentStatusUpdate of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class ComponentStatusUpdate implements Serializable
{
	private String m_platformType;
	private String m_status;
	private String m_lastErrorCode;
	private String m_lastErrorDetails;
	private byte[] m_stackTrace;

	public String getPlatformType()
	{
		return m_platformType;
	}

	public void setPlatformType(String value)
	{
		m_platformType = value;
	}

	public String getStatus()
	{
		return m_status;
	}

	public void setStatus(String value)
	{
		m_status = value;
	}

	public String getLastErrorCode()
	{
		return m_lastErrorCode;
	}

	public void setLastErrorCode(String value)
	{
		m_lastErrorCode = value;
	}

	public String getLastErrorDetails()
	{
		return m_lastErrorDetails;
	}

	public void setLastErrorDetails(String value)
	{
		m_lastErrorDetails = value;
	}

	public byte[] getStackTrace()
	{
		return m_stackTrace;
	}

	public void setStackTrace(byte[] value)
	{
		m_stackTrace = value;
	}
}
