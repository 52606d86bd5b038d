// Stand-in for PanelEditor of the host program (the Studio): the base of an editor the host shows and activates.
package com.mc.studio.views.sidebar.panels;

import com.mc.studio.MainFrame;
import com.mc.ui.framework.Context;

import java.net.URL;

import javax.swing.Action;
import javax.swing.JPanel;

public abstract class PanelEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final MainFrame m_mainFrame;

	private final String m_id;

	public PanelEditor(PanelParent parentPanel, PanelSelect parentSelection, String id) {
		m_id = id;
		m_mainFrame = MainFrame.getInstance();
	}

	public String getID() {
		return m_id;
	}

	//-- Hooks the host calls.
	public abstract Context getContext();

	public abstract void panelVisible();

	public abstract void panelInvisible();

	public abstract String getButtonText();

	public abstract URL getIcon16();

	public abstract String getIconTooltip();

	public abstract String getMenuText();

	public abstract Action[] getChildActions();
}
