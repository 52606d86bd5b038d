// Stand-in for ErrorMessagePanel of the maker's Swing framework: shows an error with an icon, an optional action link and a close button.
package com.mc.ui.framework.ui_messages.panels;

import com.mc.ui.framework.CommonUIDefines;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ErrorMessagePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final Color s_background = new Color(255, 238, 232);

	protected final JLabel m_iconLabel = new JLabel(CommonUIDefines.s_errorIcon32);
	protected final JComponent m_closeButton;
	protected final JComponent m_actionLabel;
	private final JLabel m_textLabel = new JLabel();
	private Action m_action;

	public ErrorMessagePanel(ErrorMessage message) {
		JLabel closeLabel = new JLabel("\u2715");
		closeLabel.setToolTipText("Close");
		closeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		closeLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				closeMessage();
			}
		});
		m_closeButton = closeLabel;

		JLabel actionLabel = new JLabel();
		actionLabel.setForeground(Color.blue.darker());
		actionLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		actionLabel.setVisible(false);
		actionLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(m_action != null && m_action.isEnabled())
					m_action.actionPerformed(new ActionEvent(ErrorMessagePanel.this, ActionEvent.ACTION_PERFORMED, "message"));
			}
		});
		m_actionLabel = actionLabel;

		m_textLabel.setToolTipText(message.getDetails());
		setText(message.getMessage());

		setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
		setBackground(s_background);
		setLayout(new MigLayout("fillx", "0[left]7[grow,left]11[right]0", "0[]3[]0"));
		add(m_iconLabel, "aligny top, spany 2");
		add(m_textLabel, "growx");
		add(m_closeButton, "aligny top, wrap");
		add(m_actionLabel, "skip 1, hidemode 2");
	}

	public void setText(String text) {
		m_textLabel.setText(text != null ? "<html>" + text + "</html>" : "");
	}

	/** A null action hides the link. */
	public void setAction(Action action) {
		m_action = action;
		JLabel label = (JLabel)m_actionLabel;
		label.setVisible(action != null);
		label.setText(action != null ? "<html><u>" + action.getValue(Action.NAME) + "</u></html>" : "");
	}

	private void closeMessage() {
		Container parent = getParent();
		if(parent != null) {
			parent.remove(this);
			parent.revalidate();
			parent.repaint();
		}
	}
}
