package com.mc.device.manager.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.controllers.EnsembleServerController;

public class EnsembleServerStatusPollerTest
{
	@Test
	public void aPollRegistersTheRunningServerOnlineWithItsDeviceCount() throws Exception
	{
		StandinFixture.start();
		final DeviceManagerContext context = new DeviceManagerContext(DeviceAccessContext.getDefaultContext());
		final EnsembleAddress address = StandinFixture.ensembleAddress();
		assertNull(context.findEnsembleServer(address));

		new EnsembleServerStatusPoller(context).refreshNow();
		StandinFixture.await("the server online", () -> {
			EnsembleServerController server = context.findEnsembleServer(address);
			return server != null && server.isOnline();
		});
		assertEquals(StandinFixture.ensembleServer().getDeviceCount(), context.findEnsembleServer(address).getConnectedDevices());
	}
}
