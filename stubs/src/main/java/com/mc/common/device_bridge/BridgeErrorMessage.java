// Stand-in for BridgeErrorMessage of the common library, which is not in this repo: the error codes servers report, each with its status code.
package com.mc.common.device_bridge;

public enum BridgeErrorMessage {
	UNKNOWN_ERROR("0"),
	//-- Connection and protocol
	ACCESS_NOT_LOGGED_IN("100"), UNSUPPORTED_ENSEMBLE_VERSION("101"), ENSEMBLE_DISCONNECTED("102"),
	NET_REQUEST_TIMED_OUT("103"), NET_UNEXPECTED_RESPONSE("104"), CAUGHT_IO_EXCEPTION("105"), CAUGHT_UNHANDLED_EXCEPTION("106"),
	//-- Device record
	USER_DEVICE_HAS_NO_ENSEMBLE("200"), USER_DEVICE_NOT_ON_ENSEMBLE("201"), USER_INVALID_ADDRESS_SPECIFIED("202"),
	INVALID_DEVICE("203"), ADD_DEVICE_TIMED_OUT("204"), ADD_DEVICE_INTERRUPTED("205"),
	//-- Device connection
	DEVICE_CANT_CONNECT("300"), DEVICE_CANT_ONBOARD("301"), DEVICE_CANT_OFFBOARD("302"), PLATFORM_NOT_ENABLED("303"),
	PLATFORM_NOT_INITIALIZED("304"), VIDEO_CAUGHT_EXCEPTION("305"), TOUCH_CAUGHT_EXCEPTION("306"), KEY_CAUGHT_EXCEPTION("307"),
	//-- Platforms
	ANDROID_CANT_LIST_DEVICES("400"), ANDROID_CANT_INIT_ADB("401"), ANDROID_NO_ADB_DOES_NOT_EXIST("402"),
	ANDROID_NO_ADB_SPECIFIED("403"), ANDROID_CANT_SEND_ADB_COMMAND("404"),
	IPHONE_WRONG_ITUNES_VERSION("500"), IPHONE_CANT_HOOK_ITUNES("501"), IPHONE_NO_ITUNES_FOUND("502"),
	WEB_OS_CANT_CONNECT("600"), WEB_OS_CANT_CONNECT_NO_NOVACOM("601"), WEB_OS_MISSING_RESOURCE("602"),
	//-- Express trays
	TRAY_UNABLE_TO_FETCH_CAMERA_IMAGE("700"), TRAY_UNKNOWN_TRAY_ID("701");

	private final String m_statusCode;

	BridgeErrorMessage(String statusCode) {
		m_statusCode = statusCode;
	}

	public String getStatusCode() {
		return m_statusCode;
	}

	/** Finds the message by status code, or else by constant name; never null (UNKNOWN_ERROR for anything else). */
	public static BridgeErrorMessage resolveMessage(String code) {
		if(code != null) {
			String trimmed = code.trim();
			for(BridgeErrorMessage message : values()) {
				if(message.m_statusCode.equals(trimmed) || message.name().equals(trimmed))
					return message;
			}
		}
		return UNKNOWN_ERROR;
	}
}
