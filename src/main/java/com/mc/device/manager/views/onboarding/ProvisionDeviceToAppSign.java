/*
 * A wizard page with a single checkbox that decides whether the device is provisioned. The wizard
 * model enables the checkbox from the platform configs, skips the page while it is disabled, and
 * provisions only when it is enabled and ticked.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.config.PlatformConfig;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.utils.ComponentUtils;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

/**
 * Lets the user choose whether the device should be provisioned in the AppSign tool.
 */
public class ProvisionDeviceToAppSign extends PanelWizardStep
{
    private static final long serialVersionUID = 1L;

    private final SingleMessageHome m_messageHome;
    private final JCheckBox m_provisionDevice;

    public ProvisionDeviceToAppSign()
    {
        final JLabel titleLabel = new JLabel("Provision Device to AppSign Tool");
        ComponentUtils.makeBig(titleLabel);
        m_messageHome = new SingleMessageHome();
        // The box starts unticked, so provisioning happens only if the user ticks it.
        m_provisionDevice = new JCheckBox("Provision this device in AppSign tool");

        setLayout(new MigLayout("fill", "11[]11", "9[]11[]10[]0[]push"));
        add(titleLabel,       "wrap");
        add(m_provisionDevice, "hidemode 2, growx, wrap");
        add(m_messageHome,     "hidemode 2, growx, wrap");

        setComplete(true);
    }

    public void setPlatformConfigs(Map<Platform, PlatformConfig> platformConfigs)
    {
        // Enabled only when the map has a Platform.ENSEMBLE_BRIDGE entry, because the model's
        // provisionDevice reads that entry's ID.
        m_provisionDevice.setEnabled(platformConfigs.containsKey(Platform.ENSEMBLE_BRIDGE));
    }

    public boolean shouldDisplay()
    {
        return m_provisionDevice.isEnabled();
    }

    public boolean shouldPerformProvision()
    {
        // Both conditions are needed: a box ticked earlier stays selected after it is disabled.
        return m_provisionDevice.isEnabled() && m_provisionDevice.isSelected();
    }
}
