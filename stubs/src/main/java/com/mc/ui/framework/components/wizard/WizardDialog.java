// Stand-in for WizardDialog of the maker's Swing framework: a dialog hosting a pietschy Wizard; Finish counts as OK, Cancel as cancel.
package com.mc.ui.framework.components.wizard;

import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Dimension;

import org.pietschy.wizard.Wizard;
import org.pietschy.wizard.WizardEvent;
import org.pietschy.wizard.WizardListener;
import org.pietschy.wizard.WizardModel;

public class WizardDialog extends DialogBase {
	private static final long serialVersionUID = 1L;

	private final Wizard m_wizard;

	/** The Wizard is built here, so every step gets init(model) and the model is reset before the caller goes on. */
	public WizardDialog(String title, WizardModel model) {
		super(defaultOwner(), title, true);
		m_wizard = new Wizard(model);
		m_wizard.setDefaultExitMode(Wizard.EXIT_ON_FINISH);
		// The callers' steps mostly have no name, so pietschy's step overview would list them as "null".
		m_wizard.setOverviewVisible(false);
		m_wizard.addWizardListener(new WizardListener() {
			@Override
			public void wizardClosed(WizardEvent e) {
				requestDispose(true);
			}

			@Override
			public void wizardCancelled(WizardEvent e) {
				requestDispose(false);
			}
		});
		layoutDialog(m_wizard);
		setMinimumSize(new Dimension(640, 480));
	}

	/** Closing the window cancels the wizard (it asks first while a step is busy). */
	@Override
	protected void cancelPressed() {
		m_wizard.cancel();
	}

	/** Brings an open wizard to the front. */
	@Override
	public void requestFocus() {
		UIThreadUtils.runInUIThread(() -> {
			toFront();
			super.requestFocus();
		});
	}
}
