// Stand-in for AddNewTrayRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class AddNewTrayRequest extends NetMessageProxy
{
	private int m_trayID;

	public int getTrayID()
	{
		return m_trayID;
	}

	public void setTrayID(int value)
	{
		m_trayID = value;
	}
}
