/*
 * Opens the tab for an ensemble server once its connection is ensured. It reuses the tab already
 * open for this controller or creates one, and adds it through the tab manager on the UI thread.
 */
package com.mc.device.manager.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.device.manager.views.ensemble_server.EnsembleServerTab;
import com.mc.ui.framework.components.tabs.Tab;
import com.mc.ui.framework.components.tabs.TabManager;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;

public class OpenEnsembleServer extends EnsembleServerActionBase {
	private static final long serialVersionUID = 1L;

	private final TabManager m_tabManager;

	public OpenEnsembleServer(TabManager tabManager, EnsembleServerController server, DeviceManagerContext context) {
		super("Open", server, context);
		// A null tab manager is rejected here as well as in open, so a bad action fails at
		// construction instead of at click time.
		if (tabManager == null)
			throw new IllegalArgumentException("No tab manager specified");
		m_tabManager = tabManager;
	}

	@Override
    protected void execute(ActionEvent e) throws Exception {
		ensureServerConnected(m_server);
		open(m_tabManager);
    }

	public void open(final TabManager tabManager) {
		if (tabManager == null)
			throw new IllegalArgumentException("No tab manager specified");
		final Tab tabToOpen;
		Tab newTab = findTab(tabManager);
		if (newTab == null)
			newTab = m_server.createTab();
		tabToOpen = newTab;
		UIThreadUtils.runInUIThread(new Runnable() {
			public void run() {
				tabManager.openTab(tabToOpen);
			}
		});
	}

	private Tab findTab(TabManager tabManager) {
		for (Tab tab : tabManager.getOpenTabs()) {
			if (tab instanceof EnsembleServerTab) {
				EnsembleServerTab serverTab = (EnsembleServerTab) tab;
				// Identity comparison: only a tab built for this same server controller is reused.
				if (serverTab.getDevice() == m_server)
					return tab;
			}
		}
		return null;
	}

}
