// Stand-in for TopMenuSection of the host program (the Studio): one top-level menu an editor contributes; the host titles it and orders by sort key.
package com.mc.studio.views.menubar;

import javax.swing.JMenu;

public abstract class TopMenuSection {

	private final String m_title;
	private final String m_sortKey;

	public TopMenuSection(String title, String sortKey) {
		m_title = title;
		m_sortKey = sortKey;
	}

	public String getTitle() {
		return m_title;
	}

	public String getSortKey() {
		return m_sortKey;
	}

	public abstract JMenu buildMenu();
}
