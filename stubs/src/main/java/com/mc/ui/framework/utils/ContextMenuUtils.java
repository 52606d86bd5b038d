// Stand-in for ContextMenuUtils of the maker's Swing framework: turns a menu into a right-click popup.
package com.mc.ui.framework.utils;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class ContextMenuUtils {
	/** Moves the menu's items into a popup; null for a null or empty menu. */
	public static JPopupMenu toPopupMenu(JMenu menu) {
		if(menu == null || menu.getMenuComponentCount() == 0)
			return null;
		JPopupMenu popup = new JPopupMenu();
		for(Component item : menu.getMenuComponents())
			popup.add(item);
		return popup;
	}
}
