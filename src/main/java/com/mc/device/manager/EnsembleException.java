package com.mc.device.manager;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.netobjects.ErrorDetails;

public class EnsembleException extends Exception {
	private static final long serialVersionUID = 1L;

	// Error data
	private final BridgeErrorMessage m_errorMessage;
	private final String m_details;

	/** Create exception specifying error details */
	public EnsembleException(ErrorDetails errorDetails) {
		// errorDetails must not be null; its code is mapped to a BridgeErrorMessage and its text
		// becomes the details.
		this(BridgeErrorMessage.resolveMessage(errorDetails.getErrorCode()), errorDetails.getErrorDetails());
	}

	/** Create exception specifying error message */
	public EnsembleException(BridgeErrorMessage errorMessage) {
		this(errorMessage, null, null);
	}

	/** Create exception specifying error message and details */
	public EnsembleException(BridgeErrorMessage errorMessage, String details) {
		this(errorMessage, details, null);
	}

	/** Create exception specifying error message and cause */
	public EnsembleException(BridgeErrorMessage errorMessage, Exception e) {
		// e must not be null, because its message is read here to become the details.
		this(errorMessage, e.getMessage(), e);
	}

	/** Create exception from an arbitrary exception */
	public EnsembleException(Exception e) {
		this(BridgeErrorMessage.CAUGHT_UNHANDLED_EXCEPTION, e.getMessage(), e);
	}

	/** Create exception specifying error message, details and cause */
	public EnsembleException(BridgeErrorMessage errorMessage, String details, Exception cause) {
		// The exception message is the status code of errorMessage, not the details text; details
		// and cause are kept separately and read back through the getters.
		super(errorMessage.getStatusCode(), cause);
		m_errorMessage = errorMessage;
		m_details = details;
	}

	public BridgeErrorMessage getErrorMessage() {
		return m_errorMessage;
	}

	public String getDetails() {
		return m_details;
	}

}
