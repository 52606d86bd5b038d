/*
 * Provider for hardware-integrated devices: it rewrites the texts for three error codes and hands
 * the rest to the default provider, and it gives USB connection instructions that name the server.
 * Its selector offers no choice; it reports whether the device's own MCD number is among the
 * detected serials. That number then becomes the selected serial, or null when it is absent.
 */
package com.mc.device.manager.views.platforms.hardware;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.eclipse.osgi.util.NLS;

public class HardwareUIProvider extends DefaultEnsembleUIProvider {

	
	
	public HardwareUIProvider(EnsembleDeviceController device, DeviceManagerContext context) {
		super(device, context);
	}

	@Override
	public SerialNumberSelector retrieveSerialNumberSelector(
			Collection<DeviceSerialNumber> serialNumbers) {
		// Unlike the base provider this dereferences m_device, so a device is required here; its
		// MCD number is fixed in the selector when the selector is created.
		return new HardareSelector(m_device.getMCD(), serialNumbers);
	}
	
	@Override
	public ContextHelpMessage retrieveConnectionInstructions(String ensembleName, CompleteIntegrationType integrationType) {
		return new ContextHelpMessage(NLS
				.bind("Make sure that the ensemble box is plugged-in via USB cable to the server  \"{0}\".",
						ensembleName), m_context);
	}


	@Override
	public ErrorMessage retrieveErrorMessage(BridgeErrorMessage message, String details) {
		// When details is set, the text names the server from getEnsembleName, and details itself
		// is not passed on.
		if (message == BridgeErrorMessage.USER_DEVICE_NOT_ON_ENSEMBLE) {
			if (details != null) {
				return new EnsembleUIErrorMessage(NLS.bind(
						"Device was not detected on \"{0}\". Please make sure the device is physically connected to the server.", getEnsembleName()), m_context);
			} else {
				return new EnsembleUIErrorMessage(
						"Ensemble device was not found on any servers. Please make sure the ensemble device is powered on and connected to the preferred server.",
						m_context);
			}
		}
		else if (message ==  BridgeErrorMessage.USER_DEVICE_HAS_NO_ENSEMBLE) {
			// Uses the same text as the no-details case above.
			return new EnsembleUIErrorMessage(
						"Ensemble device was not found on any servers. Please make sure the ensemble device is powered on and connected to the preferred server.",
						m_context);
		}
		
		// Only this override passes details on into the message.
		if (message == BridgeErrorMessage.DEVICE_CANT_CONNECT) {
			return new EnsembleUIErrorMessage(
					"Hardware integrated device can not be found on the ensemble server. Make sure the box USB cable is connected.",
					details, m_context);
		}
		// All other codes, including the video, touch and key exceptions, get the base texts.
		return super.retrieveErrorMessage(message, details);
	}		
	
	
	protected static class HardareSelector extends JPanel implements SerialNumberSelector {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Compared against serials as its decimal string; for example 42 matches "42" but not
		 * "042".
		 */
		private final int m_mcd;
		private final Collection<DeviceSerialNumber> m_serialNumbers;

		/**
		 * The selection can never change, so there is nothing to report.
		 */
		@Override
		public void addChangeListener(ChangeListener listener) {
			// Nothing to do here.
		}

		@Override
		public String getSelectedSerialNumber() {
			if (isHardwareConnected()) {
				return String.valueOf(m_mcd);
			}
			return null;
		}

		@Override
		public void setSelectedSerialNumber(String serialNumber) {
			// Nothing to do here
		}

		/**
		 * The collection is kept by reference: the label text is chosen once here, while
		 * getSelectedSerialNumber checks again on every call, so the two can disagree if the
		 * collection changes later.
		 */
		private HardareSelector(int mcd, Collection<DeviceSerialNumber> serialNumbers) {
			m_mcd = mcd;
			m_serialNumbers = serialNumbers;
			
			JLabel autoDetectLabel = new JLabel();
			if (isHardwareConnected()) {
				autoDetectLabel.setText("The hardware device is available.");
			} else {
				autoDetectLabel.setText("Please ensure the hardware device is powered on and connected to the server.");
			}
	
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			add(autoDetectLabel);
		}		
		
		private boolean isHardwareConnected() {
			String mcdString = String.valueOf(m_mcd);
			// Exact string match on each serial; a null collection throws here, during
			// construction.
			for (DeviceSerialNumber serial : m_serialNumbers) {
				if (mcdString.equals(serial.getSerialNumber())) {
					return true;
				}
			}
			return false;
		}
	}
}
