/*
 * Renders a list row by looking up the ensemble controller for the row's device controller in the
 * context and returning the panel that controller supplies. The context must be set through
 * setContext before any row is rendered.
 */
package com.mc.device.manager.views.ensemble_device.list;

import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.views.device.DeviceInfoPanel;
import com.mc.device.access.views.device.list.DeviceInfoRenderer;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;

import javax.swing.JList;

class EnsembleDeviceInfoPanelRenderer extends DeviceInfoRenderer {

	private static final long serialVersionUID = 1L;

	// === Fields ================================================================================

	private DeviceManagerContext m_context;

	// === Access ================================================================================

	void setContext(DeviceManagerContext context) {
		m_context = context;
	}

	// === Superclass Overrides ==================================================================

	@Override
	protected DeviceInfoPanel retrievePanel(DeviceController deviceController, JList list) {
		// Fails fast when retrievePanel is called before setContext, instead of dereferencing a
		// null context.
		if (m_context == null) throw new IllegalStateException("Context not initialized");

		EnsembleDeviceController smartphoneDevice = m_context.findEnsembleDevice(deviceController);
		// The ensemble controller supplies the panel for the given list, so the row shows an
		// EnsembleDeviceInfoPanel rather than a generic device panel.
		return smartphoneDevice.getDeviceInfoPanel(list);
	}

}
