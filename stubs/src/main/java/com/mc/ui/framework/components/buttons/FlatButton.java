// Stand-in for FlatButton of the maker's Swing framework: a borderless icon button.
package com.mc.ui.framework.components.buttons;

import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

public class FlatButton extends JButton {
	private static final long serialVersionUID = 1L;

	public FlatButton() {
		this(null);
	}

	public FlatButton(Icon icon) {
		super(icon);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setContentAreaFilled(false);
		setFocusPainted(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
