// Stand-in for BusyPanel of the maker's Swing framework: a panel that, while busy, veils its children and draws a spinner with a busy label over them.
package com.mc.ui.framework.components.panels;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.jdesktop.swingx.painter.BusyPainter;

public class BusyPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int SPINNER_SIZE = 26;
	private static final Color s_veilColor = new Color(255, 255, 255, 200);

	private final boolean m_indicatorOnTop;
	private final BusyPainter m_painter = new BusyPainter(SPINNER_SIZE);
	private final Timer m_timer;
	private volatile boolean m_busy;
	private volatile String m_busyLabel = "";

	public BusyPanel() {
		this(false);
	}

	/** @param indicatorOnTop true to draw the indicator at the top of the visible area (tall, scrolled content), false to center it */
	public BusyPanel(boolean indicatorOnTop) {
		m_indicatorOnTop = indicatorOnTop;
		m_timer = new Timer(100, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				m_painter.setFrame((m_painter.getFrame() + 1) % m_painter.getPoints());
				repaint();
			}
		});
	}

	public boolean isBusy() {
		return m_busy;
	}

	/** May be called from any thread. */
	public void setBusy(boolean busy) {
		m_busy = busy;
		if (busy && isDisplayable()) {
			m_timer.start();
		} else if (!busy) {
			m_timer.stop();
		}
		repaint();
	}

	public void setBusyLabel(String label) {
		m_busyLabel = label == null ? "" : label;
		repaint();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (m_busy) {
			m_timer.start();
		}
	}

	@Override
	public void removeNotify() {
		m_timer.stop();
		super.removeNotify();
	}

	//-- While busy, children repaint through this panel so the veil stays on top.
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return !m_busy && super.isOptimizedDrawingEnabled();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (!m_busy) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle area = getVisibleRect();
			g2.setColor(s_veilColor);
			g2.fill(area);
			FontMetrics metrics = g2.getFontMetrics(getFont());
			int textHeight = m_busyLabel.isEmpty() ? 0 : metrics.getHeight() + 5;
			int top = m_indicatorOnTop ? area.y + 20 : area.y + (area.height - SPINNER_SIZE - textHeight) / 2;
			g2.translate(area.x + (area.width - SPINNER_SIZE) / 2, top);
			m_painter.paint(g2, this, SPINNER_SIZE, SPINNER_SIZE);
			g2.translate(-(area.x + (area.width - SPINNER_SIZE) / 2), -top);
			if (textHeight > 0) {
				g2.setFont(getFont());
				g2.setColor(Color.darkGray);
				g2.drawString(m_busyLabel, area.x + (area.width - metrics.stringWidth(m_busyLabel)) / 2,
						top + SPINNER_SIZE + 5 + metrics.getAscent());
			}
		} finally {
			g2.dispose();
		}
	}
}
