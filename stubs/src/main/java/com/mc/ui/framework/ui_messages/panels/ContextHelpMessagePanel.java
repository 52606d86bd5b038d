// Stand-in for ContextHelpMessagePanel of the maker's Swing framework: shows an HTML help text with working links and an optional close button.
package com.mc.ui.framework.ui_messages.panels;

import com.mc.ui.framework.actions.OpenURL;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ContextHelpMessagePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JEditorPane m_textPane = new JEditorPane("text/html", "");
	private final JLabel m_closeButton = new JLabel("\u2715");

	public ContextHelpMessagePanel(final ContextHelpMessage message) {
		super(new BorderLayout(7, 0));
		m_textPane.setEditable(false);
		m_textPane.setOpaque(false);
		m_textPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		m_textPane.setFont(UIManager.getFont("Label.font").deriveFont(11f));
		m_textPane.setText(message.getHtmlText() != null ? message.getHtmlText() : "");
		m_textPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					new OpenURL(e.getURL() != null ? e.getURL().toString() : e.getDescription(), message.getContext()).actionPerformed(null);
			}
		});
		m_closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_closeButton.setVerticalAlignment(JLabel.TOP);
		m_closeButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Container parent = getParent();
				if(parent != null) {
					parent.remove(ContextHelpMessagePanel.this);
					parent.revalidate();
					parent.repaint();
				}
			}
		});
		add(m_textPane, BorderLayout.CENTER);
		add(m_closeButton, BorderLayout.EAST);
	}

	public void setCloseVisible(boolean visible) {
		m_closeButton.setVisible(visible);
	}

	/** Drops the smaller help font: the text uses the regular label font. */
	public void clearFonts() {
		m_textPane.setFont(UIManager.getFont("Label.font"));
	}
}
