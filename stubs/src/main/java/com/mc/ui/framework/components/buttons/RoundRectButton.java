// Stand-in for RoundRectButton of the maker's Swing framework: a small button drawn as a rounded rectangle.
package com.mc.ui.framework.components.buttons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;

public class RoundRectButton extends JButton {
	private static final long serialVersionUID = 1L;

	public RoundRectButton(String text) {
		super(text);
		setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
		setContentAreaFilled(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		ButtonModel model = getModel();
		g2.setColor(!isEnabled() ? new Color(0xf2f2f2) : model.isPressed() ? new Color(0xd4dbe6)
				: model.isRollover() ? new Color(0xe8edf4) : new Color(0xf7f7f7));
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
		g2.setColor(Color.lightGray);
		g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
		g2.dispose();
		super.paintComponent(g);
	}
}
