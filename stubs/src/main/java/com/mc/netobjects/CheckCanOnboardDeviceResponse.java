// Stand-in for CheckCanOnboardDeviceResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;

public class CheckCanOnboardDeviceResponse extends ReplyBase
{
	private String m_onBoardingState;

	public static CheckCanOnboardDeviceResponse factory(NetMessage message)
	{
		return cast(message, CheckCanOnboardDeviceResponse.class);
	}

	public String getOnBoardingState()
	{
		return m_onBoardingState;
	}

	public void setOnBoardingState(String value)
	{
		m_onBoardingState = value;
	}
}
