package com.mc.device.manager.views.ensemble_device;

import com.mc.common.util.ComponentSupportsCleanup;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.TitledEditor;
import com.mc.ui.framework.components.tabs.SingleViewTab;
import com.mc.ui.framework.components.tabs.TabManager;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.BorderLayout;

/**
 * The device single-view tab. Shows the device editor under a titled header with the device name.
 * Supports cleanup of the device editor.
 * 
 */
public class EnsembleDeviceTab extends SingleViewTab implements ComponentSupportsCleanup {
	private static final long serialVersionUID = 1L;
	
/** The device. */
	protected final EnsembleDeviceController m_device;
	
/** Panel showing device editor components. */
	protected final EnsembleDeviceEditor m_editorPanel;
	
/** The context of the tab. */
	protected final Context m_context;
	
/** Tab holder panel */
	protected final TitledEditor m_titledEditor;
	
/**
 * Creates tab panel for the specified device.
 */
	public EnsembleDeviceTab(EnsembleDeviceController device, EnsembleDeviceEditor editorPanel, Context context) {
		// The device is dereferenced in the super call, so a null device fails here, before the
		// checks below.
		super(DeviceManagerUIDefines.s_deviceIcon16, device.getName(), device.getTooltip(), true);
		if (editorPanel == null) {
			throw new IllegalArgumentException("No editor panel specified");
		}
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}
		// The titled editor gets its icon, content and initial title only in initTabContent().
		m_titledEditor = new TitledEditor();
		m_device = device;
		m_editorPanel = editorPanel;
		m_context = context;
	}
	
/**
 * Returns the editor panel.
 * 
 * @return the device editor panel
 */
	public EnsembleDeviceEditor getEditorPanel() {
		return m_editorPanel;
	}
	
/**
 * Returns the device controlled by this tab.
 * 
 * @return the device
 */
	public EnsembleDeviceController getDevice() {
		return m_device;
	}
	
/**
 * Sets the ensemble name active in this tab.
 * 
 * @param ensembleName			the ensemble name to show after the device name, in brackets
 */
	public void setEnsembleName(String ensembleName) {
		if (ensembleName != null) {
			// For example, device "Dev1" with ensemble "E2" gives the title "Dev1 (E2)". A null
			// name shows the device name alone.
			m_titledEditor.setTitle(m_device.getName() + " (" + ensembleName + ")");
		} else {
			m_titledEditor.setTitle(m_device.getName());
		}
	}

/***************************************************** ComponentSupportsCleanup interface ********************************************************************/	
	
/**
 * Cleans up the tab. Cleans up the device editor panel.
 */
	public void cleanup() {
		// Only the editor panel is cleaned up. The titled editor is left as is.
		ComponentUtils.cleanup(m_editorPanel);
	}

/********************************************************* Protected Methods **********************************************************************************/	
	
/**
 * Initializes the tab content.
 */
	protected void initTabContent() {
		m_titledEditor.setTitle(m_device.getName());
		m_titledEditor.setTitleIcon(DeviceManagerUIDefines.s_deviceIcon24);
		m_titledEditor.setContentPanel(m_editorPanel);
		
		setLayout(new BorderLayout());
		add(m_titledEditor, BorderLayout.CENTER);
	}	
	
/**
 * Fires context event for selecting the correct controller and view in the application.
 * 
 * @see com.mc.ui.framework.components.tabs.SingleViewTab#handleTabFocusChanged(boolean)
 */
	@Override
	protected void handleTabFocusChanged(boolean isFocused) {
		super.handleTabFocusChanged(isFocused);
		// Events fire only when the tab gains focus. Losing focus fires nothing.
		if (isFocused) {
			m_context.fireControllerSelected(m_editorPanel, m_device);
			m_context.fireViewFocused(m_editorPanel);
		}
	}

/**
 * Notifies the device controller that the tab is closed and cleans up the tab. Clears the focused view from the context.
 * 
 * @see com.mc.ui.framework.components.tabs.SingleViewTab#handleTabClosed(com.mc.ui.framework.components.tabs.TabManager)
 */
	@Override
	protected void handleTabClosed(TabManager tabManager) {
		super.handleTabClosed(tabManager);
		// The controller is told the tab closed before cleanup. Then the focused view is cleared
		// so the context no longer points at this tab's editor.
		m_device.tabClosed(this);
		ComponentUtils.cleanup(this);
		m_context.fireViewFocused(null);
	}
}
