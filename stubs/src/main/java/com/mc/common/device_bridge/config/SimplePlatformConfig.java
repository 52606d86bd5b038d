// Stand-in for SimplePlatformConfig of the common library, which is not in this repo: a platform driven natively (no agent on the device).
package com.mc.common.device_bridge.config;

import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.TransportType;

public class SimplePlatformConfig extends PlatformConfig {
	public SimplePlatformConfig(Platform platform, TransportType transport, String serial) {
		super(platform, IntegrationType.NATIVE, transport, serial);
	}
}
