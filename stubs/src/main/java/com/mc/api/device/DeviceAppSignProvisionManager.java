// Stand-in for DeviceAppSignProvisionManager of the AppSign provisioning service: records each request (readable through
// getProvisioned()) and returns normally.
package com.mc.api.device;

import com.mc.common.Log;
import com.mc.common.device_bridge.Platform;
import com.mc.obmodel.DataAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceAppSignProvisionManager
{
	/** One provisioning request. */
	public record Provisioned(Platform platform, String deviceId, String profileName) {}

	private static final List<Provisioned> s_provisioned = Collections.synchronizedList(new ArrayList<Provisioned>());

	public DeviceAppSignProvisionManager(DataAccess p_dataAccess)
	{
	}

	public void provisionDevice(Platform p_platform, String p_deviceId, String p_profileName)
	{
		s_provisioned.add(new Provisioned(p_platform, p_deviceId, p_profileName));
		Log.info("Provisioned " + p_deviceId + " (" + p_platform + ") to AppSign with profile " + p_profileName);
	}

	/** The requests recorded so far in this JVM, oldest first. */
	public static List<Provisioned> getProvisioned()
	{
		synchronized (s_provisioned) {
			return new ArrayList<Provisioned>(s_provisioned);
		}
	}
}
