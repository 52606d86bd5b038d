/*
 * Hosts one ensemble server's panel in a tab, under a header showing the server's name and a
 * 24-pixel server icon. The constructor only stores its parts; the layout is built in
 * initTabContent. When the tab gains focus, it reports the server as the selected controller and
 * then the panel as the focused view through the context.
 */
package com.mc.device.manager.views.ensemble_server;

import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.TitledEditor;
import com.mc.ui.framework.components.tabs.SingleViewTab;

import java.awt.BorderLayout;

public class EnsembleServerTab extends SingleViewTab {
	private static final long serialVersionUID = 1L;

	protected final EnsembleServerController m_server;
	protected final EnsembleServerPanel m_editorPanel;
	protected final Context m_context;
	protected final TitledEditor m_titledEditor;
	
	public EnsembleServerTab(EnsembleServerController server, EnsembleServerPanel editorPanel, Context context) {
		// server is read here, before the checks below, so a null server ends in a
		// NullPointerException rather than an IllegalArgumentException.
		super(DeviceManagerUIDefines.s_ensembleServer16, server.getName(), server.getTooltip(), true);
		if (editorPanel == null) {
			throw new IllegalArgumentException("No editor panel specified");
		}
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}
		
		m_titledEditor = new TitledEditor();
		m_server = server;
		m_editorPanel = editorPanel;
		m_context = context;
	}
	
	public EnsembleServerPanel getEditorPanel() {
		return m_editorPanel;
	}
	
	public EnsembleServerController getDevice() {
		return m_server;
	}
	
	protected void initTabContent() {
		m_titledEditor.setTitle(m_server.getName());
		m_titledEditor.setTitleIcon(DeviceManagerUIDefines.s_ensembleServer24);
		m_titledEditor.setContentPanel(m_editorPanel);

		setLayout(new BorderLayout());
		add(m_titledEditor, BorderLayout.CENTER);
	}
	
	@Override
	protected void handleTabFocusChanged(boolean isFocused) {
		super.handleTabFocusChanged(isFocused);
		if (isFocused) {
			// The controller is reported as selected before the view is reported as focused.
			// Losing focus only goes to the superclass.
			m_context.fireControllerSelected(m_editorPanel, m_server);
			m_context.fireViewFocused(m_editorPanel);
		}
	}
}
