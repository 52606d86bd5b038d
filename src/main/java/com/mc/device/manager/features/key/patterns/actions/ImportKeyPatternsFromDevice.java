package com.mc.device.manager.features.key.patterns.actions;

import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils.KeyDevicePatternWrapper;
import com.mc.device.manager.features.key.patterns.views.ImportKeyPatternsFromDeviceDialog;
import com.mc.ui.framework.actions.BackgroundActionBase;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Replace all key patterns of the device with the ones of another device the user picks.
 */
public class ImportKeyPatternsFromDevice extends BackgroundActionBase {

	private static final long serialVersionUID = 1L;

	private final DeviceInputModesController m_controller;

	/**
	 * Create a new key patterns import action.
	 * @param controller the device input modes controller (cannot be <code>null</code>)
	 * @param context an action context (cannot be <code>null</code>)
	 */
	public ImportKeyPatternsFromDevice(DeviceInputModesController controller, DeviceManagerContext context) {
		super(DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_DEVICE, context);
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}

		m_controller = controller;
	}

	protected void execute(ActionEvent e) throws Exception {

		DeviceManagerContext context = (DeviceManagerContext) m_context;
		DeviceModelManager deviceManager = context.getDeviceAccessContext().getDeviceManager();

		//-- Offer every device but this one.
		DeviceModel thisDevice = m_controller.getDeviceModel();
		Collection<DeviceModel> otherDevices = new ArrayList<DeviceModel>();
		for (DeviceModel device : deviceManager.getAllDevices()) {
			if (device != thisDevice && device.getDeviceID() != thisDevice.getDeviceID()) {
				otherDevices.add(device);
			}
		}

		ImportKeyPatternsFromDeviceDialog dialog = new ImportKeyPatternsFromDeviceDialog(context.getMainFrame());
		dialog.setAvailableDevices(otherDevices);
		dialog.showDialog();
		if (!dialog.waitUntilDisposeRequested()) {
			return;
		}
		DeviceModel sourceDevice = dialog.getSelectedDevice();
		if (sourceDevice == null) {
			return;
		}

		//-- Read the source's patterns, loading the device first if needed.
		Collection<KeyDevicePatternWrapper> keyPatterns;
		try {
			if (!sourceDevice.isDescriptorLoaded()) {
				deviceManager.loadDevice(sourceDevice);
			}
			keyPatterns = KeyPatternImpexUtils.extractKeyPatterns(sourceDevice.getDevice());
		} catch (Exception ex) {
			ImportKeyPatternsFromFile.reportImportFailure(m_controller, context, ex);
			return;
		}
		ImportKeyPatternsFromFile.importKeyPatterns(m_controller, context, keyPatterns, sourceDevice.getDeviceName(),
				DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_DEVICE);
	}
}
