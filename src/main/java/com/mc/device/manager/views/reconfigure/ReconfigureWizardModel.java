/*
 * Builds a wizard that reconfigures an already known device, reusing the onboarding pages of
 * OnboardWizardModel but covering every platform the device reports. The constructor calls
 * initializeReconfigurePages after super(...) returns, and the inherited initializePages hook is
 * left empty. Once setEnsembleConnection receives a non-null connection, the wizard jumps straight
 * to the prerequisites page. Back navigation only steps to the previous page.
 */
package com.mc.device.manager.views.reconfigure;

import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.views.onboarding.OnboardCheckPrerequisites;
import com.mc.device.manager.views.onboarding.OnboardPickConnectionMethod;
import com.mc.device.manager.views.onboarding.OnboardPickSerialsNumber;
import com.mc.device.manager.views.onboarding.OnboardProgress;
import com.mc.device.manager.views.onboarding.OnboardReadyToConnect;
import com.mc.device.manager.views.onboarding.OnboardWizardModel;
import com.mc.device.manager.views.onboarding.ProvisionDeviceProgress;
import com.mc.device.manager.views.onboarding.ProvisionDeviceToAppSign;
import com.mc.ui.framework.components.wizard.pages.FinishedPage;

import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;

/**
 * View model for onboarding wizard used for reconfiguring mechanism supporting any platform model.
 *
 */
public class ReconfigureWizardModel extends OnboardWizardModel {

	/**
	 * Page construction happens here, after the superclass constructor has finished, because the
	 * page-building method reads m_device and m_context.
	 */
	public ReconfigureWizardModel(OnboardingManager onboardingManager,EnsembleDeviceController device, DeviceManagerContext context) {
		super(onboardingManager, device, context);
		initializeReconfigurePages();
	}
	
	/**
	 * A non-null connection moves the wizard to the prerequisites page. A null connection is
	 * stored without changing the active step.
	 */
	@Override
	public void setEnsembleConnection(EnsembleConnection ensembleConnection) {
		m_ensembleConnection = ensembleConnection;
		if(m_ensembleConnection != null)  {
			setActiveStep(m_prerequisitesPage);
		}
	}
	
	/**
	 * Moves back one page with goToPreviousStep and does nothing else.
	 */
	@Override
	public void previousStep() {
		goToPreviousStep();
	}

	// Pages are built by initializeReconfigurePages instead
	@Override
	protected void initializePages() {
		
	}

	protected void initializeReconfigurePages() {
		// Every platform-specific page below is built from this one list, so they all cover the
		// same platforms.
		List<Platform> platforms = m_device.getPlatforms();

		
		m_prerequisitesPage = new OnboardCheckPrerequisites(platforms, m_context);

		m_pickConnectionMethod = new OnboardPickConnectionMethod(platforms, m_context);
		
		m_readyToConnect = new OnboardReadyToConnect(m_device, m_context);

		m_pickSerialNumbersPage = new OnboardPickSerialsNumber(platforms, m_context);

		
		// retrievePlatformPages may return any number of pages; all of them are added in order
		// between the serial-number page and the progress page.
		m_platformPages = retrievePlatformPages(platforms);
		
		m_onboardProgressPage = new OnboardProgress();

		m_provisionPage = new ProvisionDeviceToAppSign();
		m_provisionProgressPage = new ProvisionDeviceProgress();

		m_finishedPage = new FinishedPage();
		// NLS.bind puts the device name into {0}, for example "Lab-07 onboarded successfully".
		m_finishedPage.setCompletedText(NLS.bind("{0} onboarded successfully", m_device.getName()));


		add(m_prerequisitesPage);
		// The connection-method page is added only when it offers a choice; otherwise the wizard
		// goes from prerequisites straight to ready-to-connect.
		if(m_pickConnectionMethod.isSelectionAvailable()) {
			add(m_pickConnectionMethod);
		}
		add(m_readyToConnect);
		add(m_pickSerialNumbersPage);
		for(PanelWizardStep page : m_platformPages) {
			add(page);
		}
		
		add(m_onboardProgressPage);
		add(m_provisionPage);
		add(m_provisionProgressPage);
		add(m_finishedPage);

		// Hides the wizard's Last button, so pages must be passed through in order.
		setLastVisible(false);
	}


}
