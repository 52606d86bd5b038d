// Stand-in for DockableDevicePanel of the host's device-access feature: the device stand-in's panel (name, state, Lock/Unlock, keys that reach the recording listeners), dockable through the framework's DockablePanel.
package com.mc.device.access.views.device;

import com.mc.device.access.DeviceAccessUIDefines;
import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.models.listeners.DeviceModelEventListener;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.DockablePanel;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class DockableDevicePanel extends DockablePanel
{
	private static final String[] s_keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
	/** A cross: null leaves a cell empty. */
	private static final String[] s_navigationKeys = {null, "UP", null, "LEFT", "SELECT", "RIGHT", null, "DOWN", null};

	private final DeviceController m_deviceController;
	private final Context m_context;
	private final JPanel m_content;
	private final JLabel m_nameLabel = new JLabel();
	private final JLabel m_stateLabel = new JLabel();
	private final JToggleButton m_lockButton = new JToggleButton("Lock");
	private final List<JButton> m_keyButtons = new ArrayList<>();
	private final DeviceModelEventListener m_deviceListener;

	public DockableDevicePanel(DeviceController deviceController, int packageID, String propertyPrefix, Context context)
	{
		super(deviceController.getName());
		m_deviceController = deviceController;
		m_context = context;

		m_nameLabel.setIcon(DeviceAccessUIDefines.s_deviceIcon24);
		m_nameLabel.setFont(m_nameLabel.getFont().deriveFont(14f));
		m_lockButton.setToolTipText("Lock the device to work with it (record, test keys, map keys)");
		m_lockButton.addActionListener(e -> setLocked(m_lockButton.isSelected()));

		JPanel keypad = new JPanel(new GridLayout(4, 3, 4, 4));
		keypad.setOpaque(false);
		for(String key : s_keys)
			keypad.add(createKeyButton(key));
		JPanel navigation = new JPanel(new GridLayout(3, 3, 4, 4));
		navigation.setOpaque(false);
		for(String key : s_navigationKeys)
			navigation.add(key == null ? new JLabel() : createKeyButton(key));

		m_content = new JPanel(new MigLayout("fillx, wrap 1", "10[grow, fill]10", "10[]5[]10[]10[]10[]push"));
		m_content.setBackground(Color.white);
		m_content.add(m_nameLabel);
		m_content.add(m_stateLabel);
		m_content.add(m_lockButton, "growx 0");
		m_content.add(navigation, "growx 0");
		m_content.add(keypad, "growx 0");
		setContent(m_content);

		m_deviceListener = new DeviceModelEventListenerAdapter()
		{
			@Override
			public void deviceLockUpdated(DeviceLockState lockState)
			{
				refreshLater();
			}

			@Override
			public void deviceInformationUpdated()
			{
				refreshLater();
			}
		};
		getModel().addDeviceEventListener(m_deviceListener);
		refresh();
	}

	public void cleanup()
	{
		getModel().removeDeviceEventListener(m_deviceListener);
		setDocked(true);
	}

	//-- Handlers

	private void setLocked(final boolean locked)
	{
		m_lockButton.setEnabled(false);
		m_context.getBackgroundTaskManager().executeTask(locked ? "lock device" : "unlock device", () -> {
			try
			{
				getModel().setLocked(locked);
			}
			finally
			{
				refreshLater();
			}
		});
	}

	private void sendKey(final String keyCode)
	{
		getModel().getDeviceIF().getKeyManager().keyPressed(keyCode);
	}

	//-- Utils

	private JButton createKeyButton(final String keyCode)
	{
		JButton button = new JButton(keyCode);
		button.setMargin(new Insets(2, 4, 2, 4));
		button.addActionListener(e -> sendKey(keyCode));
		m_keyButtons.add(button);
		return button;
	}

	private DeviceModel getModel()
	{
		return m_deviceController.getModel();
	}

	private void refreshLater()
	{
		SwingUtilities.invokeLater(this::refresh);
	}

	/**
	 * Keys work only while the device is locked.
	 */
	private void refresh()
	{
		DeviceLockState lockState = getModel().getDeviceLockState();
		m_nameLabel.setText(m_deviceController.getName() + "  (MCD " + m_deviceController.getMCD() + ")");
		m_stateLabel.setText(lockState.isOnline ? "Online: " + lockState.connectionState : "Offline");
		m_lockButton.setSelected(lockState.isLocked);
		m_lockButton.setText(lockState.isLocked ? "Unlock" : "Lock");
		m_lockButton.setEnabled(true);
		for(JButton button : m_keyButtons)
			button.setEnabled(lockState.isLocked);
	}
}
