// Stand-in for ToolbarButton of the maker's Swing framework: a flat toolbar button with a separator line on the side facing the rest of the toolbar.
package com.mc.ui.framework.components.buttons;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;

public class ToolbarButton extends JButton {
	private static final long serialVersionUID = 1L;

	private static final Color s_rolloverColor = new Color(0xe4eaf2);
	private static final Color s_pressedColor = new Color(0xcdd6e3);

	/** Where the button sits in its toolbar; the separator is drawn on the opposite side. */
	public enum ButtonAlign { LEFT, RIGHT }

	public ToolbarButton(ButtonAlign align) {
		this(align, null);
	}

	public ToolbarButton(ButtonAlign align, String text) {
		super(text);
		setFocusable(false);
		setContentAreaFilled(false);
		setRolloverEnabled(true);
		int left = align == ButtonAlign.RIGHT ? 1 : 0;
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, left, 0, 1 - left, Color.lightGray),
				BorderFactory.createEmptyBorder(4, 9, 4, 9)));
	}

	@Override
	protected void paintComponent(Graphics g) {
		ButtonModel model = getModel();
		if (isEnabled() && (model.isRollover() || model.isPressed())) {
			g.setColor(model.isPressed() ? s_pressedColor : s_rolloverColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}
}
