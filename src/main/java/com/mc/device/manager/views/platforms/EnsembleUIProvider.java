package com.mc.device.manager.views.platforms;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.BridgeStatusMessage;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.UIMessage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.util.Collection;
import java.util.Collections;

import org.pietschy.wizard.PanelWizardStep;

/**
 * Helper class that contains platform specific information for Ensemble UI.
 */
public abstract class EnsembleUIProvider
{
	protected final EnsembleDeviceController m_device;
	protected final DeviceManagerContext m_context;
	/**
	 * Empty when no controller is given; otherwise the name the controller reports at construction
	 * time.
	 */
	private String m_ensembleName = "";

	protected EnsembleUIProvider( EnsembleDeviceController device, DeviceManagerContext context )
	{
		m_device = device;
		m_context = context;
		// Read once here, so later changes on the controller are not picked up; only
		// setEnsembleName replaces it. A null device is accepted, since retrieveDefaultProvider
		// does not check it.
		m_ensembleName = device != null ? device.getEnsembleName() : "";
	}

	/**
	 * Create message related to error and relevant for this device.
	 * 
	 * @param exception
	 *            Exception as defined in device distributed client.
	 * @return message related to error and device
	 */
	public UIMessage retrieveErrorMessage( BridgeException exception )
	{
		// The exception must not be null. Both parts are handed to the abstract overload, so
		// subclasses only implement that one.
		return retrieveErrorMessage(exception.getErrorMessage(), exception.getDetails());
	}

	/**
	 * Create and return a message related to status and device.
	 * 
	 * @param status
	 *            Status as defined in device distributed client.
	 * @param info
	 *            Information specific to this device, to be added to the message
	 *            normally shown for this status.
	 * @return message related to status and relevant for this device.
	 */
	public abstract ContextHelpMessage retrieveHelpMessage( BridgeStatusMessage status, String info );

	/**
	 * Create and return a message related to error and relevant for this device.
	 * 
	 * @param error
	 *            Error message as defined in device distributed client.
	 * @param details
	 *            Information specific for this device, to be added to the message
	 *            normally shown for this error.
	 * @return message related to error and relevant for this device.
	 */
	public abstract ErrorMessage retrieveErrorMessage( BridgeErrorMessage error, String details );

	/**
	 * Retrieve message containing information on how to make connection to
	 * ensemble server. Information is relevant to this device.
	 * 
	 * @param ensName
	 *            Ensemble server name.
	 * @param type
	 * 			  Integration type.
	 * 
	 * @return context help message containing instructions
	 */
	public abstract ContextHelpMessage retrieveConnectionInstructions( String ensName, CompleteIntegrationType type );

	/**
	 * Serial number selector for the specified serial numbers.
	 * 
	 * @param serialNumbers
	 *            Serial numbers to be displayed.
	 * 
	 * @return serial number selector
	 */
	public abstract SerialNumberSelector retrieveSerialNumberSelector( Collection<DeviceSerialNumber> serialNumbers );

	/**
	 * Retrieve pages for agent installation. These pages should present
	 * information on how to get the agent on and how to start it.
	 * 
	 * @return pages for agent installation.
	 */
	public Collection<? extends PanelWizardStep> retrieveAgentPages()
	{
		// By default there are no agent pages. The shared empty list is immutable, so callers must
		// not add to it.
		return Collections.emptyList();
	}

	/**
	 * Set ensemble name shown in the UI, overriding the name taken from the
	 * device controller.
	 * 
	 * @param ensName
	 *            Ensemble server name.
	 */
	public void setEnsembleName( String ensName )
	{
		// Not checked: null is stored and later returned by getEnsembleName as is.
		m_ensembleName = ensName;
	}

	/**
	 * Retrieve ensemble name for device
	 * 
	 * @return ensembleName containing ensemble name to be used in UI
	 */
	protected String getEnsembleName()
	{
		return m_ensembleName;
	}
}
