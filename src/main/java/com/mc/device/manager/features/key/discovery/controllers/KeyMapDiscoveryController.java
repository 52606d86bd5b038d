package com.mc.device.manager.features.key.discovery.controllers;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.models.listeners.DeviceModelEventListener;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;
import com.mc.device.manager.features.key.discovery.InputDiscoveryManager;
import com.mc.device.manager.features.key.discovery.actions.EditDeviceSoftwareProperties;
import com.mc.device.manager.features.key.discovery.actions.MapKeysAutomatically;
import com.mc.device.manager.features.key.discovery.views.KeyMapDiscoveryPanel;
import com.mc.obmodel.DataObject;
import com.mc.obmodel.KeyDeviceMap;
import com.mc.obmodel.callback.IDataAdded;
import com.mc.obmodel.callback.IDataInterest;
import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * The controller that connecting the key map model with the view.
 *
 */
public class KeyMapDiscoveryController {
	
	protected final DAStudioContext m_context;
	
	protected final DeviceModel m_device;
	
	protected KeyMapDiscoveryPanel m_view;
	
	protected IDataAdded m_newDataListener;

	protected IDataInterest m_updatedDataListener;

	protected Collection<DeviceModelEventListener> m_deviceEventListeners;

	protected final Map<String, KeyDeviceMap> m_keyDeviceMap;
	
