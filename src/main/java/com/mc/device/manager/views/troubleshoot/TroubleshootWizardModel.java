/*
 * Builds a troubleshooting wizard for one platform component of a device, reusing the onboarding
 * pages of OnboardWizardModel but limiting them to the single platform that the device model maps
 * to that component. The wizard opens on a TroubleshootLastError page, which the caller fills
 * through setLastError, and then walks through prerequisites, connection, serial numbers, platform
 * pages, progress, provisioning and finish. Setting the connection only stores it and does not
 * move the wizard. The inherited initializePages hook is left empty, and
 * initializeTroubleshootPages runs from the constructor.
 */
package com.mc.device.manager.views.troubleshoot;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.views.onboarding.OnboardCheckPrerequisites;
import com.mc.device.manager.views.onboarding.OnboardPickConnectionMethod;
import com.mc.device.manager.views.onboarding.OnboardPickSerialsNumber;
import com.mc.device.manager.views.onboarding.OnboardProgress;
import com.mc.device.manager.views.onboarding.OnboardReadyToConnect;
import com.mc.device.manager.views.onboarding.OnboardWizardModel;
import com.mc.device.manager.views.onboarding.ProvisionDeviceProgress;
import com.mc.device.manager.views.onboarding.ProvisionDeviceToAppSign;
import com.mc.ui.framework.components.wizard.pages.FinishedPage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.util.Arrays;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;

public class TroubleshootWizardModel extends OnboardWizardModel {
	/**
	 * Looked up from the component-to-platform map of the device's model, and used as the one
	 * platform for every page.
	 */
	private final Platform m_platform;
	private final PlatformComponentType m_platformComponent;

	private TroubleshootLastError m_lastErrorPage;
	
	public TroubleshootWizardModel(PlatformComponentType platformComponent, OnboardingManager onboardingManager,EnsembleDeviceController device, DeviceManagerContext context) {
		super(onboardingManager, device, context);
		// The component is required because it drives both the platform lookup and the last-error
		// page.
		if(platformComponent == null) {
			throw new IllegalArgumentException("No platform component specified");
		}
		m_platform = EnsembleDeviceUtils.getComponentPlatforms(device.getModel()).get(platformComponent);
		m_platformComponent = platformComponent;
		initializeTroubleshootPages();
	}
	
	/**
	 * A null message is ignored, so the last-error page keeps whatever it already shows. The page
	 * always exists because the constructor builds it.
	 */
	public void setLastError(ErrorMessage errorMessage) {
		if(errorMessage != null) {
			m_lastErrorPage.setLastError(errorMessage);
		}
	}

	@Override
	public void setEnsembleConnection(EnsembleConnection ensembleConnection) {
		// Unlike the reconfigure wizard, storing a connection does not move the active step, so
		// the user stays on the current page.
		m_ensembleConnection = ensembleConnection;
		
	}

	/**
	 * Steps back with goToPreviousStep and keeps the connection: there is no select-ensemble page
	 * to reconnect from.
	 */
	@Override
	public void previousStep() {
		goToPreviousStep();
	}

	// Troubleshooting covers the one platform of its component.
	@Override
	protected List<Platform> getPlatforms() {
		return Arrays.asList(m_platform);
	}

	// Pages are built by initializeTroubleshootPages instead
	@Override
	protected void initializePages() {
		
	}
	
	protected void initializeTroubleshootPages() {
		
		m_pickConnectionMethod = new OnboardPickConnectionMethod(getPlatforms(), m_context);
		m_lastErrorPage = new TroubleshootLastError(m_platformComponent, m_platform);
		// Each platform-scoped page receives a one-element list holding m_platform, matching what
		// getPlatforms returns.
		m_prerequisitesPage = new OnboardCheckPrerequisites(Arrays.asList(m_platform), m_context);
		m_readyToConnect = new OnboardReadyToConnect(m_device, m_context);

		m_pickSerialNumbersPage = new OnboardPickSerialsNumber(Arrays.asList(m_platform), m_context);

		
		// The platform pages come from the same single platform and go between the serial-number
		// page and the progress page.
		m_platformPages = retrievePlatformPages(Arrays.asList(m_platform));
		
		m_onboardProgressPage = new OnboardProgress();

		m_provisionPage = new ProvisionDeviceToAppSign();
		m_provisionProgressPage = new ProvisionDeviceProgress();

		m_finishedPage = new FinishedPage();
		// The device name fills {0}, for example "Lab-07 onboarded successfully", the same
		// completion text that onboarding uses.
		m_finishedPage.setCompletedText(NLS.bind("{0} onboarded successfully", m_device.getName()));


		// The last-error page is added first, so the wizard opens on it before any onboarding
		// step.
		add(m_lastErrorPage);
		add(m_prerequisitesPage);
		add(m_readyToConnect);
		add(m_pickSerialNumbersPage);
		for(PanelWizardStep page : m_platformPages) {
			add(page);
		}
		
		add(m_onboardProgressPage);
		add(m_provisionPage);
		add(m_provisionProgressPage);
		add(m_finishedPage);

		// Hides the wizard's Last button, so the troubleshooting steps cannot be skipped.
		setLastVisible(false);
	}
}
