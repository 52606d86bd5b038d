/*
 * Lets a permitted user review and change which cameras are mapped to express boxes on an online
 * server. execute fetches the current mappings through an ExpressBoxManager built on the server
 * connection and shows them in a dialog. If the dialog ends with a save request, it sends the
 * selected mappings back through the same manager before closing the dialog.
 */
package com.mc.device.manager.actions;

import com.mc.common.device_bridge.BridgeException;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.device.manager.managers.ExpressBoxManager;
import com.mc.device.manager.views.express.MapExpressCamerasDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Collection;

public class MapExressCameras extends EnsembleServerActionBase {
	private static final long serialVersionUID = 1L;

	public MapExressCameras(EnsembleServerController server, DeviceManagerContext context) {
		super("Manage Express Cameras...", server, context);
		// The action is enabled only while the server is online and the user holds one of the four
		// roles checked in userCanMapDevices.
		setEnabled(server.isOnline() && userCanMapDevices());
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		try {
			m_context.getCursorManager().setCursorDelayed(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), 500);

			EnsembleConnection ensembleConnection = retrieveConnection(m_server);
			if (ensembleConnection != null) {
				ExpressBoxManager expressBoxManager = new ExpressBoxManager(ensembleConnection);
				Collection<ExpressBoxManager.CameraToBoxMapping> mappings = expressBoxManager.retrieveCameraBoxMappings();
				// The cursor is reset before the dialog appears so the wait cursor is not left
				// over it. The outer finally covers the paths that never reach this line, such as
				// a null connection or a failed fetch.
				m_context.getCursorManager().resetCusor();

				MapExpressCamerasDialog mapExpressCamerasDialog = new MapExpressCamerasDialog(mappings,
						expressBoxManager, m_context);
				mapExpressCamerasDialog.loadSnapshots();
				// The dialog stays open after OK so it can show the busy label while saving. The
				// inner finally closes it whether or not the save throws.
				mapExpressCamerasDialog.setDisposeOnOK(false);
				mapExpressCamerasDialog.showDialog();
				boolean shouldSaveChanges = mapExpressCamerasDialog.waitUntilDisposeRequested();
				try {
					if (shouldSaveChanges) {
						mapExpressCamerasDialog.setBusy(true);
						mapExpressCamerasDialog.setBusyLabel("Saving mappings...");
						saveCameraMappings(expressBoxManager, mapExpressCamerasDialog.getSelectedMappings());
					}
				} finally {
					mapExpressCamerasDialog.hideDialog();
				}
			}
		} finally {
			m_context.getCursorManager().resetCusor();
		}
	}

	@Override
	protected boolean isShowBusy() {
		return false;
	}

	private void saveCameraMappings(ExpressBoxManager expressBoxManager,
			Collection<ExpressBoxManager.CameraToBoxMapping> mappings) throws BridgeException {
		expressBoxManager.assignCamerasToBoxes(mappings);
	}

	private boolean userCanMapDevices() {
		return StaticCustomerModel.isRoleAccountAdmin() || StaticCustomerModel.isRoleMCAdmin()
				|| StaticCustomerModel.isRoleMCSuperUser() || StaticCustomerModel.isRoleSupportUser();
	}
}
