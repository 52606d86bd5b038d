// Stand-in for FetchConnectedDevicesRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetClient;
import com.mc.net.NetMessageProxy;

public class FetchConnectedDevicesRequest extends NetMessageProxy
{
	private int m_includeMCD;
	private final DeviceConnectionSpec m_deviceConnectionSpec = new DeviceConnectionSpec();

	/** The connection scopes the request in the network library; the stand-in needs nothing from it. */
	public FetchConnectedDevicesRequest(NetClient connection)
	{
	}

	public int getIncludeMCD()
	{
		return m_includeMCD;
	}

	public void setIncludeMCD(int value)
	{
		m_includeMCD = value;
	}

	public DeviceConnectionSpec getDeviceConnectionSpec()
	{
		return m_deviceConnectionSpec;
	}
}
