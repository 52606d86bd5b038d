// Stand-in for FetchDeviceConnectionSpecRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class FetchDeviceConnectionSpecRequest extends NetMessageProxy
{
	private int m_deviceMCD;

	public int getDeviceMCD()
	{
		return m_deviceMCD;
	}

	public void setDeviceMCD(int value)
	{
		m_deviceMCD = value;
	}
}
