/*
 * Provides the studio editor for smartphones. The editor holds two card panels, device manager and
 * ensemble server manager, and two actions that switch between them. A static block registers the
 * message panel factory and creates the smartphone XML folder once, when the class loads. The
 * constructor builds the context, the actions, a getting-started page and both panels, and it
 * starts the servers panel polling. When the panel is shown or hidden, the editor sends its File
 * and View menu sections and its actions to the change listener as an activation or deactivation
 * event.
 */
package com.mc.device.manager.views;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.resource.Messages;
import com.mc.common.util.CommonUtils;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.AddDevice;
import com.mc.device.manager.views.messages.EnsembleMessagePanelFactory;
import com.mc.device.manager.xml_repository.FileDeviceXMLRepository;
import com.mc.studio.listeners.DAStudioEditorChangeListener;
import com.mc.studio.utils.DAUrlBuilder;
import com.mc.studio.views.menubar.TopMenuSection;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.panels.HTMLPagePanel;
import com.mc.ui.framework.ui_messages.MessagePanelCreator;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;

public class EnsembleEditor extends PanelEditor {

	//-------------------------------------------------------------------------
	// Members
	//-------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	/**
	 * Card keys; add() and switchToPanel must use the same strings.
	 */
	private static final String PANEL_DEVICE_MGR = "DEVICE_MGR_PANEL"; 
	private static final String PANEL_SERVER_MGR = "SERVER_MGR_PANEL";

	/**
	 * A new device manager context is built per editor instance, wrapping the default device
	 * access context.
	 */
	protected final DeviceManagerContext m_context;

	/**
	 * Built once in the constructor. The same array is returned by getChildActions and sent with
	 * every activation event.
	 */
	protected final Action[] m_actions;

	protected DAStudioEditorChangeListener m_editorChangeListener = null;

	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------
	static {
		// register the factory 
		MessagePanelCreator.registerFactory(new EnsembleMessagePanelFactory());
		// Runs once at class load, before any instance is built, so the folder exists before any
		// panel reads from it.
		ensureSmartphoneXMLCreated();
	}

	public EnsembleEditor(PanelParent parentPanel, PanelSelect parentSelection) {
		super(parentPanel, parentSelection, "SMARTPHONE");

		//-- Create the device access context.
		m_context = new DeviceManagerContext(DeviceAccessContext.getDefaultContext());

		// Must be set before panelVisible or panelInvisible fires an event, since both fire
		// methods dereference this field.
		m_editorChangeListener = m_mainFrame;

		//-- Create the editor actions.
		m_actions = createActions();

		// Both URLs use the same config key and default path; only the base prefix differs. One
		// comes from the getting-started server and the other from the DA HTTP URL.
		String gettingStartedURL = CommonUtils.getGettingStartedSever() + 
				Config.get("harmony.smartphoneGettingStartedUrl", 
						"/support/KDA-Studio/Getting-Started-Automation.html");

		String gettingStartedDAURL = CommonUtils.getDAHttpUrl() + 
				Config.get("harmony.smartphoneGettingStartedUrl", 
						"/support/KDA-Studio/Getting-Started-Automation.html");

		HTMLPagePanel gettingStartedPage = HTMLPagePanel.getHTMLPagePanel(m_context);
		gettingStartedPage.setCustomURLBuilder(new DAUrlBuilder(m_context));
		gettingStartedPage.loadPage(gettingStartedURL, gettingStartedDAURL);

		//-- Create each panel.
		EnsembleDevicesPanel devicesPanel = new EnsembleDevicesPanel(m_context);
		EnsembleServersPanel serversPanel = new EnsembleServersPanel(m_context);
		// Starts the server status poller right away, even while the devices card is the one
		// showing.
		serversPanel.initialize();

		//-- Build the main layout.
		setLayout(new CardLayout());
		add(devicesPanel, PANEL_DEVICE_MGR);
		add(serversPanel, PANEL_SERVER_MGR);
	}

	//-------------------------------------------------------------------------
	// Overrides from DSEditor
	//-------------------------------------------------------------------------

	@Override
	public DeviceManagerContext getContext() {
		return m_context;
	}

