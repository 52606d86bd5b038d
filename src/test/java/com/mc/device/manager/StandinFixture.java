package com.mc.device.manager;

import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.access.DeviceAccessContext;
import com.mc.obmodel.DataAccess;
import com.mc.standin.EnsembleServerStandin;
import com.mc.studio.MainFrame;

/** The tests' shared start, once per JVM: the stand-in servers, the sign-in, the host window with its device-access context. */
public final class StandinFixture
{
	private static MainFrame s_mainFrame;
	private static DeviceManagerContext s_context;

	private StandinFixture()
	{
	}

	/** Starts everything on the first call; every call returns the one host window. */
	public static synchronized MainFrame start() throws Exception
	{
		if (s_mainFrame == null)
		{
			MainFrame.startStandins();
			DataAccess.signIn();
			s_mainFrame = onEDT(MainFrame::createHost);
		}
		return s_mainFrame;
	}

	/** One device-manager context on the default device-access context, shared by the tests. */
	public static synchronized DeviceManagerContext context() throws Exception
	{
		start();
		if (s_context == null)
			s_context = new DeviceManagerContext(DeviceAccessContext.getDefaultContext());
		return s_context;
	}

	/** The running ensemble-server stand-in and its address as the access server reports it. */
	public static EnsembleServerStandin ensembleServer() throws Exception
	{
		start();
		return MainFrame.getAccessServer().getEnsembles().get(0);
	}

	public static EnsembleAddress ensembleAddress() throws Exception
	{
		return EnsembleAddress.createEnsembleAddress("localhost", ensembleServer().getPort(), false);
	}

	/** Runs the task on the event thread; its result, or what it threw. */
	public static <T> T onEDT(Callable<T> task) throws Exception
	{
		FutureTask<T> future = new FutureTask<T>(task);
		EventQueue.invokeAndWait(future);
		try
		{
			return future.get();
		}
		catch (ExecutionException e)
		{
			if (e.getCause() instanceof Error)
				throw (Error)e.getCause();
			throw (Exception)e.getCause();
		}
	}

	/** Returns as soon as the condition holds (the code under test answers asynchronously); fails after 20 s. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + what);
			Thread.sleep(10);
		}
	}
}
