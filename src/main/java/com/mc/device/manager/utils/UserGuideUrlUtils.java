package com.mc.device.manager.utils;

import com.mc.common.Config;
import com.mc.common.device_bridge.Platform;

/**
 * Takes care of resolving the user guide URL for a given platform.
 */
public class UserGuideUrlUtils {

	public static final String KEY_DOC_IPHONE = "help.install_doc_iphone";
	public static final String KEY_DOC_ANDROID = "help.install_doc_android";
	public static final String KEY_DOC_BLACKBERRY = "help.install_doc_blackberry";
	public static final String KEY_DOC_SYMBIAN = "help.install_doc_symbian";
	public static final String KEY_DOC_WEB_OS = "help.install_doc_webos";
	public static final String KEY_DOC_WINMOBILE = "help.install_doc_winmobile";

	/**
	 * Resolves a user guide URL for the given platform.
	 * 
	 * @param platform the platform to resolve the URL for
	 * 
	 * @return the user guide URL
	 */
	public static String getUserGuideUrl(Platform platform) {
		// Null is rejected outright, but a platform with no case below falls to default and
		// returns null, so callers must handle a null URL.
		if (platform == null) {
			throw new IllegalArgumentException("No platform specified");
		}

		//-- Check the platform.
		
		switch (platform) {
			// ENSEMBLE_BRIDGE shares the iPhone guide key.
			case IPHONE:
			case ENSEMBLE_BRIDGE:
				return Config.get(KEY_DOC_IPHONE);

			case ANDROID:
				return Config.get(KEY_DOC_ANDROID);

			case BLACKBERRY:
				return Config.get(KEY_DOC_BLACKBERRY);

			case SYMBIAN:
				return Config.get(KEY_DOC_SYMBIAN); 

			// PALM_OS resolves through the webOS guide key.
			case PALM_OS:
				return Config.get(KEY_DOC_WEB_OS); 

			case WINDOWS_MOBILE:
				return Config.get(KEY_DOC_WINMOBILE); 

			default:
				return null;
		}
	}

}
