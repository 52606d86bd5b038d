// Stand-in for FeatureProvider of the host program (the Studio): a plug-in that the host loads by class name and asks for its editor.
package com.mc.studio.features.manager;

import com.mc.studio.MainFrame;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

public interface FeatureProvider {

	void initialize(MainFrame mainFrame) throws FeatureException;

	void uninitialize();

	PanelEditor createEditor(PanelParent parentPanel, PanelSelect parentSelection) throws FeatureException;
}
