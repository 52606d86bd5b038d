// Stand-in for ListItemLabelBase of the maker's Swing framework: an opaque label used as a list cell renderer, coloured by its selected and enabled state.
package com.mc.ui.framework.components.lists;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class ListItemLabelBase extends JLabel {
	private static final long serialVersionUID = 1L;

	public ListItemLabelBase() {
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(4, 7, 4, 7));
		setSelected(false, true);
	}

	public void setSelected(boolean selected, boolean enabled) {
		Color selectionBackground = UIManager.getColor("List.selectionBackground");
		Color selectionForeground = UIManager.getColor("List.selectionForeground");
		setBackground(selected && selectionBackground != null ? selectionBackground : Color.white);
		setForeground(!enabled ? Color.gray : selected && selectionForeground != null ? selectionForeground : Color.black);
		setEnabled(enabled);
	}
}
