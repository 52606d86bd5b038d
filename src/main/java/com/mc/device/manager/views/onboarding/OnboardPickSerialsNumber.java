/*
 * A wizard step that shows one row per platform, where the user picks the serial number of a
 * connected device, and that lets the wizard continue only once every row has a selection. Each
 * platform's row is a private PickSerialNumberPanel kept in a map. Outside code drives each row
 * with setCheckingDevices (spinner), setDeviceSelector (installs a selector) or setErrorMessage
 * (shows an error and drops the selector). Every selector change, new selector or error ends in
 * handleSelectionChanged, which checks all rows again, updates their icons and calls setComplete.
 * The refresh button uses the wizard model, so init must run before it is pressed.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.utils.PlatformNameUtils;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;
import org.pietschy.wizard.WizardModel;

public class OnboardPickSerialsNumber extends PanelWizardStep {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by platform and filled only in the constructor, so a lookup for a platform not passed
     * in there returns null.
     */
    private final Map<Platform, PickSerialNumberPanel> m_platformPanels = new HashMap<>();
    /**
     * Stays null until init is called with the wizard model.
     */
    private OnboardWizardModel m_model = null;

    public OnboardPickSerialsNumber(List<Platform> platforms, DeviceManagerContext context) {
        JLabel titleLabel = new JLabel("Connecting devices");
        ComponentUtils.makeBig(titleLabel);

        JButton refreshDevices = new JButton("Refresh Devices");
        refreshDevices.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Depends on m_model, which init assigns, so the step must already be initialised
                // when the button is pressed.
                m_model.refreshConnectedDevices();
            }
        });

        // One row per platform, the last one pushing
        StringBuffer rowConstraint = new StringBuffer("5");
        // Worked example: with three platforms the constraint becomes "5[]11[]11[]push", which
        // gives a 5px top gap, 11px between rows, and spare height to the last row; with no
        // platforms it stays "5".
        for (int i = 0; i < platforms.size(); i++) {
            if (i < platforms.size() - 1) {
                rowConstraint.append("[]11");
            }
            else {
                rowConstraint.append("[]push");
            }
        }

        JPanel platformsHome = new JPanel(new MigLayout("fill", "9[]9", rowConstraint.toString()));
        for (Platform platform : platforms) {
            PickSerialNumberPanel panel = new PickSerialNumberPanel(platform, context);
            panel.setChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    handleSelectionChanged();
                }
            });

            m_platformPanels.put(platform, panel);
            // hmax 70 caps each row's height, so with many rows the scroll pane scrolls instead of
            // stretching rows.
            platformsHome.add(panel, "growx, hmax 70, wrap");
        }

        JScrollPane platformsHomeWrapper = new JScrollPane(platformsHome);
        ComponentUtils.removeBorder(platformsHomeWrapper);
        // The grey frame is drawn only when there is more than one row.
        if (platforms.size() > 1) {
            platformsHomeWrapper.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        }

        setLayout(new MigLayout("fill", "9[]9", "9[]7[]5[]9"));
        add(titleLabel, "wrap");
        add(platformsHomeWrapper, "grow, wrap");
        add(refreshDevices, "align right, wrap");
    }

    /**
     * Besides showing the spinner, setBusy(true) calls setErrorMessage(null), which drops any
     * earlier selector, so the row counts as unselected until a new selector arrives. A platform
     * that is not in the map is ignored.
     */
    public void setCheckingDevices(Platform platform) {
        PickSerialNumberPanel panel = m_platformPanels.get(platform);
        if (panel != null) {
            panel.setBusy(true);
        }
    }

    /**
     * For a platform that is not in the map the panel update is skipped, but completeness is still
     * checked again. A null selector leaves the row unselected.
     */
    public void setDeviceSelector(Platform platform, SerialNumberSelector deviceSelector) {
        PickSerialNumberPanel panel = m_platformPanels.get(platform);
        if (panel != null) {
            panel.setDeviceSelector(deviceSelector);
        }

        handleSelectionChanged();
    }

    /**
     * Unlike the other setters, an unknown platform throws here. The error drops the row's
     * selector, so the step becomes incomplete.
     */
    public void setErrorMessage(Platform platform, ErrorMessage errorMessage) {
        PickSerialNumberPanel panel = m_platformPanels.get(platform);
        if (panel != null) {
            panel.setErrorMessage(errorMessage);
            handleSelectionChanged();
        }
        else {
            throw new IllegalArgumentException("Unknown platform: " + platform);
        }
    }

    /**
     * Every platform in the map appears as a key; the value is null where the row has no selector
     * or the selector has no selection.
     */
    public Map<Platform, String> getSelectedSerialNumbers() {
        Map<Platform, String> result = new HashMap<>();
        for (Map.Entry<Platform, PickSerialNumberPanel> entry : m_platformPanels.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getSerialNumber());
        }

        return result;
    }

    /** Other overrides */

    @Override
    public void init(WizardModel model) {
        super.init(model);
        // The cast requires the wizard to supply an OnboardWizardModel; any other model throws
        // ClassCastException.
        m_model = (OnboardWizardModel) model;
    }

    /** Internal helpers */

    private void handleSelectionChanged() {
        // Starts true, so with no platforms the step is complete straight away.
        boolean allPanelsValid = true;
        for (PickSerialNumberPanel panel : m_platformPanels.values()) {
            String selectedNumber = panel.getSerialNumber();

            // Validate each panel
            if (selectedNumber == null) {
                allPanelsValid = false;
                panel.setIsReady(false);
            }
            else {
                panel.setIsReady(true);
            }
        }

        // Only proceed if all panels are valid
        setComplete(allPanelsValid);
    }

    /** Supporting types */

    private static class PickSerialNumberPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        /**
         * Shows the platform name and doubles as the holder of the busy spinner and the status
         * icon.
         */
        private final TinyBusyLabel m_platformNameLabel;
        private final JPanel m_serialNumbersPanel;
        private final SingleMessageHome m_messageHome;
        private ChangeListener m_changeListener = null;
        /**
         * Null while the row is checking, after an error, or before any selector is set;
         * getSerialNumber then returns null.
         */
        private SerialNumberSelector m_currentSelector = null;

        PickSerialNumberPanel(Platform platform, DeviceManagerContext context) {
            m_platformNameLabel = new TinyBusyLabel();
            m_platformNameLabel.setText(PlatformNameUtils.getPlatformName(platform));
            ComponentUtils.makeBold(m_platformNameLabel);

            m_messageHome = new SingleMessageHome();

            m_serialNumbersPanel = new JPanel(new BorderLayout());
            m_serialNumbersPanel.setVisible(false);

            setLayout(new MigLayout("fillx", "0[]0", "0[]5[]0[]0"));
            add(m_platformNameLabel, "growx, wrap");
            add(m_serialNumbersPanel, "gap 18, hidemode 2, growx, wrap");
            add(m_messageHome, "gap 18, hidemode 2, align center, wmax 450, wrap");
        }

        void setChangeListener(ChangeListener changeListener) {
            m_changeListener = changeListener;
        }

        void setDeviceSelector(SerialNumberSelector deviceSelector) {
            // Clears the previous message, icon and component before the new selector goes in.
            m_messageHome.clearMessages();
            m_platformNameLabel.clearIcon();
            m_serialNumbersPanel.removeAll();

            // Update current one
            m_currentSelector = deviceSelector;

            // Connect to change events by wrapping the state change
            if (m_currentSelector != null) {
                // The wrapper reads m_changeListener when the event fires, so it does not matter
                // whether setChangeListener runs before or after this call.
                m_currentSelector.addChangeListener(new ChangeListener() {

                    @Override
                    public void stateChanged(ChangeEvent e) {
                        if (m_changeListener != null) {
                            m_changeListener.stateChanged(e);
                        }
                    }
                });

                // Every selector passed here must also be an AWT Component, or the cast throws
                // ClassCastException.
                Component selectorComponent = (Component) m_currentSelector;
                m_serialNumbersPanel.add(selectorComponent, BorderLayout.CENTER);
                // The row's visibility follows the selector's own, and with hidemode 2 a hidden
                // selector takes no space.
                m_serialNumbersPanel.setVisible(selectorComponent.isVisible());
            }

            UIThreadUtils.refreshLater(this);
        }

        String getSerialNumber() {
            // Null when the row has no selector, which handleSelectionChanged treats as not ready.
            return m_currentSelector != null ? m_currentSelector.getSelectedSerialNumber() : null;
        }

        void setBusy(boolean isBusy) {
            if (isBusy) {
                m_platformNameLabel.clearIcon();
                // A null message also drops the selector, so starting a check always clears the
                // row's previous choice.
                setErrorMessage(null);
            }

            // The spinner is set in both directions; setIsReady uses the false case to stop it.
            m_platformNameLabel.setBusy(isBusy);
        }

        /**
         * Only a panel holding a selector ends its busy state here. Green means a serial number is
         * selected, empty means none. A panel still checking or showing an error has no selector
         * and keeps its spinner or orange icon.
         */
        void setIsReady(boolean isReady) {
            if (m_currentSelector != null) {
                setBusy(false);
                m_platformNameLabel.setIcon(isReady ? DeviceManagerUIDefines.s_circleGreen14 : DeviceManagerUIDefines.s_circleEmpty14);
            }
        }

        /**
         * This runs even for a null message: the selector is hidden and discarded, so the platform
         * stays unselected afterwards. A message also ends the busy state.
         */
        void setErrorMessage(ErrorMessage errorMessage) {
            m_serialNumbersPanel.setVisible(false);
            m_currentSelector = null;

            if (errorMessage != null) {
                m_messageHome.addMessage(errorMessage);
                // Orange icon instead of the spinner; setIsReady leaves this icon alone because
                // the selector is now null.
                m_platformNameLabel.setIcon(DeviceManagerUIDefines.s_circleOrange14);
                m_platformNameLabel.setBusy(false);
            }
            else {
                m_messageHome.clearMessages();
            }
        }
    }
}
