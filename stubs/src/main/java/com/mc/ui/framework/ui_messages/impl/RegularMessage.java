// Stand-in for RegularMessage of the maker's Swing framework: a plain informational message.
package com.mc.ui.framework.ui_messages.impl;

import com.mc.ui.framework.Context;
import com.mc.ui.framework.ui_messages.UIMessage;

public class RegularMessage implements UIMessage {
	public enum Type {
		REGULAR
	}

	private final String m_message;

	public RegularMessage(String message, Type type, Context context) {
		m_message = message;
	}

	@Override
	public String getMessage() {
		return m_message;
	}
}
