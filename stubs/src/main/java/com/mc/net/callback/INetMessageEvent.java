// Stand-in for INetMessageEvent of the network library: told of every message that arrives on a NetClient.
package com.mc.net.callback;

import com.mc.net.NetMessage;
import com.mc.net.NetSession;

public interface INetMessageEvent
{
	void netMessageCompleteEvent(NetSession session, NetMessage message);
}
