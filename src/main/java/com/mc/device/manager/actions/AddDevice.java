/*
 * Menu action that shows an add-device wizard and registers a new device on the data network from
 * a name and an XML description. addDevice sends the XML bytes in one synchronous request, then
 * blocks until the device model manager reports the device as loaded, and only then looks up its
 * controller by MCD. listAvailableXMLs parses each XML the repository offers into a set of
 * choices. execute passes this action to the wizard model and, after the wizard closes, may hand
 * the added controller to OnboardDevice.
 */
package com.mc.device.manager.actions;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceStateListenerAdapter;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.DeviceXMLParser;
import com.mc.device.manager.views.add_device.AddDeviceWizardModel;
import com.mc.device.manager.xml_repository.DeviceXMLRepository;
import com.mc.device.manager.xml_repository.DeviceXMLRepositoryFactory;
import com.mc.net.NetMessage;
import com.mc.netobjects.AddNewDeviceFromXMLRequest;
import com.mc.netobjects.AddNewDeviceFromXMLResponse;
import com.mc.netobjects.DeviceXML;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.wizard.WizardDialog;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

public class AddDevice extends BackgroundActionBase {
	private static final long serialVersionUID = 1L;

	private final DeviceManagerContext m_context;

	public AddDevice(DeviceManagerContext context) {
		super("Add device...", context);
		m_context = context;
	}

	/**
	 * Returns the controller for the new device. A null parsed response is treated as a timeout,
	 * and an unsuccessful one is rethrown with the server's error details. The MCD lookup runs
	 * only after waitUntilDeviceIsLoaded returns, so the device model has been loaded before the
	 * context is searched.
	 */
	public EnsembleDeviceController addDevice(NewDeviceParameters deviceParameters) throws BridgeException {
		DeviceXML deviceXMLObject = new DeviceXML();
		// getDeviceXML must be set beforehand, since getBytes is called on it; the string is
		// encoded with the platform default charset.
		deviceXMLObject.setDeviceXML(deviceParameters.getDeviceXML().getBytes());

		AddNewDeviceFromXMLRequest addDeviceRequest = new AddNewDeviceFromXMLRequest();
		addDeviceRequest.setDeviceName(deviceParameters.getName());
		addDeviceRequest.setDeviceXML(deviceXMLObject);

		NetMessage netMessage = addDeviceRequest.sendSync(m_context.getDataAccess().getDataNetwork());
		AddNewDeviceFromXMLResponse response = AddNewDeviceFromXMLResponse.factory(netMessage);

		if (response != null) {
			if (response.getSuccess()) {
				waitUntilDeviceIsLoaded(response.getDeviceMCD());

				return m_context.findEnsembleDeviceByMCD(response.getDeviceMCD());
			} else {
				throw new BridgeException(response.getErrorDetails());
			}
		} else {
			throw new BridgeException(BridgeErrorMessage.ADD_DEVICE_TIMED_OUT);
		}
	}

	/**
	 * A failing XML is reported through the context and skipped, so one bad entry does not empty
	 * the list; a null parse result is dropped silently. Results go into a HashSet, so equal
	 * entries collapse and order is not kept.
	 */
	public Collection<DeviceXMLParser.ParsedDeviceXML> listAvailableXMLs() throws BridgeException {
		Collection<DeviceXMLParser.ParsedDeviceXML> result = new HashSet<DeviceXMLParser.ParsedDeviceXML>();

		DeviceXMLRepository repository = DeviceXMLRepositoryFactory.getRepository();
		for (String deviceXML : repository.listAvailableXMLs()) {
			try {
				DeviceXMLParser.ParsedDeviceXML parsedXML = DeviceXMLParser.parseXML(deviceXML);
				if (parsedXML != null) {
					result.add(parsedXML);
				}
			} catch (Exception e) {
				m_context.reportException("Unable to parse device XML", e);
			}
		}

		return result;
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		AddDeviceWizardModel wizardModel = new AddDeviceWizardModel(this, m_context);

		WizardDialog dialog = new WizardDialog("Add device", wizardModel);
		dialog.showDialog();
		// Blocks until the dialog closes and tells whether OK was clicked.
		boolean okClicked = dialog.waitUntilDisposeRequested();

		EnsembleDeviceController addedDevice = wizardModel.getAddedDevice();

		// All three must hold. Cancelling after the wizard already added a device leaves it added
		// but not onboarded.
		if (okClicked && addedDevice != null && wizardModel.isOnboardNow()) {
			OnboardDevice onboardDevice = new OnboardDevice(addedDevice, m_context);
			// The onboarding action is started directly with a synthetic event.
			onboardDevice.actionPerformed(new ActionEvent(this, 0, "onboard"));
		}
	}

	/**
	 * Waits with no timeout for the matching deviceLoaded event, unless the device is already
	 * present. Interruption becomes ADD_DEVICE_INTERRUPTED.
	 */
	private void waitUntilDeviceIsLoaded(final int deviceMCD) throws BridgeException {
		final CountDownLatch waitDeviceLatch = new CountDownLatch(1);

		// To avoid a race condition, we first attach a listener and then check
		// whether the device is loaded. Any other approach to check first and
		// turn on the listener later (if the device is not found) won't really
		// be race-proof.
		DeviceModelManager.DeviceStateListener listener = new DeviceStateListenerAdapter() {
			@Override
			public void deviceLoaded(DeviceModel device) {
				// Other devices loading at the same time are ignored; only the matching MCD
				// releases the latch.
				if (device.getMCD() == deviceMCD) {
					waitDeviceLatch.countDown();
				}
			}
		};
		DeviceModelManager deviceManager = m_context.getDeviceAccessContext().getDeviceManager();
		deviceManager.addDeviceStateListener(listener);

		if (deviceManager.getDevice(deviceMCD) == null) {
			try {
				waitDeviceLatch.await();
			} catch (InterruptedException e) {
				throw new BridgeException(BridgeErrorMessage.ADD_DEVICE_INTERRUPTED, e);
			}
		}
	}

	public static class NewDeviceParameters {
		private String m_name;
		private String m_deviceXML;

		public String getName() {
			return m_name;
		}

		public void setName(String deviceName) {
			m_name = deviceName;
		}

		public String getDeviceXML() {
			return m_deviceXML;
		}

		public void setDeviceXML(String deviceXML) {
			m_deviceXML = deviceXML;
		}
	}

}
