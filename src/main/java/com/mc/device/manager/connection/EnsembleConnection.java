/*
 * A network client for one ensemble server that has to log in before it may send requests. login
 * builds an admin authentication from the context's data access and sets the logged-in flag only
 * when the reply reports success. sendSync refuses to send until that flag is set. It turns a null
 * (timed-out) reply, or a reply that parses as a failed OperationResult, into a BridgeException.
 * connectionLost hands a planned disconnect to the owning EnsembleConnectionManager and returns
 * true for any other loss.
 */
package com.mc.device.manager.connection;

import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.net.NetClient;
import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;
import com.mc.netobjects.EnsembleAuthResponse;
import com.mc.netobjects.EnsembleAuthenticate;
import com.mc.netobjects.OperationResult;

public class EnsembleConnection extends NetClient
{
	/**
	 * How long to wait for the login reply; it is passed as the timeout to the authentication
	 * request's sendSync.
	 */
	private static final int LOGIN_TIMEOUT = 300;

	private final EnsembleAddress m_ensembleAddress;
	private final EnsembleConnectionManager m_connectionManager;
	private final DeviceManagerContext m_context;
	/**
	 * Only login changes this flag: true after a successful reply, false after any failed or
	 * missing one. sendSync checks it before every request.
	 */
	private boolean m_isLoggedin = false;

	public EnsembleConnection(EnsembleAddress ensembleAddress,
							  final EnsembleConnectionManager connectionManager,
							  final DeviceManagerContext context)
	{
		// ensembleAddress must be non-null, because it is read here before the context and manager
		// checks below.
		super(ensembleAddress.getHostname(), ensembleAddress.getHostname(), ensembleAddress.getPort(), ensembleAddress.getIsSslPort());

		if(context == null)
			throw new IllegalArgumentException("No context specified");
		if(connectionManager == null)
			throw new IllegalArgumentException("No connection manager specified");

		m_ensembleAddress = ensembleAddress;
		m_context = context;
		m_connectionManager = connectionManager;
	}

	public EnsembleAddress getEnsembleAddress()
	{
		return m_ensembleAddress;
	}

	/**
	 * Requires a prior successful login. A null response counts as a time-out. A response that
	 * parses as an OperationResult with success false becomes a BridgeException carrying its error
	 * details. Any other response is returned unchanged.
	 */
	public NetMessage sendSync(NetMessageProxy message, int timeout) throws BridgeException
	{
		if(message == null)
			throw new IllegalArgumentException("No message specified");

		if(!m_isLoggedin)
			throw new IllegalStateException("Unable to send message becuse session is not logged in");

		NetMessage response = message.sendSync(this, timeout);
		if(response != null)
		{
			// A null factory result is treated as an ordinary response and returned; only an
			// explicit failure throws.
			OperationResult operationResult = OperationResult.factory(response);
			if(operationResult != null && !operationResult.getSuccess())
				throw new BridgeException(operationResult.getErrorDetails());							
			return response;
		}

		Log.error("Unable to send \"" + message.getClass().getName() + "\" to " + getDisplayName() + ": response timed out after " + timeout + " seconds");
		throw new BridgeException(BridgeErrorMessage.NET_REQUEST_TIMED_OUT, getDisplayName());
	}

	/**
	 * Call this only once the connection is up; the manager calls it right after the handshake
	 * succeeds. Every failure leaves m_isLoggedin false and throws.
	 */
	public void login() throws BridgeException
	{
		EnsembleAuthenticate adminAuthenticate = new EnsembleAuthenticate();
		adminAuthenticate.setAdminSession(true);
		adminAuthenticate.setUserID(m_context.getDataAccess().getMuser().getID());
		adminAuthenticate.setCustomerID(m_context.getDataAccess().getCustomer().getID());
		adminAuthenticate.setUserDisplay(m_context.getDataAccess().getUserDisplayName());
		adminAuthenticate.setSupportSessionSharing(StaticCustomerModel.supportSessionSharing());

		NetMessage response = adminAuthenticate.sendSync(this, LOGIN_TIMEOUT);

		// A null result means no reply that could be read as an auth response, and it is reported
		// as a time-out below.
		EnsembleAuthResponse operationResult = EnsembleAuthResponse.factory(response);
		if(operationResult != null)
		{
			if(operationResult.getSuccess())
				m_isLoggedin = true;
			else
			{
				m_isLoggedin = false;

				BridgeErrorMessage errorMessage;
				// The first flag that matches wins. For example, a reply with both the version and
				// invalid-device flags set reports UNSUPPORTED_ENSEMBLE_VERSION.
				if(operationResult.getAccessBadSession())
					errorMessage = BridgeErrorMessage.ACCESS_NOT_LOGGED_IN;
				else if(operationResult.getFailVersion())
					errorMessage = BridgeErrorMessage.UNSUPPORTED_ENSEMBLE_VERSION;
				else if(operationResult.getInvalidDevice())
					errorMessage = BridgeErrorMessage.INVALID_DEVICE;
				else
					errorMessage = BridgeErrorMessage.NET_UNEXPECTED_RESPONSE;
				throw new BridgeException(errorMessage);
			}
		}
		else
		{
			m_isLoggedin = false;
			throw new BridgeException(BridgeErrorMessage.NET_REQUEST_TIMED_OUT);
		}
	}

	@Override
	public boolean connectionLost(int retryAttempt)
	{
		// A planned disconnect is not retried; the connection is dropped from the manager instead
		if(m_netReconnect.isPlannedDisconnect())
		{
			// The manager shuts this connection down, removes it from its map and fires
			// serverDisconnected.
			m_connectionManager.disconnect(this);
			return false;
		}
		else
			return true;
	}
}
