// Stand-in for BridgeException of the common library, which is not in this repo: a failed device-bridge operation with its error code and details.
package com.mc.common.device_bridge;

import com.mc.netobjects.ErrorDetails;

public class BridgeException extends Exception {
	private static final long serialVersionUID = 1L;

	private final BridgeErrorMessage m_errorMessage;
	private final String m_details;

	/** From a server's error details: the code is resolved (never null), the text becomes the details. */
	public BridgeException(ErrorDetails errorDetails) {
		this(errorDetails == null ? BridgeErrorMessage.UNKNOWN_ERROR : BridgeErrorMessage.resolveMessage(errorDetails.getErrorCode()),
				errorDetails == null ? null : errorDetails.getErrorDetails(), null);
	}

	public BridgeException(BridgeErrorMessage errorMessage) {
		this(errorMessage, null, null);
	}

	public BridgeException(BridgeErrorMessage errorMessage, String details) {
		this(errorMessage, details, null);
	}

	public BridgeException(BridgeErrorMessage errorMessage, Throwable cause) {
		this(errorMessage, cause == null ? null : cause.getMessage(), cause);
	}

	private BridgeException(BridgeErrorMessage errorMessage, String details, Throwable cause) {
		super(errorMessage == null ? null : errorMessage.name() + " (" + errorMessage.getStatusCode() + ")"
				+ (details == null ? "" : ": " + details), cause);
		m_errorMessage = errorMessage == null ? BridgeErrorMessage.UNKNOWN_ERROR : errorMessage;
		m_details = details;
	}

	public BridgeErrorMessage getErrorMessage() {
		return m_errorMessage;
	}

	public String getDetails() {
		return m_details;
	}
}
