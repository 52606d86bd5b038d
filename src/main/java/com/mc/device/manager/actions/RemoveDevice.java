/*
 * Removes a device after confirmation. If a connection is available, it sends an offboard request
 * without reading a reply. It then hides the device model, fires the hidden event, and commits one
 * data operation. That operation deletes the device's package-instance records and the customer's
 * package-instance records that point at it.
 */
package com.mc.device.manager.actions;

import com.mc.common.resource.Messages;
import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.netobjects.OffBoardDeviceRequest;
import com.mc.obmodel.Customer;
import com.mc.obmodel.CustomerPackageInstanceDevice;
import com.mc.obmodel.Device;
import com.mc.obmodel.PackageInstanceDevice;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.controllers.DataOperation;

import java.awt.event.ActionEvent;

import org.eclipse.osgi.util.NLS;

public class RemoveDevice extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;

	public RemoveDevice(EnsembleDeviceController device, DeviceManagerContext context) {
		super(Messages.MSG_COMPONENT_REMOVE + "...", device, context);
		DeviceModel deviceModel = m_device.getModel();
		// Once hidden, the device fails this check, so later RemoveDevice instances for it start
		// disabled.
		setEnabled(deviceModel.isLoaded() && !deviceModel.isHidden());
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		String title = NLS.bind("Remove device \"{0}\"", m_device.getName());
		AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog(title, m_context.getMainFrame());
		askConfirmationDialog
				.setQuestion(NLS.bind("Are you sure you want to remove device \"{0}\"?", m_device.getName()));
		askConfirmationDialog.setHelp("Device will be removed from all packages.");
		askConfirmationDialog.setOKCaption(Messages.MSG_COMPONENT_REMOVE);
		askConfirmationDialog.showDialog();
		boolean okClicked = askConfirmationDialog.waitUntilDisposeRequested();
		if (okClicked) {
			// A missing connection does not stop removal; only the offboard request is skipped.
			EnsembleConnection ensembleConnection = retrieveConnection(m_device);
			if (ensembleConnection != null) {
				OffBoardDeviceRequest request = new OffBoardDeviceRequest();
				request.setDeviceMCD(m_device.getMCD());
				request.send(ensembleConnection);
			}

			// The model is hidden and the event fired before the data operation is committed, so
			// both happen even if the data update later fails.
			m_device.getModel().hideDevice();
			DeviceModelManager deviceManager = m_context.getDeviceAccessContext().getDeviceManager();
			deviceManager.getDeviceEventSupport().fireDeviceHidden(m_device.getModel());

			DataOperation removeDevice = m_context.getDataManager().createDataOperation(
					"un-provision device");
			removeDevice.addDataUpdate(new Runnable() {
				@Override
				public void run() {
					Device device = m_device.getModel().getDevice();
					for (PackageInstanceDevice packageInstanceDevice : device.getPackageInstanceDevices())
						packageInstanceDevice.delete();

					Customer customer = m_context.getDataAccess().getCustomer();
					for (CustomerPackageInstanceDevice customerPackageInstance : customer.getCustomerPackageInstanceDevices()) {
						// Compared by identity with the device from this model, so only records
						// holding that same Device object are deleted.
						if (customerPackageInstance.getDevice() == device)
							customerPackageInstance.delete();
					}
				}
			});
			removeDevice.commit();
		}
	}
}
