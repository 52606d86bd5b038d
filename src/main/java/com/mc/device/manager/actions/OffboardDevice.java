/*
 * Offboards a software device from its ensemble server after the user confirms. The request is
 * sent synchronously, but a success reply alone is not enough. The action then waits for the
 * device model to report an offline lock state, using a latch that a device-event listener counts
 * down. If that does not happen in time, it reports failure.
 */
package com.mc.device.manager.actions;

import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.net.NetMessage;
import com.mc.netobjects.OffBoardDeviceRequest;
import com.mc.netobjects.OperationResult;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;

import java.awt.event.ActionEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.osgi.util.NLS;

public class OffboardDevice extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;
	private static final int OFFBOARD_DEVICE_TIMEOUT = 2 * 60; // 2min

	public OffboardDevice(EnsembleDeviceController device, DeviceManagerContext context) {
		super("Offboard Device", device, context);
		// Enabled only for software devices whose onboard state is anything but UNKNOWN.
		setEnabled(canOffboard(device));
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		EnsembleConnection ensembleConnection = retrieveConnection(m_device);
		if (ensembleConnection != null) {
			AskConfirmationDialog confirmationDialog = new AskConfirmationDialog("Offboard Device",
					m_context.getMainFrame());
			confirmationDialog.setCaptionMessage(NLS.bind("Would you like to offboard {0}?", m_device.getName()));
			confirmationDialog.setHelp(
					"Offboarded device will no longer be detected by the server. You will be able to onboard it later.");
			confirmationDialog.setOKCaption("Offboard");
			confirmationDialog.showDialog();
			boolean okClicked = confirmationDialog.waitUntilDisposeRequested();
			if (okClicked)
				offboardDevice(ensembleConnection);
		}
	}

	private void offboardDevice(EnsembleConnection ensembleConnection) throws BridgeException, InterruptedException {
		OffBoardDeviceRequest request = new OffBoardDeviceRequest();
		request.setDeviceMCD(m_device.getMCD());

		// The latch and its listener are set up before the request goes out, so an offline event
		// that arrives while sendSync is still waiting is not missed.
		CountDownLatch offboardLatch = createOffboardingLatch(m_device.getModel());

		// The same 120 value is passed as the request timeout and, in seconds, as the latch wait
		// below.
		NetMessage resultMessage = ensembleConnection.sendSync(request, OFFBOARD_DEVICE_TIMEOUT);
		OperationResult response = OperationResult.factory(resultMessage);
		if (response != null) {
			if (response.getSuccess()) {
				// A count still at 1 after await means the wait timed out without an offline
				// update, which is reported as DEVICE_CANT_OFFBOARD. A null OperationResult is
				// reported as an unexpected response.
				offboardLatch.await(OFFBOARD_DEVICE_TIMEOUT, TimeUnit.SECONDS);
				if (offboardLatch.getCount() != 0)
					throw new BridgeException(BridgeErrorMessage.DEVICE_CANT_OFFBOARD);
			} else
				throw new BridgeException(response.getErrorDetails());
		} else
			throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
	}

	private CountDownLatch createOffboardingLatch(final DeviceModel device) {
		final CountDownLatch deviceOfflineLatch = new CountDownLatch(1);
		device.addDeviceEventListener(new DeviceModelEventListenerAdapter() {
			@Override
			public void deviceLockUpdated(DeviceLockState lockState) {
				// Any lock update with isOnline false releases the waiter. Later updates count
				// down a latch already at zero, which has no effect.
				if (!lockState.isOnline)
					deviceOfflineLatch.countDown();
			}
		});
		return deviceOfflineLatch;
	}

	private boolean canOffboard(EnsembleDeviceController device) {
		BridgeConnectionState deviceState = m_device.getOnBoardState();
		boolean isOnboarded = deviceState != BridgeConnectionState.UNKNOWN;
		boolean isManualOnboard = EnsembleDeviceUtils.isSoftware(device.getModel());
		return isOnboarded && isManualOnboard;
	}
}
