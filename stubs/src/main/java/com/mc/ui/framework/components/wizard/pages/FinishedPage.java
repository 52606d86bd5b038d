// Stand-in for FinishedPage of the maker's Swing framework: the last wizard step, which states what was done.
package com.mc.ui.framework.components.wizard.pages;

import com.mc.ui.framework.utils.ComponentUtils;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

public class FinishedPage extends PanelWizardStep {
	private static final long serialVersionUID = 1L;

	private final JLabel m_completedLabel = new JLabel();

	public FinishedPage() {
		super("Finished", "");
		ComponentUtils.makeBold(m_completedLabel);
		setLayout(new MigLayout("fill", "11[]11", "9[]push"));
		add(m_completedLabel);
		setComplete(true);
	}

	public void setCompletedText(String text) {
		m_completedLabel.setText(text);
	}
}
