// Stand-in for CameraUUIDRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class CameraUUIDRequest extends NetMessageProxy
{
	private int m_boxID;

	public int getboxID()
	{
		return m_boxID;
	}

	public void setboxID(int value)
	{
		m_boxID = value;
	}
}
