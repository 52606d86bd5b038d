// Stand-in for NetClient of the network library: a TCP client that exchanges serialized NetMessages with one server and reconnects after a loss.
package com.mc.net;

import com.mc.common.Log;
import com.mc.common.NetException;
import com.mc.net.callback.INetMessageEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class NetClient
{
	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int RETRY_DELAY_MS = 500;
	private static final int MAX_RETRY_DELAY_MS = 5000;

	/** What the reconnect logic knows: whether the coming loss of the connection was asked for. */
	public static class NetReconnect
	{
		private volatile boolean m_plannedDisconnect = false;

		public boolean isPlannedDisconnect()
		{
			return m_plannedDisconnect;
		}
	}

	protected final NetReconnect m_netReconnect = new NetReconnect();

	private final String m_displayName;
	// Guarded by this; setServer moves the client to another server.
	private String m_host;
	private int m_port;
	// The stand-in servers listen with plain sockets on loopback, so the flag only names the kind of port.
	private boolean m_ssl;
	private final NetSession m_session = new NetSession();
	private final List<INetMessageEvent> m_listeners = new CopyOnWriteArrayList<INetMessageEvent>();
	private final Map<Integer, CompletableFuture<NetMessage>> m_pending = new ConcurrentHashMap<Integer, CompletableFuture<NetMessage>>();
	private final AtomicInteger m_lastID = new AtomicInteger();
	// Listeners are told in arrival order on one thread of their own, so they may call sendSync.
	private final ThreadPoolExecutor m_dispatcher;
	// Guarded by this.
	private Proxy m_proxy = Proxy.NO_PROXY;
	private Socket m_socket = null;
	private ObjectOutputStream m_out = null;
	private boolean m_connected = false;
	private boolean m_shutdown = false;

	public NetClient(String displayName, String host, int port, boolean ssl)
	{
		m_displayName = displayName;
		m_host = host;
		m_port = port;
		m_ssl = ssl;
		m_dispatcher = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread thread = new Thread(r, "NetClient " + displayName + " events");
			thread.setDaemon(true);
			return thread;
		});
		m_dispatcher.allowCoreThreadTimeOut(true);
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public synchronized boolean getIsConnected()
	{
		return m_connected;
	}

	public void addMessageListener(INetMessageEvent listener)
	{
		m_listeners.add(listener);
	}

	/** Opens the socket, directly when proxyHost is null, otherwise through that SOCKS proxy. */
	public void connectThroughProxy(String proxyHost, Integer proxyPort) throws NetException
	{
		synchronized(this)
		{
			m_proxy = proxyHost == null ? Proxy.NO_PROXY : new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort));
		}
		try
		{
			open();
		}
		catch (IOException ex)
		{
			throw new NetException("Unable to connect to " + m_host + ":" + m_port + (m_ssl ? " (ssl)" : ""), ex);
		}
	}

	/** Waits up to timeout seconds until both ends have exchanged their stream headers. */
	public synchronized void waitForHandshake(int timeout)
	{
		long end = System.currentTimeMillis() + timeout * 1000L;
		try
		{
			for (long left = timeout * 1000L; !m_connected && !m_shutdown && left > 0; left = end - System.currentTimeMillis())
				wait(left);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Marks the coming loss of the connection as wanted; connectionLost sees it. */
	public void plannedDisconnect()
	{
		m_netReconnect.m_plannedDisconnect = true;
	}

	/** Closes the connection for good: no reconnect, and waiting requests get null. */
	public void shutdown()
	{
		Socket socket;
		synchronized(this)
		{
			m_shutdown = true;
			socket = m_socket;
			notifyAll();
		}
		close(socket);
	}

	/** Aims later connects at another server, closing the current connection without reconnecting it. */
	protected void setServer(String host, int port, boolean ssl)
	{
		Socket socket;
		synchronized(this)
		{
			m_host = host;
			m_port = port;
			m_ssl = ssl;
			socket = m_socket;
			m_socket = null;
			m_out = null;
			m_connected = false;
		}
		close(socket);
	}

	/** Called before each reconnect attempt after the server went away; false stops retrying. */
	protected boolean connectionLost(int retryAttempt)
	{
		return !m_netReconnect.isPlannedDisconnect();
	}

	//-- used by NetMessageProxy

	void post(NetMessageProxy proxy)
	{
		write(new NetMessage(proxy, 0, 0));
	}

	NetMessage request(NetMessageProxy proxy, int timeout)
	{
		int id = m_lastID.incrementAndGet();
		CompletableFuture<NetMessage> reply = new CompletableFuture<NetMessage>();
		m_pending.put(id, reply);
		try
		{
			return write(new NetMessage(proxy, id, 0)) ? reply.get(timeout, TimeUnit.SECONDS) : null;
		}
		catch (TimeoutException | ExecutionException ex)
		{
			return null;
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
			return null;
		}
		finally
		{
			m_pending.remove(id);
		}
	}

	//-- connection

	private void open() throws IOException
	{
		Socket socket;
		InetSocketAddress address;
		synchronized(this)
		{
			socket = new Socket(m_proxy);
			address = new InetSocketAddress(m_host, m_port);
		}
		try
		{
			socket.connect(address, CONNECT_TIMEOUT_MS);
			// A message goes out in several small writes; without this each reply waits for a delayed ACK.
			socket.setTcpNoDelay(true);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			synchronized(this)
			{
				if(m_shutdown)
					throw new IOException("Connection to " + m_displayName + " was shut down");
				m_socket = socket;
				m_out = out;
			}
		}
		catch (IOException ex)
		{
			close(socket);
			throw ex;
		}
		Thread reader = new Thread(() -> read(socket), "NetClient " + m_displayName);
		reader.setDaemon(true);
		reader.start();
	}

	private void read(Socket socket)
	{
		try
		{
			// Returns once the server's stream header has arrived: the handshake.
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			synchronized(this)
			{
				m_connected = m_socket == socket;
				notifyAll();
			}
			while(true)
				receive((NetMessage)in.readObject());
		}
		catch (IOException | ClassNotFoundException | ClassCastException ex)
		{
			// The connection is gone (or spoke something else); fall through to the loss handling.
		}
		close(socket);
		boolean current;
		synchronized(this)
		{
			current = m_socket == socket;
			if(current)
			{
				m_connected = false;
				m_socket = null;
				m_out = null;
			}
			notifyAll();
		}
		for (CompletableFuture<NetMessage> reply : m_pending.values())
			reply.complete(null);
		if(current)
			reconnect();
	}

	private void reconnect()
	{
		for (int attempt = 1; ; attempt++)
		{
			synchronized(this)
			{
				if(m_shutdown)
					return;
			}
			if(!connectionLost(attempt))
				return;
			synchronized(this)
			{
				try
				{
					wait(Math.min(attempt * RETRY_DELAY_MS, MAX_RETRY_DELAY_MS));
				}
				catch (InterruptedException ex)
				{
					return;
				}
			}
			try
			{
				open();
				return;
			}
			catch (IOException ex)
			{
				// Not back yet; try again.
			}
		}
	}

	private void receive(NetMessage message)
	{
		CompletableFuture<NetMessage> reply = message.getReplyTo() != 0 ? m_pending.get(message.getReplyTo()) : null;
		if(reply != null)
			reply.complete(message);
		m_dispatcher.execute(() -> {
			for (INetMessageEvent listener : m_listeners)
			{
				try
				{
					listener.netMessageCompleteEvent(m_session, message);
				}
				catch (RuntimeException ex)
				{
					Log.error("Message listener of " + m_displayName + " failed", ex);
				}
			}
		});
	}

	private boolean write(NetMessage message)
	{
		ObjectOutputStream out;
		synchronized(this)
		{
			out = m_connected ? m_out : null;
		}
		String name = message.getProxy().getClass().getSimpleName();
		if(out == null)
		{
			Log.error("Unable to send " + name + ": not connected to " + m_displayName);
			return false;
		}
		try
		{
			synchronized(out)
			{
				out.writeObject(message);
				// Forget what was written, so a message object sent again goes out with its new values.
				out.reset();
				out.flush();
			}
			return true;
		}
		catch (IOException ex)
		{
			Log.error("Unable to send " + name + " to " + m_displayName, ex);
			return false;
		}
	}

	private static void close(Socket socket)
	{
		try
		{
			if(socket != null)
				socket.close();
		}
		catch (IOException ex)
		{
			// Closing anyway.
		}
	}
}
