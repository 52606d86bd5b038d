/*
 * A wizard step that collects a device name in a LimitedTextField created with 50, copies every
 * edit into the wizard model's new-device parameters and marks the step complete only while the
 * text is non-empty. Edits reach the model through the document listener and handleNameChanged,
 * which use the model stored by init, so init must have run before the text changes.
 */
package com.mc.device.manager.views.add_device;

import com.mc.common.resource.Messages;
import com.mc.common.util.DocumentListenerAdapter;
import com.mc.device.manager.actions.AddDevice;
import com.mc.ui.framework.components.text_inputs.LimitedTextField;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;
import org.pietschy.wizard.WizardModel;

/**
 * Page to enter the device name.
 */
public class AddDeviceEnterName extends PanelWizardStep
{
    private static final long serialVersionUID = 1L;

    /** The UI model */
    private AddDeviceWizardModel m_model;

    private final JTextField m_deviceName;

    private final JLabel m_errorLabel;

    /** Constructor */
    public AddDeviceEnterName()
    {
        JLabel titleLabel = new JLabel("Enter device name:");
        ComponentUtils.makeBold(titleLabel);

        // The error label stays hidden until validation fails, and its text is drawn in a dark
        // red.
        m_errorLabel = new JLabel();
        m_errorLabel.setVisible(false);
        m_errorLabel.setForeground(Color.red.darker());

        m_deviceName = new LimitedTextField(50);
        m_deviceName.getDocument().addDocumentListener(new DocumentListenerAdapter()
        {
            public void documentChanged(DocumentEvent e)
            {
                // This writes through m_model, so any text change, including one made by
                // setSelectedName, needs init to have been called first.
                handleNameChanged(m_deviceName.getText());
            }
        });

        setName(Messages.MSG_COMPONENT_DEVICE_NAME);
        // One column with 11px gaps on each side; rows start 9px down with 5px and 3px gaps
        // between them, and the trailing push row takes the spare height so the fields stay at the
        // top.
        setLayout(new MigLayout("fill", "11[]11", "9[]5[]3[]push"));

        add(titleLabel, "wrap");

        add(m_deviceName, "gap 18, growx, wrap");
        add(m_errorLabel, "gap 18, growx, wrap");

        // Asks for focus so the user can type the name without clicking into the field first.
        m_deviceName.requestFocusInWindow();
    }

    public String getSelectedName()
    {
        return m_deviceName.getText();
    }

    public void setSelectedName(String deviceName)
    {
        // setText fires document events, so the model parameters and the step's completion state
        // are updated as well.
        m_deviceName.setText(deviceName);
    }

    @Override
    public void init(WizardModel model)
    {
        super.init(model);

        // The cast throws ClassCastException if the wizard was built with any model other than
        // AddDeviceWizardModel.
        m_model = (AddDeviceWizardModel)model;
    }

    private void handleNameChanged(String newName)
    {
        // Update the parameters regardless of the validation result.
        AddDevice.NewDeviceParameters parameters = m_model.getDeviceParameters();
        // The name is stored even when it is empty, so the parameters always mirror the field.
        parameters.setName(newName);

        // Only emptiness is checked: a name of two spaces has length 2 and passes, while "" yields
        // the no-name message.
        String validationError = newName == null || newName.length() < 1 ? Messages.MSG_COMPONENT_NO_NAME_SPECIFIED : null;
        boolean hasError = validationError != null;

        m_errorLabel.setVisible(hasError);
        m_errorLabel.setText(validationError);
        // setComplete(false) keeps the wizard from moving past this step until a name is typed.
        setComplete(!hasError);
    }
}
