/*
 * Gives display names for platforms and component types. Some names are fixed English text and
 * others come from Messages. Values not listed fall back to a default message instead of failing.
 */
package com.mc.device.manager.utils;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.common.resource.Messages;

public class PlatformNameUtils
{
	// ---------------------------------------------------------------
	// Public static methods 
	// ---------------------------------------------------------------

	public static String getPlatformName(Platform p_platform)
	{
		// A null platform makes this switch throw NullPointerException. The same holds for a null
		// component type in getComponentName.
		switch (p_platform)
		{
			case BLACKBERRY:
				return "Blackberry";
			case WINDOWS_MOBILE:
				return "Windows Mobile";
			case IPHONE:
				return "iPhone";
			case ANDROID:
				return "Android";
			case PALM_OS:
				return "Web OS";
			case SYMBIAN:
				return "Symbian";
			case BREW:
				// BREW takes its name from Messages, while the other named platforms use fixed
				// text.
				return Messages.MSG_COMPONENT_BREW;
			case EPIPHAN:
				return "Epiphan";
			case SERIAL:
				return "Serial port";
			case EXPRESS_TRAY:
				return "DA Express";
			case DIRECTSHOW:
				return "Direct Show";
			case BLACKBERRY_CLI:
				return "Blackberry Commandline";
			case WIN7_CLI:
				return "Windows Phone 7 Commandline";
			case BREWMP:
				return "BREW MP";
			case IOS_CLI:
				return "iOS Commandline";
			case WIN8_CLI:
				return "Windows Phone 8 Commandline";
			case ENSEMBLE_BRIDGE:
				return "Ensemble Bridge";
			// HARDWARE and every platform not listed above share the hardware message.
			default:
				return Messages.MSG_COMPONENT_HARDWARE;
		}
	}

	public static String getComponentName(PlatformComponentType p_componentType)
	{
		switch (p_componentType)
		{
			case KEY:
				return "Keyboard";
			case TOUCH:
				return "Touchscreen";
			case ACCELEROMETER:
				return "Accelerometer";
			case FLIP:
				return "Flip";
			case APPLICATION:
				return "Application uploader";
			case VIDEO:
				// Video, audio, hardware and log names come from Messages, and the rest are fixed
				// text.
				return Messages.MSG_COMPONENT_VIDEO;
			case AUDIO:
				return Messages.MSG_COMPONENT_AUDIO;
			case HARDWARE:
				return Messages.MSG_COMPONENT_HARDWARE;
			case FILESYSTEM:
				return "File System";
			case LOG:
				return Messages.MSG_COMPONENT_LOG;
			// Any component type not listed above gets the unknown-component message rather than
			// an exception.
			default:
				return Messages.MSG_COMPONENT_UNKNOWN;
		}
	}
}
