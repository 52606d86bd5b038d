// Stand-in for CameraUUIDResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;

public class CameraUUIDResponse extends NetMessageProxy
{
	private boolean m_boxConnected;
	private String m_cameraUUID;

	public static CameraUUIDResponse factory(NetMessage message)
	{
		return cast(message, CameraUUIDResponse.class);
	}

	public boolean getBoxConnected()
	{
		return m_boxConnected;
	}

	public void setBoxConnected(boolean value)
	{
		m_boxConnected = value;
	}

	public String getCameraUUID()
	{
		return m_cameraUUID;
	}

	public void setCameraUUID(String value)
	{
		m_cameraUUID = value;
	}
}
