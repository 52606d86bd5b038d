// Stand-in for DeviceModelEventListenerAdapter of the host's device-access feature: a DeviceModelEventListener that ignores every event.
package com.mc.device.access.utils;

import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.DeviceHardwareState;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.listeners.DeviceModelEventListener;

public class DeviceModelEventListenerAdapter implements DeviceModelEventListener
{
	@Override
	public void deviceConfigurationUpdated()
	{
	}

	@Override
	public void deviceHardwareUpdated(DeviceHardwareState hardwareState)
	{
	}

	@Override
	public void deviceInformationUpdated()
	{
	}

	@Override
	public void deviceConnectionUpdated(DeviceModelManager.DeviceConnectionState newConnectionState)
	{
	}

	@Override
	public void deviceLockUpdated(DeviceLockState lockState)
	{
	}
}
