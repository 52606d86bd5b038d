/*
 * Builds the ensemble server manager view, with a refresh toolbar, a name filter and the server
 * list in a TabManager. The list is filled through a controller load listener on the context,
 * which adds each EnsembleServerController that loads. A status poller is created in the
 * constructor, but it only runs once initialize() is called. Refresh asks the poller for an
 * immediate poll and then re-applies the current filter text. Each server's popup menu shows an
 * Open action, a separator and that controller's own context menu items.
 */
package com.mc.device.manager.views;

import com.mc.common.resource.Messages;
import com.mc.common.util.DocumentListenerAdapter;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.OpenEnsembleServer;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.device.manager.managers.EnsembleServerStatusPoller;
import com.mc.device.manager.views.ensemble_server.list.EnsembleServerListPanel;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.components.tabs.TabManager;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.ControllerLoadStateListener;
import com.mc.ui.framework.utils.ContextMenuUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

/**
 * 
 * Implements handling for the Server Manager specific functionality.
 * 
 */
public class EnsembleServersPanel extends JPanel {

	//-------------------------------------------------------------------------
	// Members
	//-------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	/**
	 * Marked transient, so Java serialization of the panel skips the poller.
	 */
	private final transient EnsembleServerStatusPoller m_statusPoller;

	private final DeviceManagerContext m_context;

	private final EnsembleServerListPanel m_ensembleList;

	private final TabManager m_tabManager;

	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	public EnsembleServersPanel(DeviceManagerContext context) {
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}

		//-- Remember the user context.
		m_context = context;

		//-- Create the ensemble status poller.
		m_statusPoller = new EnsembleServerStatusPoller(context);

		//-- Initialize the Tab manager.
		m_tabManager = new TabManager("ensemble_servers_ui", context);

		//-- Create the ensemble list panel.
		m_ensembleList = new EnsembleServerListPanel(m_context);
		// The list calls back here for each server's popup menu and for the open behaviour.
		m_ensembleList.setEnsemblePopupProvider(
				new EnsembleServerListPanel.EnsemblePopupProvider() {
					@Override
					public JPopupMenu getPopupMenu(EnsembleServerController ensembleServer) {
						return buildPopupMenu(ensembleServer);
					}

					@Override
					public void openMenuItem(EnsembleServerController ensembleServer) {
						// Runs the Open action at once, with a made-up event: this panel as the
						// source, id 0 and the command "open".
						new OpenEnsembleServer(m_tabManager, ensembleServer, m_context).actionPerformed(new ActionEvent(EnsembleServersPanel.this, 0, "open"));
					}
				}
		);

		//-- Create the filter controls.
		final JLabel filterLabel = new JLabel("Filter:");
		final JTextField filterField = new JTextField("");
		filterField.setColumns(20);
		filterField.getDocument().addDocumentListener(
				new DocumentListenerAdapter() {
					@Override
					public void documentChanged(DocumentEvent e) {
						// On each document change, passes the whole current field text to the list
						// as the name filter.
						handleFilterChange(filterField.getText());
					}
				}
		);

		//-- Create the refresh button.
		final JButton refreshButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT, Messages.MSG_COMPONENT_REFRESH);
		refreshButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						m_statusPoller.refreshNow();
						// After requesting a poll, applies the same filter text to the list again.
						handleFilterChange(filterField.getText());
					}
				}
		);

		// A 5 px left gap, with push filling the rest, keeps the refresh button at the left edge.
		final ToolbarPanel mainToolbarPanel = new ToolbarPanel(new MigLayout("fillx", "5[]push", "0[]0"));
		// A 1 px light-gray line under each toolbar separates it from the next row.
		mainToolbarPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));		
		mainToolbarPanel.add(refreshButton);

		final ToolbarPanel filterPanel = new ToolbarPanel(new MigLayout("fillx", "5[]5[]5", "5[]5"));
		filterPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));		
		filterPanel.add(filterLabel, "shrinkx");
		// The label keeps its size and the field grows to fill the remaining width.
		filterPanel.add(filterField, "growx");

		//-- Register for any controller load state events.
		context.addControllerLoadStateListener(
				new ControllerLoadStateListener() {
					@Override
					public void controllerLoaded(Controller controller) {
						// Only ensemble server controllers reach the list; other controller types
						// are ignored.
						if (controller instanceof EnsembleServerController) {
							m_ensembleList.addListItem((EnsembleServerController)controller);
						}
					}

					@Override
					public void controllerUnLoaded(Controller controller) {
					}
				}
		);

		//-- Create the panel to hold the toolbar and the list.
		final JPanel leftPanel = new JPanel(new MigLayout("fill", "0[]0", "0[]0[]0"));
		leftPanel.setMinimumSize(new Dimension(250, 0));
		// The toolbar and the filter each fill the width on their own row, and the list takes the
		// remaining space.
		leftPanel.add(mainToolbarPanel, "growx, wrap");
		leftPanel.add(filterPanel, "growx, wrap");
		leftPanel.add(m_ensembleList, "grow");

		//-- Add the left side tab.
		m_tabManager.setLeftComponent(leftPanel);

		//-- Build the main layout.
		setLayout(new BorderLayout());
		add(m_tabManager.getTabbedPanel(), BorderLayout.CENTER);
	}

	/**
	 * Initializes the panel contents.
	 */
	public void initialize() {
		// Fetches the status once right away, then starts periodic polling. Callers must call this
		// after construction, as EnsembleEditor does.
		m_statusPoller.refreshNow();
		m_statusPoller.startPolling();
	}

	//-------------------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------------------

	private void handleFilterChange(String text) {
		// The text goes through unchanged, so an empty field passes an empty string.
		m_ensembleList.setNameFilter(text);		
	}

	/**
	 * Builds a popup menu for the selected ensemble server
	 * 
	 * @return a popup menu for the ensemble server
	 */
	private JPopupMenu buildPopupMenu(EnsembleServerController ensembleServer) {
		// Builds a new menu on every request, so Open is bound to the server that was clicked.
		final JMenu deviceMenu = new JMenu();

		deviceMenu.add(new OpenEnsembleServer(m_tabManager, ensembleServer, m_context));
		deviceMenu.addSeparator();

		//-- Add the menu items for the controller.
		for (final Component menuItem : ensembleServer.buildContextMenu().getMenuComponents()) {
			// Adding a component to another container takes it out of its previous parent, so
			// these items leave the menu returned by buildContextMenu. getMenuComponents returns
			// an array, so the loop is not affected.
			deviceMenu.add(menuItem);
		}

		//-- Convert to popup menu.
		return ContextMenuUtils.toPopupMenu(deviceMenu);
	}

}
