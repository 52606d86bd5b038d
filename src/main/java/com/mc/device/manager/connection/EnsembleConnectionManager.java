/*
 * Holds one EnsembleConnection per EnsembleAddress and reuses it while it stays connected.
 * Otherwise connectTo creates a new connection, connects it, waits for the handshake, logs it in,
 * and stores it in place of the old entry. A single lock guards the map for the whole connect and
 * disconnect. Listener events are fired only after the lock is released: serverConnected for newly
 * created connections, and serverDisconnected for every disconnect call.
 */
package com.mc.device.manager.connection;

import com.mc.common.Log;
import com.mc.common.NetException;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.common.util.ListenerSupport;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.obmodel.Ensemble;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class EnsembleConnectionManager
{
	/**
	 * Receives serverConnected and serverDisconnected events; the string is only a description
	 * passed to ListenerSupport.
	 */
	private final ListenerSupport<EnsembleConnectionStateListener> m_listeners = new ListenerSupport("smartphone connection listeners");
	private final DeviceManagerContext m_context;
	/**
	 * Held across the whole connect, including the handshake wait and the login. A slow server
	 * therefore blocks every other connectTo and disconnect call until it finishes.
	 */
	private final ReentrantLock m_connectionLock = new ReentrantLock();
	/**
	 * Lookups rely on EnsembleAddress equality to find an existing connection for the same
	 * address.
	 */
	private final Map<EnsembleAddress, EnsembleConnection> m_connections = new HashMap<EnsembleAddress, EnsembleConnection>();

	public EnsembleConnectionManager(final DeviceManagerContext context)
	{
		if(context == null)
			throw new IllegalArgumentException("No context specified");
		m_context = context;
	}

	public EnsembleConnection connectTo(String hostname, int port, boolean isSecure) throws BridgeException
	{
		return connectTo(EnsembleAddress.createEnsembleAddress(hostname, port, isSecure));
	}

	public EnsembleConnection connectTo(Ensemble ensemble) throws BridgeException
	{
		return connectTo(EnsembleAddress.createEnsembleAddress(ensemble));
	}

	/**
	 * Returns the stored connection if it is still connected. Otherwise a new one replaces it
	 * under the same key.
	 */
	public EnsembleConnection connectTo(EnsembleAddress ensembleAddress) throws BridgeException
	{
		if(ensembleAddress == null)
			throw new IllegalArgumentException("No ensemble address specified");

		EnsembleConnection connection = null;
		boolean newConnectionCreated = false;
		m_connectionLock.lock();
		try
		{
			connection = m_connections.get(ensembleAddress);
			if(connection == null || !connection.getIsConnected())
			{
				// If this throws, the map is left unchanged and no event fires; the exception
				// leaves after the lock is released.
				connection = connectToEnsemble(ensembleAddress, m_context);
				m_connections.put(ensembleAddress, connection);

				newConnectionCreated = true;
			}
		}
		finally
		{
			m_connectionLock.unlock();
		}

		// Fired outside the lock, so listener work does not hold up other callers. A reused
		// connection produces no event.
		if(newConnectionCreated)
			fireServerConnected(connection);
		return connection;
	}

	/**
	 * serverDisconnected is fired even when the connection was not found in the map.
	 */
	public void disconnect(EnsembleConnection connection)
	{
		if(connection == null)
			throw new IllegalArgumentException("No connection specified");

		m_connectionLock.lock();
		try
		{
			disconnectFromEnsemble(connection);

			EnsembleAddress ensembleKey = null;
			// The search goes by identity over the entries, because the caller holds only the
			// connection and not its key.
			for (Map.Entry<EnsembleAddress, EnsembleConnection> entry : m_connections.entrySet())
			{
				if(entry.getValue() == connection)
				{
					ensembleKey = entry.getKey();
					break;
				}
			}

			// If the entry was already removed or never stored, the map stays as it is.
			if(ensembleKey != null)
				m_connections.remove(ensembleKey);
		}
		finally
		{
			m_connectionLock.unlock();
		}

		fireServerDisconnected(connection);
	}

	public void addListener(final EnsembleConnectionStateListener listener)
	{
		m_listeners.addListener(listener);
	}

	public void removeListener(final EnsembleConnectionStateListener listener)
	{
		m_listeners.removeListener(listener);
	}

	/**
	 * Connects without a proxy, waits up to 20 for the handshake, then logs in. Login failures
	 * propagate as their own BridgeException, and a failed handshake or login shuts the connection
	 * down. NetException is reported as ENSEMBLE_DISCONNECTED.
	 */
	private EnsembleConnection connectToEnsemble(EnsembleAddress ensemble, final DeviceManagerContext context) throws BridgeException
	{
		EnsembleConnection ensembleConnection = new EnsembleConnection(ensemble, this, context);
		try
		{
			ensembleConnection.connectThroughProxy(null, null);
			ensembleConnection.waitForHandshake(20);
			// A connection that is still not up after the handshake wait is reported as an invalid
			// address.
			if(!ensembleConnection.getIsConnected())
			{
				Log.error("Unable to connect to " + ensemble);
				throw new BridgeException(BridgeErrorMessage.USER_INVALID_ADDRESS_SPECIFIED);
			}

			ensembleConnection.login();
			return ensembleConnection;
		}
		catch (BridgeException ex)
		{
			// The opened connection is not handed out, so it is shut down here.
			disconnectFromEnsemble(ensembleConnection);
			throw ex;
		}
		catch (NetException ex)
		{
			Log.error("Unable to connect to " + ensemble, ex);
			throw new BridgeException(BridgeErrorMessage.ENSEMBLE_DISCONNECTED, ensemble.getHostname());
		}
	}

	/**
	 * Touches neither the map nor the listeners. Callers handle those: disconnect does both, and
	 * the failed-connect path needs neither.
	 */
	private void disconnectFromEnsemble(EnsembleConnection connection)
	{
		connection.plannedDisconnect();
		connection.shutdown();
	}

	private void fireServerConnected(final EnsembleConnection connection)
	{
		// ListenerSupport runs this operation once for each registered listener.
		m_listeners.fire
				(
					new ListenerSupport.FireOp<EnsembleConnectionStateListener>()
					{
						@Override
						public void fire(EnsembleConnectionStateListener listener)
						{
							listener.serverConnected(connection);
						}
					}
				);
	}

	private void fireServerDisconnected(final EnsembleConnection connection)
	{
		m_listeners.fire
				(
					new ListenerSupport.FireOp<EnsembleConnectionStateListener>()
					{
						@Override
						public void fire(EnsembleConnectionStateListener listener)
						{
							listener.serverDisconnected(connection);
						}
					}
				);
	}
}
