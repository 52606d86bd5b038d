// Stand-in for TinyBusyLabel of the maker's Swing framework: a small (14 px) spinner label with text and an optional status icon shown when not busy.
package com.mc.ui.framework.components.labels;

import java.awt.Dimension;

public class TinyBusyLabel extends BusyLabel {
	private static final long serialVersionUID = 1L;

	public TinyBusyLabel() {
		super(new Dimension(14, 14));
	}

	public void clearIcon() {
		setIcon(null);
	}
}
