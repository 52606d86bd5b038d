// Stand-in for CameraConfigPanelStatus of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class CameraConfigPanelStatus extends NetMessageProxy
{
	private String m_cameraID;
	private int m_deviceID;
	private boolean m_panelStatus;

	public String getCameraID()
	{
		return m_cameraID;
	}

	public void setCameraID(String value)
	{
		m_cameraID = value;
	}

	public int getDeviceID()
	{
		return m_deviceID;
	}

	public void setDeviceID(int value)
	{
		m_deviceID = value;
	}

	public boolean getPanelStatus()
	{
		return m_panelStatus;
	}

	public void setPanelStatus(boolean value)
	{
		m_panelStatus = value;
	}
}
