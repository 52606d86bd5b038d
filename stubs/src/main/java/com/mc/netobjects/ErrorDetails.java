// Stand-in for ErrorDetails of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import java.io.Serializable;

public class ErrorDetails implements Serializable
{
	private final String m_errorCode;
	private final String m_errorDetails;

	/** errorCode: a BridgeErrorMessage status code; errorDetails: free text for the user. */
	public ErrorDetails(String errorCode, String errorDetails)
	{
		m_errorCode = errorCode;
		m_errorDetails = errorDetails;
	}

	public String getErrorCode()
	{
		return m_errorCode;
	}

	public String getErrorDetails()
	{
		return m_errorDetails;
	}
}
