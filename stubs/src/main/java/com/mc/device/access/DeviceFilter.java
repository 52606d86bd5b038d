// Stand-in for DeviceFilter of the host's device-access feature: decides which devices a device list shows.
package com.mc.device.access;

import com.mc.device.access.models.DeviceModel;

public interface DeviceFilter
{
	boolean isIncluded(DeviceModel model);
}
