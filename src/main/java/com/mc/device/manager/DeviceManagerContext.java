/*
 * Keeps one ensemble device controller for each device controller known to the device access
 * context, and a registry of ensemble server controllers keyed by ensemble address. On
 * construction it wraps every device already present, then follows that context's load and unload
 * events to add or drop wrappers. It fires its own loaded or unloaded event for each wrapper it
 * creates or drops. Both maps are guarded by synchronizing on the map itself, so lookups and
 * updates from listener callbacks and callers do not interleave.
 */
package com.mc.device.manager;

import com.mc.common.ensemble.EnsembleAddress;
import com.mc.common.util.CollectionUtils;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.connection.EnsembleConnectionManager;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.ControllerLoadStateListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DeviceManagerContext extends DAStudioContext {
    /**
     * Keyed by the underlying device controller; the containsKey check when adding keeps this to
     * at most one wrapper per device.
     */
    private final Map<DeviceController, EnsembleDeviceController> m_ensembleDevices =
            new HashMap<DeviceController, EnsembleDeviceController>();
    private final Map<EnsembleAddress, EnsembleServerController> m_ensembleServers =
            new HashMap<EnsembleAddress, EnsembleServerController>();

    private final DeviceAccessContext m_deviceAccessContext;
    private final EnsembleConnectionManager m_connectionManager;

    public DeviceManagerContext(DeviceAccessContext deviceAccessContext) {
        super(deviceAccessContext.getMainFrame());

        m_deviceAccessContext = deviceAccessContext;
        m_connectionManager = new EnsembleConnectionManager(this);

        // Must run after both fields are set, because the handlers it triggers read
        // m_deviceAccessContext and pass this context to each new wrapper.
        attachDeviceListeners();
    }

    public Collection<EnsembleDeviceController> getDevices() {
        return CollectionUtils.copyValuesSyncronous(m_ensembleDevices);
    }

    public DeviceAccessContext getDeviceAccessContext() {
        return m_deviceAccessContext;
    }

    public EnsembleConnectionManager getConnectionManager() {
        return m_connectionManager;
    }

    public EnsembleDeviceController findEnsembleDevice(DeviceController device) {
        synchronized (m_ensembleDevices) {
            return m_ensembleDevices.get(device);
        }
    }

    /**
     * Skips devices whose descriptor is not loaded yet, so a matching device stays unfindable
     * until then. Returns the first match in HashMap order, or null if there is none.
     */
    public EnsembleDeviceController findEnsembleDeviceByMCD(int mcd) {
        synchronized (m_ensembleDevices) {
            for (EnsembleDeviceController controller : m_ensembleDevices.values()) {
                DeviceModel model = controller.getModel();
                if (model.isDescriptorLoaded() && (model.getMCD() == mcd)) {
                    return controller;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no wrapper has this ID; if IDs repeat, which one is returned depends on
     * HashMap iteration order.
     */
    public EnsembleDeviceController findEnsembleDeviceByID(int deviceID) {
        synchronized (m_ensembleDevices) {
            for (EnsembleDeviceController controller : m_ensembleDevices.values()) {
                if (controller.getDeviceID() == deviceID) {
                    return controller;
                }
            }
        }
        return null;
    }

    /**
     * A server with the same address replaces the earlier entry, and no unloaded event is fired
     * for the replaced one. The loaded event fires after the lock is released.
     */
    public void registerEnsembleController(EnsembleServerController controller) {
        synchronized (m_ensembleServers) {
            m_ensembleServers.put(controller.getEnsembleAddress(), controller);
        }
        fireControllerLoaded(controller);
    }

    public EnsembleServerController findEnsembleServer(EnsembleAddress ensembleAddress) {
        synchronized (m_ensembleServers) {
            return m_ensembleServers.get(ensembleAddress);
        }
    }

    private void attachDeviceListeners() {
        // Devices that already exist are wrapped before the listener is attached; the duplicate
        // check in the add handler means a device reported again through the listener still gets
        // only one wrapper.
        for (DeviceController deviceController : m_deviceAccessContext.getDevices()) {
            handleDeviceControllerAdded(deviceController);
        }

        getDeviceAccessContext().addControllerLoadStateListener(new ControllerLoadStateListener() {
            @Override
            public void controllerLoaded(Controller controller) {
                if (controller instanceof DeviceController) {
                    DeviceManagerContext.this.handleDeviceControllerAdded((DeviceController)controller);
                }
            }
            public void controllerUnLoaded(Controller controller) {
                if (controller instanceof DeviceController) {
                    DeviceManagerContext.this.handleDeviceControllerRemoved((DeviceController)controller);
                }
            }
        });
    }

    private void handleDeviceControllerAdded(DeviceController device) {
        EnsembleDeviceController newController;

        synchronized (m_ensembleDevices) {
            newController = null;

            // A repeated load event for the same device is ignored, so no second wrapper or event
            // is produced.
            if (!m_ensembleDevices.containsKey(device)) {
                newController = EnsembleDeviceController.createSmartphoneDeviceController(device, this);
                m_ensembleDevices.put(device, newController);
            }

            if (newController != null) {
                // Unlike server registration, this event fires while the map lock is still held,
                // so listeners run inside the lock.
                fireControllerLoaded(newController);
            }
        }
    }

    private void handleDeviceControllerRemoved(DeviceController device) {
        synchronized (m_ensembleDevices) {
            // An unload event for a device that was never wrapped returns null here and does
            // nothing; otherwise the wrapper is unloaded before listeners hear of it.
            EnsembleDeviceController ensembleController = m_ensembleDevices.remove(device);
            if (ensembleController != null) {
                ensembleController.unloadDevice();
                fireControllerUnloaded(ensembleController);
            }
        }
    }
}
