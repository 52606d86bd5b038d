package com.mc.device.manager.features.key.patterns.controllers;

import com.mc.common.device_bridge.Orientation;
import com.mc.common.util.CollectionUtils;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.key.patterns.actions.AddInputMode;
import com.mc.device.manager.features.key.patterns.actions.ExportKeyPatternsToFile;
import com.mc.device.manager.features.key.patterns.actions.ImportKeyPatternsFromDevice;
import com.mc.device.manager.features.key.patterns.actions.ImportKeyPatternsFromFile;
import com.mc.device.manager.features.key.patterns.actions.RemoveInputMode;
import com.mc.device.manager.features.key.patterns.views.DeviceInputModesPanel;
import com.mc.obmodel.Device;
import com.mc.obmodel.KeyDevicePattern;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.DataOperation;
import com.mc.ui.framework.ui_messages.UIMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JMenu;

/**
 * Controller for managing {@link InputModeController}s.
 */
public class DeviceInputModesController implements Controller {

	private final EnsembleDeviceController m_device;
	private final DeviceManagerContext m_context;
	/**
	 * One controller per (input mode, orientation) pair. Compound updates lock on this map.
	 */
	private Map<KeyMappingKey, InputModeController> m_inputModeControllers = new HashMap<KeyMappingKey, InputModeController>();
	private final DeviceInputModesPanel m_view;
	
