/*
 * Swing list renderer that labels an EnsembleServerSpec with its host name plus a device-count
 * suffix, and leaves other values as the default renderer shows them.
 */
package com.mc.device.manager.utils;

import com.mc.netobjects.EnsembleServerSpec;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.eclipse.osgi.util.NLS;

public class EnsembleListRenderer extends DefaultListCellRenderer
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
		// The default renderer runs first, so colours, font and the text of non-ensemble items
		// come from it. Only the label text is replaced below.
		JLabel result = (JLabel) super.getListCellRendererComponent(p_list, p_value, p_index, p_isSelected, p_cellHasFocus);
		if (p_value instanceof EnsembleServerSpec)
		{
			EnsembleServerSpec ensemble = (EnsembleServerSpec) p_value;
			int deviceCount = ensemble.getDeviceCount();
			
			String deviceSuffix;
			if (deviceCount == 0)
			{
				deviceSuffix = " (no devices)";
			}
			else if (deviceCount == 1)
			{
				deviceSuffix = " (one device)";
			}
			else
			{
				// Counts of two or more go through NLS.bind, which fills in {0}. For example, host
				// h with 5 devices reads h (5 devices).
				deviceSuffix = " (" + NLS.bind("{0} devices", deviceCount) + ")";
			}
			
			String ensembleTitle = ensemble.getHostname() + deviceSuffix;
			result.setText(ensembleTitle);
		}
		
		return result;
	}
}
