/*
 * Offers a confirmed, immediate restart of the server behind a server controller. It is available
 * only when the server is online and the user holds an administrative or support role. On
 * confirmation an administration message with the immediate restart flag is sent over the server's
 * connection.
 */
package com.mc.device.manager.actions;

import com.mc.common.resource.Messages;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.netobjects.EnsembleAdministration;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;

import java.awt.event.ActionEvent;

import org.eclipse.osgi.util.NLS;

public class RestartEnsembleServer extends EnsembleServerActionBase {

	private static final long serialVersionUID = 1L;

	public RestartEnsembleServer(EnsembleServerController server, DeviceManagerContext context) {
		super("Restart Server", server, context);
		// Enablement is computed once at construction, so a later change in online state or role
		// is not reflected by this instance.
		setEnabled(server.isOnline() && userCanRestartServer());
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		EnsembleConnection ensembleConnection = retrieveConnection(m_server);
		// With no connection nothing happens and no dialog is shown.
		if (ensembleConnection != null) {
			AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog("Confirm Server Resart", m_context.getMainFrame());
			askConfirmationDialog.setCaptionMessage("Would you like to restart the server?");
			askConfirmationDialog.setHelp(NLS.bind("{0} will be restarted immediately. All locked devices will be revoked.", ensembleConnection.getDisplayName()));
			askConfirmationDialog.setOKCaption(Messages.MSG_COMPONENT_RESTART);
			askConfirmationDialog.showDialog();
			// True only when the user confirms with the restart button; cancelling leaves the
			// server untouched.
			boolean restartConfirmed = askConfirmationDialog.waitUntilDisposeRequested();
			if (restartConfirmed) {
				restartServer(ensembleConnection);
			}
		}
	}

	private void restartServer(EnsembleConnection ensembleConnection) {
		EnsembleAdministration adminMsg = new EnsembleAdministration();
		adminMsg.setImmediateRestart(true);
		adminMsg.send(ensembleConnection);
	}

	/**
	 * Holding any one of these four roles is enough.
	 */
	private boolean userCanRestartServer() {
		return StaticCustomerModel.isRoleAccountAdmin()
				|| StaticCustomerModel.isRoleMCAdmin()
				|| StaticCustomerModel.isRoleMCSuperUser()
				|| StaticCustomerModel.isRoleSupportUser();
	}

}
