/*
 * A wizard step where the user picks an ensemble server from a list sorted by hostname. The step
 * is complete whenever the list has a selection, and setEnsembleServers selects the first entry,
 * so a non-empty list makes it complete at once. While connecting, setBusy shows a "Connecting..."
 * spinner and hides any message. setErrorMessage stops the spinner and shows or hides the message
 * area.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.device.manager.utils.EnsembleListRenderer;
import com.mc.netobjects.EnsembleServerSpec;
import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

public class OnboardSelectEnsemble extends PanelWizardStep {

    private static final long serialVersionUID = 1L;

    /**
     * Uses String.compareTo on hostnames, so the order is case-sensitive: "A", "a", "b" sort in
     * that order. A null hostname throws NullPointerException.
     */
    private static final Comparator<EnsembleServerSpec> s_ensembleComparator = new Comparator<EnsembleServerSpec>() {

        @Override
        public int compare(EnsembleServerSpec o1, EnsembleServerSpec o2) {
            return o1.getHostname().compareTo(o2.getHostname());
        }
    };

    /**
     * A raw JList; getSelectedEnsemble casts its values back to EnsembleServerSpec.
     */
    private final JList m_ensembleList = new JList();

    private final TinyBusyLabel m_statusLabel;
    private final SingleMessageHome m_messageHome;

    public OnboardSelectEnsemble() {
        m_ensembleList.setCellRenderer(new EnsembleListRenderer());
        m_ensembleList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Runs on every selection change, including clearing, so completeness always
                // follows the current selection.
                handleSelectionChanged(getSelectedEnsemble());
            }
        });

        JScrollPane ensembleListWrapper = new JScrollPane(m_ensembleList);
        ComponentUtils.removeBorder(ensembleListWrapper);
        ensembleListWrapper.setBorder(BorderFactory.createLineBorder(Color.lightGray));

        JLabel titleLabel = new JLabel("Select server to onboard the device on");
        ComponentUtils.makeBig(titleLabel);

        m_statusLabel = new TinyBusyLabel();
        m_statusLabel.setVisible(false);

        m_messageHome = new SingleMessageHome();
        m_messageHome.setVisible(false);

        setLayout(new MigLayout("fill", "9[]9", "9[]7[]11[]0[]0"));
        add(titleLabel, "wrap");
        add(ensembleListWrapper, "gap 18, growx, h 120!, wrap");
        add(m_statusLabel, "hidemode 2, align center, wrap");
        add(m_messageHome, "gap 18, hidemode 2, grow, wrap");
        // Stays incomplete until a server is selected.
        setComplete(false);
    }

    public void setEnsembleServers(Collection<EnsembleServerSpec> ensembles) {
        if (ensembles == null) {
            throw new IllegalArgumentException("No ensembles specified");
        }

        // Sort first
        EnsembleServerSpec[] ensembleArray = ensembles.toArray(new EnsembleServerSpec[0]);
        Arrays.sort(ensembleArray, s_ensembleComparator);

        // Replacing the list model clears the selection, which fires the listener and sets the
        // step incomplete until the next line selects again.
        m_ensembleList.setListData(ensembleArray);
        if (ensembleArray.length > 0) {
            // The selection listener fires here, so the step becomes complete without any user
            // action. An empty collection leaves the list empty and the step incomplete.
            m_ensembleList.setSelectedIndex(0);
        }
    }

    public EnsembleServerSpec getSelectedEnsemble() {
        // Null when nothing is selected.
        return (EnsembleServerSpec) m_ensembleList.getSelectedValue();
    }

    public void setSelectedEnsemble(EnsembleServerSpec ensemble) {
        // Matches by equals; null, or a server not in the list, clears the selection and makes the
        // step incomplete. true scrolls the match into view.
        m_ensembleList.setSelectedValue(ensemble, true);
    }

    @Override
    public void setBusy(boolean busy) {
        // setBusy(false) hides and stops the status label but leaves the message area as it is.
        super.setBusy(busy);
        m_statusLabel.setVisible(busy);
        m_statusLabel.setBusy(busy);

        if (busy) {
            m_messageHome.setVisible(false);
            m_statusLabel.setText("Connecting...");
        }
    }

    public void setErrorMessage(ErrorMessage message) {
        boolean hasError = message != null;
        // The status label is hidden whether or not there is an error.
        m_statusLabel.setVisible(false);
        m_statusLabel.setBusy(false);
        // A null message hides the message area.
        m_messageHome.setVisible(hasError);
        m_messageHome.addMessage(message);
    }

    /** Internal helpers */

    private void handleSelectionChanged(EnsembleServerSpec selectedEnsemble) {
        setComplete(selectedEnsemble != null);
    }

}
