// Stand-in for GetCameraImageResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;

public class GetCameraImageResponse extends NetMessageProxy
{
	private BinaryData m_binaryData;

	public static GetCameraImageResponse factory(NetMessage message)
	{
		return cast(message, GetCameraImageResponse.class);
	}

	public BinaryData getBinaryData()
	{
		return m_binaryData;
	}

	public void setBinaryData(BinaryData value)
	{
		m_binaryData = value;
	}

	public int getdataSize()
	{
		return m_binaryData != null && m_binaryData.getData() != null ? m_binaryData.getData().length : 0;
	}
}
