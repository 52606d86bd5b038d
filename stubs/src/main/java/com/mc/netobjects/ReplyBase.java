// Stand-in helper for the protocol's message classes: what every reply that reports success carries.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

abstract class ReplyBase extends NetMessageProxy
{
	private boolean m_success;
	private ErrorDetails m_errorDetails;

	public boolean getSuccess()
	{
		return m_success;
	}

	public void setSuccess(boolean value)
	{
		m_success = value;
	}

	public ErrorDetails getErrorDetails()
	{
		return m_errorDetails;
	}

	public void setErrorDetails(ErrorDetails value)
	{
		m_errorDetails = value;
	}
}
