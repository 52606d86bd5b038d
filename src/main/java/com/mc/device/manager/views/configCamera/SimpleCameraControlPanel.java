package com.mc.device.manager.views.configCamera;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;

/**
 * The camera control panel of the modal camera control dialog. It is the plain
 * {@link CameraControlPanel}: live camera image, screen clip selection, Save, Cancel and snapshot.
 */
public class SimpleCameraControlPanel extends CameraControlPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Create the panel; like its base class, it tells the device side the panel is open and starts
	 * fetching camera images.
	 * @param device the device whose camera is controlled
	 * @param context a context
	 * @param activeConnection the connection to the device's ensemble server
	 * @param camID the camera ID
	 */
	public SimpleCameraControlPanel(EnsembleDeviceController device, DeviceManagerContext context,
			EnsembleConnection activeConnection, String camID) {
		super(device, context, activeConnection, camID);
	}
}
