/*
 * Shows an ensemble device as a list entry that has only a name label and a status icon for the
 * device's onboard bridge state. updateDeviceLockState works out which icon fits the current state
 * and stores it in m_onboardStateIcon. setSelected then puts that stored icon on the state label,
 * so a new state becomes visible only after the next setSelected call.
 */
package com.mc.device.manager.views.ensemble_device.list;

import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.device.access.views.device.DeviceInfoPanel;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.controllers.EnsembleDeviceController;

import java.awt.BorderLayout;

import javax.swing.Icon;

public class EnsembleDeviceInfoPanel extends DeviceInfoPanel {

	private static final long serialVersionUID = 1L;

	// === Fields ================================================================================

	protected final EnsembleDeviceController m_ensembleDevice;

	/**
	 * Holds the icon last computed from the onboard state and starts as the empty circle; the
	 * state label shows it only when setSelected runs.
	 */
	protected Icon m_onboardStateIcon = DeviceManagerUIDefines.s_circleEmpty14;

	// === Constructor ===========================================================================

	public EnsembleDeviceInfoPanel(EnsembleDeviceController deviceController) {
		super(deviceController.getDeviceController());

		m_ensembleDevice = deviceController;

		// Clears the central panel that the superclass built and leaves only the name label, which
		// fills it through BorderLayout.CENTER.
		m_centralPanel.removeAll();
		m_centralPanel.setLayout(new BorderLayout());
		m_centralPanel.add(m_nameLabel, BorderLayout.CENTER);
	}

	// === Superclass Overrides ==================================================================

	@Override
	public void setSelected(boolean isSelected) {
		super.setSelected(isSelected);

		// Runs after the superclass call so the onboard icon replaces whatever icon the label
		// holds by then; the identity check skips a redundant setIcon call.
		if (m_stateIconLabel.getIcon() != m_onboardStateIcon) m_stateIconLabel.setIcon(m_onboardStateIcon);
	}

	@Override
	public String getToolTipText() {
		return m_ensembleDevice.getTooltip();
	}

	// === Utils =================================================================================

	@Override
	protected void updateDeviceLockState() {
		super.updateDeviceLockState();

		// Maps the state to a colour: DISCONNECTED and ERROR both give orange. Any other value,
		// including null, falls through to the empty circle.
		BridgeConnectionState onboardState = m_ensembleDevice.getOnBoardState();

		if (onboardState == BridgeConnectionState.ONLINE) {
			m_onboardStateIcon = DeviceManagerUIDefines.s_circleGreen14;
		} else if (onboardState == BridgeConnectionState.DISCONNECTED) {
			m_onboardStateIcon = DeviceManagerUIDefines.s_circleOrange14;
		} else if (onboardState == BridgeConnectionState.ERROR) {
			m_onboardStateIcon = DeviceManagerUIDefines.s_circleOrange14;
		} else if (onboardState == BridgeConnectionState.ONLINE_WITH_MINOR_PROBLEMS) {
			m_onboardStateIcon = DeviceManagerUIDefines.s_circleYellow14;
		} else {
			m_onboardStateIcon = DeviceManagerUIDefines.s_circleEmpty14;
		}
	}

}
