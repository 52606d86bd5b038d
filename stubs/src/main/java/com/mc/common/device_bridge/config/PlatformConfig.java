// Stand-in for PlatformConfig of the common library, which is not in this repo: one platform's connection choice (integration, transport, device serial) and its wire form.
package com.mc.common.device_bridge.config;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.TransportType;
import com.mc.netobjects.DeviceConnectionSpec;

public abstract class PlatformConfig {
	private final Platform m_platform;
	private final IntegrationType m_integration;
	private final TransportType m_transport;
	private final String m_id;

	protected PlatformConfig(Platform platform, IntegrationType integration, TransportType transport, String id) {
		if(platform == null || integration == null || transport == null)
			throw new IllegalArgumentException("Platform, integration and transport are required");
		m_platform = platform;
		m_integration = integration;
		m_transport = transport;
		m_id = id == null ? "" : id;
	}

	public Platform getPlatform() {
		return m_platform;
	}

	public IntegrationType getIntegration() {
		return m_integration;
	}

	public TransportType getTransport() {
		return m_transport;
	}

	/** The serial number of the device on this platform ("" when none is chosen yet). */
	public String getID() {
		return m_id;
	}

	public void toNetObject(DeviceConnectionSpec spec) {
		spec.setPlatformID(m_platform.getCode());
		spec.setIntegrationType(m_integration.name());
		spec.setTransportType(m_transport.name());
		spec.setSerialNumber(m_id);
	}

	/** Rebuilds the config a spec was made from; an unknown platform or type name throws IllegalArgumentException. */
	public static PlatformConfig fromNetObject(DeviceConnectionSpec spec) {
		Platform platform = Platform.getById(spec.getPlatformID());
		if(platform == null)
			throw new IllegalArgumentException("Unknown platform id: " + spec.getPlatformID());
		IntegrationType integration = IntegrationType.valueOf(spec.getIntegrationType());
		TransportType transport = TransportType.valueOf(spec.getTransportType());
		if(integration == IntegrationType.NATIVE)
			return new SimplePlatformConfig(platform, transport, spec.getSerialNumber());
		if(platform == Platform.ANDROID) {
			String mode = spec.getAgentMode();
			return new AndroidVNCPlatformConfig(transport, mode == null || mode.isEmpty()
					? AndroidVNCPlatformConfig.AgentMode.START_VIA_ADB : AndroidVNCPlatformConfig.AgentMode.valueOf(mode), spec.getSerialNumber());
		}
		return new VNCPlatformConfig(platform, transport, spec.getSerialNumber());
	}

	//-- Which integrations and transports each platform offers.
	private static final Map<Platform, SupportedIntegrations> s_supported = new EnumMap<Platform, SupportedIntegrations>(Platform.class);
	static {
		for(Platform platform : Platform.values()) {
			switch(platform) {
				case ANDROID:
					s_supported.put(platform, new SupportedIntegrations(
							new TransportType[] { TransportType.NATIVE, TransportType.NETWORK }, new TransportType[] { TransportType.NATIVE }));
					break;
				case IPHONE: case ENSEMBLE_BRIDGE: case WINDOWS_MOBILE:
					s_supported.put(platform, new SupportedIntegrations(
							new TransportType[] { TransportType.NATIVE, TransportType.NETWORK }, null));
					break;
				case BLACKBERRY: case SYMBIAN:
					s_supported.put(platform, new SupportedIntegrations(
							new TransportType[] { TransportType.NATIVE, TransportType.BLUETOOTH }, null));
					break;
				case BREW: case BREWMP: case SERIAL:
					s_supported.put(platform, new SupportedIntegrations(null, new TransportType[] { TransportType.SERIAL }));
					break;
				case BLACKBERRY_CLI: case WIN7_CLI: case IOS_CLI: case WIN8_CLI:
					s_supported.put(platform, new SupportedIntegrations(null, new TransportType[] { TransportType.NETWORK }));
					break;
				default: // HARDWARE, EXPRESS_TRAY, PALM_OS, EPIPHAN, DIRECTSHOW: a direct USB link
					s_supported.put(platform, new SupportedIntegrations(null, new TransportType[] { TransportType.NATIVE }));
			}
		}
	}

	/** Never null for a platform: every platform offers at least one option. */
	public static SupportedIntegrations getSupportedTransports(Platform platform) {
		return platform == null ? null : s_supported.get(platform);
	}

	public static class SupportedIntegrations {
		private final Map<IntegrationType, List<TransportType>> m_transports = new EnumMap<IntegrationType, List<TransportType>>(IntegrationType.class);

		SupportedIntegrations(TransportType[] agent, TransportType[] nativeTransports) {
			m_transports.put(IntegrationType.AGENT, agent == null ? Collections.<TransportType>emptyList() : List.of(agent));
			m_transports.put(IntegrationType.NATIVE, nativeTransports == null ? Collections.<TransportType>emptyList() : List.of(nativeTransports));
		}

		/** The transports offered for this integration, empty when it is not offered. */
		public List<TransportType> getTransports(IntegrationType integration) {
			List<TransportType> result = m_transports.get(integration);
			return result == null ? Collections.<TransportType>emptyList() : result;
		}
	}
}
