/*
 * Opens the tab for an ensemble device. It loads the device model, brings up the device's existing
 * tab or a newly created one, and then runs a RefreshEnsembleDevice to subscribe to status
 * updates.
 */
package com.mc.device.manager.actions;

import com.mc.device.access.DeviceModelManager;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.ensemble_device.EnsembleDeviceTab;
import com.mc.ui.framework.components.tabs.Tab;
import com.mc.ui.framework.components.tabs.TabManager;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;

public class OpenEnsembleDevice extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;


	private final TabManager m_tabManager;

	public OpenEnsembleDevice(TabManager tabManager, EnsembleDeviceController device, DeviceManagerContext context) {
		super("Open", device, context);
		m_tabManager = tabManager;
		// Exceptions from this action are not reported through the base class, the same setting
		// the refresh it runs uses.
		this.setReportExceptions(false);
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		DeviceModelManager deviceManager = m_context.getDeviceAccessContext().getDeviceManager();
		deviceManager.loadDevice(m_device.getModel());

		open(m_tabManager);
		RefreshEnsembleDevice refreshEnsembleDevice = new RefreshEnsembleDevice(m_device, m_context);
		refreshEnsembleDevice.execute(e);
	}

	public void open(final TabManager tabManager) {
		if (tabManager == null)
			throw new IllegalArgumentException("No tab manager specified");

		final Tab tabToOpen;
		Tab newTab = findTab(tabManager);
		if (newTab == null)
			newTab = m_device.createTab();
		// A final copy is needed because the anonymous Runnable can only capture final locals.
		tabToOpen = newTab;
		
		UIThreadUtils.runInUIThread(new Runnable() {
			public void run() {
				tabManager.openTab(tabToOpen);
			}
		});
	}

	private Tab findTab(TabManager tabManager) {
		for (Tab tab : tabManager.getOpenTabs()) {
			if (tab instanceof EnsembleDeviceTab) {
				EnsembleDeviceTab deviceTab = (EnsembleDeviceTab) tab;

				// Matching is by identity with this controller, so the first open tab built for
				// this very controller is reused.
				if (deviceTab.getDevice() == m_device)
					return tab;
			}
		}
		return null;
	}
}
