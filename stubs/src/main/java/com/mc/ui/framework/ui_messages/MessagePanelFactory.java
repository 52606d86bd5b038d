// Stand-in for MessagePanelFactory of the maker's Swing framework: builds the panel for a message type, or returns null.
package com.mc.ui.framework.ui_messages;

import javax.swing.JComponent;

public interface MessagePanelFactory {
	JComponent createMessagePanel(UIMessage message);
}
