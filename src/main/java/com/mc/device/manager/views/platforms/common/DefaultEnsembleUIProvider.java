/*
 * Builds the user-facing error message for each bridge error code, with a recovery action in some
 * cases, and supplies the help texts and the serial-number picker used while onboarding a device.
 * retrieveErrorMessage fills its texts through getPlatformName, getSupportEmail, getEnsembleName
 * and getDeviceName, so subclasses can change a wording by overriding one protected hook. The
 * device in m_device may be null, and then device names come out empty and no action is attached.
 */
package com.mc.device.manager.views.platforms.common;

import com.mc.common.Config;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeStatusMessage;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.OnboardDevice;
import com.mc.device.manager.actions.RefreshEnsembleDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.DeviceSerialNumberComparator;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.device.manager.views.platforms.EnsembleUIProvider;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

import org.eclipse.osgi.util.NLS;

public class DefaultEnsembleUIProvider extends EnsembleUIProvider {

	/**
	 * Config key that getEnsembleRepairLink looks up.
	 */
	private final static String ENSEMBLE_REPAIR_LINK = "help.ensemble_repair_guide";

	public DefaultEnsembleUIProvider(DeviceManagerContext context) {
		// Passes no device to the superclass: error texts then leave the device name out and
		// offer no device action.
		this(null, context);
	}

	/**
	 * The device may be null; every use of m_device in this class checks for that first.
	 */
	public DefaultEnsembleUIProvider(EnsembleDeviceController device, DeviceManagerContext context) {
		super(device, context);
	}

	@Override
	public ErrorMessage retrieveErrorMessage(BridgeErrorMessage message, String details) {
		// Each branch below must assign userMessage; userAction stays null unless a branch sets
		// it.
		String userMessage;
		Action userAction = null;
		if (message == BridgeErrorMessage.PLATFORM_NOT_ENABLED) {
			// {1} is used twice, so the same support address is both the link target and the link
			// text.
			userMessage = NLS.bind("{0} not found on the server. Please contact ExampleCorp support "
					+ "<a href=\"mailto:{1}\">{1}</a>.", getPlatformName(), 
					getSupportEmail());
		} else if (message == BridgeErrorMessage.PLATFORM_NOT_INITIALIZED) {
			userMessage = NLS
					.bind("{0} was not able to initialize properly. Please contact your "
							+ "local system administrator or ExampleCorp support <a href=\"mailto:{1}\">{1}</a>.", getPlatformName(),
							getSupportEmail());
		} else if (message == BridgeErrorMessage.ENSEMBLE_DISCONNECTED) {
			userMessage = NLS
					.bind("Unable to connect to \"{0}\". Please make sure the server is running and network connectivity is available.",
							getEnsembleName());
			// The refresh action needs a device to act on, so a provider built without one offers
			// no action.
			userAction = m_device != null ? new RefreshEnsembleDevice(m_device, m_context) : null;
		} else if (message == BridgeErrorMessage.CAUGHT_IO_EXCEPTION) {
			userMessage = NLS.bind("Unable to connect to the server. Error details: {0}.", details);
		} else if (message == BridgeErrorMessage.USER_DEVICE_HAS_NO_ENSEMBLE) {
			userMessage = NLS.bind(
					"No ensemble server is associated with this device. Try to onboard {0} again.",
					getDeviceName());
			userAction = m_device != null ? new OnboardDevice(m_device, m_context) : null;
		} else if (message == BridgeErrorMessage.DEVICE_CANT_ONBOARD) {
			userMessage = NLS.bind(
					"Unable to complete onboarding device {0} on server \"{1}\". Please try to onboard again.",
					getDeviceName(), getEnsembleName());
		} else if (message == BridgeErrorMessage.DEVICE_CANT_CONNECT ||
				message == BridgeErrorMessage.VIDEO_CAUGHT_EXCEPTION ||
				message == BridgeErrorMessage.TOUCH_CAUGHT_EXCEPTION ||
				message == BridgeErrorMessage.KEY_CAUGHT_EXCEPTION ) {
			userMessage = NLS
					.bind("{0} was not found on server {1}. Please make sure the device is powered on and connected to the server.",
							getDeviceName(), getEnsembleName());
		} else if (message == BridgeErrorMessage.USER_DEVICE_NOT_ON_ENSEMBLE) {
			// Here details carries the server name; without it the device itself is treated as
			// gone, so onboarding again is offered.
			if (details != null) {
				userMessage = NLS
						.bind("Device was not detected on \"{0}\". Please make sure the device is physically connected to the server.",
								details);
			} else {
				userMessage = NLS
						.bind("The device {0} was not found. Please onboard the device again.",
								getDeviceName());
				userAction = m_device != null ? new OnboardDevice(m_device, m_context) : null;
			}
		} else {
			// Any code not matched above lands here; a null message also passes every comparison
			// and then fails on getStatusCode.
			if (details != null) {
				userMessage = NLS.bind("Unknown error occurred. Error code: \"{0}\" ({1})",
						message.getStatusCode(), details);
			} else {
				userMessage = NLS.bind("Unknown error occurred. Error code: \"{0}\"",
						message.getStatusCode());
			}
		}
		// details is passed alongside the text, so it reaches the message even in branches whose
		// wording leaves it out.
		EnsembleUIErrorMessage result = new EnsembleUIErrorMessage(userMessage, details, m_context);
		result.setAction(userAction);
		return result;
	}

	// Errors that come before a device exists (adding one, the express cameras) have no device.
	private String getDeviceName() {
		return m_device != null ? m_device.getName() : "";
	}

	/**
	 * Gives a help message with no text whatever the status or details.
	 */
	@Override
	public ContextHelpMessage retrieveHelpMessage(BridgeStatusMessage message, String details) {
			return new ContextHelpMessage(null, m_context);
	}

	@Override
	public ContextHelpMessage retrieveConnectionInstructions(String ensembleName, CompleteIntegrationType integrationType) {
		String userMessage = "Make sure that device's data cable is plugged in.";
		return new ContextHelpMessage(userMessage, m_context);
	}

	/**
	 * Copies into a new list so the sort does not reorder the caller's collection; the selector
	 * preselects the first entry, so the comparator decides the default choice.
	 */
	@Override
	public SerialNumberSelector retrieveSerialNumberSelector(
			Collection<DeviceSerialNumber> serialNumbers) {
		List<DeviceSerialNumber> serialNumbersList = new ArrayList<DeviceSerialNumber>();
		serialNumbersList.addAll(serialNumbers);
		Collections.sort(serialNumbersList, new DeviceSerialNumberComparator());
		return new DefaultSerialNumberSelector(serialNumbersList, m_context);
	}

	protected String getPlatformName() {
		return "Unknown platform";
	}

	/**
	 * Which address appears in the error texts depends on the StaticCustomerModel.isDA() flag.
	 */
	protected String getSupportEmail() {
		if (StaticCustomerModel.isDA()) {
			return "support@vendor.example";
		} else {
			return "enterprise-support@vendor.example";
		}
	}

	protected String getEnsembleRepairLink() {
		return Config.get(ENSEMBLE_REPAIR_LINK);
	}

}
