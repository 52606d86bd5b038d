// Stand-in for AndroidVNCPlatformConfig of the common library, which is not in this repo: the Android agent connection, with how the agent is started.
package com.mc.common.device_bridge.config;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.TransportType;
import com.mc.netobjects.DeviceConnectionSpec;

public class AndroidVNCPlatformConfig extends VNCPlatformConfig {
	public enum AgentMode {
		START_VIA_ADB
	}

	private final AgentMode m_agentMode;

	public AndroidVNCPlatformConfig(TransportType transport, AgentMode agentMode, String serial) {
		super(Platform.ANDROID, transport, serial);
		m_agentMode = agentMode == null ? AgentMode.START_VIA_ADB : agentMode;
	}

	@Override
	public void toNetObject(DeviceConnectionSpec spec) {
		super.toNetObject(spec);
		spec.setAgentMode(m_agentMode.name());
	}
}
