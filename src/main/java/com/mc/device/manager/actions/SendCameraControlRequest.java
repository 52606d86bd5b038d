/*
 * Sends one camera control request, fixed at construction, to a device over its connection,
 * without showing a busy indicator.
 */
package com.mc.device.manager.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.netobjects.CameraControlRequest;

import java.awt.event.ActionEvent;

public class SendCameraControlRequest extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;

	private final CameraControlRequest m_request;

	public SendCameraControlRequest(CameraControlRequest request, 
			EnsembleDeviceController device, DeviceManagerContext context) {
		super("Upate camera config", device, context);
		// A request is required because execute sends it without further checks.
		if (request == null) {
			throw new IllegalArgumentException("No request specified");
		}
		
		m_request = request;
	}

	@Override
	protected boolean isShowBusy() {
		return false;
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		// The device is brought to a connected state first; if it still has no connection, the
		// request is silently not sent.
		ensureDeviceConnected(m_device);
		EnsembleConnection ensembleConnection = m_device.getEnsembleConnection();
		if (ensembleConnection != null) {
			m_request.send(ensembleConnection);
		}
	}
	
}
