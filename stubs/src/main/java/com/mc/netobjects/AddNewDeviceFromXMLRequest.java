// Stand-in for AddNewDeviceFromXMLRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class AddNewDeviceFromXMLRequest extends NetMessageProxy
{
	private String m_deviceName;
	private DeviceXML m_deviceXML;

	public String getDeviceName()
	{
		return m_deviceName;
	}

	public void setDeviceName(String value)
	{
		m_deviceName = value;
	}

	public DeviceXML getDeviceXML()
	{
		return m_deviceXML;
	}

	public void setDeviceXML(DeviceXML value)
	{
		m_deviceXML = value;
	}
}
