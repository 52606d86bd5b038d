// Stand-in for ExpressCameraMapping of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class ExpressCameraMapping implements Serializable
{
	private int m_boxID;
	private String m_cameraID;

	public int getBoxID()
	{
		return m_boxID;
	}

	public void setBoxID(int value)
	{
		m_boxID = value;
	}

	public String getCameraID()
	{
		return m_cameraID;
	}

	public void setCameraID(String value)
	{
		m_cameraID = value;
	}
}
