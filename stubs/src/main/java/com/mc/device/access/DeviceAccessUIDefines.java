// Stand-in for DeviceAccessUIDefines of the host's device-access feature: its shared icons, drawn in code (status dots and simple glyphs).
package com.mc.device.access;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class DeviceAccessUIDefines
{
	public static final Icon s_circleEmpty14 = new DrawnIcon(14, 'o', null);
	public static final Icon s_circleEmpty16 = new DrawnIcon(16, 'o', null);
	public static final Icon s_circleGray16 = new DrawnIcon(16, 'o', Color.gray);
	public static final Icon s_circleGreen14 = new DrawnIcon(14, 'o', new Color(40, 170, 40));
	public static final Icon s_circleGreen16 = new DrawnIcon(16, 'o', new Color(40, 170, 40));
	public static final Icon s_circleOrange14 = new DrawnIcon(14, 'o', new Color(240, 140, 0));
	public static final Icon s_circleOrange16 = new DrawnIcon(16, 'o', new Color(240, 140, 0));
	public static final Icon s_circleYellow14 = new DrawnIcon(14, 'o', new Color(230, 210, 0));
	public static final Icon s_deviceIcon16 = new DrawnIcon(16, 'd', Color.darkGray);
	public static final Icon s_deviceIcon24 = new DrawnIcon(24, 'd', Color.darkGray);
	public static final Icon s_errorIcon16 = new DrawnIcon(16, '!', new Color(200, 30, 30));
	public static final Icon s_refreshBlack16 = new DrawnIcon(16, 'r', Color.black);

	/**
	 * 'o' is a dot (an outlined circle when the color is null), 'd' a phone outline, '!' an error
	 * sign and 'r' a refresh arrow.
	 */
	private static class DrawnIcon implements Icon
	{
		private final int m_size;
		private final char m_kind;
		private final Color m_color;

		DrawnIcon(int size, char kind, Color color)
		{
			m_size = size;
			m_kind = kind;
			m_color = color;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.translate(x, y);
			int s = m_size;
			switch(m_kind)
			{
			case 'o':
				if(m_color != null)
				{
					g2.setColor(m_color);
					g2.fillOval(2, 2, s - 4, s - 4);
				}
				g2.setColor(m_color == null ? Color.gray : m_color.darker());
				g2.drawOval(2, 2, s - 5, s - 5);
				break;
			case 'd':
				g2.setColor(m_color);
				g2.setStroke(new BasicStroke(s / 12f));
				g2.drawRoundRect(s / 4, 1, s / 2, s - 3, s / 6, s / 6);
				g2.drawLine(s / 4, s / 6, 3 * s / 4, s / 6);
				g2.drawLine(s / 4, s - s / 5, 3 * s / 4, s - s / 5);
				break;
			case '!':
				g2.setColor(m_color);
				g2.fillOval(1, 1, s - 2, s - 2);
				g2.setColor(Color.white);
				g2.fillRect(s / 2 - 1, s / 4, 2, s / 3);
				g2.fillRect(s / 2 - 1, 3 * s / 4 - 1, 2, 2);
				break;
			default:
				g2.setColor(m_color);
				g2.setStroke(new BasicStroke(1.6f));
				g2.drawArc(3, 3, s - 6, s - 6, 30, 280);
				g2.fillPolygon(new int[] {s - 3, s - 7, s - 2}, new int[] {2, 6, 8}, 3);
			}
			g2.dispose();
		}

		@Override
		public int getIconWidth()
		{
			return m_size;
		}

		@Override
		public int getIconHeight()
		{
			return m_size;
		}
	}
}
