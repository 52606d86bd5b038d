/*
 * Builds the ensemble device selector: a message area on top, then a bordered panel with a filter
 * toolbar above a filtered device list. Typing in the filter field writes the text into
 * m_filteredName, which the DeviceNameFilter reads, and then refreshes the list. A right-click on
 * a row starts loading that device and builds a popup with an open action followed by the device's
 * own context menu items. A double-click opens the selected device in a tab. While the list is
 * refreshing, a busy indicator appears in the toolbar.
 */
package com.mc.device.manager.views.ensemble_device.list;

import com.mc.common.util.DocumentListenerAdapter;
import com.mc.device.access.DeviceFilter;
import com.mc.device.access.DevicePopupProvider;
import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.utils.DeviceNameFilter;
import com.mc.device.access.views.device.list.ListRefreshListener;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.OpenEnsembleDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.EnsembleDeviceFilter;
import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.components.tabs.TabManager;
import com.mc.ui.framework.ui_messages.MessageContainer;
import com.mc.ui.framework.ui_messages.SliderMessagesHome;
import com.mc.ui.framework.ui_messages.UIMessage;
import com.mc.ui.framework.utils.ContextMenuUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

public class EnsembleDeviceSelectorPanel extends JPanel implements MessageContainer {

	private static final long serialVersionUID = 1L;

	// === Fields ================================================================================

	private final TabManager m_tabManager;

	private final DeviceManagerContext m_context;

	private final TinyBusyLabel m_refreshingLabel;

	private final SliderMessagesHome m_messagesHome;

	private final EnsembleDeviceListPane m_deviceList;

	/**
	 * Shared with the DeviceNameFilter in the constructor, so setting this reference changes what
	 * the filter matches without rebuilding the filter array.
	 */
	private final AtomicReference<String> m_filteredName = new AtomicReference<>();

	// === Constructor ===========================================================================

	public EnsembleDeviceSelectorPanel(TabManager tabManager, DeviceManagerContext context) {
		if (tabManager == null) throw new IllegalArgumentException("No tab manager specified");
		if (context == null) throw new IllegalArgumentException("No context specified");

		m_tabManager = tabManager;
		m_context = context;

		m_messagesHome = new SliderMessagesHome();

		m_refreshingLabel = new TinyBusyLabel();
		// The busy label starts hidden and idle; handleNewRefreshState toggles both properties
		// together.
		m_refreshingLabel.setVisible(false);
		m_refreshingLabel.setBusy(false);

		// Create device list
		m_deviceList = new EnsembleDeviceListPane(m_context);
		m_deviceList.removeBorder();
		m_deviceList.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray));
		// A device is filtered through both the ensemble filter and the name filter, which reads
		// the current filter text from m_filteredName.
		m_deviceList.setFilters(new DeviceFilter[] {
			new EnsembleDeviceFilter(m_context),
			new DeviceNameFilter(m_filteredName)
		});
		m_deviceList.setDevicePopupProvider(new DevicePopupProvider() {
			@Override
			public JPopupMenu getPopupMenu(DeviceController device) {
				// Starts loading the device before the popup is built, so the menu is assembled
				// for a device whose loading is already under way.
				device.startLoadingDevice();
				return buildPopupMenu(device);
			}
		});
		m_deviceList.addListRefreshListener(new ListRefreshListener() {

			@Override
			public void listRefreshStateChanged(boolean isRefreshing) {
				handleNewRefreshState(isRefreshing);
			}

		});
		m_deviceList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Reacts only to the left button with a click count of exactly 2, so a third rapid
				// click (count 3) does not open the device again.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) handleDoubleClick();
			};
		});

		// Create filter text field
		JLabel filterLabel = new JLabel("Filter:");
		final JTextField filterField = new JTextField("");
		filterField.setColumns(20);
		filterField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void documentChanged(DocumentEvent e) {
				// Fires on every insert or remove, so the list refreshes after each keystroke with
				// the full current text.
				handleFilterChange(filterField.getText());
			}
		});

		// Create filter panel
		ToolbarPanel filterPanel = new ToolbarPanel(new MigLayout("fillx", "5[]5[]7[]5", "5[]5"));
		filterPanel.add(filterLabel, "shrinkx");
		filterPanel.add(filterField, "growx");
		filterPanel.add(m_refreshingLabel, "shrinkx");

		// Zero gaps: the filter toolbar fills the width of the first row, and the device list
		// takes the remaining space in the second.
		JPanel devicesPanel = new JPanel(new MigLayout("fill", "0[]0", "0[]0[]0"));
		devicesPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		devicesPanel.add(filterPanel, "growx, wrap");
		devicesPanel.add(m_deviceList, "grow, wrap");

		setLayout(new BorderLayout());
		add(m_messagesHome, BorderLayout.NORTH);
		add(devicesPanel, BorderLayout.CENTER);
	}

	// === Message API ===========================================================================

	@Override
	public void addMessage(UIMessage message) {
		m_messagesHome.addMessage(message);
	}

	// === Handlers ==============================================================================

	protected void handleFilterChange(String newFilter) {
		// The new text must be stored before refresh so that the name filter sees it during that
		// refresh.
		m_filteredName.set(newFilter);

		m_deviceList.refresh();
	}

	// === Utils =================================================================================

	protected JPopupMenu buildPopupMenu(DeviceController device) {
		// Builds the menu as a JMenu first and converts it to a popup at the end.
		EnsembleDeviceController ensembleDevice = m_context.findEnsembleDevice(device);

		JMenu deviceMenu = new JMenu();
		deviceMenu.add(new OpenEnsembleDevice(m_tabManager, ensembleDevice, m_context));
		deviceMenu.addSeparator();
		// Iterates over the array obtained up front; adding each item to deviceMenu moves it out
		// of its previous Swing parent without disturbing the loop.
		for (Component menuItem : ensembleDevice.buildContextMenu().getMenuComponents()) {
			deviceMenu.add(menuItem);
		}

		return ContextMenuUtils.toPopupMenu(deviceMenu);
	}

	private void handleNewRefreshState(final boolean isRefreshing) {
		// Sends the update through UIThreadUtils so the Swing label changes on the UI thread,
		// whichever thread reports the refresh state.
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				m_refreshingLabel.setVisible(isRefreshing);
				m_refreshingLabel.setBusy(isRefreshing);
			}
		});
	}

	private void handleDoubleClick() {
		// Does nothing when no row is selected, such as after a double-click on empty space.
		DeviceController device = m_deviceList.getSelectedDeviceController();
		if (device != null) {
			EnsembleDeviceController ensembleDevice = m_context.findEnsembleDevice(device);
			OpenEnsembleDevice openDevice = new OpenEnsembleDevice(m_tabManager, ensembleDevice, m_context);
			// Invokes the open action directly with a synthetic event (source this panel, id 1,
			// command "open") instead of going through a menu item.
			openDevice.actionPerformed(new ActionEvent(this, 1, "open"));
		}
	}

}
