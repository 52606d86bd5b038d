/*
 * Supplies the iOS-specific wizard text and error messages on top of the default provider.
 * Connection instructions embed the iOS user-guide URL. The agent step list holds one page, which
 * reads its own guide link from Config. Error translation matches a few bridge error codes and
 * binds the ensemble name and a Config-held iTunes install link into HTML text. Any other code
 * goes to the parent provider.
 */
package com.mc.device.manager.views.platforms.iphone;

import com.mc.common.Config;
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

public class IPhoneUIProvider extends DefaultEnsembleUIProvider {
    /**
     * Config key whose value becomes the href of the "Installation guide" link in all three
     * iTunes-related error texts.
     */
    private static final String KEY_ITUNES_INSTALL_LINK = "help.iphone_itunes_install";

    public IPhoneUIProvider(EnsembleDeviceController device, DeviceManagerContext context) {
        super(device, context);
    }

    @Override
    public ContextHelpMessage retrieveConnectionInstructions(String ensembleName, CompleteIntegrationType integrationType) {
        // NLS.bind puts ensembleName into {0} and the iOS guide URL into {1}, the link target. The
        // integration type has no effect on the text.
        String message = NLS.bind("Ensure that your iOS device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a " +
                "href=\"{1}\">DeviceAnywhere iOS Setup Guide</a> for details.", ensembleName, UserGuideUrlUtils.getUserGuideUrl(Platform.IPHONE));
        return new ContextHelpMessage(message, m_context);
    }

    @Override
    public ErrorMessage retrieveErrorMessage(BridgeErrorMessage message, String details) {
        // userMessage stays null unless one of the handled codes matches. That null is what routes
        // the call to the parent provider at the end.
        String userMessage = null;
        String userDetails = null;
        if (message == BridgeErrorMessage.IPHONE_WRONG_ITUNES_VERSION) {
            userMessage = NLS.bind("The server {0} is not compatible with the iTunes version installed. Please uninstall and reinstall with iTunes " +
            		"version 9.0.3, and then try again. <a href=\"{1}\">Installation guide.</a>",
                    getEnsembleName(), getITunesInstallationLink());
        } else if (message == BridgeErrorMessage.IPHONE_CANT_HOOK_ITUNES) {
            userMessage = NLS.bind("The server {0} is unable to communicate with the iTunes. Please uninstall and reinstall with iTunes version " +
            		"9.0.3, and then try again. <a href=\"{1}\">Installation guide.</a>",
                    getEnsembleName(), getITunesInstallationLink());
        } else if (message == BridgeErrorMessage.IPHONE_NO_ITUNES_FOUND) {
            userMessage = NLS.bind("iTunes version 9.0.3 not found on {0}. Please ensure iTunes version 9.0.3 is installed before proceeding to next steps. <a href=\"{1}\">Installation guide</a>",
                    getEnsembleName(), getITunesInstallationLink());
        } else if (message == BridgeErrorMessage.DEVICE_CANT_CONNECT || message == BridgeErrorMessage.VIDEO_CAUGHT_EXCEPTION ||
                message == BridgeErrorMessage.KEY_CAUGHT_EXCEPTION || message == BridgeErrorMessage.WEB_OS_CANT_CONNECT) {
            // Four unrelated connection and capture failures, including the webOS connect code,
            // all produce this same device-not-found text for iOS.
            userMessage = NLS.bind("iPhone device was not found on server {0}. Please make sure the device is powered on and connected to the server.",
                    getEnsembleName());
        }
        // On a matched code the bridge's details argument is not used. It only reaches the parent
        // on the fallback path below.
        if (userMessage != null) {
            return new EnsembleUIErrorMessage(userMessage, userDetails, m_context);
        }
        return super.retrieveErrorMessage(message, details);
    }

    /**
     * Looked up from Config on each error, so the returned link follows whatever the configuration
     * holds at that moment.
     */
    private String getITunesInstallationLink() {
        return Config.get(KEY_ITUNES_INSTALL_LINK);
    }

    /**
     * Adds nothing; iOS status help comes entirely from the parent provider.
     */
    @Override
    public ContextHelpMessage retrieveHelpMessage(BridgeStatusMessage message, String details) {
        return super.retrieveHelpMessage(message, details);
    }

    @Override
    public Collection<? extends PanelWizardStep> retrieveAgentPages() {
        // A new one-element immutable list per call, so the onboarding wizard shows exactly one
        // agent step for iOS, built on the shared context.
        return Collections.singletonList(new InstallIPhoneAgentPage(m_context));
    }
}
