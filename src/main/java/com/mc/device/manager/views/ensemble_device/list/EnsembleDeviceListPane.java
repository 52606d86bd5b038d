/*
 * Swaps the device list's renderer for one that draws ensemble device rows, and gives that
 * renderer the manager context.
 */
package com.mc.device.manager.views.ensemble_device.list;

import com.mc.device.access.views.device.list.DeviceInfoRenderer;
import com.mc.device.access.views.device.list.DeviceListPane;
import com.mc.device.manager.DeviceManagerContext;

public class EnsembleDeviceListPane extends DeviceListPane {

	private static final long serialVersionUID = 1L;

	// === Fields ================================================================================

	private EnsembleDeviceInfoPanelRenderer m_renderer;

	// === Constructor ===========================================================================

	public EnsembleDeviceListPane(DeviceManagerContext context) {
		super(context.getDeviceAccessContext());

		// m_renderer has no initializer and is assigned only in createRenderer. This line
		// therefore depends on the superclass constructor having called createRenderer; an
		// initializer would run after super() and overwrite that renderer.
		m_renderer.setContext(context);
	}

	// === Superclass Overrides ==================================================================

	@Override
	protected DeviceInfoRenderer createRenderer() {
		// Keeps a reference to the new renderer so the constructor can hand it the context once
		// super() returns.
		m_renderer = new EnsembleDeviceInfoPanelRenderer();
		return m_renderer;
	}

}
