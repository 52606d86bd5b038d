// Stand-in for OperationResult of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;

public class OperationResult extends ReplyBase
{
	public static OperationResult factory(NetMessage message)
	{
		return cast(message, OperationResult.class);
	}
}
