// Stand-in for BridgeStatusMessage of the common library, which is not in this repo: a status message kind; the device manager only passes it through, it names no constant.
package com.mc.common.device_bridge;

public enum BridgeStatusMessage {
}
