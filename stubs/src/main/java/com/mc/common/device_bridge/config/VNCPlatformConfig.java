// Stand-in for VNCPlatformConfig of the common library, which is not in this repo: a platform driven through an agent on the device.
package com.mc.common.device_bridge.config;

import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.TransportType;

public class VNCPlatformConfig extends PlatformConfig {
	public VNCPlatformConfig(Platform platform, TransportType transport, String serial) {
		super(platform, IntegrationType.AGENT, transport, serial);
	}
}
