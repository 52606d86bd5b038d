// Stand-in for PanelSelect of the host program (the Studio): the editor selection of the sidebar; opaque to the device manager.
package com.mc.studio.views.sidebar.panels;

public class PanelSelect {
}
