// Stand-in for DeviceModel of the host's device-access feature: one device of the data model, with its live state (fed by the access-server stand-in), its lock and its DeviceIF.
package com.mc.device.access.models;

import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.ensemble.DeviceIF;
import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.listeners.DeviceModelEventListener;
import com.mc.obmodel.Device;
import com.mc.obmodel.Ensemble;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceModel
{
	private final Device m_device;
	private final DeviceIF m_deviceIF;
	private final List<DeviceModelEventListener> m_listeners = new CopyOnWriteArrayList<>();
	private volatile DeviceLockState m_lockState = new DeviceLockState(false, BridgeConnectionState.UNKNOWN, false);
	private volatile boolean m_isLoaded;
	private volatile boolean m_isHidden;

	/**
	 * The DeviceIF starts aimed at the server stored on the device record (none: localhost, port
	 * 0) until the first live state arrives.
	 */
	public DeviceModel(Device device)
	{
		m_device = device;
		Ensemble ensemble = device.getEnsemble();
		m_deviceIF = ensemble == null ? new DeviceIF(device.getName(), "localhost", 0, false)
			: new DeviceIF(device.getName(), ensemble.getHostname(), ensemble.getPort(), ensemble.getIsSslPort());
		m_deviceIF.setDevice(device);
	}

	//-- Record

	public Device getDevice()
	{
		return m_device;
	}

	public DeviceIF getDeviceIF()
	{
		return m_deviceIF;
	}

	public int getDeviceID()
	{
		return m_device.getID();
	}

	public int getMCD()
	{
		return m_device.getJumperPosition();
	}

	public String getDeviceName()
	{
		return m_device.getName();
	}

	/**
	 * Writes the name to the device record; inside a data operation it is stored on commit.
	 */
	public void setDeviceName(String name)
	{
		m_device.setName(name);
	}

	public boolean isIncludedInPackages()
	{
		return m_device.getPackageInstanceDevices().length > 0;
	}

	//-- Load and hide

	public boolean isLoaded()
	{
		return m_isLoaded;
	}

	/**
	 * The record is read from the in-memory store, so the descriptor is there once loaded.
	 */
	public boolean isDescriptorLoaded()
	{
		return m_isLoaded;
	}

	public void setLoaded()
	{
		m_isLoaded = true;
	}

	public boolean isHidden()
	{
		return m_isHidden;
	}

	public void hideDevice()
	{
		m_isHidden = true;
	}

	//-- Live state and lock

	public DeviceLockState getDeviceLockState()
	{
		return m_lockState;
	}

	public boolean isLocked()
	{
		return m_lockState.isLocked;
	}

	/**
	 * The user locks or unlocks the device (its device panel); deviceLockUpdated fires.
	 */
	public void setLocked(boolean locked)
	{
		DeviceLockState lockState;
		synchronized(this)
		{
			DeviceLockState old = m_lockState;
			lockState = m_lockState = new DeviceLockState(old.isOnline, old.connectionState, locked);
		}
		fireDeviceLockUpdated(lockState);
	}

	/**
	 * Called by the access server (stand-in) whenever the device's live state changes: online,
	 * its onboard state, and the ensemble server it is on (host null: none). Updates the lock
	 * state and the DeviceIF, then fires deviceLockUpdated (and deviceConnectionUpdated when
	 * online changed).
	 */
	public void updateLiveState(boolean online, BridgeConnectionState state, String serverHost, int serverPort)
	{
		DeviceLockState lockState;
		boolean onlineChanged;
		synchronized(this)
		{
			DeviceLockState old = m_lockState;
			onlineChanged = old.isOnline != online;
			lockState = m_lockState = new DeviceLockState(online, state == null ? BridgeConnectionState.UNKNOWN : state, old.isLocked);
		}
		m_deviceIF.setDeviceStatus(serverHost, serverPort);
		if(onlineChanged)
		{
			DeviceModelManager.DeviceConnectionState connectionState = online ? DeviceModelManager.DeviceConnectionState.CONNECTED
				: DeviceModelManager.DeviceConnectionState.DISCONNECTED;
			for(DeviceModelEventListener listener : m_listeners)
				listener.deviceConnectionUpdated(connectionState);
		}
		fireDeviceLockUpdated(lockState);
	}

	//-- Events

	public void addDeviceEventListener(DeviceModelEventListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeDeviceEventListener(DeviceModelEventListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * The device record changed in the data model.
	 */
	public void fireDeviceInformationUpdated()
	{
		for(DeviceModelEventListener listener : m_listeners)
			listener.deviceInformationUpdated();
	}

	private void fireDeviceLockUpdated(DeviceLockState lockState)
	{
		for(DeviceModelEventListener listener : m_listeners)
			listener.deviceLockUpdated(lockState);
	}

	@Override
	public String toString()
	{
		return getDeviceName() + " [MCD " + getMCD() + "]";
	}
}
