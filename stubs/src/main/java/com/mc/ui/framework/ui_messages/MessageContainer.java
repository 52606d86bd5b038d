// Stand-in for MessageContainer of the maker's Swing framework: a view that can show user messages.
package com.mc.ui.framework.ui_messages;

public interface MessageContainer {
	void addMessage(UIMessage message);
}
