/*
 * Base for actions that act on one device controller and need its ensemble connection.
 * retrieveConnection calls ensureDeviceConnected, which reconnects when there is no live
 * connection or when the ensemble address looked up for the device differs from the connected one.
 * reconnectDevice then stores either a new connection or a UI error message on the controller. If
 * the controller is still not connected afterwards, retrieveConnection shows a dialog and returns
 * null, so subclasses must check for null. DefaultExecutionListener turns a BridgeException
 * failure into a message in a container while m_reportExceptions is true.
 */
package com.mc.device.manager.actions;

import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.Platform;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.connection.EnsembleConnectionManager;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.views.platforms.EnsembleUIProvider;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.obmodel.Ensemble;
import com.mc.ui.framework.CommonUIDefines;
import com.mc.ui.framework.actions.ActionExecutionListener;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.dialogs.ViewMessageDialog;
import com.mc.ui.framework.ui_messages.MessageContainer;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import org.eclipse.osgi.util.NLS;

public abstract class EnsembleDeviceActionBase extends BackgroundActionBase {
	private static final long serialVersionUID = 1L;
	/**
	 * Timeout passed with each address lookup to EnsembleDeviceUtils.retrieveEnsembleAddress; its
	 * unit is defined there.
	 */
	private static final int STATUS_TIMEOUT = 3;

	// The target device that this action applies to
	protected final EnsembleDeviceController m_device;
	protected final DeviceManagerContext m_context;
	// If set to true, report on exceptions
	protected boolean m_reportExceptions = true;

	/** Create an action for an device controller */
	protected EnsembleDeviceActionBase(String name, EnsembleDeviceController device, DeviceManagerContext context) {
		super(name, context);
		// A null device is rejected here, so subclasses can use m_device without null checks.
		if (device == null) {
			throw new IllegalArgumentException("No device specified");
		}
		m_device = device;
		m_context = context;
	}

	/**
	 * A live connection still costs one address lookup. Under the equals contract, a null lookup
	 * result differs from the current address, so it also triggers reconnectDevice, which then
	 * clears the connection.
	 */
	protected void ensureDeviceConnected(EnsembleDeviceController device) {
		EnsembleConnection existingConnection = device.getEnsembleConnection();

		// The connection should be restored (anew) in the following cases:
		// 1. We don't have a connection or it's clearly disconnected
		// 2. The device has been moved to a new ensemble address (we might
		// still have an active connection but to the wrong ensemble)
		if (existingConnection != null && existingConnection.getIsConnected()) {
			EnsembleAddress currentAddress = existingConnection.getEnsembleAddress();
			EnsembleAddress possiblyNewAddress = EnsembleDeviceUtils.retrieveEnsembleAddress(device, STATUS_TIMEOUT);
			if (!currentAddress.equals(possiblyNewAddress)) {
				Log.debug3("EnsembleDevice", "Device has been moved from " + currentAddress + " to "
						+ possiblyNewAddress);
				reconnectDevice(device);
			}
		} else {
			reconnectDevice(device);
		}
	}

	/** Control the reporting of exceptions */
	protected void setReportExceptions(boolean reportExceptions) {
		m_reportExceptions = reportExceptions;
	}

	/**
	 * Only inspects the current connection and never reconnects; constructors such as
	 * CameraControlAction's use it to set the initial enabled state.
	 */
	protected boolean isConnectedToEnsemble(EnsembleDeviceController device) {
		EnsembleConnection connection = device.getEnsembleConnection();
		return (connection != null && connection.getIsConnected());
	}

