// Stand-in for the cursor manager of the maker's Swing framework: shows a cursor on the main frame after a delay.
package com.mc.ui.framework;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class CursorManager {
	private final Component m_target;
	private int m_generation;
	private Timer m_timer;

	public CursorManager(Component target) {
		m_target = target;
	}

	/** Shows the cursor once delayMillis have passed, unless resetCusor() comes first. */
	public synchronized void setCursorDelayed(final Cursor cursor, int delayMillis) {
		stopTimer();
		final int generation = ++m_generation;
		m_timer = new Timer(Math.max(delayMillis, 0), new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applyCursor(cursor, generation);
			}
		});
		m_timer.setRepeats(false);
		m_timer.start();
	}

	public synchronized void resetCusor() {
		stopTimer();
		final int generation = ++m_generation;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				applyCursor(Cursor.getDefaultCursor(), generation);
			}
		});
	}

	private void stopTimer() {
		if(m_timer != null)
			m_timer.stop();
		m_timer = null;
	}

	/** Runs on the EDT; a newer request makes an older one void. */
	private void applyCursor(Cursor cursor, int generation) {
		synchronized(this) {
			if(generation != m_generation)
				return;
		}
		if(m_target != null)
			m_target.setCursor(cursor);
	}
}
