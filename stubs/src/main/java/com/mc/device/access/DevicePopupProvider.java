// Stand-in for DevicePopupProvider of the host's device-access feature: gives the right-click menu of a device list row.
package com.mc.device.access;

import com.mc.device.access.controllers.DeviceController;

import javax.swing.JPopupMenu;

public interface DevicePopupProvider
{
	JPopupMenu getPopupMenu(DeviceController device);
}
