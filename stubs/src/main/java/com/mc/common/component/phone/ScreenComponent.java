// Stand-in for ScreenComponent of the common library, which is not in this repo: shows a raw camera frame and lets the user drag the device-screen clip on it.
package com.mc.common.component.phone;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import javax.swing.JComponent;

/** The clip is in image pixels; it is drawn scaled by display size / image size (see setImageRatios). */
public class ScreenComponent extends JComponent implements ComponentListener {
	private static final long serialVersionUID = 1L;

	private volatile BufferedImage m_image;
	private volatile Point m_imageOrigin = new Point();
	private int m_imageWidth = 960, m_imageHeight = 720, m_displayWidth = 960, m_displayHeight = 720;
	private Rectangle m_clip = new Rectangle();
	private Point m_dragStart;

	public ScreenComponent() {
		setOpaque(true);
		setBackground(Color.BLACK);
		addComponentListener(this);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				m_dragStart = toImagePoint(e.getPoint());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if(m_dragStart != null)
					userClip(e.getPoint());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				m_dragStart = null;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** Sets the frame size in pixels and the size it is shown at. */
	public void setImageRatios(int imageWidth, int imageHeight, int displayWidth, int displayHeight) {
		m_imageWidth = Math.max(1, imageWidth);
		m_imageHeight = Math.max(1, imageHeight);
		m_displayWidth = Math.max(1, displayWidth);
		m_displayHeight = Math.max(1, displayHeight);
		setPreferredSize(new Dimension(m_displayWidth, m_displayHeight));
		repaint();
	}

	/** Shows a raw frame of width x height pixels, 3 bytes each in B,G,R order, placed at (x, y); callable off the EDT. */
	public void toImage(int width, int height, int x, int y, byte[] raw) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		byte[] target = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
		System.arraycopy(raw, 0, target, 0, Math.min(raw.length, target.length));
		m_imageOrigin = new Point(x, y);
		m_image = image;
		repaint();
	}

	public synchronized Rectangle getClip() {
		return new Rectangle(m_clip);
	}

	/** Sets the clip without firing "clipChanged" (that event reports the user's drags). */
	public void setClip(Rectangle clip) {
		synchronized(this) {
			m_clip = clip == null ? new Rectangle() : new Rectangle(clip);
		}
		repaint();
	}

	private void userClip(Point end) {
		Point p = toImagePoint(end);
		Rectangle clip = new Rectangle(Math.min(m_dragStart.x, p.x), Math.min(m_dragStart.y, p.y),
				Math.abs(p.x - m_dragStart.x), Math.abs(p.y - m_dragStart.y));
		Rectangle old = getClip();
		setClip(clip);
		firePropertyChange("clipChanged", old, new Rectangle(clip));
	}

	private Point toImagePoint(Point p) {
		int x = (int) Math.round(p.x * (double) m_imageWidth / m_displayWidth);
		int y = (int) Math.round(p.y * (double) m_imageHeight / m_displayHeight);
		return new Point(Math.max(0, Math.min(m_imageWidth, x)), Math.max(0, Math.min(m_imageHeight, y)));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.scale((double) m_displayWidth / m_imageWidth, (double) m_displayHeight / m_imageHeight);
		BufferedImage image = m_image;
		Point origin = m_imageOrigin;
		if(image != null)
			g2.drawImage(image, origin.x, origin.y, null);
		Rectangle clip = getClip();
		if(clip.width > 0 && clip.height > 0) {
			g2.setColor(Color.RED);
			g2.setStroke(new BasicStroke(2f));
			g2.drawRect(clip.x, clip.y, clip.width, clip.height);
		}
		g2.dispose();
	}

	//-- ComponentListener: redraw at the new size.
	@Override
	public void componentResized(ComponentEvent e) {
		repaint();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
		repaint();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}
}
