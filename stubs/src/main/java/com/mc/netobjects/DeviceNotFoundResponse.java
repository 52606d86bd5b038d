// Stand-in for DeviceNotFoundResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;

public class DeviceNotFoundResponse extends NetMessageProxy
{
	private int m_deviceMCD;

	public static DeviceNotFoundResponse factory(NetMessage message)
	{
		return cast(message, DeviceNotFoundResponse.class);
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
