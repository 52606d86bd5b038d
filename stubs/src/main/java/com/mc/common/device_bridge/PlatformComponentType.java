// Stand-in for PlatformComponentType of the common library, which is not in this repo: the components of a device (names match the server's platformType strings).
package com.mc.common.device_bridge;

public enum PlatformComponentType {
	KEY, VIDEO, TOUCH, AUDIO, FLIP, ACCELEROMETER, APPLICATION, HARDWARE, FILESYSTEM, LOG
}
