/*
 * Onboarding wizard step that tells the user to install the iOS agent. It binds an
 * installation-guide URL read from Config into an HTML help message that the parent page displays.
 */
package com.mc.device.manager.views.platforms.iphone;

import com.mc.common.Config;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.views.onboarding.OnboardAgentInstructionsPage;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;

import org.eclipse.osgi.util.NLS;

public class InstallIPhoneAgentPage extends OnboardAgentInstructionsPage {
    private static final long serialVersionUID = 1L;

    /**
     * Config key for the agent guide URL, bound as the href in the instructions.
     */
    private static final String IPHONE_INSTALL_GUIDE = "help.iphone_installation_guide";

    public InstallIPhoneAgentPage(DeviceManagerContext context) {
        super(context);
    }

    @Override
    protected ContextHelpMessage createAgentInstructions(DeviceManagerContext context) {
        // {0} is replaced with the Config value, so the link is only as good as that configured
        // entry.
        String message = NLS.bind("Please install iPhone agent on the device. <a href=\"{0}\">Agent installation guide</a>.", getInstallGuideLink());
        return new ContextHelpMessage(message, context);
    }

    private String getInstallGuideLink() {
        return Config.get(IPHONE_INSTALL_GUIDE);
    }
}
