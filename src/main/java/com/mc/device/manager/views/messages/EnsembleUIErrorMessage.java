/*
 * Error message that can carry an optional user action and a stack trace text alongside the base
 * message and details. EnsembleUIErrorMessagePanel reads getAction to show the action.
 */
package com.mc.device.manager.views.messages;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.ui.framework.actions.OpenURL;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import javax.swing.Action;

public class EnsembleUIErrorMessage extends ErrorMessage
{
	private Action m_userAction = null;
	private String m_lastStackTrace = null;

	public EnsembleUIErrorMessage(String message, String details, DeviceManagerContext context)
	{ super(message, details, context); }

	public EnsembleUIErrorMessage(String message, DeviceManagerContext context)
	{ this(message, null, context); }

	/**
	 * Wraps the URL in an OpenURL action built with the context, replacing any action set earlier;
	 * a null URL is rejected.
	 */
	public void setHelpURL(String url)
	{
		if (url == null)
			throw new IllegalArgumentException("No URL specified");

		setAction(new OpenURL(url, m_context));
	}

	public Action getAction()
	{ return m_userAction; }

	public String getLastStackTrace()
	{ return m_lastStackTrace; }

	public void setLastStackTrace(String lastStackTrace)
	{ m_lastStackTrace = lastStackTrace; }

	public void setAction(Action userAction)
	{ m_userAction = userAction; }

	/**
	 * Writes the same field as setLastStackTrace.
	 */
	public void setStacktrace(String lastStackTrace)
	{ m_lastStackTrace = lastStackTrace; }
}
