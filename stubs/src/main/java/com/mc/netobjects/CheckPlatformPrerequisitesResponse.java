// Stand-in for CheckPlatformPrerequisitesResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;

public class CheckPlatformPrerequisitesResponse extends ReplyBase
{
	public static CheckPlatformPrerequisitesResponse factory(NetMessage message)
	{
		return cast(message, CheckPlatformPrerequisitesResponse.class);
	}
}
