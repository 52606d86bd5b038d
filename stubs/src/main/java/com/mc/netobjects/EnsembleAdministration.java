// Stand-in for EnsembleAdministration of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class EnsembleAdministration extends NetMessageProxy
{
	private boolean m_immediateRestart;

	public boolean getImmediateRestart()
	{
		return m_immediateRestart;
	}

	public void setImmediateRestart(boolean value)
	{
		m_immediateRestart = value;
	}
}
