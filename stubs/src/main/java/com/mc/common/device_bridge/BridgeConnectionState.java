// Stand-in for BridgeConnectionState of the common library, which is not in this repo: the overall connection state of a device.
package com.mc.common.device_bridge;

public enum BridgeConnectionState {
	UNKNOWN, ONLINE, ONLINE_WITH_MINOR_PROBLEMS, ERROR, DISCONNECTED
}
