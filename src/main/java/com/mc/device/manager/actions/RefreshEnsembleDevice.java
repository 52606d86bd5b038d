/*
 * Asks the ensemble server to send status updates for one device, first making sure the device is
 * connected. Nothing is sent when the device has no ensemble connection.
 */
package com.mc.device.manager.actions;

import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.netobjects.SubscribeToEnsembleDeviceStatusUpdates;

import java.awt.event.ActionEvent;

public class RefreshEnsembleDevice extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;

	public RefreshEnsembleDevice(EnsembleDeviceController device, DeviceManagerContext context) {
		super(Messages.MSG_COMPONENT_REFRESH, device, context);
		// Runs quietly: failures are not reported, and isShowBusy returns false.
		setReportExceptions(false);
	}

	@Override
	protected boolean isShowBusy() {
		return false;
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		ensureDeviceConnected(m_device);
		EnsembleConnection ensembleConnection = m_device.getEnsembleConnection();
		if (ensembleConnection != null) {
			SubscribeToEnsembleDeviceStatusUpdates subscribeMessage = new SubscribeToEnsembleDeviceStatusUpdates();
			subscribeMessage.setDeviceMCD(m_device.getMCD());
			// Uses send rather than sendSync, so no reply is read here.
			subscribeMessage.send(ensembleConnection);
		}
	}
}
