// Stand-in for DeviceModelEventListener of the host's device-access feature: events one device model fires.
package com.mc.device.access.models.listeners;

import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.DeviceHardwareState;
import com.mc.device.access.models.DeviceLockState;

public interface DeviceModelEventListener
{
	void deviceConfigurationUpdated();

	void deviceHardwareUpdated(DeviceHardwareState hardwareState);

	void deviceInformationUpdated();

	void deviceConnectionUpdated(DeviceModelManager.DeviceConnectionState newConnectionState);

	void deviceLockUpdated(DeviceLockState lockState);
}
