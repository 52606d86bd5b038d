package com.mc.device.manager.views.configCamera;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * An icon showing a text turned a quarter right (read top to bottom) or left (read bottom to top),
 * used as the title of tabs placed on the side of a tabbed pane.
 */
public class VerticalTextIcon implements Icon {

	private final String m_text;
	private final boolean m_rotateRight;
	private final Font m_font;
	private final int m_textWidth;
	private final int m_ascent;
	private final int m_descent;

	/**
	 * Create an icon for the text.
	 * @param text the text to show
	 * @param rotateRight <code>true</code> to turn the text a quarter right, <code>false</code> a
	 * quarter left
	 */
	public VerticalTextIcon(String text, boolean rotateRight) {
		m_text = text != null ? text : "";
		m_rotateRight = rotateRight;

		Font font = UIManager.getFont("TabbedPane.font");
		m_font = font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);

		// The size is measured once, with the font the text is painted in.
		FontRenderContext renderContext = new FontRenderContext(null, true, true);
		LineMetrics lineMetrics = m_font.getLineMetrics(m_text, renderContext);
		m_textWidth = (int) Math.ceil(m_font.getStringBounds(m_text, renderContext).getWidth());
		m_ascent = (int) Math.ceil(lineMetrics.getAscent());
		m_descent = (int) Math.ceil(lineMetrics.getDescent());
	}

	@Override
	public int getIconWidth() {
		return m_ascent + m_descent;
	}

	@Override
	public int getIconHeight() {
		return m_textWidth;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setFont(m_font);
			if (c != null) {
				g2.setColor(c.getForeground());
			}
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			if (m_rotateRight) {
				// Turned right, the glyph tops face right and the text starts at the top.
				g2.translate(x, y);
				g2.rotate(Math.PI / 2);
				g2.drawString(m_text, 0, -m_descent);
			} else {
				// Turned left, the glyph tops face left and the text starts at the bottom.
				g2.translate(x, y + m_textWidth);
				g2.rotate(-Math.PI / 2);
				g2.drawString(m_text, 0, m_ascent);
			}
		} finally {
			g2.dispose();
		}
	}
}
