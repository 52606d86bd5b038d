/*
 * Lets the user rename one device through a modal dialog that is prefilled with the current name
 * and shown the names of all devices known to the default device access context. After OK the
 * dialog stays open as a busy indicator while the new name is written to the device model in a
 * data operation. The dialog is hidden once that commit finishes or fails.
 */
package com.mc.device.manager.actions;

import com.mc.common.resource.Messages;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.ui.framework.components.dialogs.NewNamedInstanceDialog;
import com.mc.ui.framework.controllers.DataOperation;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.osgi.util.NLS;

public class RenameDevice extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;

	public RenameDevice(EnsembleDeviceController device, DeviceManagerContext context) {
		super("Rename Device...", device, context);
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		// The model's device name, not the controller's display name, prefills the field, so an
		// unchanged OK writes the same value back.
		String deviceName = m_device.getModel().getDeviceName();
		NewNamedInstanceDialog newDialog = new NewNamedInstanceDialog("Rename Device", m_context) {
			private static final long serialVersionUID = 1L;
			// Returning null accepts the name; only null or empty input is rejected here, and
			// comparison against existing names is left to the dialog through its known names.
			protected String validateName(String newName) {
				return (newName != null && newName.length() >= 1) 
						? null : Messages.MSG_COMPONENT_NO_NAME_SPECIFIED;
			}
		};
		newDialog.setIcon(DeviceManagerUIDefines.s_deviceIcon24);
		newDialog.setTitle(NLS.bind("Rename {0}", m_device.getName()));
		newDialog.setCaption(NLS.bind("Rename {0}", m_device.getName()));
		newDialog.setNameLabelText("New name:");
		newDialog.setNameFieldText(deviceName);
		newDialog.setKnownNames(listDeviceNames(m_context));
		newDialog.setModal(true);
		// Keeping the dialog open after OK lets it show the busy state during the rename; the
		// finally block below is then responsible for hiding it.
		newDialog.setDisposeOnOK(false);
		newDialog.setOkButtonText("Rename");
		newDialog.showDialog();
		// Blocks until the dialog asks to close; true means OK was pressed, and anything else
		// skips the rename.
		boolean okClicked = newDialog.waitUntilDisposeRequested();
		if (okClicked) {
			try {
				newDialog.setBusyLabel("Renaming...");
				newDialog.setBusy(true);
				renameDevice(newDialog.getSelectedName());
			} finally {
				// Runs even if the commit throws, so a failed rename never leaves a busy dialog on
				// screen.
				newDialog.hideDialog();
			}
		}
	}

	private void renameDevice(final String selectedName) {
		// The name change goes through the data manager's operation, so the model is updated
		// inside that commit rather than directly on this thread.
		DataOperation renameDevice = m_context.getDataManager().createDataOperation("rename deivce");
		renameDevice.addDataUpdate(new Runnable() {
			@Override
			public void run() {
				m_device.getModel().setDeviceName(selectedName);
			}
		});
		renameDevice.commit();
		// Waiting here keeps the busy dialog visible until the new name is actually committed.
		renameDevice.waitUntilCommitted();
	}

	private Collection<String> listDeviceNames(DeviceManagerContext context) {
		Collection<DeviceModel> devices = DeviceAccessContext.getDefaultContext().getDeviceManager().getAllDevices();
		Collection<String> result = new ArrayList<String>(devices.size());
		for (DeviceModel device : devices) {
			result.add(device.getDeviceName());
		}
		return result;
	}

}
