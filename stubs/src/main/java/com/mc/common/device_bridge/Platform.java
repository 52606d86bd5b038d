// Stand-in for Platform of the common library, which is not in this repo: a device component's platform, keyed by its DB WID.
package com.mc.common.device_bridge;

import com.mc.obmodel.Device;

public enum Platform {
	//-- The codes are the platform WIDs of the data model and the device XML (a contract with the seed data).
	HARDWARE(1), EXPRESS_TRAY(2), ANDROID(3), IPHONE(4), ENSEMBLE_BRIDGE(5), BLACKBERRY(6), SYMBIAN(7), PALM_OS(8),
	WINDOWS_MOBILE(9), BREW(10), EPIPHAN(11), SERIAL(12), DIRECTSHOW(13), BLACKBERRY_CLI(14), WIN7_CLI(15),
	BREWMP(16), IOS_CLI(17), WIN8_CLI(18);

	private final int m_code;

	Platform(int code) {
		m_code = code;
	}

	public int getCode() {
		return m_code;
	}

	/** Returns the platform with this WID, or null when there is none. */
	public static Platform getById(int id) {
		for(Platform platform : values()) {
			if(platform.m_code == id)
				return platform;
		}
		return null;
	}

	/** Reads the device record's platform for one component; null when it has none (WID 0) or no such field. */
	public static Platform getDevicePlatform(Device device, PlatformComponentType type) {
		if(device == null || type == null)
			return null;
		switch(type) {
			case KEY: return getById(device.getKeyPlatformWID());
			case VIDEO: return getById(device.getVideoPlatformWID());
			case AUDIO: return getById(device.getAudioPlatformWID());
			case FLIP: return getById(device.getFlipPlatformWID());
			case TOUCH: return getById(device.getTouchPlatformWID());
			case ACCELEROMETER: return getById(device.getAccelerometerPlatformWID());
			case APPLICATION: return getById(device.getApplicationPlatformWID());
			default: return null;
		}
	}
}
