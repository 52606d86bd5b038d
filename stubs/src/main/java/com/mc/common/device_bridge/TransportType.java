// Stand-in for TransportType of the common library, which is not in this repo: the link a platform connection uses.
package com.mc.common.device_bridge;

public enum TransportType {
	NATIVE, SERIAL, NETWORK, BLUETOOTH
}
