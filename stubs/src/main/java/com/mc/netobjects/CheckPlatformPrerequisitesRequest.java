// Stand-in for CheckPlatformPrerequisitesRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class CheckPlatformPrerequisitesRequest extends NetMessageProxy
{
	private int m_platformID;

	public int getPlatformID()
	{
		return m_platformID;
	}

	public void setPlatformID(int value)
	{
		m_platformID = value;
	}
}