	protected EnsembleConnection retrieveConnection(EnsembleDeviceController device) {
		ensureDeviceConnected(device);

		// Reads the controller's own connected flag after the reconnect attempt; a failed attempt
		// has only stored a connection error.
		if (device.isConnectedToEnsemble()) {
			return device.getEnsembleConnection();
		}

		String helpMessage;

		// The ensemble on the device model chooses the message: with one, its hostname is named as
		// unreachable; without one, the user is asked to onboard again.
		Ensemble ensemble = device.getDevice().getEnsemble();
		if (ensemble != null) {
			helpMessage = NLS
					.bind("Unable to connect to \"{0}\". Please make sure the server is running and network connectivity is available.",
							ensemble.getHostname());
		} else {
			helpMessage = NLS.bind(
					"No ensemble server is associated with this device. Try to onboard {0} again.",
					device.getName());
		}
		ViewMessageDialog errorDialog = new ViewMessageDialog("Ensemble Not Connected", m_context.getMainFrame());
		errorDialog.setCaptionMessage("Ensemble Not Connected");
		errorDialog.setCaptionIcon(CommonUIDefines.s_errorIcon32);
		errorDialog.setMessage(helpMessage);
		errorDialog.showDialog();

		// Null tells the caller that the error dialog has already been shown.
		return null;
	}

	/**
	 * setIsConnecting is called with the target name before connectTo. On success the new
	 * connection is stored; on BridgeException the error is mapped through the UI provider and
	 * stored instead. A null address clears the connection and records
	 * USER_DEVICE_HAS_NO_ENSEMBLE.
	 */
	private void reconnectDevice(EnsembleDeviceController device) {
		EnsembleAddress ensembleAddress = EnsembleDeviceUtils.retrieveEnsembleAddress(device, STATUS_TIMEOUT);
		if (ensembleAddress != null) {
			device.setIsConnecting(true, ensembleAddress.getName());
			EnsembleConnectionManager connectionManager = m_context.getConnectionManager();
			try {
				EnsembleConnection connection = connectionManager.connectTo(ensembleAddress);
				device.setEnsembleConnection(connection);
			} catch (BridgeException ex) {
				ErrorMessage error = getUIProvider().retrieveErrorMessage(ex.getErrorMessage(), ex.getDetails());
				device.setConnectionError(error);
			}
		} else {
			device.setEnsembleConnection(null);
			ErrorMessage error = getUIProvider().retrieveErrorMessage(
					BridgeErrorMessage.USER_DEVICE_HAS_NO_ENSEMBLE, null);
			device.setConnectionError(error);
		}
	}

	/**
	 * Software models get the default provider and every other model gets the hardware provider.
	 * The choice always follows m_device, even when another method was given a different device
	 * argument.
	 */
	protected EnsembleUIProvider getUIProvider() {
		if (EnsembleDeviceUtils.isSoftware(m_device.getModel())) {
			return EnsembleUIProviderFactory.retrieveDefaultProvider(m_device, m_context);
		}
		return EnsembleUIProviderFactory.retrieveProvider(Platform.HARDWARE, m_device, m_context);
	}

	// --------------------------------------------------------------------------------
	// Inner classes
	// --------------------------------------------------------------------------------

	protected class DefaultExecutionListener implements ActionExecutionListener {

		private final EnsembleDeviceController m_device;
		private final MessageContainer m_container;

		public DefaultExecutionListener(EnsembleDeviceController device, MessageContainer messageContainer) {
			m_container = messageContainer;
			m_device = device;
		}

		@Override
		public void executionStarted() {
			// nothing to report
		}

		@Override
		public void executionFailed(Throwable th) {
			// Only a BridgeException is reported; other throwables, and any failure while
			// m_reportExceptions is false, are dropped here. The default provider is used whatever
			// the platform, unlike getUIProvider.
			if (EnsembleDeviceActionBase.this.m_reportExceptions && th instanceof BridgeException) {
				BridgeException exception = (BridgeException) th;
				EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveDefaultProvider(m_device,
						m_context);
				m_container.addMessage(uiProvider.retrieveErrorMessage(exception));
			}
		}

		@Override
		public void executionCompleted() {
			// nothing to report
		}
	}

}
