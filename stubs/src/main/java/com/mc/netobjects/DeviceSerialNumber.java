// Stand-in for DeviceSerialNumber of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class DeviceSerialNumber implements Serializable
{
	private String m_deviceName;
	private String m_serialNumber;

	public String getDeviceName()
	{
		return m_deviceName;
	}

	public void setDeviceName(String value)
	{
		m_deviceName = value;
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
