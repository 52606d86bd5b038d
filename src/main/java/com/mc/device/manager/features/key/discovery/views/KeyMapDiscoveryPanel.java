/*
 * Shows key mappings as rows, each with a virtual key, an editable button code, a discover button
 * and a read-only device response, sorted by virtual key under a header row. Typing in the filter
 * field calls setKeyMaps again on the collection it was last given, so rows are rebuilt rather
 * than hidden. Code edits and discover clicks go straight to the controller. The controller
 * reports back through setBusy, setKeyCode and setDeviceResponse, keyed by virtual ID. The
 * constructor only creates the components, and initializePanel must run to lay out the toolbar,
 * filter and scrolling list.
 */
package com.mc.device.manager.features.key.discovery.views;

import com.mc.common.resource.Messages;
import com.mc.common.util.ComponentSupportsBusy;
import com.mc.common.util.DocumentListenerAdapter;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.discovery.controllers.KeyMapDiscoveryController;
import com.mc.obmodel.KeyDeviceMap;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.buttons.FlatButton;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.labels.TinyBusyLabel;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.components.text_inputs.IntegerTextField;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;

/**
 * Displays a panel listing all key mappings
 */
public class KeyMapDiscoveryPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Orders rows by plain String comparison of the virtual key, which is case-sensitive, so "B"
	 * sorts before "a".
	 */
	private static final Comparator<KeyPanel> s_panelComparator = new Comparator<KeyPanel>() {
		@Override
		public int compare(KeyPanel o1, KeyPanel o2) {
			return o1.getVirtualKey().compareTo(o2.getVirtualKey());
		}
	};

	protected final KeyMapDiscoveryController m_controller;

	protected final ToolbarPanel m_toolbar;
	protected final JPanel m_contentPanel;
	protected final JPanel m_keyMappingsHome;
	protected final JTextField m_filterField;

	protected String m_currentFilter = null;
	/**
	 * Kept so a filter change can rebuild the rows, which means setKeyMaps must have run before
	 * the filter text changes.
	 */
	protected Collection<KeyDeviceMap> m_currentKeyMaps;

	/**
	 * Holds only the rows currently shown, keyed by virtual ID, so updates for filtered-out keys
	 * find nothing. If two maps share an ID, both rows are shown but only the later one receives
	 * updates.
	 */
	protected final Map<String, KeyPanel> m_keyPanels;

	public KeyMapDiscoveryPanel(KeyMapDiscoveryController controller) {
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}

		m_controller = controller;

		m_keyPanels = new HashMap<>();
		m_toolbar = new ToolbarPanel();
		m_contentPanel = new JPanel();

		m_keyMappingsHome = new JPanel(new MigLayout("fillx", "0[]0", "0[]0"));
		ComponentUtils.makeWhite(m_keyMappingsHome);

		m_filterField = new JTextField();
		// Every insertion or removal in the filter text rebuilds the whole list.
		m_filterField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void documentChanged(DocumentEvent e) {
				applyFilter(m_filterField.getText());
			}
		});
	}

	/**
	 * @param keyMaps The {@link KeyDeviceMap}s to display
	 */
	public void setKeyMaps(Collection<KeyDeviceMap> keyMaps) {
		m_currentKeyMaps = keyMaps;

		m_keyPanels.clear();

		List<KeyPanel> panelsToAdd = new ArrayList<>(keyMaps.size());

		for (KeyDeviceMap keyMap : keyMaps) {
			// Keeps the map when there is no filter or it is empty, otherwise it does a
			// case-insensitive substring match. For example, the filter "Vol" keeps
			// "KEY_VOLUME_UP".
			boolean include = m_currentFilter == null
								|| "".equals(m_currentFilter)
								|| keyMap.getKeyVirtualID().toLowerCase().contains(m_currentFilter.toLowerCase());

			if (include) {
				KeyPanel panel = new KeyPanel(keyMap.getKeyVirtualID());
				panel.setKeyCode(keyMap.getButtonCode());
				panelsToAdd.add(panel);
				m_keyPanels.put(keyMap.getKeyVirtualID(), panel);
			}
		}

		Collections.sort(panelsToAdd, s_panelComparator);

		// Clears the old rows and header, then adds the header back first so it stays on top.
		m_keyMappingsHome.removeAll();
		m_keyMappingsHome.add(new KeyHeaderPanel(), "hidemode 2, growx, wrap");

		// Alternates row shading: the first row is white, the second almost-white, the third white
		// again, and so on.
		boolean isOdd = false;
		for (KeyPanel panel : panelsToAdd) {
			m_keyMappingsHome.add(panel, "hidemode 2, growx, wrap");

			if (isOdd) {
				panel.setOpaque(true);
				panel.setBackground(UIDefines.COLOR_ALMOST_WHITE);
			} else {
				ComponentUtils.makeWhite(panel);
			}

			isOdd = !isOdd;
		}

		UIThreadUtils.refreshLater(this);
	}

	/**
	 * Looks the row up by virtual ID and ignores unknown or filtered-out IDs.
	 */
	public void setBusy(String keyVirtualID, boolean isBusy) {
		KeyPanel panel = m_keyPanels.get(keyVirtualID);
		if (panel != null) {
			panel.setBusy(isBusy);
		}
	}

	public void setKeyCode(String keyVirtualID, int keyCode) {
		KeyPanel panel = m_keyPanels.get(keyVirtualID);
		if (panel != null) {
			panel.setKeyCode(keyCode);
		}
	}

	public void setDeviceResponse(String keyVirtualID, String deviceResponse) {
		KeyPanel panel = m_keyPanels.get(keyVirtualID);
		if (panel != null) {
			panel.setDeviceResponse(deviceResponse);
		}
	}

	/**
	 * Also clears every row's busy indicator, because KeyPanel.setDiscoveryEnabled resets busy
	 * before enabling or disabling its button.
	 */
	public void setDiscoveryEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (m_keyPanels != null) {
			for (KeyPanel panel : m_keyPanels.values()) {
				panel.setDiscoveryEnabled(enabled);
			}
		}
	}

	/**
	 * Rebuilt rows start with discover enabled. The panel's current enabled state is therefore
	 * applied to them afterwards, which also drops any busy indicator a row was showing.
	 */
	protected void applyFilter(String text) {
		m_currentFilter = text;
		setKeyMaps(m_currentKeyMaps);
		setDiscoveryEnabled(isEnabled());
	}

	/**
	 * The edit-properties button sits on the left, and the "push" column sends the map-keys button
	 * to the right edge. That button is only added when the controller returns an action for it.
	 * Below the toolbar, the filter row sits directly above the scrolling list.
	 */
	public void initializePanel() {
		ToolbarButton editSoftwareProperties = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		editSoftwareProperties.setAction(m_controller.createEditSoftwarePropertiesAction());

		Action mapKeysAction = m_controller.createMapKeysAutomaticallyAction();
		ToolbarButton mapKeysAutomatically = new ToolbarButton(ToolbarButton.ButtonAlign.RIGHT);
		mapKeysAutomatically.setAction(mapKeysAction);

		m_toolbar.setLayout(new MigLayout("fillx", "0[]push[]0", "0[]0"));
		m_toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));

		m_toolbar.add(editSoftwareProperties, "wmin button");

		if (mapKeysAction != null) {
			m_toolbar.add(mapKeysAutomatically, "wmin button");
		}

		JLabel filterLabel = new JLabel("Filter:");
		ToolbarPanel filterPanel = new ToolbarPanel(new MigLayout("fillx", "5[]5[]5", "5[]5"));
		ComponentUtils.makeWhite(filterPanel);
		filterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.lightGray));
		filterPanel.add(filterLabel, "shrinkx");
		filterPanel.add(m_filterField, "growx");

		JScrollPane keyCodesWrapper = new JScrollPane(m_keyMappingsHome);
		// Scrolls 50 pixels per scroll step instead of the small default.
		keyCodesWrapper.getVerticalScrollBar().setUnitIncrement(50);
		ComponentUtils.removeBorder(keyCodesWrapper);
		keyCodesWrapper.setBorder(BorderFactory.createLineBorder(Color.lightGray));

		JPanel mainPanel = new JPanel(new MigLayout("fill", "9[]9", "9[]0[]9"));
		ComponentUtils.makeWhite(mainPanel);

		mainPanel.add(filterPanel, "growx, wrap");
		mainPanel.add(keyCodesWrapper, "grow, wrap");

		this.setLayout(new BorderLayout());
		this.add(m_toolbar, BorderLayout.NORTH);
		this.add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * One mapping row. It is an inner class so its listeners can reach m_controller.
	 */
	private class KeyPanel extends JPanel implements ComponentSupportsBusy {
		private static final long serialVersionUID = 1L;

		private final String m_virtualKey;
		private final IntegerTextField m_keyCode;
		private final TinyBusyLabel m_busyLabel;
		private final JButton m_discoverButton;
		private final JTextField m_deviceResponse;

		KeyPanel(final String virtualKey) {
			m_virtualKey = virtualKey;

			m_keyCode = new IntegerTextField(0);
			// Each change in the code field saves the field's current integer value for this key.
			m_keyCode.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void documentChanged(DocumentEvent e) {
					m_controller.saveKey(virtualKey, m_keyCode.intValue());
				}
			});

			m_discoverButton = new FlatButton();
			m_discoverButton.setIcon(DeviceManagerUIDefines.s_playIcon14);
			// Sends whatever code is in the field at click time, not the code the row was created
			// with.
			m_discoverButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					m_controller.discoverKey(virtualKey, m_keyCode.intValue());
				}
			});

			m_deviceResponse = new JTextField(Messages.MSG_COMPONENT_NA);
			m_deviceResponse.setEditable(false);

			m_busyLabel = new TinyBusyLabel();
			m_busyLabel.setVisible(false);

			JLabel virtualKeyLabel = new JLabel(virtualKey);
			ComponentUtils.makeBig(virtualKeyLabel);

			this.setLayout(new MigLayout("fillx", "18[]11[]3[][]22[]push", ""));
			this.add(virtualKeyLabel, "w 125!");
			this.add(m_keyCode, "w 50!");
			this.add(m_discoverButton, "w 18!, hidemode 2");
			this.add(m_busyLabel, "w 18!, hidemode 2");
			this.add(m_deviceResponse, "w 100!");
		}

		/**
		 * Resets the busy state first, so the discover button is visible again before it is
		 * enabled or disabled.
		 */
		public void setDiscoveryEnabled(boolean enabled) {
			setBusy(false);
			m_discoverButton.setEnabled(enabled);
		}

		public void setDeviceResponse(String deviceResponse) {
			m_deviceResponse.setText(deviceResponse != null ? deviceResponse : Messages.MSG_COMPONENT_NA);
		}

		public String getVirtualKey() {
			return m_virtualKey;
		}

		public void setKeyCode(int keyCode) {
			m_keyCode.setIntegerValue(keyCode);
			// Keeps the tooltip in step with the code last set programmatically. For example, code
			// 24 gives "Send code 24 to the device".
			m_discoverButton.setToolTipText(NLS.bind("Send code {0} to the device", keyCode));
		}

		@Override
		public boolean isBusy() {
			return m_busyLabel.isBusy();
		}

		/**
		 * The busy label and the discover button use "hidemode 2", so the hidden one takes no
		 * space and the label appears in the button's place while busy.
		 */
		@Override
		public void setBusy(boolean isBusy) {
			m_busyLabel.setVisible(isBusy);
			m_busyLabel.setBusy(isBusy);
			m_discoverButton.setVisible(!isBusy);
		}
	}

	/**
	 * Its column gaps and widths follow KeyPanel's so the titles sit over the row fields, for
	 * example 125 pixels for the virtual key.
	 */
	private static class KeyHeaderPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		KeyHeaderPanel() {
			JLabel virtualKeyLabel = new JLabel("Virtual Key");
			ComponentUtils.makeBold(virtualKeyLabel);

			JLabel keycodeLabel = new JLabel("Button Code");
			ComponentUtils.makeBold(keycodeLabel);

			JLabel deviceResultLabel = new JLabel("Device Result");
			ComponentUtils.makeBold(deviceResultLabel);

			this.setLayout(new MigLayout("fillx", "9[]11[]25[]push", ""));
			ComponentUtils.makeWhite(this);
			this.add(virtualKeyLabel, "w 125!");
			this.add(keycodeLabel, "w 90!");
			this.add(deviceResultLabel, "w 100!");
		}
	}
}
