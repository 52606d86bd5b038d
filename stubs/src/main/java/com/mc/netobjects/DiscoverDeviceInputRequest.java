// Stand-in for DiscoverDeviceInputRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;
import java.util.ArrayList;
import java.util.List;

public class DiscoverDeviceInputRequest extends NetMessageProxy
{
	private String m_commandType;
	private String m_platform;
	private final List<NameValuePair> m_nameValuePair = new ArrayList<NameValuePair>();

	public String getCommandType()
	{
		return m_commandType;
	}

	public void setCommandType(String value)
	{
		m_commandType = value;
	}

	public String getPlatform()
	{
		return m_platform;
	}

	public void setPlatform(String value)
	{
		m_platform = value;
	}

	public NameValuePair[] getNameValuePair()
	{
		return m_nameValuePair.toArray(new NameValuePair[0]);
	}

	/** Appends a new element and returns it for filling in. */
	public NameValuePair growNameValuePair()
	{
		NameValuePair element = new NameValuePair();
		m_nameValuePair.add(element);
		return element;
	}
}
