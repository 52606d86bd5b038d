// Stand-in for KeyPattern of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class KeyPattern implements Serializable
{
	private String m_keyModeID;
	private String m_keyVirtualID;
	private String m_pattern;

	public String getKeyModeID()
	{
		return m_keyModeID;
	}

	public void setKeyModeID(String value)
	{
		m_keyModeID = value;
	}

	public String getKeyVirtualID()
	{
		return m_keyVirtualID;
	}

	public void setKeyVirtualID(String value)
	{
		m_keyVirtualID = value;
	}

	public String getPattern()
	{
		return m_pattern;
	}

	public void setPattern(String value)
	{
		m_pattern = value;
	}
}
