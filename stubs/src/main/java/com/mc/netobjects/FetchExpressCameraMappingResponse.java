// Stand-in for FetchExpressCameraMappingResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;
import java.util.ArrayList;
import java.util.List;

public class FetchExpressCameraMappingResponse extends NetMessageProxy
{
	private final List<ExpressCameraMapping> m_expressCameraMapping = new ArrayList<ExpressCameraMapping>();

	public static FetchExpressCameraMappingResponse factory(NetMessage message)
	{
		return cast(message, FetchExpressCameraMappingResponse.class);
	}

	public ExpressCameraMapping[] getExpressCameraMapping()
	{
		return m_expressCameraMapping.toArray(new ExpressCameraMapping[0]);
	}

	/** Appends a new element and returns it for filling in. */
	public ExpressCameraMapping growExpressCameraMapping()
	{
		ExpressCameraMapping element = new ExpressCameraMapping();
		m_expressCameraMapping.add(element);
		return element;
	}
}
