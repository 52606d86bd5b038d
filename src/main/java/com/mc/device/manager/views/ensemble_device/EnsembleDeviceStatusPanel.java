/*
 * Shows one status row for each platform component of an Ensemble device, created the first time a
 * state or an error arrives for that component type. Rows are kept in a map keyed by component
 * type and added to a home panel; removeComponent takes a row out of both. A row is created only
 * when the device model reports a platform for the type, so updates for other types are dropped.
 * Each row shows a state icon with a tooltip, the component's name, a troubleshoot link when the
 * component is not online, and an area for the last error.
 */
package com.mc.device.manager.views.ensemble_device;

import com.mc.common.device_bridge.BridgeComponentState;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.actions.TroubleshootComponent;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.utils.PlatformNameUtils;
import com.mc.ui.framework.components.labels.LinkLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;

/**
 * Panel for displaying the current state of Ensemble device.
 */
class EnsembleDeviceStatusPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final EnsembleDeviceController m_device;
    private final DeviceManagerContext m_context;

    private final JPanel m_statusPanelHome;
    /**
     * Every row in this map is also added to m_statusPanelHome; removeComponent removes a row from
     * both.
     */
    private final Map<PlatformComponentType, StatusPanel> m_statusPanels;

    EnsembleDeviceStatusPanel(final EnsembleDeviceController device,
            DeviceManagerContext context) {
        // The true passed to JPanel turns on double buffering.
        super(true);
        if (device == null) {
            throw new IllegalArgumentException("No device specified");
        } else if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }

        m_statusPanels = new HashMap<>();
        m_device = device;
        m_context = context;

        // The pushing row constraint keeps the stacked rows at the top, leaving the free space
        // below them.
        m_statusPanelHome = new JPanel(new MigLayout("fill", "0[]0", "0[]push"));
        ComponentUtils.makeWhite(m_statusPanelHome);
        
        setLayout(new BorderLayout());
        ComponentUtils.makeWhite(this);
        add(m_statusPanelHome, BorderLayout.CENTER);
    }

    /**
     * A null row means the model has no platform for the type, so the state is dropped; each later
     * call tries the lookup again.
     */
    void setComponentState(PlatformComponentType type, BridgeComponentState componentState) {
        StatusPanel panel = findPanel(type);
        if (panel != null) {
            panel.setComponentState(componentState);
        }
    }

    void setComponentLastError(PlatformComponentType type, ErrorMessage lastError) {
        StatusPanel panel = findPanel(type);
        if (panel != null) {
            panel.setLastError(lastError);
        }
    }

    /**
     * Removing a type with no row does nothing; a later update for the type creates a fresh row
     * through findPanel.
     */
    void removeComponent(PlatformComponentType componentType) {
        StatusPanel oldPanel = m_statusPanels.remove(componentType);
        if (oldPanel != null) {
            m_statusPanelHome.remove(oldPanel);
        }
    }

    private StatusPanel findPanel(PlatformComponentType type) {
        StatusPanel result = m_statusPanels.get(type);
        if (result == null) {
            result = installPanel(type, m_statusPanelHome);
        }
        return result;
    }

    private StatusPanel installPanel(PlatformComponentType platformType, JPanel destinationPanel) {
        // The platform map is read from the model each time a row is installed, so a type added to
        // the model later can still get a row.
        Map<PlatformComponentType, Platform> components = EnsembleDeviceUtils.getComponentPlatforms(m_device.getModel());
        Platform platform = components.get(platformType);
        if (platform != null) {
            StatusPanel panel = new StatusPanel(platformType, platform);
            // Hides the error area until an error is reported.
            panel.setLastError(null);
            // Rows dock north in the order they are created, each 22 pixels below the one before.
            destinationPanel.add(panel, "gaptop 22, dock north, wrap");
            m_statusPanels.put(platformType, panel);
            return panel;
        } else {
            return null;
        }
    }

    private class StatusPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private final String m_platformName;
        private final JLabel m_statusLabel;
        private final LinkLabel m_troubleshootLabel;
        private final SingleMessageHome m_lastErrorHome;

        StatusPanel(final PlatformComponentType componentType, Platform platform) {
            m_platformName = PlatformNameUtils.getPlatformName(platform);
            JLabel componentName = new JLabel(PlatformNameUtils.getComponentName(componentType));
            ComponentUtils.makeBig(componentName);
            m_statusLabel = new JLabel();
            // The gray icon shows until the first setComponentState call.
            m_statusLabel.setIcon(DeviceManagerUIDefines.s_circleGray16);
            m_lastErrorHome = new SingleMessageHome();
            ComponentUtils.makeWhite(m_lastErrorHome);
            m_lastErrorHome.setBorder(null);
            m_troubleshootLabel = new LinkLabel("Troubleshoot...");
            // Each click creates a new TroubleshootComponent and runs it with this row as the
            // event source.
            m_troubleshootLabel.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    final TroubleshootComponent troubleshootComponent
                            = new TroubleshootComponent(m_device, componentType, m_context);
                    troubleshootComponent.actionPerformed(new ActionEvent(StatusPanel.this, 1, "troubleshoot"));
                }
            });

            // The 16-pixel fixed first column holds the icon, and the second row skips that column
            // so the error area lines up under the name.
            setLayout(new MigLayout("fill", "0[16!]7[]11[]0", "0[]5[]0"));
            ComponentUtils.makeWhite(this);
            add(m_statusLabel, "");
            add(componentName, "");
            // With hidemode 2 a hidden link or error area takes no space in the layout.
            add(m_troubleshootLabel, "align right, wmin button, hidemode 2, wrap");
            add(m_lastErrorHome, "skip, hidemode 2, growx");
        }

        /**
         * ONLINE shows green, ERROR and DISCONNECTED show orange with different tooltips, and any
         * other state, null included, shows an empty circle with "unknown".
         */
        public void setComponentState(BridgeComponentState componentState) {
            final Icon stateIcon;
            final String stateTooltip;
            if(componentState == BridgeComponentState.ONLINE) {
                stateIcon = DeviceManagerUIDefines.s_circleGreen16;
                stateTooltip = NLS.bind("{0} connection is operational", m_platformName);
            } else if (componentState == BridgeComponentState.ERROR) {
                stateIcon = DeviceManagerUIDefines.s_circleOrange16;
                stateTooltip = NLS.bind("{0} connection reports error", m_platformName);
            } else if (componentState == BridgeComponentState.DISCONNECTED) {
                stateIcon = DeviceManagerUIDefines.s_circleOrange16;
                stateTooltip = NLS.bind("{0} is disconnected", m_platformName);
            } else {
                stateIcon = DeviceManagerUIDefines.s_circleEmpty16;
                stateTooltip = NLS.bind("{0} connection state is unknown", m_platformName);
            }

            m_statusLabel.setIcon(stateIcon);
            m_statusLabel.setToolTipText(stateTooltip);

            // Going online hides the error area and the troubleshoot link; any other state shows
            // the link but leaves the error area as it was.
            if (componentState == BridgeComponentState.ONLINE) {
                setLastError(null);
                m_troubleshootLabel.setVisible(false);
            } else {
                m_troubleshootLabel.setVisible(true);
            }
        }

        void setLastError(ErrorMessage errorMessage) {
            // A null message hides the area without adding anything; a non-null one shows the area
            // and is passed to the message home.
            m_lastErrorHome.setVisible(errorMessage != null);
            if (errorMessage != null) {
                m_lastErrorHome.addMessage(errorMessage);
            }
        }
    }

}
