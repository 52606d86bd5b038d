// Stand-in for LogFile of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class LogFile implements Serializable
{
	private byte[] m_logContents;

	public byte[] getLogContents()
	{
		return m_logContents;
	}

	public void setLogContents(byte[] value)
	{
		m_logContents = value;
	}
}
