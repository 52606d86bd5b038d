/*
 * Callbacks from EnsembleConnectionManager: serverConnected for a newly created, logged-in
 * connection, and serverDisconnected after each disconnect.
 */
package com.mc.device.manager.connection;

public interface EnsembleConnectionStateListener
{
	public void serverConnected(final EnsembleConnection connection);
	public void serverDisconnected(final EnsembleConnection connection);
}
