// Stand-in for SingleMessageHome of the maker's Swing framework: a panel showing the latest message only.
package com.mc.ui.framework.ui_messages;

import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SingleMessageHome extends JPanel implements MessageContainer {
	private static final long serialVersionUID = 1L;

	public SingleMessageHome() {
		super(new BorderLayout());
		setOpaque(false);
	}

	/** Replaces the shown message; null clears it. Callable from any thread. */
	@Override
	public void addMessage(final UIMessage message) {
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				removeAll();
				if(message != null)
					add(MessagePanelCreator.createMessagePanel(message), BorderLayout.CENTER);
				revalidate();
				repaint();
			}
		});
	}

	public void clearMessages() {
		addMessage(null);
	}
}
