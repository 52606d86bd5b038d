// Stand-in for DeviceAccessContext of the host's device-access feature: watches the data model's devices and keeps one DeviceModel and DeviceController per device, firing load and unload events.
package com.mc.device.access;

import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceStateListenerAdapter;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.DataObject;
import com.mc.obmodel.Device;
import com.mc.obmodel.callback.IDataAdded;
import com.mc.obmodel.callback.IDataInterest;
import com.mc.studio.DAStudioContext;
import com.mc.studio.MainFrame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceAccessContext extends DAStudioContext
{
	private static volatile DeviceAccessContext s_defaultContext;

	private final DeviceModelManager m_deviceManager = new DeviceModelManager(this);
	/** Guarded by itself; hidden devices leave it. */
	private final Map<Device, DeviceController> m_controllers = new LinkedHashMap<>();

	public DeviceAccessContext(MainFrame mainFrame)
	{
		super(mainFrame);

		// Listening starts before the existing devices are read, so none is missed; handleDeviceAdded
		// ignores a device it already knows.
		DataAccess dataAccess = getDataAccess();
		dataAccess.addListener(new IDataAdded()
		{
			@Override
			public void eventObjectAdded(DataObject object)
			{
				if(object instanceof Device)
					handleDeviceAdded((Device) object);
			}
		});
		dataAccess.addListener(new IDataInterest()
		{
			@Override
			public void eventObjectDeleted(DataObject object)
			{
				if(object instanceof Device)
					handleDeviceRemoved((Device) object);
			}

			@Override
			public void eventObjectDataChange(DataObject oldObject, DataObject newObject)
			{
				if(newObject instanceof Device)
				{
					DeviceController controller = findController((Device) newObject);
					if(controller != null)
						controller.getModel().fireDeviceInformationUpdated();
				}
			}
		});
		m_deviceManager.addDeviceStateListener(new DeviceStateListenerAdapter()
		{
			@Override
			public void deviceHidden(DeviceModel device)
			{
				handleDeviceRemoved(device.getDevice());
			}
		});
		for(Device device : dataAccess.getTrackingObjects(Device.class))
			handleDeviceAdded(device);
	}

	public static DeviceAccessContext getDefaultContext()
	{
		return s_defaultContext;
	}

	public static void setDefaultContext(DeviceAccessContext context)
	{
		s_defaultContext = context;
	}

	public DeviceModelManager getDeviceManager()
	{
		return m_deviceManager;
	}

	public Collection<DeviceController> getDevices()
	{
		synchronized(m_controllers)
		{
			return new ArrayList<>(m_controllers.values());
		}
	}

	//-- Store events

	/**
	 * The controller is announced (controllerLoaded) before the model is loaded (deviceLoaded), so
	 * whoever waits for deviceLoaded finds the wrappers made on controllerLoaded.
	 */
	private void handleDeviceAdded(Device device)
	{
		DeviceController controller;
		synchronized(m_controllers)
		{
			if(m_controllers.containsKey(device))
				return;
			controller = new DeviceController(new DeviceModel(device), this);
			m_controllers.put(device, controller);
		}
		fireControllerLoaded(controller);
		m_deviceManager.loadDevice(controller.getModel());
	}

	private void handleDeviceRemoved(Device device)
	{
		DeviceController controller;
		synchronized(m_controllers)
		{
			controller = m_controllers.remove(device);
		}
		if(controller == null)
			return;
		controller.getModel().hideDevice();
		m_deviceManager.unloadDevice(controller.getModel());
		fireControllerUnloaded(controller);
	}

	private DeviceController findController(Device device)
	{
		synchronized(m_controllers)
		{
			return m_controllers.get(device);
		}
	}
}