	public KeyMapDiscoveryController(DeviceModel device, DAStudioContext context) {
		if (device == null) {
			throw new IllegalArgumentException("No device specified");
		}
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}
		m_device = device;
		m_context = context;
		m_deviceEventListeners = new ArrayList<DeviceModelEventListener>();
		// The key map is built before the panel because the panel is filled from its values right
		// after it is created.
		m_keyDeviceMap = createKeyDeviceMap(device);
		m_view = createKeyDeviceMapPanel();
		m_view.initializePanel();
		m_view.setKeyMaps(m_keyDeviceMap.values());
		// Discovery is only enabled while the device is locked. The lock listener keeps this in
		// step afterwards.
		m_view.setDiscoveryEnabled(m_device.isLocked());
		// Listeners are attached last because their callbacks use m_view, which must already
		// exist.
		attachDeviceListeners();
	}

	/**
	 * Gets the view associated with this controller.
	 */
	public KeyMapDiscoveryPanel getView() {
		return m_view;
	}

	/**
	 * Allows editing of the device software properties.
	 */
	public Action createEditSoftwarePropertiesAction() {
		return new EditDeviceSoftwareProperties(m_device, m_context);
	}

	/**
	 * Allows automated key mapping for the device (only works for Android devices).
	 */
	public Action createMapKeysAutomaticallyAction() {
		// Returns null unless the key platform is Android, so callers must handle a missing
		// action.
		if (platformSupportsAutoMapping()) {
			final Action result = new MapKeysAutomatically(m_device, m_context);
			// Keeps the action's enabled state following the device lock. It is registered through
			// attachDeviceListener so that cleanup removes it too.
			final DeviceModelEventListener listener = new DeviceModelEventListenerAdapter() {
				@Override public void deviceLockUpdated(DeviceLockState lockState) {
					result.setEnabled(m_device.isLocked());
				}
			};
			attachDeviceListener(listener);
			// Sets the initial state here, because the listener only fires when the lock changes.
			result.setEnabled(m_device.isLocked());
			return result;
		}
		return null;
	}

	private boolean platformSupportsAutoMapping() {
		final Platform keyPlatform = Platform.getDevicePlatform(m_device.getDevice(), PlatformComponentType.KEY);
		return (keyPlatform == Platform.ANDROID);			
	}

	/**
	 * Connects to the device and attempts to read the hardware key code for the specified
	 * virtual key code.
	 * 
	 * @param virtualKey Identifier of the virtual key to discover
	 * @param keyCode Key code that corresponds to the specified virtual key
	 */
	public void discoverKey(final String virtualKey, final int keyCode) {
		// Marks the key busy and clears any earlier response before the background task starts.
		m_view.setBusy(virtualKey, true);
		m_view.setDeviceResponse(virtualKey, null);
		m_context.getBackgroundTaskManager().executeTask("discover key " + virtualKey, new Runnable() {
			public void run() {
				try {
					InputDiscoveryManager discoveryManager = new InputDiscoveryManager(m_device);
					final String deviceResponse = discoveryManager.discoverKey(keyCode);
					UIThreadUtils.runInUIThread(new Runnable() {
						public void run() {
							m_view.setDeviceResponse(virtualKey, deviceResponse);
						}
					});
				} catch (Exception e) {
					m_context.reportException("Unable to discover key code", e);
					// The finally block still clears the busy flag after a failure, so the key
					// never stays busy.
					return;
				} finally {
					UIThreadUtils.runInUIThread(new Runnable() {
						public void run() {
							m_view.setBusy(virtualKey, false);
						}
					});
				}
			}
		});
	}

	/**
	 * Saves the specified hardware key code with the device at the location specified by the
	 * virtual key code.
	 * 
	 * @param virtualKey Identifier of the virtual key for the hardware key code
	 * @param keyCode Key code to save
	 */
	public void saveKey(final String virtualKey, final int keyCode) {
		final KeyDeviceMap keyMap = m_keyDeviceMap.get(virtualKey);
		// Saves only for a known virtual key, a code that differs from the stored one, and a
		// positive code. Zero, negative or unchanged codes do nothing.
		if ((keyMap != null) && (keyMap.getButtonCode() != keyCode) && (keyCode > 0)) {
			m_context.getDataManager().commitOperation("save key " + virtualKey, new Runnable() {
				@Override public void run() {
					keyMap.setButtonCode(keyCode);
				}
			});
		}
	}

	/**
	 * Performs any necessary cleanup.
	 */
	public void cleanup() {
		detachDeviceListeners();
	}

	/**
	 * Attaches all the relevant listeners to the device.
	 */
	private void attachDeviceListeners() {
		m_newDataListener = new IDataAdded() {
			@Override public void eventObjectAdded(DataObject dataObject) {
				if (dataObject instanceof KeyDeviceMap) {
					final KeyDeviceMap keyDeviceMap = (KeyDeviceMap)dataObject;
					// A map with an existing virtual ID replaces the old entry. The view refresh
					// is posted to the UI thread.
					m_keyDeviceMap.put(keyDeviceMap.getKeyVirtualID(), keyDeviceMap);
					UIThreadUtils.runInUIThread(new Runnable() {
						public void run() {
							m_view.setKeyMaps(m_keyDeviceMap.values());
							m_view.setDiscoveryEnabled(m_device.isLocked());
						}
					});
				}
			}
		};
		m_device.getDevice().addListener(m_newDataListener);

		m_updatedDataListener = new IDataInterest() {
			@Override public void eventObjectDeleted(DataObject dataObject) { }

			@Override public void eventObjectDataChange(DataObject dataOldObject, DataObject dataNewObject) {
				if (dataNewObject instanceof KeyDeviceMap) {
					final KeyDeviceMap keyDeviceMap = (KeyDeviceMap)dataNewObject;
					UIThreadUtils.runInUIThread(new Runnable() {
						public void run() {
							m_view.setKeyCode(keyDeviceMap.getKeyVirtualID(), keyDeviceMap.getButtonCode());
						}
					});
				}
			}
		};
		m_device.getDevice().addListener(m_updatedDataListener);
		
		final DeviceModelEventListener deviceEventListener = new DeviceModelEventListenerAdapter() {
			@Override public void deviceLockUpdated(DeviceLockState lockState) {
				// Uses the lock state carried by the event rather than querying the device.
				m_view.setDiscoveryEnabled(lockState.isLocked);
			}
		};
		attachDeviceListener(deviceEventListener);
	}

	/**
	 * Detaches from all the listeners previously attached to the device.
	 */
	private void detachDeviceListeners() {
		m_device.getDevice().removeListener(m_newDataListener);
		m_device.getDevice().removeListener(m_updatedDataListener);
		// Includes every listener added through attachDeviceListener, such as the one for the
		// auto-mapping action.
		for (DeviceModelEventListener listener : m_deviceEventListeners) {
			m_device.removeDeviceEventListener(listener);
		}
	}
	
	/**
	 * Creates the view for modifying key maps for the device
	 */
	private KeyMapDiscoveryPanel createKeyDeviceMapPanel() {
		return new KeyMapDiscoveryPanel(this);
	}
	
	/**
	 * Creates the map of virtual key code to key maps for the device.
	 */
	private Map<String, KeyDeviceMap> createKeyDeviceMap(DeviceModel device) {
		Map<String, KeyDeviceMap> result = new HashMap<String, KeyDeviceMap>();
		for (KeyDeviceMap map : device.getDevice().getKeyDeviceMaps()) {
			// If two maps share a virtual ID, the later one wins.
			result.put(map.getKeyVirtualID(), map);
		}
		return result;
	}
	
	/**
	 * Attaches the specified listener to the device.
	 *
	 * @param listener listener to attach
	 */
	private void attachDeviceListener(DeviceModelEventListener listener) {
		// Recorded so detachDeviceListeners can remove it later.
		m_deviceEventListeners.add(listener);
		m_device.addDeviceEventListener(listener);
	}
}
