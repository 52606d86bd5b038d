package com.mc.device.manager.views.ensemble_device;

import javax.swing.JPanel;

/**
 * Holds no components or behaviour of its own; an empty JPanel.
 */
class EnsembleActionsPanel extends JPanel {
	@SuppressWarnings("unused")			// cure warning about missing serial id
	private static final long serialVersionUID = 1L;		

}
