// Stand-in for DeviceModelManager of the host's device-access feature: the device models the DeviceAccessContext made from the data model, and their load and hide events.
package com.mc.device.access;

import com.mc.device.access.models.DeviceModel;
import com.mc.obmodel.Customer;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.PackageInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceModelManager
{
	public static enum DeviceConnectionState
	{
		CONNECTED,
		DISCONNECTED
	}

	public interface DeviceStateListener
	{
		void deviceLoaded(DeviceModel device);

		void deviceUnloaded(DeviceModel device);

		void deviceHidden(DeviceModel device);
	}

	/**
	 * Tells the state listeners about a device; the DeviceAccessContext is one of them.
	 */
	public class DeviceEventSupport
	{
		public void fireDeviceLoaded(DeviceModel device)
		{
			for(DeviceStateListener listener : m_listeners)
				listener.deviceLoaded(device);
		}

		public void fireDeviceUnloaded(DeviceModel device)
		{
			for(DeviceStateListener listener : m_listeners)
				listener.deviceUnloaded(device);
		}

		public void fireDeviceHidden(DeviceModel device)
		{
			for(DeviceStateListener listener : m_listeners)
				listener.deviceHidden(device);
		}
	}

	private final DeviceAccessContext m_context;
	private final List<DeviceModel> m_devices = new ArrayList<>();
	private final List<DeviceStateListener> m_listeners = new CopyOnWriteArrayList<>();
	private final DeviceEventSupport m_eventSupport = new DeviceEventSupport();

	DeviceModelManager(DeviceAccessContext context)
	{
		m_context = context;
	}

	//-- Devices

	/**
	 * The loaded devices that are not hidden.
	 */
	public Collection<DeviceModel> getAllDevices()
	{
		List<DeviceModel> result = new ArrayList<>();
		synchronized(m_devices)
		{
			for(DeviceModel device : m_devices)
				if(!device.isHidden())
					result.add(device);
		}
		return result;
	}

	/**
	 * The loaded, not hidden device with that MCD, or null.
	 */
	public DeviceModel getDevice(int mcd)
	{
		synchronized(m_devices)
		{
			for(DeviceModel device : m_devices)
				if(!device.isHidden() && device.getMCD() == mcd)
					return device;
		}
		return null;
	}

	/**
	 * Loads the device once: it is listed from then on and deviceLoaded fires. Later calls do
	 * nothing.
	 */
	public void loadDevice(DeviceModel device)
	{
		synchronized(m_devices)
		{
			if(device.isLoaded())
				return;
			device.setLoaded();
			m_devices.add(device);
		}
		m_eventSupport.fireDeviceLoaded(device);
	}

	void unloadDevice(DeviceModel device)
	{
		synchronized(m_devices)
		{
			if(!m_devices.remove(device))
				return;
		}
		m_eventSupport.fireDeviceUnloaded(device);
	}

	/**
	 * The packages of the signed-in customer.
	 */
	public Iterable<PackageInstance> getPackages()
	{
		DataAccess dataAccess = m_context.getDataAccess();
		Customer customer = dataAccess.getCustomer();
		List<PackageInstance> result = new ArrayList<>();
		for(PackageInstance packageInstance : dataAccess.getTrackingObjects(PackageInstance.class))
			if(packageInstance.getCustomer() == customer)
				result.add(packageInstance);
		return result;
	}

	//-- Events

	public void addDeviceStateListener(DeviceStateListener listener)
	{
		m_listeners.add(listener);
	}

	public DeviceEventSupport getDeviceEventSupport()
	{
		return m_eventSupport;
	}
}
