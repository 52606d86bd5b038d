/*
 * Supplies Symbian-specific connection help, error text and agent pages on top of the default
 * provider. Connection instructions link the Symbian user guide. The agent step is one
 * InstallSymbianAgentPage. Error translation binds either a support address or the ensemble name
 * into HTML text for a few bridge codes and falls back to the parent for the rest.
 */
package com.mc.device.manager.views.platforms.symbian;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeStatusMessage;
import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.UserGuideUrlUtils;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;

public class SymbianUIProvider extends DefaultEnsembleUIProvider {

    public SymbianUIProvider(EnsembleDeviceController device, DeviceManagerContext context) {
        super(device, context);
    }

    @Override
    public ContextHelpMessage retrieveConnectionInstructions(String ensembleName, CompleteIntegrationType integrationType) {
        // {0} is the ensemble name and {1} the Symbian guide URL used as the link target. The
        // integration type is ignored.
        String message = NLS.bind("Ensure that your Symbian device is prepared for connecting to the Ensemble Server {0}.<br> Refer" +
                " to the <a " +
                "href=\"{1}\">DeviceAnywhere Symbian Setup Guide</a> for details.", ensembleName, UserGuideUrlUtils.getUserGuideUrl(Platform.SYMBIAN));
        return new ContextHelpMessage(message, m_context);
    }

    @Override
    public ErrorMessage retrieveErrorMessage(BridgeErrorMessage message, String details) {
        // userMessage stays null when no handled code matches, which sends the call to the parent
        // provider.
        String userMessage = null;
        String userDetails = null;
        if (message == BridgeErrorMessage.PLATFORM_NOT_INITIALIZED) {
            // Both {0} placeholders take the support address, once as the mailto target and once
            // as the visible text.
            userMessage = NLS.bind("Unable to communicate to COM port. Please contact your local system administrator or DeviceAnywhere " +
            		"support (<a href=\"mailto:{0}\">{0}</a>).", getSupportEmail());
        } else if (message == BridgeErrorMessage.DEVICE_CANT_CONNECT || message == BridgeErrorMessage.VIDEO_CAUGHT_EXCEPTION ||
                message == BridgeErrorMessage.TOUCH_CAUGHT_EXCEPTION || message == BridgeErrorMessage.KEY_CAUGHT_EXCEPTION) {
            // Device, video, touch and key failures all produce this one not-found message, which
            // mentions that the Symbian agent must be running.
            userMessage = NLS.bind("Symbian device was not found on server {0}. Please make sure the device is powered on, Symbian agent is" +
            		" running, and connected to the server.",
                    getEnsembleName());
        }
        // On a matched code the bridge's details argument is not used; only the parent receives
        // it.
        if (userMessage != null) {
            return new EnsembleUIErrorMessage(userMessage, userDetails, m_context);
        }
        return super.retrieveErrorMessage(message, details);
    }

    @Override
    public ContextHelpMessage retrieveHelpMessage(BridgeStatusMessage message, String details) {
        // Adds nothing; Symbian status help comes entirely from the parent provider.
        return super.retrieveHelpMessage(message, details);
    }

    @Override
    public Collection<? extends PanelWizardStep> retrieveAgentPages() {
        // One fresh install page per call, so the wizard shows a single agent step for Symbian.
        return Collections.singletonList(new InstallSymbianAgentPage(m_context));
    }
}
