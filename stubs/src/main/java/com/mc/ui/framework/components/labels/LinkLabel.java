// Stand-in for LinkLabel of the maker's Swing framework: an underlined, hand-cursor label that fires an ActionEvent to its listeners when clicked.
package com.mc.ui.framework.components.labels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.font.TextAttribute;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class LinkLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public LinkLabel(String text) {
		super(text);
		setForeground(new Color(0x1f5fbf));
		setFont(getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
					fireActionPerformed(new ActionEvent(LinkLabel.this, ActionEvent.ACTION_PERFORMED, getText()));
				}
			}
		});
	}

	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	public void removeActionListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}

	protected void fireActionPerformed(ActionEvent event) {
		for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
			listener.actionPerformed(event);
		}
	}
}
