// Stand-in for NetMessageProxy of the network library: base of every message bean; sent over a NetClient as a serialized object.
package com.mc.net;

import java.io.Serializable;

public abstract class NetMessageProxy implements Serializable
{
	private static final int DEFAULT_TIMEOUT = 30;

	/** One-way: nothing waits for an answer. */
	public void send(NetClient client)
	{
		client.post(this);
	}

	public NetMessage sendSync(NetClient client)
	{
		return sendSync(client, DEFAULT_TIMEOUT);
	}

	/** Waits up to timeout seconds for the answer to this request; null when none came. */
	public NetMessage sendSync(NetClient client, int timeout)
	{
		return client.request(this, timeout);
	}

	/** Base of the reply classes' factory: the message's proxy when it is a type, else null. */
	protected static <T extends NetMessageProxy> T cast(NetMessage message, Class<T> type)
	{
		return message != null && type.isInstance(message.getProxy()) ? type.cast(message.getProxy()) : null;
	}
}
