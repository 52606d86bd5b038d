// Stand-in for ViewMessageDialog of the maker's Swing framework: a message box with a caption, an icon and an OK button.
package com.mc.ui.framework.components.dialogs;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

public class ViewMessageDialog extends DialogBase {
	private static final long serialVersionUID = 1L;

	private final JLabel m_messageLabel = new JLabel();

	public ViewMessageDialog(String title, Frame owner) {
		super(owner, title, true);
		m_messageLabel.setBorder(BorderFactory.createEmptyBorder(11, 18, 11, 18));
		layoutDialog(m_messageLabel, m_okButton);
	}

	public void setCaptionMessage(String caption) {
		setCaption(caption);
	}

	public void setCaptionIcon(Icon icon) {
		setIcon(icon);
	}

	public void setMessage(String message) {
		m_messageLabel.setText("<html><body style='width: 350px'>" + message + "</body></html>");
	}
}
