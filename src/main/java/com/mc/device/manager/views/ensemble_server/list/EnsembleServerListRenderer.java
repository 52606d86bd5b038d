/*
 * Draws each cell of the server list with an EnsembleServerInfoPanel that the server controller
 * creates. Panels are cached per controller, so each server keeps one panel, and each paint only
 * updates its selection flag.
 */
package com.mc.device.manager.views.ensemble_server.list;

import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.device.manager.views.ensemble_server.EnsembleServerInfoPanel;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class EnsembleServerListRenderer implements ListCellRenderer {
	private static final long serialVersionUID = 1L;

	private final Map<EnsembleServerController, EnsembleServerInfoPanel> m_ensemblePanels = new HashMap<>();
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Any other value, including null, is rejected with an exception rather than drawn.
		if (!(value instanceof EnsembleServerController)) {
			throw new IllegalStateException("Provided value is of unknown type: " + value);
		}
		
		final EnsembleServerController ensembleController = (EnsembleServerController) value;
		EnsembleServerInfoPanel panel = m_ensemblePanels.get(ensembleController);
		if (panel == null) {
			panel = createPanel(ensembleController, list);
			m_ensemblePanels.put(ensembleController, panel);
		}
		panel.setSelected(isSelected);
		
		return panel;
	}
	
	/**
	 * Returns null for a server whose cell has not been drawn yet.
	 */
	EnsembleServerInfoPanel getPanelFor(EnsembleServerController server) {
		return m_ensemblePanels.get(server);
	}
	
	/**
	 * Overridable to build cell panels another way. The controller receives the list the panel
	 * will be drawn in.
	 */
	protected EnsembleServerInfoPanel createPanel(EnsembleServerController serverController, JList list) {
		return serverController.createEnsembleInfoPanel(list);
	}
}
