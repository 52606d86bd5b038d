// Stand-in for ExceptionMessage of the maker's Swing framework: an error message built from an exception.
package com.mc.ui.framework.ui_messages.impl;

import com.mc.common.device_bridge.BridgeException;
import com.mc.ui.framework.Context;

public class ExceptionMessage extends ErrorMessage {
	public ExceptionMessage(Exception exception, String title, Context context) {
		super(title, describe(exception), context);
	}

	/** The user-facing text of an exception; a BridgeException gives its error and details. */
	public static String describe(Throwable th) {
		if(th instanceof BridgeException) {
			BridgeException bridgeException = (BridgeException)th;
			String details = bridgeException.getDetails();
			return bridgeException.getErrorMessage() + (details != null && !details.isEmpty() ? ": " + details : "");
		}
		if(th == null)
			return "";
		return th.getMessage() != null ? th.getMessage() : th.getClass().getSimpleName();
	}
}
