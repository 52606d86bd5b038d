// Stand-in for BusyLabel of the maker's Swing framework: a SwingX busy label that shows its spinner only while busy, and its own icon (if any) otherwise.
package com.mc.ui.framework.components.labels;

import java.awt.Dimension;

import javax.swing.Icon;

import org.jdesktop.swingx.JXBusyLabel;

public class BusyLabel extends JXBusyLabel {
	private static final long serialVersionUID = 1L;

	//-- No initializers: JXBusyLabel installs its spinner icon while its own constructor runs.
	private Icon m_icon;
	private Icon m_spinnerIcon;
	private boolean m_installingSpinner;

	public BusyLabel() {
		this(null);
	}

	/** @param spinnerSize size of the spinner, or null for the look and feel's default */
	protected BusyLabel(Dimension spinnerSize) {
		super(spinnerSize);
		// The super constructor fixes the preferred size to the spinner's; the label also shows text.
		setPreferredSize(null);
		super.setIcon(m_icon);
	}

	@Override
	protected void initPainter(Dimension size) {
		m_installingSpinner = true;
		try {
			super.initPainter(size);
		} finally {
			m_installingSpinner = false;
		}
	}

	@Override
	public void setIcon(Icon icon) {
		if (m_installingSpinner) {
			m_spinnerIcon = icon;
			if (isBusy()) {
				super.setIcon(icon);
			}
			return;
		}
		m_icon = icon;
		if (!isBusy()) {
			super.setIcon(icon);
		}
	}

	@Override
	public void setBusy(boolean busy) {
		super.setBusy(busy);
		if (busy && m_spinnerIcon == null) {
			getBusyPainter();
		}
		super.setIcon(busy ? m_spinnerIcon : m_icon);
	}
}
