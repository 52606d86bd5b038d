// Stand-in for UIMessage of the maker's Swing framework: a message shown to the user inside a panel.
package com.mc.ui.framework.ui_messages;

public interface UIMessage {
	String getMessage();
}
