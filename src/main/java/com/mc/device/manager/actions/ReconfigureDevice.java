/*
 * Opens a non-modal reconfiguration wizard for a device that has software and a known ensemble
 * address, and passes it the device's active ensemble connection. As with onboarding, one wizard
 * per device MCD is tracked through weak references in a static map, and a repeat request focuses
 * the open wizard. retrieveEnsembles separately resolves the ensembles the access server lists
 * into Ensemble objects from the local data model.
 */
package com.mc.device.manager.actions;

import com.mc.common.Log;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.views.reconfigure.ReconfigureWizardModel;
import com.mc.net.NetMessage;
import com.mc.netobjects.AvailableEnsemblesRequest;
import com.mc.netobjects.AvailableEnsemblesResponse;
import com.mc.netobjects.EnsembleServerSpec;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Ensemble;
import com.mc.ui.framework.components.wizard.WizardDialog;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class ReconfigureDevice extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;
	/**
	 * This map is separate from the one in OnboardDevice, so an onboarding wizard and a
	 * reconfigure wizard for the same device can be open together.
	 */
	private static final Map<Integer, WeakReference<WizardDialog>> s_openDialogs = new HashMap<Integer, WeakReference<WizardDialog>>();
	private static final int RETRIEVE_ENSEMBLES_TIMEOUT = 60;

	private final OnboardingManager m_onboardingManager = new OnboardingManager();

	public ReconfigureDevice(EnsembleDeviceController device, DeviceManagerContext context) {
		super("Reconfigure Device...", device, context);
		setEnabled(canReconfigure(m_device));
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		WizardDialog existingDialog = findOpenReconfigureDialog(m_device.getMCD());
		if (existingDialog == null) {
			EnsembleConnection activeConnection = retrieveConnection(m_device);
			// Without a connection no wizard opens. The connection is handed to the wizard model
			// before showDialog.
			if (activeConnection != null) {
				ReconfigureWizardModel wizardModel = new ReconfigureWizardModel(m_onboardingManager, m_device,
						m_context);
				WizardDialog dialog = new WizardDialog("Reconfigure Device", wizardModel);
				dialog.setCaption(NLS.bind("Reconfigure {0}", m_device.getName()));
				dialog.setModal(false);
				wizardModel.setEnsembleConnection(activeConnection);
				dialog.showDialog();

				saveOpenReconfigureDialog(m_device.getMCD(), dialog);
			}
		} else
			existingDialog.requestFocus();
	}

	/**
	 * Needs software on the device and an ensemble address, looked up without waiting for status.
	 */
	private boolean canReconfigure(EnsembleDeviceController device) {
		boolean hasSoftware = EnsembleDeviceUtils.hasSoftware(device.getModel());
		boolean hasEnsemble = EnsembleDeviceUtils.retrieveEnsembleAddress(device, 0) != null;
		return hasEnsemble && hasSoftware;
	}

	public Collection<Ensemble> retrieveEnsembles() {
		DataAccess dataAccess = m_context.getDataAccess();
		AvailableEnsemblesRequest request = new AvailableEnsemblesRequest();
		NetMessage resultMessage = request.sendSync(dataAccess.getDataNetwork(), RETRIEVE_ENSEMBLES_TIMEOUT);
		AvailableEnsemblesResponse response = AvailableEnsemblesResponse.factory(resultMessage);
		if (response != null) {
			Collection<Ensemble> result = new ArrayList<Ensemble>();
			// No capability filter is applied here: every listed server's ensemble ID is looked
			// up, and one missing from the local data is logged and skipped. For example, three
			// listed servers with one unknown ID yield two ensembles.
			for (EnsembleServerSpec server : response.getEnsembleServerSpec()) {
				int ensembleID = server.getEnsembleID();
				Ensemble ensemble = dataAccess.findObject(Ensemble.class, ensembleID);
				if (ensemble != null)
					result.add(ensemble);
				else
					Log.error("Wrong system state: no ensemble object found for ensemble with ID " + ensembleID);
			}
			return result;
		}
		// A null response is logged as a timeout and yields an empty, immutable set.
		Log.error("Timed out waiting for ensemble server list from the access server");
		return Collections.emptySet();
	}

	private static WizardDialog findOpenReconfigureDialog(int mcd) {
		WeakReference<WizardDialog> dialogRef = s_openDialogs.get(mcd);
		WizardDialog dialog = dialogRef != null ? dialogRef.get() : null;
		// Entries whose dialog was collected or hidden are removed here, so the next execute
		// builds a fresh wizard.
		if (dialog == null || !dialog.isVisible()) {
			// Forget about closed dialogs
			s_openDialogs.remove(mcd);
			dialog = null;
		}
		return dialog;
	}

	private static void saveOpenReconfigureDialog(int mcd, WizardDialog dialog) {
		s_openDialogs.put(mcd, new WeakReference<WizardDialog>(dialog));
	}
}
