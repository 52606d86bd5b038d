// Stand-in for RepaintConsumerSupport of the maker's Swing framework: components to repaint when a controller changes.
package com.mc.ui.framework.controllers;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

public class RepaintConsumerSupport {
	private final CopyOnWriteArrayList<JComponent> m_consumers = new CopyOnWriteArrayList<JComponent>();

	public void addConsumer(JComponent consumer) {
		if(consumer != null)
			m_consumers.addIfAbsent(consumer);
	}

	/** Callable from any thread: repaint() only queues the paint. */
	public void refreshConsumers() {
		for(JComponent consumer : m_consumers)
			consumer.repaint();
	}
}
