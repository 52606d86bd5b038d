/*
 * Supplies BlackBerry-specific connection instructions and adds one agent installation step to the
 * onboarding wizard. Error, help and serial number behaviour is inherited from
 * DefaultEnsembleUIProvider.
 */
package com.mc.device.manager.views.platforms.blackberry;

import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.UserGuideUrlUtils;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;

/**
 * Helper class that contains Blackberry platform specific information for Ensemble
 * UI.
 */
public class BlackberryUIProvider extends DefaultEnsembleUIProvider
{
	public BlackberryUIProvider( EnsembleDeviceController device, DeviceManagerContext context )
	{
		super(device, context);
	}

	@Override
	public ContextHelpMessage retrieveConnectionInstructions( String ensName, CompleteIntegrationType type )
	{
		// {0} is the ensemble server name passed in and {1} is the BlackBerry user guide URL; the
		// integration type is not used.
		return new ContextHelpMessage(NLS.bind("Ensure that your BlackBerry device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a href=\"{1}\">DeviceAnywhere BlackBerry Setup Guide</a> for details.", ensName, UserGuideUrlUtils.getUserGuideUrl(Platform.BLACKBERRY)), m_context);
	}

	@Override
	public Collection<? extends PanelWizardStep> retrieveAgentPages()
	{
		// Returns a one-element list holding a new InstallBlackberryAgentPage on each call,
		// replacing the inherited result.
		return Collections.singletonList(new InstallBlackberryAgentPage(m_context));
	}
}
