// Stand-in for DeviceInfoRenderer of the host's device-access feature: renders a DeviceController list row with its DeviceInfoPanel.
package com.mc.device.access.views.device.list;

import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.views.device.DeviceInfoPanel;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class DeviceInfoRenderer implements ListCellRenderer
{
	private static final long serialVersionUID = 1L;

	private final Map<DeviceController, DeviceInfoPanel> m_panels = new HashMap<>();

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if(!(value instanceof DeviceController))
			throw new IllegalStateException("Provided value is of unknown type: " + value);
		DeviceInfoPanel panel = retrievePanel((DeviceController) value, list);
		panel.setSelected(isSelected);
		return panel;
	}

	/**
	 * One panel per device, made on first use; the list is repainted whenever the device changes.
	 */
	protected DeviceInfoPanel retrievePanel(DeviceController deviceController, JList list)
	{
		DeviceInfoPanel panel = m_panels.get(deviceController);
		if(panel == null)
		{
			panel = new DeviceInfoPanel(deviceController);
			panel.refreshPanelState();
			deviceController.addDeviceInfoPanelConsumer(list);
			m_panels.put(deviceController, panel);
		}
		return panel;
	}
}
