/*
 * Opens a non-modal onboarding wizard for a software device that is not online. It offers only the
 * ensemble servers that the access server reports as able to onboard software devices. At most one
 * wizard per device MCD is tracked: a static map holds weak references to open wizards, and a
 * repeat request focuses the existing one. Entries for collected or hidden dialogs are dropped on
 * lookup.
 */
package com.mc.device.manager.actions;

import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.views.onboarding.OnboardWizardModel;
import com.mc.net.NetMessage;
import com.mc.netobjects.AvailableEnsemblesRequest;
import com.mc.netobjects.AvailableEnsemblesResponse;
import com.mc.netobjects.EnsembleServerSpec;
import com.mc.obmodel.DataAccess;
import com.mc.ui.framework.components.wizard.WizardDialog;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class OnboardDevice extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;
	private static final int RETRIEVE_ENSEMBLES_TIMEOUT = 60;
	/**
	 * Keyed by device MCD and shared by every OnboardDevice instance. Weak references let a closed
	 * wizard be garbage-collected without the map keeping it alive.
	 */
	private static final Map<Integer, WeakReference<WizardDialog>> s_openDialogs = new HashMap<Integer, WeakReference<WizardDialog>>();
	private final OnboardingManager m_onboardingManager = new OnboardingManager();

	public OnboardDevice(EnsembleDeviceController device, DeviceManagerContext context) {
		super("Onboard Device...", device, context);
		setEnabled(canOnboard(m_device));
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		WizardDialog existingDialog = findOpenOnboardDialog(m_device.getMCD());
		if (existingDialog == null) {
			OnboardWizardModel wizardModel = new OnboardWizardModel(m_onboardingManager, m_device, m_context);
			WizardDialog dialog = new WizardDialog("Onboard Device", wizardModel);
			// The server list is fetched synchronously before the dialog is shown, so opening can
			// block for up to the request timeout.
			wizardModel.setEnsembleServers(retrieveEnsembles());
			dialog.setCaption(NLS.bind("Onboard {0}", m_device.getName()));
			dialog.setModal(false);
			dialog.showDialog();

			// The dialog is registered after it is shown, so a later execute for the same MCD
			// finds it while it is visible.
			saveOpenOnboardDialog(m_device.getMCD(), dialog);
		} else
			existingDialog.requestFocus();
	}

	private static boolean canOnboard(EnsembleDeviceController device) {
		boolean isSoftware = EnsembleDeviceUtils.isSoftware(device.getModel());
		boolean isOnline = device.getOnBoardState() == BridgeConnectionState.ONLINE;
		// For example, a software device in state UNKNOWN qualifies, while one already ONLINE does
		// not.
		return isSoftware && !isOnline;
	}

	public Collection<EnsembleServerSpec> retrieveEnsembles() {
		DataAccess dataAccess = m_context.getDataAccess();
		AvailableEnsemblesRequest request = new AvailableEnsemblesRequest();
		NetMessage resultMessage = request.sendSync(dataAccess.getDataNetwork(), RETRIEVE_ENSEMBLES_TIMEOUT);
		AvailableEnsemblesResponse response = AvailableEnsemblesResponse.factory(resultMessage);
		if (response != null) {
			Collection<EnsembleServerSpec> result = new ArrayList<EnsembleServerSpec>();
			for (EnsembleServerSpec serverSpec : response.getEnsembleServerSpec())
				if (serverSpec.getCanOnboardSoftwareDevices())
					result.add(serverSpec);
			return result;
		}
		// A null response is logged as a timeout and an empty set is returned, so the wizard gets
		// no servers rather than an exception.
		Log.error("Timed out waiting for ensemble server list from the access server");
		return Collections.emptySet();
	}

	@Override
	protected boolean isShowBusy() {
		return false;
	}

	private static WizardDialog findOpenOnboardDialog(int mcd) {
		WeakReference<WizardDialog> dialogRef = s_openDialogs.get(mcd);
		WizardDialog dialog = dialogRef != null ? dialogRef.get() : null;
		// A dialog that is no longer visible counts as closed even if it is still reachable. Its
		// entry is removed and a new wizard will be created.
		if (dialog == null || !dialog.isVisible()) {
			// Forget about closed dialogs
			s_openDialogs.remove(mcd);
			dialog = null;
		}
		return dialog;
	}

	private static void saveOpenOnboardDialog(int mcd, WizardDialog dialog) {
		s_openDialogs.put(mcd, new WeakReference<WizardDialog>(dialog));
	}
}
