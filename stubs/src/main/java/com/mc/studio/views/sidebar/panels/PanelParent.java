// Stand-in for PanelParent of the host program (the Studio): the sidebar that holds an editor; opaque to the device manager.
package com.mc.studio.views.sidebar.panels;

public class PanelParent {
}
