/*
 * Shows, for each platform, the state of a prerequisite check: a bold platform name with a status
 * icon or busy spinner, and a message area below it. The constructor creates one nested panel per
 * platform and keys it by platform. A caller then drives each check by calling
 * setPrerequisitesBusy, followed by either setPrerequisitesCompleted or setErrorMessage. Going
 * busy clears any earlier error. A result stops the spinner and shows a green or orange icon, and
 * success also adds a message naming the server.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.utils.PlatformNameUtils;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.ui_messages.impl.RegularMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;

public class OnboardCheckPrerequisites extends PanelWizardStep {

    private static final long serialVersionUID = 1L;

    /**
     * Filled only in the constructor. If the platform list repeats a platform, both panels are
     * laid out but the map keeps only the later one, so the earlier panel never gets updates.
     */
    private final Map<Platform, PrerequisistesPanel> m_platformPanels = new HashMap<>();

    public OnboardCheckPrerequisites(List<Platform> platforms, Context context) {
        JLabel titleLabel = new JLabel("Checking prerequisites");
        ComponentUtils.makeBig(titleLabel);

        setLayout(new MigLayout("fill", // Layout Constraints
                "11[]11", // Columns Constraints
                "" // Rows Constraints
        ));

        add(titleLabel, "gaptop 11, dock north");

        for (Platform platform : platforms) {
            String platformName = PlatformNameUtils.getPlatformName(platform);
            PrerequisistesPanel panel = new PrerequisistesPanel(platformName, context);
            m_platformPanels.put(platform, panel);
            // Each panel docks north below the title in list order, indented by a left gap of 18.
            add(panel, "gaptop 11, gap 18, dock north");
        }
    }

    /**
     * Unknown platforms are ignored here and in setPrerequisitesCompleted, whereas
     * setErrorMessage throws for them.
     */
    public void setPrerequisitesBusy(Platform platform) {
        PrerequisistesPanel panel = m_platformPanels.get(platform);
        if (panel != null) {
            panel.setBusy(true);
        }
    }

    public void setPrerequisitesCompleted(Platform platform, String ensembleName) {
        PrerequisistesPanel panel = m_platformPanels.get(platform);
        if (panel != null) {
            panel.setSuccess(true, ensembleName);
        }
    }

    /**
     * Reports failure in two steps. setSuccess(false) stops the spinner and shows the orange icon
     * without adding a message, and then the error is shown in the message area.
     */
    public void setErrorMessage(Platform platform, ErrorMessage errorMessage, String ensembleName) {
        PrerequisistesPanel panel = m_platformPanels.get(platform);
        if (panel != null) {
            panel.setSuccess(false, ensembleName);
            panel.setErrorMessage(errorMessage);
        } else {
            throw new IllegalArgumentException("Unknown platform: " + platform);
        }
    }

    private static class PrerequisistesPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        private final Context m_context;
        private final TinyBusyLabel m_statusLabel;
        private final SingleMessageHome m_messageHome;

        PrerequisistesPanel(String platformName, Context context) {
            m_context = context;

            m_statusLabel = new TinyBusyLabel();
            // Hidden until the first busy or result call, so a platform that has not been checked
            // shows only its name.
            m_statusLabel.setVisible(false);

            m_messageHome = new SingleMessageHome();

            JLabel platformNameLabel = new JLabel(platformName);
            ComponentUtils.makeBold(platformNameLabel);

            setLayout(new MigLayout("fillx", // Layout Constraints
                    "0[]0", // Columns Constraints
                    "0[]5[]0" // Rows Constraints
            ));
            add(m_statusLabel, "shrink, split");
            add(platformNameLabel, "growx, wrap");
            // Has a fixed height of 100, and hidemode 2 collapses it while it is hidden so it
            // takes no space.
            add(m_messageHome, "gap 18, h 100, hidemode 2, growx");
        }

        /**
         * Passing false only stops the spinner and leaves the label and messages as they are.
         * Passing true also clears any message from an earlier attempt, so a retried check starts
         * blank.
         */
        void setBusy(boolean isBusy) {
            if (isBusy) {
                m_statusLabel.setVisible(true);
                setErrorMessage(null);
            }
            m_statusLabel.setBusy(isBusy);
        }

        /**
         * On failure no message is added here; the outer setErrorMessage supplies it right after
         * this call.
         */
        void setSuccess(boolean isSuccess, String ensembleName) {
            setBusy(false);
            m_statusLabel.setVisible(true);
            m_statusLabel.setIcon(isSuccess ? DeviceManagerUIDefines.s_circleGreen16 : DeviceManagerUIDefines.s_circleOrange16);
            if (isSuccess) {
                String message = NLS.bind("Required software installed on server \"{0}\".", ensembleName);
                m_messageHome.setVisible(true);
                m_messageHome.addMessage(new RegularMessage(message, RegularMessage.Type.REGULAR, m_context));
            }
        }

        void setErrorMessage(ErrorMessage errorMessage) {
            m_messageHome.setVisible(errorMessage != null);
            if (errorMessage != null) {
                m_messageHome.addMessage(errorMessage);
            } else {
                m_messageHome.clearMessages();
            }
        }
    }
}
