/*
 * Draws one list entry for an ensemble server: its wrapped name, a grey connected-device count and
 * a green or gray status icon. refreshPanelState reads the controller and caches the text and icon
 * in fields. setSelected writes those cached values to the components and swaps background and
 * border when selection changes. A caller must therefore call refreshPanelState before setSelected
 * to show current data.
 */
package com.mc.device.manager.views.ensemble_server;

import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;

public class EnsembleServerInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// === Class Fields ==========================================================================

	private static final Border s_regularListItemBorder =
		BorderFactory.createEmptyBorder(6, 1, 6, 1);

	/**
	 * A 1 px line plus empty insets of 5,0,5,0 add up to the same 6,1,6,1 insets as the regular
	 * border, so the content does not shift when selection toggles.
	 */
	private static final Border s_focusedListItemBorder =
		BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray),
		BorderFactory.createEmptyBorder(5, 0, 5, 0));

	// === Fields ================================================================================

	protected final EnsembleServerController m_ensembleServerController;

	protected final JPanel m_centralPanel;

	protected final JTextArea m_nameArea;
	protected final JLabel m_devicesCountLabel;
	protected final JLabel m_stateIconLabel;

	/**
	 * Starts false, so a first setSelected(false) leaves the white background and regular border
	 * from the constructor unchanged.
	 */
	protected boolean m_isSelected;

	/**
	 * These three cached values are filled only by refreshPanelState and are null until it first
	 * runs.
	 */
	protected String m_serverName;
	protected String m_devicesCountName;
	protected Icon m_stateIcon;

	// === Constructor ===========================================================================

	public EnsembleServerInfoPanel(EnsembleServerController ensembleServerController) {
		if (ensembleServerController == null) throw new IllegalArgumentException("No device controller specified");

		m_ensembleServerController = ensembleServerController;

		m_nameArea = new JTextArea();
		// Derives a 13 pt font from the text area's own font. The area is non-opaque and has no
		// border, so it looks like a label but can wrap long names at word boundaries.
		m_nameArea.setFont(m_nameArea.getFont().deriveFont(13f));
		m_nameArea.setOpaque(false);
		m_nameArea.setWrapStyleWord(true);
		m_nameArea.setLineWrap(true);
		m_nameArea.setBorder(null);

		m_devicesCountLabel = new JLabel(" ");
		m_devicesCountLabel.setForeground(Color.gray);

		m_stateIconLabel = new JLabel();

		m_centralPanel = new JPanel(new MigLayout("fillx", "0[left]0", "0[]7[]0"));
		m_centralPanel.setBackground(null);
		m_centralPanel.setOpaque(false);
		m_centralPanel.add(m_nameArea, "growx, wrap");
		m_centralPanel.add(m_devicesCountLabel, "growx, wrap");

		// The second column is fixed at exactly 20 px for the state icon, and the central panel
		// grows but keeps a minimum width of 100.
		setLayout(new MigLayout("fillx", "11[]11[20!]11", "5[]5"));
		ComponentUtils.makeWhite(this);
		setBackground(Color.white);
		setBorder(s_regularListItemBorder);
		add(m_centralPanel, "growx, wmin 100, aligny top");
		add(m_stateIconLabel, "aligny baseline");
	}

	// === Access ================================================================================

	public void setSelected(boolean isSelected) {
		boolean wasSelected = m_isSelected;
		m_isSelected = isSelected;

		// Background and border change only on a real selection transition, but the text and icon
		// below are synced on every call.
		if (wasSelected != isSelected) {
			if (isSelected) {
				setBackground(new Color(240, 240, 240));
				setBorder(s_focusedListItemBorder);
			} else {
				setBackground(Color.white);
				setBorder(s_regularListItemBorder);
			}
		}

		// Each component is updated only when its value differs from the cached one; label text is
		// compared with equals, and the icon by identity.
		if (m_nameArea.getText() == null || (!m_nameArea.getText().equals(m_serverName))) m_nameArea.setText(m_serverName);
		if (m_devicesCountLabel.getText() == null || (!m_devicesCountLabel.getText().equals(m_devicesCountName))) m_devicesCountLabel.setText(m_devicesCountName);
		if (m_stateIconLabel.getIcon() != m_stateIcon) m_stateIconLabel.setIcon(m_stateIcon);
	}

	// === Superclass Overrides ==================================================================

	@Override
	public String getToolTipText() {
		return m_ensembleServerController.getTooltip();
	}

	// === Utils =================================================================================

	public void refreshPanelState() {
		int connectedDevices = m_ensembleServerController.getConnectedDevices();
		m_serverName = m_ensembleServerController.getName();
		// Uses singular text only for exactly one device. For example, 1 gives "1 device", while 0
		// gives "0 devices" and 3 gives "3 devices" through NLS.bind.
		m_devicesCountName = (connectedDevices == 1) ? "1 device" :
			NLS.bind("{0} devices", String.valueOf(connectedDevices));

		m_stateIcon = m_ensembleServerController.isOnline() ? DeviceManagerUIDefines.s_circleGreen16 :
			DeviceManagerUIDefines.s_circleGray16;
	}

}
