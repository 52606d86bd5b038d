/*
 * A wizard step shown while a device is being added. It holds a busy status label and a message
 * panel for errors. setBusy(true) clears any earlier error and starts the busy label.
 * setErrorMessage stops the busy label, then either shows the error in place of the status or
 * clears the messages when given null.
 */
package com.mc.device.manager.views.add_device;

import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

/**
 * Step that tells user that adding the device is in progress.
 */
public class AddDeviceProgress extends PanelWizardStep
{
    private static final long serialVersionUID = 1L;

    private final TinyBusyLabel m_statusLabel;

    private final SingleMessageHome m_messagePanel;

    public AddDeviceProgress()
    {
        JLabel titleLabel = new JLabel("Adding device...");
        ComponentUtils.makeBold(titleLabel);

        m_statusLabel = new TinyBusyLabel();
        m_messagePanel = new SingleMessageHome();

        setLayout(new MigLayout("fill", "11[]11", "9[]5[]7[]push"));
        add(titleLabel, "wrap");
        add(m_statusLabel, "hidemode 2, align center, wrap");
        add(m_messagePanel, "hidemode 2, growx, wrap");
    }

    public void setBusyLabel(String label)
    {
        m_statusLabel.setText(label);
    }

    @Override
    public void setBusy(boolean busy)
    {
        // setBusy(false) only reaches the superclass and leaves the status label untouched; the
        // label's busy state ends through setErrorMessage.
        super.setBusy(busy);

        if (busy)
        {
            // Clearing the old error also stops the label and makes it visible, so the next two
            // lines switch the busy state back on afterwards.
            setErrorMessage(null);

            m_statusLabel.setVisible(busy);
            m_statusLabel.setBusy(busy);
        }
    }

    public void setErrorMessage(ErrorMessage errorMessage)
    {
        boolean hasError = errorMessage != null;

        // Whatever the input, the status label stops being busy; it is hidden when an error is
        // shown and visible when the error is cleared.
        m_statusLabel.setBusy(false);
        m_statusLabel.setVisible(!hasError);

        if (hasError)
        {
            m_messagePanel.addMessage(errorMessage);
        }
        else
        {
            m_messagePanel.clearMessages();
        }
    }
}
