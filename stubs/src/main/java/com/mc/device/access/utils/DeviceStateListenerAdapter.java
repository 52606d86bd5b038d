// Stand-in for DeviceStateListenerAdapter of the host's device-access feature: a DeviceStateListener that ignores every event.
package com.mc.device.access.utils;

import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.DeviceModel;

public class DeviceStateListenerAdapter implements DeviceModelManager.DeviceStateListener
{
	@Override
	public void deviceLoaded(DeviceModel device)
	{
	}

	@Override
	public void deviceUnloaded(DeviceModel device)
	{
	}

	@Override
	public void deviceHidden(DeviceModel device)
	{
	}
}
