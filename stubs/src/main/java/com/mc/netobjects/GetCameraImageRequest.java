// Stand-in for GetCameraImageRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class GetCameraImageRequest extends NetMessageProxy
{
	private String m_cameraID;

	public String getCameraID()
	{
		return m_cameraID;
	}

	public void setCameraID(String value)
	{
		m_cameraID = value;
	}
}
