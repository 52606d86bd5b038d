/*
 * Plugs the device manager into the studio's feature system: initialization and teardown do
 * nothing, and each editor request returns a new EnsembleEditor bound to the given parent panel
 * and selection.
 */
package com.mc.device.manager;

import com.mc.device.manager.views.EnsembleEditor;
import com.mc.studio.MainFrame;
import com.mc.studio.features.manager.FeatureException;
import com.mc.studio.features.manager.FeatureProvider;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

public class DeviceManagerFeatureProvider implements FeatureProvider {
    public void initialize(MainFrame mainFrame) throws FeatureException { }

    public void uninitialize() { }

    public PanelEditor createEditor(PanelParent parentPanel, PanelSelect parentSelection) throws FeatureException {
        return new EnsembleEditor(parentPanel, parentSelection);
    }
}
