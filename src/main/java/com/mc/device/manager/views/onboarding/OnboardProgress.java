/*
 * A wizard step that shows onboarding progress as a status label with a spinner, and shows an
 * error message in its place when one is set. setBusy(true) clears any error and starts the
 * spinner. setErrorMessage stops the spinner and hides the label only when there is an error.
 * setBusy(false) only reaches the superclass, so the label keeps its state until setErrorMessage
 * runs.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

public class OnboardProgress extends PanelWizardStep {

    private static final long serialVersionUID = 1L;

    private final TinyBusyLabel m_statusLabel;
    private final SingleMessageHome m_messageHome;

    public OnboardProgress() {
        JLabel titleLabel = new JLabel("Onboarding devices");
        ComponentUtils.makeBig(titleLabel);

        m_statusLabel = new TinyBusyLabel();
        m_messageHome = new SingleMessageHome();

        setLayout(new MigLayout("fill", "11[]11", "9[]11[]0[]push"));
        add(titleLabel, "wrap");
        add(m_statusLabel, "hidemode 2, align center, wrap");
        add(m_messageHome, "hidemode 2, growx, wrap");
    }

    /**
     * Changes only the text; the spinner and visibility are left as they are.
     */
    public void setBusyLabel(String label) {
        m_statusLabel.setText(label);
    }

    @Override
    public void setBusy(boolean busy) {
        super.setBusy(busy);
        if (busy) {
            // Clearing the error first also stops the spinner, and the two lines below start it
            // again.
            setErrorMessage(null);

            m_statusLabel.setVisible(busy);
            m_statusLabel.setBusy(busy);
        }
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        boolean hasError = errorMessage != null;
        m_statusLabel.setBusy(false);
        // With a null message the label stays visible but stops spinning.
        m_statusLabel.setVisible(!hasError);

        if (hasError) {
            m_messageHome.addMessage(errorMessage);
        }
        else {
            m_messageHome.clearMessages();
        }
    }
}
