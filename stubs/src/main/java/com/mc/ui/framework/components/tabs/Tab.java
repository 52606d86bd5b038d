// Stand-in for Tab of the maker's Swing framework: a panel shown as one tab of a TabManager, with its title, icon, tooltip and close hooks.
package com.mc.ui.framework.components.tabs;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class Tab extends JPanel {
	private static final long serialVersionUID = 1L;

	final Icon m_icon;
	final String m_title;
	final String m_tooltip;
	final boolean m_closable;
	private volatile TabManager m_tabManager;

	protected Tab(Icon icon, String title, String tooltip, boolean closable) {
		m_icon = icon;
		m_title = title;
		m_tooltip = tooltip;
		m_closable = closable;
	}

	/** The manager this tab is open in, or null when it is not open. */
	public TabManager getTabManager() {
		return m_tabManager;
	}

	void setTabManager(TabManager tabManager) {
		m_tabManager = tabManager;
	}

	/** Called by the manager each time the tab is opened, before it is shown. */
	void prepareContent() {
	}

	/** Called when the tab becomes (true) or stops being (false) the selected tab. */
	protected void handleTabFocusChanged(boolean isFocused) {
	}

	/** Called once the tab has been closed in the given manager. */
	protected void handleTabClosed(TabManager tabManager) {
	}
}
