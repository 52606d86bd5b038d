/*
 * A Swing wizard page that shows a busy label while provisioning runs and replaces it with an
 * error message if provisioning fails. The wizard model sets the label text, toggles busy and
 * reports errors.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

/**
 * Shows the progress of provisioning the device to the AppSign tool, or the
 * error message if provisioning failed.
 */
public class ProvisionDeviceProgress extends PanelWizardStep
{
    private static final long serialVersionUID = 1L;

    private final TinyBusyLabel m_statusLabel;
    private final SingleMessageHome m_messageHome;

    public ProvisionDeviceProgress()
    {
        final JLabel titleLabel = new JLabel("Provision Device to AppSign Tool");
        ComponentUtils.makeBig(titleLabel);
        m_statusLabel = new TinyBusyLabel();
        m_messageHome = new SingleMessageHome();

        // Insets of 11 surround the single column. The rows are title, status and message, and
        // push takes the spare height. With hidemode 2, a hidden component has zero size and no
        // gaps.
        setLayout(new MigLayout("fill", "11[]11", "9[]11[]0[]push"));
        add(titleLabel,    "wrap");
        add(m_statusLabel, "hidemode 2, align center, wrap");
        add(m_messageHome, "hidemode 2, growx, wrap");

        // The page starts complete; the model sets it incomplete on failure.
        setComplete(true);
    }

    public void setBusyLabel(String label)
    {
        m_statusLabel.setText(label);
    }

    @Override
    public void setBusy(boolean busy)
    {
        super.setBusy(busy);

        // Only turning busy on touches the label: it first clears any old error, then shows the
        // label and starts it spinning.
        if(busy)
        {
            setErrorMessage(null);
            m_statusLabel.setVisible(busy);
            m_statusLabel.setBusy(busy);
        }
    }

    /**
     * A non-null message hides the status label and adds the message; null shows the label again
     * and clears the messages. In both cases the spinner stops.
     */
    public void setErrorMessage(ErrorMessage errorMessage)
    {
        boolean hasError = errorMessage != null;

        m_statusLabel.setBusy(false);
        m_statusLabel.setVisible(!hasError);

        if(hasError)
            m_messageHome.addMessage(errorMessage);
        else
            m_messageHome.clearMessages();
    }
}
