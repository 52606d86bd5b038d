// Stand-in for DeviceInfoPanel of the host's device-access feature: one row of a device list (name, MCD, state dot); values are cached by refreshPanelState and shown at setSelected.
package com.mc.device.access.views.device;

import com.mc.device.access.DeviceAccessUIDefines;
import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class DeviceInfoPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private static final Border s_regularBorder = BorderFactory.createEmptyBorder(6, 1, 6, 1);
	private static final Border s_focusedBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray),
		BorderFactory.createEmptyBorder(5, 0, 5, 0));

	protected final DeviceController m_deviceController;
	protected final JPanel m_centralPanel;
	protected final JLabel m_nameLabel;
	protected final JLabel m_mcdLabel;
	protected final JLabel m_stateIconLabel;

	protected boolean m_isSelected;
	protected String m_name;
	protected Icon m_stateIcon = DeviceAccessUIDefines.s_circleEmpty14;
	private boolean m_isListening;

	public DeviceInfoPanel(DeviceController deviceController)
	{
		if(deviceController == null)
			throw new IllegalArgumentException("No device controller specified");
		m_deviceController = deviceController;

		m_nameLabel = new JLabel(" ");
		m_nameLabel.setFont(m_nameLabel.getFont().deriveFont(13f));
		m_mcdLabel = new JLabel(" ");
		m_mcdLabel.setForeground(Color.gray);
		m_stateIconLabel = new JLabel(m_stateIcon);

		m_centralPanel = new JPanel(new MigLayout("fillx", "0[left]0", "0[]5[]0"));
		m_centralPanel.setOpaque(false);
		m_centralPanel.add(m_nameLabel, "growx, wrap");
		m_centralPanel.add(m_mcdLabel, "growx, wrap");

		setLayout(new MigLayout("fillx", "11[]11[20!]11", "3[]3"));
		setBackground(Color.white);
		setBorder(s_regularBorder);
		add(m_centralPanel, "growx, wmin 100, aligny center");
		add(m_stateIconLabel, "aligny center");
	}

	/**
	 * Shows the values cached by the last refreshPanelState.
	 */
	public void setSelected(boolean isSelected)
	{
		if(m_isSelected != isSelected)
		{
			m_isSelected = isSelected;
			setBackground(isSelected ? new Color(240, 240, 240) : Color.white);
			setBorder(isSelected ? s_focusedBorder : s_regularBorder);
		}
		if(m_name != null && !m_name.equals(m_nameLabel.getText()))
			m_nameLabel.setText(m_name);
		String mcd = "MCD " + m_deviceController.getMCD();
		if(!mcd.equals(m_mcdLabel.getText()))
			m_mcdLabel.setText(mcd);
		if(m_stateIconLabel.getIcon() != m_stateIcon)
			m_stateIconLabel.setIcon(m_stateIcon);
	}

	@Override
	public String getToolTipText()
	{
		return m_deviceController.getTooltip();
	}

	/**
	 * Recomputes the cached values. The first call also subscribes the panel to the device's
	 * events (not the constructor, so that a subclass is fully built before any event reaches
	 * its hooks).
	 */
	public void refreshPanelState()
	{
		if(!m_isListening)
		{
			m_isListening = true;
			m_deviceController.getModel().addDeviceEventListener(new DeviceModelEventListenerAdapter()
			{
				@Override
				public void deviceLockUpdated(DeviceLockState lockState)
				{
					refreshPanelState();
					m_deviceController.refreshViews();
				}

				@Override
				public void deviceInformationUpdated()
				{
					refreshPanelState();
					m_deviceController.refreshViews();
				}
			});
		}
		m_name = m_deviceController.getName();
		updateDeviceLockState();
	}

	/**
	 * Hook run on every refresh, and so on every lock or online change.
	 */
	protected void updateDeviceLockState()
	{
		DeviceLockState lockState = m_deviceController.getModel().getDeviceLockState();
		if(!lockState.isOnline)
			m_stateIcon = DeviceAccessUIDefines.s_circleEmpty14;
		else
			m_stateIcon = lockState.isLocked ? DeviceAccessUIDefines.s_circleOrange14 : DeviceAccessUIDefines.s_circleGreen14;
	}
}
