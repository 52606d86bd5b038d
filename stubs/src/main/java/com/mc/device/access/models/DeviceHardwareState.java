// Stand-in for DeviceHardwareState of the host's device-access feature: the hardware state a device model reports with deviceHardwareUpdated.
package com.mc.device.access.models;

public class DeviceHardwareState
{
}
