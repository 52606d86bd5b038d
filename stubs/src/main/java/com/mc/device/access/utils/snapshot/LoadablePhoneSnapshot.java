// Stand-in for LoadablePhoneSnapshot of the host's device-access feature: shows a snapshot image, with a busy overlay while a new one loads; callable from any thread.
package com.mc.device.access.utils.snapshot;

import com.mc.ui.framework.Context;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXBusyLabel;

public class LoadablePhoneSnapshot extends JComponent
{
	private static final long serialVersionUID = 1L;

	private final JXBusyLabel m_busyLabel = new JXBusyLabel();
	private volatile BufferedImage m_image;
	private volatile boolean m_isBusy;

	public LoadablePhoneSnapshot(Context context)
	{
		setLayout(new GridBagLayout());
		m_busyLabel.setOpaque(false);
		m_busyLabel.setVisible(false);
		add(m_busyLabel);
		setPreferredSize(new Dimension(160, 120));
	}

	public void setBusyLabel(final String text)
	{
		runInUIThread(() -> m_busyLabel.setText(text));
	}

	public void setBusy(final boolean busy)
	{
		m_isBusy = busy;
		runInUIThread(() -> {
			m_busyLabel.setVisible(busy);
			m_busyLabel.setBusy(busy);
			repaint();
		});
	}

	public void setImage(BufferedImage image)
	{
		m_image = image;
		runInUIThread(() -> {
			revalidate();
			repaint();
		});
	}

	/**
	 * The image is scaled to the component; while busy a white veil covers it.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		BufferedImage image = m_image;
		if(image != null)
			g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
		if(m_isBusy)
		{
			g.setColor(new Color(255, 255, 255, 180));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	private static void runInUIThread(Runnable task)
	{
		if(SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}
}
