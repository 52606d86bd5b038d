/*
 * Builds the device manager view. A left-side panel holds a toolbar with an Add Device button, the
 * device selector list and a busy bar, and it is handed to a TabManager. The TabManager's tabbed
 * panel then fills this panel. UI messages sent to this container are passed on to the device
 * selector.
 */
package com.mc.device.manager.views;

import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.AddDevice;
import com.mc.device.manager.views.ensemble_device.list.EnsembleDeviceSelectorPanel;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.labels.BusyLabel;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.components.tabs.TabManager;
import com.mc.ui.framework.ui_messages.MessageContainer;
import com.mc.ui.framework.ui_messages.UIMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * 
 * Implements handling for the Device Manager specific functionality.
 * 
 */
public class EnsembleDevicesPanel extends JPanel implements MessageContainer {

	//-------------------------------------------------------------------------
	// Members
	//-------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	private final DeviceManagerContext m_context;

	private final EnsembleDeviceSelectorPanel m_deviceSelector;

	private final TabManager m_tabManager;

	private final BusyLabel m_busyLabel;

	private final JPanel m_busyPanel;

	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	public EnsembleDevicesPanel(DeviceManagerContext context) {
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}

		//-- Remember the context.
		m_context = context;

		// The button's label and behaviour come from the AddDevice action bound to this context.
		final ToolbarButton addDeviceButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		addDeviceButton.setAction(new AddDevice(m_context));

		//-- Build the Toolbar panel.
		final ToolbarPanel toolbar = new ToolbarPanel(new MigLayout("fill, hmin 25", "0[left]push", "0[]0"));
		toolbar.add(addDeviceButton);

		//-- Initialize the Tab manager.
		m_tabManager = new TabManager("ensemble_devices_ui", m_context);

		//-- Create the Device selector panel.
		m_deviceSelector = new EnsembleDeviceSelectorPanel(m_tabManager, m_context);

		//-- Create the Busy label bar.
		m_busyLabel = new BusyLabel();
		// The busy label and its panel start idle and hidden. Nothing else in this file changes
		// them.
		m_busyLabel.setBusy(false);
		m_busyLabel.setText(Messages.MSG_COMPONENT_PROCESSING + "...");

		//-- Create the Busy label panel.
		m_busyPanel = new JPanel(new BorderLayout());
		m_busyPanel.setVisible(false);
		m_busyPanel.add(m_busyLabel, BorderLayout.CENTER);

		//-- Create the panel to hold the toolbar and the list.
		final JPanel leftPanel = new JPanel(new BorderLayout());
		// Keeps the left side at least 250 px wide; a height of 0 adds no minimum height.
		leftPanel.setMinimumSize(new Dimension(250, 0));
		leftPanel.add(toolbar, BorderLayout.NORTH);
		leftPanel.add(m_deviceSelector, BorderLayout.CENTER);
		// The busy bar sits below the list, under the toolbar and the selector.
		leftPanel.add(m_busyPanel, BorderLayout.SOUTH);

		//-- Add the left side tab.
		m_tabManager.setLeftComponent(leftPanel);

		//-- Build the main layout.
		setLayout(new BorderLayout());
		// The left panel must be set on the TabManager before its tabbed panel is added here.
		add(m_tabManager.getTabbedPanel(), BorderLayout.CENTER);
	}

	//-------------------------------------------------------------------------
	// Implementation of MessageContainer interface.
	//-------------------------------------------------------------------------

	@Override
	public void addMessage(UIMessage message) {
		// Messages are not shown by this panel itself; the device selector handles them.
		m_deviceSelector.addMessage(message);
	}

}
