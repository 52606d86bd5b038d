// Stand-in for DumbListUI of the maker's Swing framework: a list UI that keeps no cached cell sizes, so rows whose renderer changes size (e.g. live status panels) lay out correctly on every repaint.
package com.mc.ui.framework.components.lists;

import javax.swing.plaf.basic.BasicListUI;

public class DumbListUI extends BasicListUI {

	@Override
	protected void maybeUpdateLayoutState() {
		updateLayoutStateNeeded = modelChanged;
		super.maybeUpdateLayoutState();
	}
}
