// Stand-in for SeamlessSplitPanel of the maker's Swing framework: a JSplitPane without borders and with a thin, borderless divider.
package com.mc.ui.framework.components.panels;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SeamlessSplitPanel extends JSplitPane {
	private static final long serialVersionUID = 1L;

	public SeamlessSplitPanel() {
		this(HORIZONTAL_SPLIT);
	}

	public SeamlessSplitPanel(int orientation) {
		super(orientation);
		setBorder(null);
		setDividerSize(5);
		setContinuousLayout(true);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (getUI() instanceof BasicSplitPaneUI) {
			((BasicSplitPaneUI) getUI()).getDivider().setBorder(null);
		}
	}
}
