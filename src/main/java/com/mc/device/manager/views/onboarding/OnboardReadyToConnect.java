/*
 * The last wizard step, which lists connection instructions for each chosen platform and the
 * chosen ensemble server. The constructor rejects a null device or context and marks the step
 * complete at once. setConnections rebuilds the instruction area each time it is called. For each
 * platform, a provider from EnsembleUIProviderFactory supplies a help message for the chosen
 * integration type, and platforms without a message are left out. It then requests a refresh and
 * scrolls back to the top.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.PlatformNameUtils;
import com.mc.device.manager.views.platforms.EnsembleUIProvider;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.panels.ContextHelpMessagePanel;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

public class OnboardReadyToConnect extends PanelWizardStep {

    private static final long serialVersionUID = 1L;

    private final EnsembleDeviceController m_device;
    private final DeviceManagerContext m_context;
    private final JLabel m_titleLabel;
    private final JPanel m_instructionsHome;
    private final JScrollPane m_instructionsWrapper;

    public OnboardReadyToConnect(EnsembleDeviceController device, DeviceManagerContext context) {
        if (device == null) {
            throw new IllegalArgumentException("No device specified");
        }

        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }

        // Members
        m_device = device;
        m_context = context;

        // Construction
        m_titleLabel = new JLabel("Device is ready to be connected to the server");
        m_titleLabel.setBorder(BorderFactory.createEmptyBorder(9, 9, 0, 0));
        ComponentUtils.makeBig(m_titleLabel);

        // The row constraint is empty because rows come from the "dock north" entries that
        // setConnections adds.
        m_instructionsHome = new JPanel(new MigLayout("fill", "0[]0", ""));

        m_instructionsWrapper = new JScrollPane(m_instructionsHome);
        ComponentUtils.removeBorder(m_instructionsWrapper);

        setLayout(new BorderLayout());
        add(m_titleLabel, BorderLayout.NORTH);
        add(m_instructionsWrapper, BorderLayout.CENTER);
        // Complete from the start; nothing on this page holds the wizard back.
        setComplete(true);
    }

    public void setConnections(Map<Platform, CompleteIntegrationType> selectedConnectionTypes, String ensembleName) {
        // Cleared first, so calling again replaces the instructions instead of adding to them.
        m_instructionsHome.removeAll();

        // Rows appear in the map's iteration order.
        for (Map.Entry<Platform, CompleteIntegrationType> entry : selectedConnectionTypes.entrySet()) {
            Platform platform = entry.getKey();
            CompleteIntegrationType integrationType = entry.getValue();

            // Find provider and get the instructions
            EnsembleUIProvider provider = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context);
            ContextHelpMessage helpMessage = provider.retrieveConnectionInstructions(ensembleName, integrationType);

            // A platform with no instructions gets no title either.
            if (helpMessage != null) {
                // Instructions
                ContextHelpMessagePanel panel = new ContextHelpMessagePanel(helpMessage);
                // The close button is hidden, so the instructions cannot be dismissed.
                panel.setCloseVisible(false);

                // Title
                JLabel label = new JLabel(PlatformNameUtils.getPlatformName(platform));
                ComponentUtils.makeBold(label);

                // Each "dock north" component stacks below the ones docked before it, so each
                // title lands just above its own panel.
                m_instructionsHome.add(label, "gaptop 7, gap 18, dock north, wrap");
                // wmax 480 keeps long instructions from widening the page.
                m_instructionsHome.add(panel, "gaptop 5, gap 18, dock north, grow, wmax 480, wrap");
            }
        }

        UIThreadUtils.refreshLater(this);

        // Ensure we scroll to top
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Queued on the event thread so the reset runs after the current work, with the
                // rebuilt content in place.
                m_instructionsWrapper.getVerticalScrollBar().setValue(0);
            }
        });
    }
}
