// Stand-in for DeviceXML of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class DeviceXML implements Serializable
{
	private byte[] m_deviceXML;

	public byte[] getDeviceXML()
	{
		return m_deviceXML;
	}

	public void setDeviceXML(byte[] value)
	{
		m_deviceXML = value;
	}
}
