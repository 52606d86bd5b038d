// Stand-in for ContextHelpMessage of the maker's Swing framework: an HTML help text whose links open in the browser.
package com.mc.ui.framework.ui_messages;

import com.mc.ui.framework.Context;

public class ContextHelpMessage {
	private final String m_htmlText;
	private final Context m_context;

	public ContextHelpMessage(String htmlText, Context context) {
		m_htmlText = htmlText;
		m_context = context;
	}

	public String getHtmlText() {
		return m_htmlText;
	}

	public Context getContext() {
		return m_context;
	}
}
