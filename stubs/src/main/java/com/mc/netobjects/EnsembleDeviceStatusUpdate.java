// Stand-in for EnsembleDeviceStatusUpdate of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;
import java.util.ArrayList;
import java.util.List;

public class EnsembleDeviceStatusUpdate extends NetMessageProxy
{
	private int m_deviceMCD;
	private final List<ComponentStatusUpdate> m_componentStatusUpdate = new ArrayList<ComponentStatusUpdate>();

	public static EnsembleDeviceStatusUpdate factory(NetMessage message)
	{
		return cast(message, EnsembleDeviceStatusUpdate.class);
	}

	public int getDeviceMCD()
	{
		return m_deviceMCD;
	}

	public void setDeviceMCD(int value)
	{
		m_deviceMCD = value;
	}

	public ComponentStatusUpdate[] getComponentStatusUpdate()
	{
		return m_componentStatusUpdate.toArray(new ComponentStatusUpdate[0]);
	}

	/** Appends a new element and returns it for filling in. */
	public ComponentStatusUpdate growComponentStatusUpdate()
	{
		ComponentStatusUpdate element = new ComponentStatusUpdate();
		m_componentStatusUpdate.add(element);
		return element;
	}
}
