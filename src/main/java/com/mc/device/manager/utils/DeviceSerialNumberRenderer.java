/*
 * Swing list renderer that shows a DeviceSerialNumber by its device name, or by its serial number
 * when the name is null, then passes that text to the default renderer so selection and focus
 * colours still apply.
 */
package com.mc.device.manager.utils;

import com.mc.netobjects.DeviceSerialNumber;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DeviceSerialNumberRenderer extends DefaultListCellRenderer
{
	// ---------------------------------------------------------------
	// Class data
	// ---------------------------------------------------------------
	
	private static final long serialVersionUID = 1L;

	// ---------------------------------------------------------------
	// Business methods 
	// ---------------------------------------------------------------

	@Override
	public Component getListCellRendererComponent(JList p_list, Object p_value, int p_index, boolean p_isSelected, boolean p_cellHasFocus)
	{
		String value;
		if (p_value instanceof DeviceSerialNumber)
		{
			DeviceSerialNumber serialNumber = (DeviceSerialNumber) p_value;
			if (serialNumber.getDeviceName() != null)
			{
				value = serialNumber.getDeviceName();
			}
			else
			{
				value = serialNumber.getSerialNumber();
			}
		}
		else
		{
			// Any other value, null included, is shown as String.valueOf gives it, so a null item
			// reads as the text null.
			value = String.valueOf(p_value);
		}
		return super.getListCellRendererComponent(p_list, value, p_index, p_isSelected, p_cellHasFocus);
	}
}
