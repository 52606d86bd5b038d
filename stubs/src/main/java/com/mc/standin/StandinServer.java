// Stand-in base for the servers that command devices (access server, ensemble servers): a loopback server answering NetClient connections.
package com.mc.standin;

import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;
import com.mc.netobjects.ErrorDetails;
import com.mc.netobjects.OperationResult;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class StandinServer
{
	/** One client connection. */
	public static class Session
	{
		private final Socket m_socket;
		private final ObjectOutputStream m_out;

		private Session(Socket socket) throws IOException
		{
			m_socket = socket;
			m_out = new ObjectOutputStream(socket.getOutputStream());
			m_out.flush();
		}

		public boolean isOpen()
		{
			return !m_socket.isClosed();
		}

		private void write(NetMessage message)
		{
			try
			{
				synchronized(m_out)
				{
					m_out.writeObject(message);
					m_out.reset();
					m_out.flush();
				}
			}
			catch (IOException ex)
			{
				// The client is gone; its reader ends the session.
				close();
			}
		}

		private void close()
		{
			StandinServer.close(m_socket);
		}
	}

	private final Set<Session> m_sessions = ConcurrentHashMap.newKeySet();
	private volatile ServerSocket m_serverSocket;
	private Thread m_acceptor;

	/** The answer to request (sent back matched to it; dropped for a one-way message), or null for none. Runs on the session's own thread, one request at a time. */
	protected abstract NetMessageProxy handle(Session session, NetMessageProxy request);

	/** Listens on the loopback port (0 = any free one, see getPort). */
	public void start(int port) throws IOException
	{
		m_serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		m_acceptor = new Thread(this::accept, getClass().getSimpleName() + " on " + getPort());
		m_acceptor.setDaemon(true);
		m_acceptor.start();
	}

	public int getPort()
	{
		return m_serverSocket.getLocalPort();
	}

	/** Listening: started and not stopped. */
	public boolean isRunning()
	{
		return m_serverSocket != null && !m_serverSocket.isClosed();
	}

	/** Sends an unsolicited message to one client. */
	public void push(Session session, NetMessageProxy message)
	{
		session.write(new NetMessage(message, 0, 0));
	}

	/** Closes every client connection; the server keeps listening, so the clients reconnect. */
	public void dropConnections()
	{
		for (Session session : m_sessions)
			session.close();
	}

	/** Returns once the port refuses new connections. */
	public void stop()
	{
		close(m_serverSocket);
		try
		{
			// The port is only released when the accepting thread has left accept().
			m_acceptor.join();
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
		dropConnections();
	}

	private void accept()
	{
		try
		{
			while(true)
			{
				Socket socket = m_serverSocket.accept();
				Thread reader = new Thread(() -> serve(socket), getClass().getSimpleName() + " session");
				reader.setDaemon(true);
				reader.start();
			}
		}
		catch (IOException ex)
		{
			// Stopped.
		}
	}

	private void serve(Socket socket)
	{
		Session session = null;
		try
		{
			socket.setTcpNoDelay(true);
			session = new Session(socket);
			m_sessions.add(session);
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while(true)
			{
				NetMessage request = (NetMessage)in.readObject();
				NetMessageProxy reply = answer(session, request.getProxy());
				if(reply != null && request.getID() != 0)
					session.write(new NetMessage(reply, 0, request.getID()));
			}
		}
		catch (IOException | ClassNotFoundException | ClassCastException ex)
		{
			// The client went away or spoke something else.
		}
		if(session != null)
			m_sessions.remove(session);
		close(socket);
	}

	/** A handler that fails answers with a failed OperationResult, so the caller sees the error instead of a timeout. */
	private NetMessageProxy answer(Session session, NetMessageProxy request)
	{
		try
		{
			return handle(session, request);
		}
		catch (RuntimeException ex)
		{
			Log.error(getClass().getSimpleName() + " failed on " + request.getClass().getSimpleName(), ex);
			return result(BridgeErrorMessage.CAUGHT_UNHANDLED_EXCEPTION, String.valueOf(ex.getMessage()));
		}
	}

	/** A success (error null) or a failure with that error and details. */
	protected static OperationResult result(BridgeErrorMessage error, String details)
	{
		OperationResult result = new OperationResult();
		result.setSuccess(error == null);
		if(error != null)
			result.setErrorDetails(error(error, details));
		return result;
	}

	protected static ErrorDetails error(BridgeErrorMessage error, String details)
	{
		return new ErrorDetails(error.getStatusCode(), details);
	}

	private static void close(Closeable closeable)
	{
		try
		{
			closeable.close();
		}
		catch (IOException ex)
		{
			// Closing anyway.
		}
	}
}
