/*
 * Turns a bridge error into text by returning its status code. The one-argument form passes null
 * details.
 */
package com.mc.device.manager.views;

import com.mc.common.device_bridge.BridgeErrorMessage;

public class ErrorCodeResolver {
	public static String resolveErrorCode(BridgeErrorMessage error)
	{
		return resolveErrorCode(error, null);
	}

	public static String resolveErrorCode(BridgeErrorMessage error, String details)
	{
		return error.getStatusCode();
	}
}
