// Stand-in for UpdateDeviceCollectionResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;

public class UpdateDeviceCollectionResponse extends ReplyBase
{
	public static UpdateDeviceCollectionResponse factory(NetMessage message)
	{
		return cast(message, UpdateDeviceCollectionResponse.class);
	}
}
