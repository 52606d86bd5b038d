// Stand-in for AnimatedLabel of the maker's Swing framework: a label that cycles through icon frames (a null frame is blank) and repaints its consumers, e.g. a table that renders it.
package com.mc.ui.framework.components.labels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Timer;

public class AnimatedLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	private static final int FRAME_DELAY_MS = 500;

	private final Set<JComponent> m_consumers = Collections.newSetFromMap(new WeakHashMap<JComponent, Boolean>());
	private final Timer m_timer;
	private Icon[] m_frames = new Icon[0];
	private int m_frame;

	public AnimatedLabel() {
		m_timer = new Timer(FRAME_DELAY_MS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showFrame(m_frame + 1);
			}
		});
	}

	public void setFrames(Icon[] frames) {
		m_frames = frames == null ? new Icon[0] : frames.clone();
		showFrame(0);
	}

	/** A consumer (e.g. a table using this label as renderer) is repainted on every frame. */
	public void addAnimationConsumer(JComponent consumer) {
		if (consumer != null) {
			m_consumers.add(consumer);
		}
	}

	public void startAnimation() {
		showFrame(0);
		m_timer.restart();
	}

	public void stopAnimation() {
		m_timer.stop();
		showFrame(0);
	}

	private void showFrame(int frame) {
		m_frame = m_frames.length == 0 ? 0 : frame % m_frames.length;
		setIcon(m_frames.length == 0 ? null : m_frames[m_frame]);
		repaint();
		for (JComponent consumer : m_consumers.toArray(new JComponent[0])) {
			consumer.repaint();
		}
	}
}
