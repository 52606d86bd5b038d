package com.mc.device.manager.views.platforms.blackberry;

import com.mc.common.Config;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.views.onboarding.OnboardAgentInstructionsPage;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;

import org.eclipse.osgi.util.NLS;

/**
 * Page containing agent for BlackBerry installation instructions.
 */
public class InstallBlackberryAgentPage extends OnboardAgentInstructionsPage
{
	private static final long serialVersionUID = 1L;
	/**
	 * Config key holding the setup guide link used in the instructions.
	 */
	private static final String KEY_BLACKBERRY_INSTALLATION_GUIDE = "help.blackberry_installation_guide";

	/**
	 * CTOR.
	 * 
	 * @param context Context.
	 */
	public InstallBlackberryAgentPage( DeviceManagerContext context )
	{
		super(context);
	}

	@Override
	protected ContextHelpMessage createAgentInstructions( DeviceManagerContext context )
	{
		// The only placeholder is the guide link; unlike the provider's connection instructions, no
		// server name is inserted.
		String messageText = NLS.bind("Ensure that your BlackBerry device is prepared for connecting to the Ensemble Server.<br>" +
				" Refer to the <a href=\"{0}\">DeviceAnywhere BlackBerry Setup Guide</a>" +
				"  for details.",
				getInstallGuideLink());

		return new ContextHelpMessage(messageText, context);
	}

	private String getInstallGuideLink()
	{
		// No fallback link is passed here, unlike the Android provider, so the text holds whatever
		// this key yields.
		return Config.get(KEY_BLACKBERRY_INSTALLATION_GUIDE);
	}
}