	/**
	 * Create a new device key mappings controller for the specified device.
	 * 
	 * <em>Use {@link #create(EnsembleDeviceController, DeviceManagerContext)} to synchronize the UI 
	 * with the database.</em>
	 * 
	 * @param device an Ensemble device (cannot be <code>null</code>)
	 * @param context a context (cannot be <code>null</code>)
	 */
	private DeviceInputModesController(EnsembleDeviceController device, DeviceManagerContext context) {
		if (device == null) {
			throw new IllegalArgumentException("No device specified");
		}
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}
		m_device = device;
		m_context = context;
		m_view = new DeviceInputModesPanel(this);
		// Selection in the view is routed through handleKeyMappingSelected, which ignores keys
		// with no controller.
		m_view.setActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				handleKeyMappingSelected(m_view.getSelectedKeyMode());
            }
		});
	}
	
	/**
	 * Retrieve the view for this key mapping controller.
	 * @return a view (never <code>null</code>)
	 */
	public DeviceInputModesPanel getView() {
		return m_view;
	}
	
	/**
	 * Add an input mode string.
	 */
	public void addInputMode() {
		
		AddInputMode addKeyMappingAction = new AddInputMode(this, m_context);
		addKeyMappingAction.actionPerformed(new ActionEvent(this, 0, "add"));
	}
	
	/**
	 * Add an input mode mapping.
	 * 
	 * <p>This method will create a key mapping controller for every supported orientation for
	 * the device.</p>
	 * 
	 * @param keyMode an input mode
	 * @return the key mapping controllers for every supported orientation (possibly empty)
	 */
	public Collection<InputModeController> addInputMode(String keyMode) {

		if (keyMode == null) {
			throw new IllegalArgumentException("No key mode specified");
		}
		
		Collection<InputModeController> result = new ArrayList<InputModeController>(4);
		
		synchronized (m_inputModeControllers) {
			// Re-adding a mode that already exists replaces the map entries for its orientations.
			for (Orientation orientation : m_device.getSupportedOrientations()) {
				InputModeController keyMappingController = InputModeController.create(keyMode,
				        orientation, m_device, m_context);
				KeyMappingKey key = new KeyMappingKey(keyMode, orientation);
				m_inputModeControllers.put(key, keyMappingController);
				result.add(keyMappingController);
			}
		}
		refreshViews();
		return result;
	}
	
	/**
	 * Set the selected input mode.
	 */
	public void setSelectedInputMode(InputModeController controller) {
		m_view.setSelectedKeyMapping(controller);
	}
	
	/**
	 * Get the currently defined input mode controllers.
	 * @return controllers (never <code>null</code>)
	 */
	public Collection<InputModeController> getInputModes() {
		return CollectionUtils.copyValuesSyncronous(m_inputModeControllers);
	}
	
	/**
	 * Is the accelerometer supported for this device.
	 * @return <code>true</code> if supported, <code>false</code> otherwise
	 */
	public boolean isAccelerometerSupported() {
		return m_device.getDevice().getIsAccelerometer();
	}
	
	/**
	 * Is flip control supported for this device.
	 * @return <code>true</code> if supported, <code>false</code> otherwise
	 */
	public boolean isFlipSupported() {
		return m_device.getDevice().getIsFlipControl();
	}
	
	/**
	 * Remove the inputMode. Only to call from interactive usage.
	 * @param inputMode an input mode
	 */
	public void removeInputMode(String inputMode) {
		RemoveInputMode removeInputMode = new RemoveInputMode(inputMode, this, m_context);
		removeInputMode.actionPerformed(new ActionEvent(this, 0, ""));
	}
	
	/**
	 * Remove the key patterns and controllers of the input mode for all orientations.
	 * @param inputMode an input mode
	 * @param dataOperation a data operation corresponding to this removal
	 */
	public void removeMapping(String inputMode, DataOperation dataOperation) {
		// The loop runs over a copy because entries are removed from the map inside it. For that
		// reason inputMode must not be null.
		for (InputModeController controller : CollectionUtils.copyValuesSyncronous(m_inputModeControllers)) {
			if (inputMode.equals(controller.getInputMode())) {
				// Patterns are removed under the caller's data operation before the controller is
				// unloaded.
				controller.removeAllKeyPatterns(dataOperation);
				controller.unload();
				KeyMappingKey key = new KeyMappingKey(inputMode, controller.getOrientation());

				CollectionUtils.removeSyncronous(m_inputModeControllers, key);
			}
		}	
		refreshViews();
		
	}
	
	/**
	 * Remove the all the mappings for this device.
	 * @param dataOperation a data operation corresponding to this removal
	 */
	public void removeAllModes(DataOperation dataOperation) {
		synchronized (m_inputModeControllers) {
			// The map is cleared after the loop, because removing entries while iterating values()
			// would throw ConcurrentModificationException.
			for (InputModeController controller : m_inputModeControllers.values()) {
				controller.removeAllKeyPatterns(dataOperation);
				controller.unload();
			}
			m_inputModeControllers.clear();
		}
		refreshViews();
	}
	
	/**
	 * Build the tools menu.
	 * @return a menu (never <code>null</code>)
	 */
	public JMenu buildToolsMenu() {
		JMenu result = new JMenu();
		
		result.add(new ImportKeyPatternsFromFile(this, m_context));
		result.add(new ImportKeyPatternsFromDevice(this, m_context));
		result.addSeparator();
		result.add(new ExportKeyPatternsToFile(this, m_context));
		return result;
	}
	
	/**
	 * Add a user interface message to the UI.
	 * @param message a message to add to the UI (cannot be <code>null</code>)
	 */
	public void addMessage(UIMessage message) {
		m_view.addMessage(message);
	}
	
	/**
	 * Get the device model for the enclosing tab.
	 * @return a device model (never <code>null</code>)
	 */
	public DeviceModel getDeviceModel() {
		return m_device.getModel();
	}

	/**
	 * Synchronize the views with internal state.
	 * 
	 * @see Controller#refreshViews()
	 */
	public void refreshViews() {
		// The view receives a copy of the keys, never the live key set.
		m_view.setAvailableKeyModes(CollectionUtils.copyKeysSyncronous(m_inputModeControllers));
	}

	/**
	 * Get the name given to this controller. It is an empty string.
	 * @return empty string
	 * @see Controller#getName()
	 */
	public String getName() {
		return "";
	}
	
	@Override
	public String toString() {
		return "[Device Key Mappings Controller: " + m_device + "]";
	}

	/**
	 * Synchronize with the current device/key pattern state from the database.
	 */
	public void synchronizeWithModel() {
		
		// Existing controllers are unloaded and dropped before the map is rebuilt from the
		// database.
		synchronized (m_inputModeControllers) {
			for (InputModeController controller : m_inputModeControllers.values()) {
				controller.unload();
			}
			m_inputModeControllers.clear();
		}
		
		Device device = m_device.getModel().getDevice();
		KeyDevicePattern[] keyDevicePatterns = device.getDeviceType().getKeyDevicePatterns();
		
		// A set, because the same mode ID appears once per orientation among the patterns.
		Collection<String> keyModes = new HashSet<String>();
		boolean hasOpenPatterns = false;
		
		for (KeyDevicePattern pattern : keyDevicePatterns) {
			keyModes.add(pattern.getKeyModeID());
			// An orientation value of 0 marks an open pattern, as the OPEN handling below relies
			// on.
			if (pattern.getOrientation() == 0) {
				hasOpenPatterns = true;
			}
		}
		
		for (String keyMode : keyModes) {
			// Null mode IDs are skipped. KeyMappingKey.hashCode would throw on a null mode.
			if (keyMode == null) {
				continue;
			}
			for (Orientation orientation : m_device.getSupportedOrientations()) {
				InputModeController keyMappingController = InputModeController.create(keyMode,
				        orientation, m_device, m_context);
				KeyMappingKey key = new KeyMappingKey(keyMode, orientation);
				m_inputModeControllers.put(key, keyMappingController);
			}
			// hasOpenPatterns is device-wide, so once any pattern is open, every mode gets an OPEN
			// controller.
			if (!m_device.getSupportedOrientations().contains(Orientation.OPEN) && hasOpenPatterns) {
				// Open patterns exist although the device does not list the open orientation as supported
				InputModeController keyMappingController = InputModeController.create(keyMode,
				        Orientation.OPEN, m_device, m_context);
				KeyMappingKey key = new KeyMappingKey(keyMode, Orientation.OPEN);
				m_inputModeControllers.put(key, keyMappingController);
			}
		}
		// Show a mapping on the list
		if (!m_inputModeControllers.isEmpty()) {
			// HashMap iteration order is unspecified, so which mapping is shown first is
			// arbitrary.
			handleKeyMappingSelected(m_inputModeControllers.keySet().iterator().next());
		}
	}

	private void handleKeyMappingSelected(KeyMappingKey keyMode) {
		InputModeController controller = m_inputModeControllers.get(keyMode);
		if (controller != null) {
			m_view.setSelectedKeyMapping(controller);
		}
	}

	/**
	 * Create a new device key mapping controller for the specified device and synchronize it with it's corresponding
	 * database entries.
	 * @param device a model for an Ensemble device
	 * @param context an action context (cannot be <code>null</code>)
	 * @return a new controller (never <code>null</code>)
	 */
	public static DeviceInputModesController create(EnsembleDeviceController device, DeviceManagerContext context) {

		if (device == null) {
			throw new IllegalArgumentException("No device specified");
		}
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}
		
		// Order matters here. Controllers are loaded from the model, then the view receives their
		// keys, and only then are listeners told the controller is loaded.
		DeviceInputModesController controller = new DeviceInputModesController(device, context);
		controller.synchronizeWithModel();
		controller.refreshViews();
		context.fireControllerLoaded(controller);
		
		return controller;
	}
	
	/**
	 * Map key combining an input mode and an orientation. Neither field is checked for null, and
	 * hashCode and equals throw if the mode is null.
	 */
	public static class KeyMappingKey {
		private final String m_keyMode;
		private final Orientation m_orientation;

		public KeyMappingKey(String keyMode, Orientation orientation) {
			m_keyMode = keyMode;
			m_orientation = orientation;
		}

		public String getKeyMode() {
			return m_keyMode;
		}

		public Orientation getOrientation() {
			return m_orientation;
		}
		
		@Override
		public int hashCode() {
			int result = m_keyMode.hashCode();
			// The mode hash is multiplied by 37 before the orientation hash is added, so keys with
			// the same mode but different orientations usually hash apart.
			result = 37 * result + m_orientation.hashCode();
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof KeyMappingKey) {
				KeyMappingKey otherKey = (KeyMappingKey) obj;
				// Orientations are compared by reference, which is consistent with hashCode only
				// while each orientation is a single shared instance.
				return m_keyMode.equals(otherKey.m_keyMode) && m_orientation == otherKey.m_orientation;
			}
			return false;
		}
		
		@Override
		public String toString() {
			return m_keyMode + "/" + m_orientation;
		}
	}
}
