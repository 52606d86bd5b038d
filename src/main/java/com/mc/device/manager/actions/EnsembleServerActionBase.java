/*
 * Base for actions that act on one ensemble server controller. retrieveConnection reconnects only
 * when the server has no connection or is disconnected, using the address stored on the server. It
 * returns the server's connection if that is connected afterwards, and null otherwise. A failed
 * connect shows a dialog naming m_server, while a new connection is stored on the server that was
 * passed in.
 */
package com.mc.device.manager.actions;

import com.mc.common.device_bridge.BridgeException;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.connection.EnsembleConnectionManager;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.ui.framework.CommonUIDefines;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.dialogs.ViewMessageDialog;

import org.eclipse.osgi.util.NLS;

public abstract class EnsembleServerActionBase extends BackgroundActionBase {
	private static final long serialVersionUID = 1L;

	// The target Server that this action applies to
	protected final EnsembleServerController m_server;
	protected final DeviceManagerContext m_context;
	// If set to true, report on exceptions
	protected boolean m_reportExceptions = true;

	/** Create an action for an server controller */
	protected EnsembleServerActionBase(String name, EnsembleServerController server, DeviceManagerContext context) {
		super(name, context);
		// A null server is rejected here, so subclasses can use m_server without null checks.
		if (server == null) {
			throw new IllegalArgumentException("No server specified");
		}
		m_server = server;
		m_context = context;
	}

	/**
	 * Unlike the device variant, a live connection is kept without checking whether the server's
	 * address has changed.
	 */
	protected void ensureServerConnected(EnsembleServerController server) {
		EnsembleConnection existingConnection = server.getEnsembleConnection();

		// The connection should be restored (anew) in the following cases:
		// We don't have a connection or it's clearly disconnected
		if (existingConnection == null || !existingConnection.getIsConnected()) {
			reconnectServer(server);
		}
	}

	/**
	 * Takes a device controller rather than a server and only checks that device's current
	 * connection.
	 */
	protected boolean isConnectedToEnsemble(EnsembleDeviceController device) {
		EnsembleConnection connection = device.getEnsembleConnection();
		return (connection != null && connection.getIsConnected());
	}

	/**
	 * Returns null both after a failed connect and when the server still reports not connected;
	 * only the failed connect shows a dialog.
	 */
	protected EnsembleConnection retrieveConnection(EnsembleServerController server) {
		ensureServerConnected(server);

		EnsembleConnection currentConnection = null;

		if (server.isConnectedToEnsemble()) {
			currentConnection = server.getEnsembleConnection();
		}
		return currentConnection;
	}

	/**
	 * The BridgeException's details are not shown; the dialog names only the server.
	 */
	private void reconnectServer(EnsembleServerController server) {
		EnsembleAddress ensembleAddress = server.getEnsembleAddress();
		EnsembleConnectionManager connectionManager = m_context.getConnectionManager();
		try {
			EnsembleConnection connection = connectionManager.connectTo(ensembleAddress);
			server.setEnsembleConnection(connection);
		} catch (BridgeException ex) {
			showEnsembleNotConnected();
		}
	}

	private void showEnsembleNotConnected() {
		String mainMessage = NLS.bind("Can not connect to \"{0}\"", m_server.getName());
	
		String helpMessage = NLS
		.bind("Server \"{0}\" seems to be offline. Make sure the server is running and the are no network issues.", m_server.getName());
		ViewMessageDialog errorDialog = new ViewMessageDialog("Ensemble Not Connected", m_context.getMainFrame());
		errorDialog.setCaptionMessage(mainMessage);
		errorDialog.setCaptionIcon(CommonUIDefines.s_errorIcon32);
		errorDialog.setMessage(helpMessage);
		errorDialog.showDialog();
			
	}
}
