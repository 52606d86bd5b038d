// Stand-in for IntegrationType of the common library, which is not in this repo: how a platform is driven (an agent on the device, or natively).
package com.mc.common.device_bridge;

public enum IntegrationType {
	AGENT, NATIVE
}
