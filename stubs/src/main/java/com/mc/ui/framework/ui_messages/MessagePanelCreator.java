// Stand-in for MessagePanelCreator of the maker's Swing framework: builds message panels, asking the registered factories first.
package com.mc.ui.framework.ui_messages;

import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.ui_messages.panels.ErrorMessagePanel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class MessagePanelCreator {
	private static final List<MessagePanelFactory> s_factories = new CopyOnWriteArrayList<MessagePanelFactory>();

	public static void registerFactory(MessagePanelFactory factory) {
		s_factories.add(0, factory);
	}

	public static JComponent createMessagePanel(UIMessage message) {
		for(MessagePanelFactory factory : s_factories) {
			JComponent panel = factory.createMessagePanel(message);
			if(panel != null)
				return panel;
		}
		if(message instanceof ErrorMessage)
			return new ErrorMessagePanel((ErrorMessage)message);
		JLabel label = new JLabel("<html>" + message.getMessage() + "</html>");
		label.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
		return label;
	}
}
