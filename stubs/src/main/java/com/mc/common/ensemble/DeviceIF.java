// Stand-in for DeviceIF of the common library, which is not in this repo: the live status of one device and a connection to the ensemble server it is on.
package com.mc.common.ensemble;

import java.util.Objects;

import com.mc.common.Log;
import com.mc.common.NetException;
import com.mc.common.event.callback.IDeviceRecordEvent;
import com.mc.common.event.callback.IDeviceRecordEvent.KeySource;
import com.mc.common.util.ListenerSupport;
import com.mc.net.NetClient;
import com.mc.obmodel.Device;

/**
 * The device-access feature creates one per device (aimed at the server stored on the device record) and feeds it
 * the live status; sends through it go to the server the device is on now (connected when the status names it).
 */
public class DeviceIF extends NetClient {
	private static final int HANDSHAKE_TIMEOUT = 20;

	private final KeyManager m_keyManager = new KeyManager();
	private final Object m_statusLock = new Object();
	private volatile Device m_device;
	private final boolean m_isSsl;
	private boolean m_hasStatus = false;
	private String m_serverAddress = null;
	private int m_serverPort = 0;

	public DeviceIF(String displayName, String host, int port, boolean ssl) {
		super(displayName, host, port, ssl);
		m_isSsl = ssl;
	}

	public Device getDevice() {
		return m_device;
	}

	public void setDevice(Device device) {
		m_device = device;
	}

	public KeyManager getKeyManager() {
		return m_keyManager;
	}

	/** Waits until a live status has arrived (at most p_maxWaitMillisec ms); true when one has. */
	public boolean waitForDeviceStatus(int p_maxWaitMillisec) {
		long end = System.currentTimeMillis() + Math.max(0, p_maxWaitMillisec);
		synchronized(m_statusLock) {
			long left;
			try {
				while(!m_hasStatus && (left = end - System.currentTimeMillis()) > 0)
					m_statusLock.wait(left);
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return m_hasStatus;
		}
	}

	/** The server the device is on now; null when it is on none or no status has arrived. */
	public String getServerAddress() {
		synchronized(m_statusLock) {
			return m_serverAddress;
		}
	}

	public int getServerPort() {
		synchronized(m_statusLock) {
			return m_serverPort;
		}
	}

	/**
	 * Records the live status: the server (null: none) the device is on. Wakes waiters, and connects to that server
	 * (dropping the old one when it moved), so sends through this object reach it.
	 */
	public void setDeviceStatus(String serverHost, int serverPort) {
		boolean moved;
		synchronized(m_statusLock) {
			moved = !Objects.equals(serverHost, m_serverAddress) || serverPort != m_serverPort;
			m_serverAddress = serverHost;
			m_serverPort = serverPort;
			m_hasStatus = true;
			m_statusLock.notifyAll();
		}
		if(serverHost == null || (!moved && getIsConnected()))
			return;
		if(moved)
			setServer(serverHost, serverPort, m_isSsl);
		try {
			connectThroughProxy(null, null);
			waitForHandshake(HANDSHAKE_TIMEOUT);
		} catch(NetException e) {
			Log.error("Unable to connect " + getDisplayName() + " to " + serverHost + ":" + serverPort, e);
		}
	}

	//-- The device's key input: recording listeners hear the keys pressed on the device.
	public static class KeyManager extends ListenerSupport<IDeviceRecordEvent> {
		KeyManager() {
			super("device recording listeners");
		}

		public void addRecordingInterface(IDeviceRecordEvent listener) {
			addListener(listener);
		}

		public void removeRecordingInterface(IDeviceRecordEvent listener) {
			removeListener(listener);
		}

		/** A key pressed and released on the device panel. */
		public void keyPressed(final String keyCode) {
			fire(listener -> {
				listener.eventDeviceKeyDown(KeySource.DEVICE_PANEL, keyCode);
				listener.eventDeviceKeyUp(KeySource.DEVICE_PANEL, keyCode);
			});
		}
	}
}
