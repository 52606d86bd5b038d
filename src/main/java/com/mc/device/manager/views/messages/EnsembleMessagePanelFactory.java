/*
 * Creates the display panel for a UI message: an EnsembleUIErrorMessage gets an
 * EnsembleUIErrorMessagePanel, and any other message type gets null.
 */
package com.mc.device.manager.views.messages;

import com.mc.ui.framework.ui_messages.MessagePanelFactory;
import com.mc.ui.framework.ui_messages.UIMessage;

import javax.swing.JComponent;

public class EnsembleMessagePanelFactory implements MessagePanelFactory
{
	@Override
	public JComponent createMessagePanel(UIMessage message)
	{
		if(message instanceof EnsembleUIErrorMessage)
			{ return new EnsembleUIErrorMessagePanel((EnsembleUIErrorMessage) message); }
		
		return null;
	}
}
