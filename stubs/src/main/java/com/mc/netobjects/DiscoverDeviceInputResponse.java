// Stand-in for DiscoverDeviceInputResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import java.util.ArrayList;
import java.util.List;

public class DiscoverDeviceInputResponse extends ReplyBase
{
	private final List<NameValuePair> m_nameValuePair = new ArrayList<NameValuePair>();

	public static DiscoverDeviceInputResponse factory(NetMessage message)
	{
		return cast(message, DiscoverDeviceInputResponse.class);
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
