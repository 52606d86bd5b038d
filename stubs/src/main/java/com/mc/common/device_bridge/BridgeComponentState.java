// Stand-in for BridgeComponentState of the common library, which is not in this repo: the state of one device component (names match the server's status strings).
package com.mc.common.device_bridge;

public enum BridgeComponentState {
	ONLINE, ERROR, DISCONNECTED, UNIMPLEMENTED
}
