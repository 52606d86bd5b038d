// Stand-in for OnBoardDeviceRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetClient;
import com.mc.net.NetMessageProxy;
import java.util.ArrayList;
import java.util.List;

public class OnBoardDeviceRequest extends NetMessageProxy
{
	private int m_deviceMCD;
	private final List<DeviceConnectionSpec> m_deviceConnectionSpec = new ArrayList<DeviceConnectionSpec>();

	/** The connection scopes the request in the network library; the stand-in needs nothing from it. */
	public OnBoardDeviceRequest(NetClient connection)
	{
	}

	public int getDeviceMCD()
	{
		return m_deviceMCD;
	}

	public void setDeviceMCD(int value)
	{
		m_deviceMCD = value;
	}

	public DeviceConnectionSpec[] getDeviceConnectionSpec()
	{
		return m_deviceConnectionSpec.toArray(new DeviceConnectionSpec[0]);
	}

	/** Appends a new element and returns it for filling in. */
	public DeviceConnectionSpec growDeviceConnectionSpec()
	{
		DeviceConnectionSpec element = new DeviceConnectionSpec();
		m_deviceConnectionSpec.add(element);
		return element;
	}
}
