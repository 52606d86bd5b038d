// Stand-in for ToolbarPanel of the maker's Swing framework: the light strip that holds toolbar buttons and filter fields.
package com.mc.ui.framework.components.panels;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ToolbarPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public ToolbarPanel() {
		this(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}

	public ToolbarPanel(LayoutManager layout) {
		super(layout);
		setOpaque(true);
		setBackground(new Color(0xf3f5f8));
	}
}
