// Stand-in for NetMessage of the network library: one message on the wire, the proxy with its request id and the id it answers.
package com.mc.net;

import java.io.Serializable;

public class NetMessage implements Serializable
{
	private final NetMessageProxy m_proxy;
	private final int m_id;
	private final int m_replyTo;

	/** id: the request id (0 for a one-way message); replyTo: the id of the request answered (0 = none). */
	public NetMessage(NetMessageProxy proxy, int id, int replyTo)
	{
		m_proxy = proxy;
		m_id = id;
		m_replyTo = replyTo;
	}

	public NetMessageProxy getProxy()
	{
		return m_proxy;
	}

	public int getID()
	{
		return m_id;
	}

	public int getReplyTo()
	{
		return m_replyTo;
	}
}
