/*
 * Base wizard step that shows a large title and a help-message panel with agent installation
 * steps, whose content each subclass supplies through createAgentInstructions. The step marks
 * itself complete at once, since it asks the user for nothing.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.panels.ContextHelpMessagePanel;
import com.mc.ui.framework.utils.ComponentUtils;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

public abstract class OnboardAgentInstructionsPage extends PanelWizardStep {

    private static final long serialVersionUID = 1L;

    public OnboardAgentInstructionsPage(DeviceManagerContext context) {
        JLabel titleLabel = new JLabel("Device agent installation");
        ComponentUtils.makeBig(titleLabel);

        // The abstract method runs inside this constructor, before any subclass field initializer
        // or constructor body, so an override should rely only on its context argument.
        ContextHelpMessage helpMessage = createAgentInstructions(context);
        ContextHelpMessagePanel panel = new ContextHelpMessagePanel(helpMessage);
        panel.clearFonts();
        panel.setCloseVisible(false);
        panel.setBackground(getBackground());

        setLayout(new MigLayout("fill", // Layout Constraints
                "9[]9", // Columns Constraints
                "9[]7[]push" // Rows Constraints
        ));

        add(titleLabel, "wrap");
        add(panel, "gap 18");// indent the panel relative to the title

        setComplete(true);
    }

    protected abstract ContextHelpMessage createAgentInstructions(DeviceManagerContext context);
}
