// Stand-in for AddNewDeviceFromXMLResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;

public class AddNewDeviceFromXMLResponse extends ReplyBase
{
	private int m_deviceMCD;

	public static AddNewDeviceFromXMLResponse factory(NetMessage message)
	{
		return cast(message, AddNewDeviceFromXMLResponse.class);
	}

	public int getDeviceMCD()
	{
		return m_deviceMCD;
	}

	public void setDeviceMCD(int value)
	{
		m_deviceMCD = value;
	}
}
