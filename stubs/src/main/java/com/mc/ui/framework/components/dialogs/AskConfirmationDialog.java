// Stand-in for AskConfirmationDialog of the maker's Swing framework: asks a question and waits for OK or Cancel.
package com.mc.ui.framework.components.dialogs;

import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class AskConfirmationDialog extends DialogBase {
	private static final long serialVersionUID = 1L;

	protected final JPanel m_content = new JPanel(new MigLayout("fillx, wrap 1, insets 11 18 11 18", "[grow, fill]"));
	private final JLabel m_questionLabel = new JLabel();
	private final JLabel m_helpLabel = new JLabel();
	private final JLabel m_messageLabel = new JLabel();

	public AskConfirmationDialog(String title, Frame parent) {
		this(title, (Window)parent);
	}

	public AskConfirmationDialog(String title, JDialog parent) {
		this(title, (Window)parent);
	}

	private AskConfirmationDialog(String title, Window parent) {
		super(parent, title, true);
		ComponentUtils.makeBold(m_questionLabel);
		m_helpLabel.setForeground(Color.darkGray);
		for(JLabel label : new JLabel[] {m_questionLabel, m_helpLabel, m_messageLabel}) {
			label.setVisible(false);
			m_content.add(label, "hidemode 3");
		}
		layoutDialog(m_content, m_okButton, m_cancelButton);
	}

	public void setCaptionMessage(String caption) {
		setCaption(caption);
	}

	public void setQuestion(String question) {
		setLabel(m_questionLabel, question);
	}

	public void setHelp(String help) {
		setLabel(m_helpLabel, help);
	}

	/** The message may hold HTML such as &lt;br&gt;. */
	public void setMessage(String message) {
		setLabel(m_messageLabel, message);
	}

	public void setOKCaption(String caption) {
		m_okButton.setText(caption);
	}

	public void setCancelCaption(String caption) {
		m_cancelButton.setText(caption);
	}

	private static void setLabel(JLabel label, String text) {
		label.setText(text != null ? "<html><body style='width: 350px'>" + text + "</body></html>" : null);
		label.setVisible(text != null);
	}
}
