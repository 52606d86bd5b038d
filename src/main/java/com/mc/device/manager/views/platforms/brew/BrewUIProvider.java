/*
 * Configures the UI for BREW devices, where the user does not pick a serial number. Connection
 * instructions are empty, and the serial number selector is a fixed label panel that always
 * reports the same constant serial. Other messages come from DefaultEnsembleUIProvider.
 */
package com.mc.device.manager.views.platforms.brew;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;

import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class BrewUIProvider extends DefaultEnsembleUIProvider
{
	public BrewUIProvider( EnsembleDeviceController device, DeviceManagerContext context )
	{
		super(device, context);
	}

	@Override
	public ContextHelpMessage retrieveConnectionInstructions( String ensName, CompleteIntegrationType type )
	{
		// Empty help text; ensName and type are ignored.
		return new ContextHelpMessage("", m_context);
	}

	@Override
	public SerialNumberSelector retrieveSerialNumberSelector( Collection<DeviceSerialNumber> serialNumbers )
	{
		// The given serial numbers are ignored, and each call builds a new panel.
		return new BrewSelector();
	}

	/**
	 * Selector with a fixed serial number; only shows an informational label.
	 */
	protected static class BrewSelector extends JPanel implements SerialNumberSelector
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Private, so only code inside BrewUIProvider can create the selector.
		 */
		private BrewSelector()
		{
			final JLabel autoDetectLabel = new JLabel();
			autoDetectLabel.setText("BREW component is detected at application load time");

			// Left alignment with zero gaps keeps the label flush with the panel's edge.
			setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			add(autoDetectLabel);
		}
		
		@Override
		public String getSelectedSerialNumber()
		{
			// Always returns this constant, whatever was passed to setSelectedSerialNumber.
			return "DUMMY";
		}
		
		/**
		 * Listeners are not stored, so callers never receive change events.
		 */
		@Override
		public void addChangeListener( ChangeListener listener )
		{
			// never changes value
		}
		
		@Override
		public void setSelectedSerialNumber( String serialNumber )
		{
			// constant value
		}
	}
}
