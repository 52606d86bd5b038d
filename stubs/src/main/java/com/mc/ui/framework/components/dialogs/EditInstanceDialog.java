// Stand-in for EditInstanceDialog of the maker's Swing framework: a dialog with a caption, a content panel, messages and OK/Cancel.
package com.mc.ui.framework.components.dialogs;

import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.UIMessage;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

public class EditInstanceDialog extends DialogBase {
	private static final long serialVersionUID = 1L;

	protected final JPanel m_contentPanel = new JPanel();
	private final SingleMessageHome m_messageHome = new SingleMessageHome();

	public EditInstanceDialog(String title) {
		this(title, true, defaultOwner());
	}

	public EditInstanceDialog(String title, boolean modal, Frame parent) {
		super(parent, title, modal);
		JPanel content = new JPanel(new BorderLayout());
		content.add(m_messageHome, BorderLayout.NORTH);
		content.add(m_contentPanel, BorderLayout.CENTER);
		layoutDialog(content, m_okButton, m_cancelButton);
	}

	/** Shows the message above the content, replacing the previous one; the dialog grows to keep the content in view. */
	public void addMessage(UIMessage message) {
		m_messageHome.addMessage(message);
		UIThreadUtils.runInUIThread(() -> {
			if(isVisible())
				pack();
		});
	}
}
