/*
 * Supplies the webOS wording that the device manager UI shows for an ensemble device: connection
 * instructions and error messages. Connection instructions are an HTML template filled in by
 * NLS.bind with a user guide URL and the ensemble name. retrieveErrorMessage maps a few
 * BridgeErrorMessage values to webOS text wrapped in an EnsembleUIErrorMessage, and hands every
 * other value to the DefaultEnsembleUIProvider implementation. The installation guide link is read
 * from Config, with a built-in fallback.
 */
package com.mc.device.manager.views.platforms.webos;

import com.mc.common.Config;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.UserGuideUrlUtils;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import org.eclipse.osgi.util.NLS;

/**
 * Ensemble UI provider for webOS devices.
 */
public class WebOSUIProvider extends DefaultEnsembleUIProvider {
    /**
     * Config key read by getInstallationGuideLink; when Config has no value for it,
     * WEB_OS_INSTALL_GUIDE is returned instead.
     */
    private static final String KEY_WEBOS_INSTALL_GUIDE = "help.webos_installation_guide";
    private static final String WEB_OS_INSTALL_GUIDE = "http://developer.android.com/sdk/installing.html";

    public WebOSUIProvider(EnsembleDeviceController device, DeviceManagerContext context) {
        super(device, context);

    }

    @Override
    public ContextHelpMessage retrieveConnectionInstructions(String ensembleName,
        CompleteIntegrationType integrationType) {
        String text = "Ensure the following are true: <br>" + "1. The device is in developer mode. <a href=\"{0}\">"
            + "Developer mode guide</a>" + "<br>" + "2. The device is plug-in via USB cable to the server \"{1}\".";

        String url = UserGuideUrlUtils.getUserGuideUrl(Platform.PALM_OS);
        // NLS.bind fills the placeholders in order: {0} becomes the user guide URL resolved for
        // Platform.PALM_OS and {1} becomes ensembleName, so for "lab-07" the second item ends
        // with: server "lab-07".
        text = NLS.bind(text, url, ensembleName);

        return new ContextHelpMessage(text, m_context);
    }

    @Override
    public ErrorMessage retrieveErrorMessage(BridgeErrorMessage message, String details) {
        // msg stays null unless one of the branches below matches, and a null msg is what sends
        // the call on to the superclass.
        String msg = null;
        String moreDetails = null;
        if (message == BridgeErrorMessage.WEB_OS_CANT_CONNECT_NO_NOVACOM) {
            msg = "The server is unable to communicate to novacom. Please ensure Palm webOS SDK is installed.";

            msg = NLS.bind(msg, getEnsembleName());
        } else if (message == BridgeErrorMessage.PLATFORM_NOT_INITIALIZED) {
            msg = "Unable to initialize the platform. Contact support.";
        } else if (message == BridgeErrorMessage.WEB_OS_MISSING_RESOURCE) {
            msg = "Ensemble server is not working properly. Please try to repair the ensemble server. <a href=\"{0}\">Repair guide</a>";
            // The template's {0} becomes the ensemble repair link, so the message carries a
            // clickable Repair guide.
            msg = NLS.bind(msg, getEnsembleRepairLink());
        } else if (message == BridgeErrorMessage.DEVICE_CANT_CONNECT
            || message == BridgeErrorMessage.VIDEO_CAUGHT_EXCEPTION || message == BridgeErrorMessage.KEY_CAUGHT_EXCEPTION
            || message == BridgeErrorMessage.WEB_OS_CANT_CONNECT) {

            msg = "Web OS device was not found on server {0}. Please make sure the device is powered on, is in developer mode, and connected to the server.";
            msg = NLS.bind(msg, getEnsembleName());
        }

        // For the webOS-specific messages the incoming details argument is not used; only the
        // superclass fallback receives it.
        if (msg != null) {
            return new EnsembleUIErrorMessage(msg, moreDetails, m_context);

        } else {
            return super.retrieveErrorMessage(message, details);
        }
    }

    /**
     * Platform label that the superclass uses for this provider.
     */
    @Override
    protected String getPlatformName() {

        return "WebOS Tunnel";
    }

    /**
     * Returns the configured guide location, or the constant default when the key is not set.
     */
    protected String getInstallationGuideLink() {

        return Config.get(KEY_WEBOS_INSTALL_GUIDE, WEB_OS_INSTALL_GUIDE);
    }

}
