// Stand-in for LightTabbedPane of the maker's Swing framework: a plain JTabbedPane with a lighter look (no focus ring, scrolling tab row).
package com.mc.ui.framework.components.tabs.light;

import javax.swing.JTabbedPane;

public class LightTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 1L;

	public LightTabbedPane() {
		setFocusable(false);
		setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
	}
}
