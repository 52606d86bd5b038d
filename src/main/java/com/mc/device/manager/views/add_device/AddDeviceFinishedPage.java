/*
 * The closing wizard page shows a bold completion message and an "Onboard device now" checkbox
 * that starts selected. The caller sets the message text and the checkbox visibility. isOnboardNow
 * reports the user's choice only while the checkbox is shown.
 */
package com.mc.device.manager.views.add_device;

import com.mc.ui.framework.utils.ComponentUtils;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

/**
 * Step that tells the user that the device has successfully been added.
 */
public class AddDeviceFinishedPage extends PanelWizardStep
{
    private static final long serialVersionUID = 1L;

    private final JLabel m_completedLabel = new JLabel("Select device to add:");

    private final JCheckBox m_onboardNowCheckbox;

    public AddDeviceFinishedPage()
    {
        ComponentUtils.makeBold(m_completedLabel);
        
        m_onboardNowCheckbox = new JCheckBox("Onboard device now");
        m_onboardNowCheckbox.setSelected(true);

        setLayout(new MigLayout("fill", "11[]11", "9[]11[]0[]push"));
        add(m_completedLabel, "wrap");
        // With hidemode 2, a hidden checkbox takes no space, so the layout closes up around the
        // message.
        add(m_onboardNowCheckbox, "hidemode 2, wrap");
    }
    
    public void setCompletedText(String text)
    {
        m_completedLabel.setText(text);
    }
    
    public void setOnboardVisible(boolean isVisible)
    {
        m_onboardNowCheckbox.setVisible(isVisible);
    }
    
    public boolean isOnboardNow()
    {
        // A hidden checkbox always reads as false, even if it is still selected underneath.
        return m_onboardNowCheckbox.isVisible() 
                ? m_onboardNowCheckbox.isSelected()
                : false;
    }
}
