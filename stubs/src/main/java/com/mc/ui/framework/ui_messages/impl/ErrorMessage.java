// Stand-in for ErrorMessage of the maker's Swing framework: an error text with optional details.
package com.mc.ui.framework.ui_messages.impl;

import com.mc.ui.framework.Context;
import com.mc.ui.framework.ui_messages.UIMessage;

public class ErrorMessage implements UIMessage {
	protected final Context m_context;
	private final String m_message;
	private final String m_details;

	public ErrorMessage(String message, String details, Context context) {
		m_message = message;
		m_details = details;
		m_context = context;
	}

	@Override
	public String getMessage() {
		return m_message;
	}

	public String getDetails() {
		return m_details;
	}
}
