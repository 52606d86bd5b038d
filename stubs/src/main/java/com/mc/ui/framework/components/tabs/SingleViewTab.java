// Stand-in for SingleViewTab of the maker's Swing framework: a tab whose single view is built by initTabContent() the first time it is opened.
package com.mc.ui.framework.components.tabs;

import javax.swing.Icon;

public abstract class SingleViewTab extends Tab {
	private static final long serialVersionUID = 1L;

	private boolean m_contentInitialized;

	protected SingleViewTab(Icon icon, String title, String tooltip, boolean closable) {
		super(icon, title, tooltip, closable);
	}

	/** Builds the tab's view; called once, on the EDT, when the tab is first opened. */
	protected abstract void initTabContent();

	@Override
	void prepareContent() {
		if (!m_contentInitialized) {
			m_contentInitialized = true;
			initTabContent();
		}
	}
}
