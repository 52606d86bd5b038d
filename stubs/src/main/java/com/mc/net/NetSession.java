// Stand-in for NetSession of the network library: the session a message arrived on, handed to INetMessageEvent listeners.
package com.mc.net;

public class NetSession
{
	NetSession()
	{
	}
}
