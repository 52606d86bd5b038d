// Stand-in for FetchDeviceConnectionSpecResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import java.util.ArrayList;
import java.util.List;

public class FetchDeviceConnectionSpecResponse extends ReplyBase
{
	private final List<DeviceConnectionSpec> m_deviceConnectionSpec = new ArrayList<DeviceConnectionSpec>();

	public static FetchDeviceConnectionSpecResponse factory(NetMessage message)
	{
		return cast(message, FetchDeviceConnectionSpecResponse.class);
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
