// Stand-in for SliderMessagesHome of the maker's Swing framework: a strip of messages, newest on top, each closable.
package com.mc.ui.framework.ui_messages;

import com.mc.ui.framework.utils.UIThreadUtils;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SliderMessagesHome extends JPanel implements MessageContainer {
	private static final long serialVersionUID = 1L;

	public SliderMessagesHome() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
	}

	/** Callable from any thread. */
	@Override
	public void addMessage(final UIMessage message) {
		if(message == null)
			return;
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				JComponent panel = MessagePanelCreator.createMessagePanel(message);
				panel.setAlignmentX(LEFT_ALIGNMENT);
				add(panel, 0);
				revalidate();
				repaint();
			}
		});
	}
}
