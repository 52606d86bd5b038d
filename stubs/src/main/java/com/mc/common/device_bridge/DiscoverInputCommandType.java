// Stand-in for DiscoverInputCommandType of the common library, which is not in this repo: what an input-discovery request asks the device (sent by name).
package com.mc.common.device_bridge;

public enum DiscoverInputCommandType {
	KEY_CODE, TOUCHSCREEN
}
