// Stand-in for EnsembleAuthResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;

public class EnsembleAuthResponse extends ReplyBase
{
	private boolean m_accessBadSession;
	private boolean m_failVersion;
	private boolean m_invalidDevice;

	public static EnsembleAuthResponse factory(NetMessage message)
	{
		return cast(message, EnsembleAuthResponse.class);
	}

	public boolean getAccessBadSession()
	{
		return m_accessBadSession;
	}

	public void setAccessBadSession(boolean value)
	{
		m_accessBadSession = value;
	}

	public boolean getFailVersion()
	{
		return m_failVersion;
	}

	public void setFailVersion(boolean value)
	{
		m_failVersion = value;
	}

	public boolean getInvalidDevice()
	{
		return m_invalidDevice;
	}

	public void setInvalidDevice(boolean value)
	{
		m_invalidDevice = value;
	}
}
