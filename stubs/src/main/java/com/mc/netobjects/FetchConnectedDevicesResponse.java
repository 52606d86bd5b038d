// Stand-in for FetchConnectedDevicesResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import java.util.ArrayList;
import java.util.List;

public class FetchConnectedDevicesResponse extends ReplyBase
{
	private final List<DeviceSerialNumber> m_deviceSerialNumber = new ArrayList<DeviceSerialNumber>();

	public static FetchConnectedDevicesResponse factory(NetMessage message)
	{
		return cast(message, FetchConnectedDevicesResponse.class);
	}

	public DeviceSerialNumber[] getDeviceSerialNumber()
	{
		return m_deviceSerialNumber.toArray(new DeviceSerialNumber[0]);
	}

	/** Appends a new element and returns it for filling in. */
	public DeviceSerialNumber growDeviceSerialNumber()
	{
		DeviceSerialNumber element = new DeviceSerialNumber();
		m_deviceSerialNumber.add(element);
		return element;
	}
}
