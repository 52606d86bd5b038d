/*
 * Direct Show variant of the default provider; it only changes the platform name used in the
 * platform error texts.
 */
package com.mc.device.manager.views.platforms.directshow;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;

public class DirectShowUIProvider extends DefaultEnsembleUIProvider {

	public DirectShowUIProvider(EnsembleDeviceController device, DeviceManagerContext context) {
		super(device, context);
	}
	
	@Override
	protected String getPlatformName() {
		return "Direct Show";
	}
	
}
