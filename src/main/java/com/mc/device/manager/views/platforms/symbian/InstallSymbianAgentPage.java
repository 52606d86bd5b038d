/*
 * Onboarding wizard step that asks the user to install the Symbian agent. Unlike the iOS page, the
 * guide link comes from the platform user-guide utility rather than from Config.
 */
package com.mc.device.manager.views.platforms.symbian;

import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.utils.UserGuideUrlUtils;
import com.mc.device.manager.views.onboarding.OnboardAgentInstructionsPage;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;

import org.eclipse.osgi.util.NLS;

public class InstallSymbianAgentPage extends OnboardAgentInstructionsPage {
    private static final long serialVersionUID = 1L;

    public InstallSymbianAgentPage(DeviceManagerContext context) {
        super(context);
    }

    @Override
    protected ContextHelpMessage createAgentInstructions(DeviceManagerContext context) {
        // {0} becomes the href: the Symbian user guide, as in the Symbian connection instructions.
        String message = NLS.bind("Please install the Symbian Agent. <a href=\"{0}\">Installation guide.</a>",
                getInstallationGuideLink());
        // The context passed into this method, not a stored field, owns the help message.
        return new ContextHelpMessage(message, context);
    }

    /**
     * Resolves the same Symbian user-guide URL that SymbianUIProvider links from its connection
     * instructions.
     */
    private String getInstallationGuideLink() {
        return UserGuideUrlUtils.getUserGuideUrl(Platform.SYMBIAN);
    }
}