	@Override
	public void panelInvisible() {
		fireEditorDeactivatedEvent();
	}

	@Override
	public void panelVisible() {
		fireEditorActivatedEvent();
	}

	//-------------------------------------------------------------------------
	// Overrides from PanelEditor
	//-------------------------------------------------------------------------

	@Override
	public String getButtonText() {
		return "Device Manager";
	}

	@Override
	public URL getIcon16() {
		// Returns the 24 px smartphone logo.
		return UIDefines.IMG_SMARTPHONE_LOGO_24;
	}

	@Override
	public String getIconTooltip() {
		return "";
	}

	@Override
	public String getMenuText() {
		return "Device Manager";
	}

	@Override
	public Action[] getChildActions() {
		return m_actions;
	}

	/**
	 * Builds the actions for this editor.
	 * 
	 * @return an array of the editor actions
	 */
	private Action[] createActions() {

		//-- Create an action that will switch to the smartphone manager panel.
		final Action smartphoneManagerAction = new AbstractAction("Device Manager") {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {			
				switchToPanel(PANEL_DEVICE_MGR);
			}			
		};

		//-- Create an action that will switch to the ensemble manager panel.
		final Action ensembleManagerAction = new AbstractAction("Ensemble Manager") {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {			
				switchToPanel(PANEL_SERVER_MGR);
			}			
		};

		// The order here is the order of the actions in every activation and deactivation event.
		return new Action[] {smartphoneManagerAction, ensembleManagerAction};
	}

	/**
	 * Switches to the specified panel.
	 * 
	 * @param panelName the name of the panel to switch to
	 */
	private void switchToPanel(String panelName) {
		// The cast depends on the constructor having set a CardLayout; any other layout throws
		// ClassCastException.
		CardLayout cardLayout = (CardLayout)getLayout();
		cardLayout.show(this, panelName);
	}

	private TopMenuSection createViewMenu() {
		return new TopMenuSection(Messages.MSG_COMPONENT_VIEW, "0001-view-menu") {
			public JMenu buildMenu() 
			{				
				// The View section always builds an empty menu.
				return new JMenu();
			}			
		};
	}

	private TopMenuSection createFileSection() {
		return new TopMenuSection(Messages.MSG_COMPONENT_FILE_4, "1000-scripting-file") {
			public JMenu buildMenu() 
			{				
				JMenu menu = new JMenu();
				// Each build adds a new AddDevice action bound to this editor's context.
				menu.add(new AddDevice(m_context));
				return menu;
			}			
		};
	}

	public static void ensureSmartphoneXMLCreated() {
		File smartphoneXMLs = new File(FileDeviceXMLRepository.SMARTPHONE_XML_LOCATION);
		// If the folder is missing, creates it and any missing parents. Failure is only logged: no
		// exception is thrown, and class loading goes on.
		if (!smartphoneXMLs.exists())
		{
			boolean folderCreated = smartphoneXMLs.mkdirs();
			if (!folderCreated)
			{
				Log.error("Unable to create smartphones folder in \""+smartphoneXMLs.getAbsolutePath()+"\"");
			}
		}
	}

	protected void fireEditorActivatedEvent() {
		// Builds new File and View sections on every activation.
		final List<TopMenuSection> menus = new ArrayList<TopMenuSection>();

		// add file menu
		menus.add(createFileSection());
		// add view menu
		menus.add(createViewMenu());

		m_editorChangeListener.editorActivated(new DAStudioEditorChangeListener.EditorActivatedEvent(this, getID(), getName(), "", menus, Arrays.asList(m_actions), null));
	}

	protected void fireEditorDeactivatedEvent() {
		// Sends the same kinds of menu sections and actions as the activation event, with the same
		// empty string and null arguments.
		final List<TopMenuSection> menus = new ArrayList<TopMenuSection>();

		// add file menu
		menus.add(createFileSection());
		// add view menu
		menus.add(createViewMenu());

		m_editorChangeListener.editorDeactivated(new DAStudioEditorChangeListener.EditorDeactivatedEvent(this, getID(), getName(), "", menus, Arrays.asList(m_actions), null));
	}
}
