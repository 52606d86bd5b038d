/*
 * Lets the user choose, for each platform being onboarded, one combination of integration type and
 * transport type. For each platform the constructor reads the supported integrations from
 * PlatformConfig and builds a nested panel listing every combination, sorted by display name. A
 * platform with a single combination gets a hidden panel with that choice preselected. Each panel
 * reports changes through a ChangeListener to handleSelectionChanged, which marks the step
 * complete only while every panel has a selection. getSelectedConnectionTypes reads the choices
 * out as a map, and setPlatformConfigurations pushes a saved map back in.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.TransportType;
import com.mc.common.device_bridge.config.PlatformConfig;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.utils.IntegrationTypeUtils;
import com.mc.device.manager.utils.PlatformNameUtils;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;

public class OnboardPickConnectionMethod extends PanelWizardStep {

    private static final long serialVersionUID = 1L;

    /**
     * Holds one panel per platform passed to the constructor; both getSelectedConnectionTypes and
     * setPlatformConfigurations work through this map.
     */
    private final Map<Platform, PickConnectionTypePanel> m_connectionTypePanels = new HashMap<>();

    public OnboardPickConnectionMethod(List<Platform> platforms, DeviceManagerContext context) {
        JLabel titleLabel = new JLabel("Pick Connection Method");
        ComponentUtils.makeBig(titleLabel);

        JPanel transportTypesHome = new JPanel(new MigLayout("fillx", // Layout Constraints
                "0[]0", // Columns Constraints
                "0[]push" // Rows Constraints
        ));

        for (Platform platform : platforms) {
            PlatformConfig.SupportedIntegrations supportedIntegrations = retrieveSupportedIntegrations(platform);
            PickConnectionTypePanel panel = new PickConnectionTypePanel(platform, supportedIntegrations, context);
            // Every change in any panel rechecks all panels, not just the one that changed.
            panel.setChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    handleSelectionChanged();
                }
            });
            m_connectionTypePanels.put(platform, panel);
            transportTypesHome.add(panel, "gapbottom 11, gap 18, dock north, hmax 100, growx, wrap");
        }

        setLayout(new MigLayout("fill", // Layout Constraints
                "9[]9", // Columns Constraints
                "9[]7[]9" // Rows Constraints
        ));

        add(titleLabel, "wrap");
        add(transportTypesHome, "grow, wrap");

        // Panels set their first selection in their own constructors without firing the listener,
        // so completeness is computed once here after all panels exist. With an empty platform
        // list the step is complete at once.
        handleSelectionChanged();
    }

    public void setIntegrationTypes() {

    }

    /**
     * True if at least one platform offers a real choice. False when every platform has a single
     * hidden option, or when the platform list is empty.
     */
    public boolean isSelectionAvailable() {
        for (PickConnectionTypePanel integrationPanel : m_connectionTypePanels.values()) {
            if (integrationPanel.isSelectionAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new map with one entry per platform, and throws if any panel has no selection.
     */
    public Map<Platform, CompleteIntegrationType> getSelectedConnectionTypes() {
        Map<Platform, CompleteIntegrationType> result = new HashMap<>();
        for (Map.Entry<Platform, PickConnectionTypePanel> entry : m_connectionTypePanels.entrySet()) {
            Platform platform = entry.getKey();
            PickConnectionTypePanel panel = entry.getValue();

            CompleteIntegrationType selectedIntegrationType = panel.getSelectedConnectionType();
            if (selectedIntegrationType == null) {
                throw new RuntimeException("Programming error: no integration type selected");
            }

            result.put(platform, selectedIntegrationType);
        }

        return result;
    }

    /**
     * Every key must be a platform given to the constructor, because an unknown key makes the
     * lookup return null and the next call throw a NullPointerException. Platforms absent from the
     * argument keep their current selection.
     */
    public void setPlatformConfigurations(Map<Platform, CompleteIntegrationType> connectionTypes) {
        for (Map.Entry<Platform, CompleteIntegrationType> entry : connectionTypes.entrySet()) {
            Platform platform = entry.getKey();
            CompleteIntegrationType integrationType = entry.getValue();

            PickConnectionTypePanel panel = m_connectionTypePanels.get(platform);
            panel.setSelectedConnectionType(integrationType);
        }
    }

    /**
     * Throws when PlatformConfig has no configuration for the platform, so construction fails
     * immediately instead of building a panel with no options.
     */
    private PlatformConfig.SupportedIntegrations retrieveSupportedIntegrations(Platform platform) {
        PlatformConfig.SupportedIntegrations result = PlatformConfig.getSupportedTransports(platform);
        if (result == null) {
            throw new RuntimeException("Programming error: no supported integrations for " + platform);
        }
        return result;
    }

    /**
     * One panel without a selection is enough to make the step incomplete, so the loop stops
     * there.
     */
    private void handleSelectionChanged() {
        boolean allPanelsValid = true;
        for (PickConnectionTypePanel panel : m_connectionTypePanels.values()) {
            CompleteIntegrationType selectedConnectionType = panel.getSelectedConnectionType();
            if (selectedConnectionType == null) {
                allPanelsValid = false;
                break;
            }
        }
        setComplete(allPanelsValid);
    }

    private static class PickConnectionTypePanel extends JPanel {

        private static final long serialVersionUID = 1L;

        /**
         * Raw JComboBox of CompleteIntegrationType items. It is null when the platform has a
         * single combination, so every use must check for that.
         */
        private final JComboBox m_connectionTypeBox;
        /**
         * The current choice. It is set in the constructor and then replaced by combo box events
         * or by setSelectedConnectionType.
         */
        private CompleteIntegrationType m_selectedConnectionType = null;
        private ChangeListener m_changeListener = null;

        PickConnectionTypePanel(Platform platform, PlatformConfig.SupportedIntegrations supportedIntegrations, DeviceManagerContext context) {

            List<CompleteIntegrationType> integrationTypes = retrieveIntegrationTypes(platform, supportedIntegrations);
            // Sorting uses the same labels the renderer shows, so the list reads alphabetically.
            // The comparator needs the whole list because a label depends on whether another entry
            // shares its transport.
            Collections.sort(integrationTypes, new ConnectionTypeComparator(integrationTypes));

            if (integrationTypes.isEmpty()) {
                throw new RuntimeException("Programming error: no connection types for " + platform);
            } else if (integrationTypes.size() == 1) {
                // With one option there is nothing to choose: that option is selected, the panel
                // is hidden and m_connectionTypeBox stays null.
                m_connectionTypeBox = null;
                m_selectedConnectionType = integrationTypes.iterator().next();
                setVisible(false);
            } else {
                JLabel platformNameLabel = new JLabel();
                platformNameLabel.setText(PlatformNameUtils.getPlatformName(platform) + ":");

                // A combo box built from a non-empty array selects its first item, and the check
                // below may move the selection to index 1, which always exists in this branch. For
                // example, on Android with agent and native sharing one transport, "USB Cable"
                // sorts before "USB Cable (Apps Upload Only)". The agent entry is then already
                // first, so index 0 stays selected.
                m_connectionTypeBox = new JComboBox(integrationTypes.toArray());

                // we default to using Agent if it is the second entry
                if (integrationTypes.size() > 0 && integrationTypes.get(1).getIntegrationType() == IntegrationType.AGENT) {
                    m_connectionTypeBox.setSelectedIndex(1);
                }

                m_connectionTypeBox.setRenderer(new ConnectionTypeRenderer(integrationTypes));
                m_connectionTypeBox.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The cast holds because the box is only ever filled with
                        // CompleteIntegrationType items.
                        handleConnectionTypeSelected((CompleteIntegrationType) m_connectionTypeBox.getSelectedItem());
                    }
                });

                // The selection is read directly because setSelectedIndex above ran before the
                // listener was added, so it sent no event to handleConnectionTypeSelected.
                m_selectedConnectionType = (CompleteIntegrationType) m_connectionTypeBox.getSelectedItem();

                setLayout(new MigLayout("fillx", // Layout Constraints
                        "0[]5[]0", // Columns Constraints
                        "0[]0" // Rows Constraints
                ));
                add(platformNameLabel, "");
                add(m_connectionTypeBox, "growx");
            }
        }

        /**
         * Hidden single-option panels have no combo box, so they report false.
         */
        public boolean isSelectionAvailable() {
            return m_connectionTypeBox != null && m_connectionTypeBox.getItemCount() > 1;
        }

        void setChangeListener(ChangeListener changeListener) {
            m_changeListener = changeListener;
        }

        CompleteIntegrationType getSelectedConnectionType() {
            return m_selectedConnectionType;
        }

        void setSelectedConnectionType(CompleteIntegrationType completeIntegrationType) {
            // On a hidden panel the given value simply replaces the preselected one. Otherwise the
            // combo box finds its entry through CompleteIntegrationType.equals, so an equal value
            // built from the same three enums selects it.
            m_selectedConnectionType = completeIntegrationType;
            // there is no combo box when only one connection type exists
            if (m_connectionTypeBox != null) {
                m_connectionTypeBox.setSelectedItem(completeIntegrationType);
            }
        }

        private void handleConnectionTypeSelected(CompleteIntegrationType selectedItem) {
            // The choice is stored before notifying so that the outer completeness check sees the
            // new value.
            m_selectedConnectionType = selectedItem;
            if (m_changeListener != null) {
                m_changeListener.stateChanged(new ChangeEvent(this));
            }
        }

        /**
         * Produces one entry for each transport listed under each integration type, in enum
         * declaration order before sorting. A platform with no transports at all gives an empty
         * list, which the constructor rejects.
         */
        private List<CompleteIntegrationType> retrieveIntegrationTypes(Platform platform, PlatformConfig.SupportedIntegrations supportedIntegrations) {
            List<CompleteIntegrationType> result = new ArrayList<>();
            for (IntegrationType integration : IntegrationType.values()) {
                for (TransportType transport : supportedIntegrations.getTransports(integration)) {
                    result.add(new CompleteIntegrationType(platform, integration, transport));
                }
            }
            return result;
        }
    }

    /**
     * Shows each combination by a readable name. CompleteIntegrationType has no toString override,
     * so without this renderer the box would show default object text.
     */
    private static class ConnectionTypeRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        private final List<CompleteIntegrationType> m_allItems;

        private ConnectionTypeRenderer(List<CompleteIntegrationType> allItems) {
            m_allItems = allItems;
        }

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            String name;
            if (value instanceof CompleteIntegrationType) {
                name = retrieveName((CompleteIntegrationType) value, m_allItems);
            } else {
                name = "Unknown";
            }
            return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
        }

        /**
         * A transport used by only one entry is named by the transport alone. When several entries
         * share a transport, Android entries are named by integration type, and other platforms
         * use the form "{transport} (via {integration})". Any other integration type on Android
         * throws.
         */
        static String retrieveName(CompleteIntegrationType integrationType, List<CompleteIntegrationType> allItems) {
            if (uniqueItem(integrationType, allItems)) {
                return IntegrationTypeUtils.getUserFriendlyName(integrationType.getTransportType());
            } else {
                if (integrationType.getPlatform() == Platform.ANDROID) {
                    if (integrationType.getIntegrationType() == IntegrationType.AGENT) {
                        return "USB Cable";
                    } else if (integrationType.getIntegrationType() == IntegrationType.NATIVE) {
                        return "USB Cable (Apps Upload Only)";
                    } else {
                        throw new IllegalArgumentException("Unknown integration type: " + integrationType);
                    }
                } else {
                    return NLS.bind("{0} (via {1})",
                                    IntegrationTypeUtils.getUserFriendlyName(integrationType.getTransportType()),
                                    IntegrationTypeUtils.getUserFriendlyName(integrationType.getIntegrationType()));
                }
            }
        }

        /**
         * Compares by reference, so an item is skipped only when it is the same instance found in
         * allItems; both callers pass elements of that list.
         */
        private static boolean uniqueItem(CompleteIntegrationType supportedType, List<CompleteIntegrationType> allItems) {
            for (CompleteIntegrationType possibleDuplicate : allItems) {
                if ((possibleDuplicate != supportedType) && (possibleDuplicate.getTransportType() == supportedType.getTransportType())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Orders entries by display name with String.compareTo, which is case-sensitive. Entries with
     * equal names compare as 0.
     */
    private static class ConnectionTypeComparator implements Comparator<CompleteIntegrationType> {

        private final List<CompleteIntegrationType> m_allItems;

        private ConnectionTypeComparator(List<CompleteIntegrationType> allItems) {
            m_allItems = allItems;
        }

        @Override
        public int compare(CompleteIntegrationType o1, CompleteIntegrationType o2) {
            String n1 = ConnectionTypeRenderer.retrieveName(o1, m_allItems);
            String n2 = ConnectionTypeRenderer.retrieveName(o2, m_allItems);
            return n1.compareTo(n2);
        }
    }
}
