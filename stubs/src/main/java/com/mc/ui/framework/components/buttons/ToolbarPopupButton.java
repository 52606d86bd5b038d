// Stand-in for ToolbarPopupButton of the maker's Swing framework: a toolbar button that shows the menu built by buildPopupMenu() under itself when clicked.
package com.mc.ui.framework.components.buttons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public abstract class ToolbarPopupButton extends ToolbarButton {
	private static final long serialVersionUID = 1L;

	public ToolbarPopupButton(ButtonAlign align) {
		this(align, null);
	}

	public ToolbarPopupButton(ButtonAlign align, String text) {
		super(align, text);
		setIcon(new ArrowIcon());
		setHorizontalTextPosition(SwingConstants.LEADING);
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JPopupMenu menu = buildPopupMenu();
				if (menu != null) {
					menu.show(ToolbarPopupButton.this, 0, getHeight());
				}
			}
		});
	}

	/** Builds the menu afresh on each click, so it reflects the current state. */
	protected abstract JPopupMenu buildPopupMenu();

	//-- Small down arrow after the text.
	private static class ArrowIcon implements Icon {
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.isEnabled() ? c.getForeground() : java.awt.Color.gray);
			g.fillPolygon(new int[] { x, x + 7, x + 3 }, new int[] { y + 2, y + 2, y + 6 }, 3);
		}

		@Override
		public int getIconWidth() {
			return 8;
		}

		@Override
		public int getIconHeight() {
			return 8;
		}
	}
}
