/*
 * Collects the settings for automatic key mapping: a start and end code, a comma-separated list of
 * codes to skip, and what to do when a code is already assigned. The exclusion text is pre-filled
 * from a per-platform default. Callers read the choices through the getters, and the dialog itself
 * performs no mapping.
 */
package com.mc.device.manager.features.key.discovery.views;

import com.mc.common.device_bridge.Platform;
import com.mc.common.resource.Messages;
import com.mc.device.manager.features.key.discovery.actions.MapKeysAutomatically;
import com.mc.ui.framework.components.dialogs.EditInstanceDialog;
import com.mc.ui.framework.components.text_inputs.LimitedIntegerField;

import java.awt.Component;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import net.miginfocom.swing.MigLayout;

public class MapKeysAutomaticallyDialog extends EditInstanceDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Default exclusion text per platform. Only Android has an entry, so for other platforms the
	 * lookup returns null and the field starts empty.
	 */
	private static final Map<Platform, String> s_defaultExclusions = new HashMap<>();

	static {
		s_defaultExclusions.put(Platform.ANDROID, "102, 107");
	}

	/**
	 * Shared by instances, this renderer turns each OverwriteBehaviour constant into a short
	 * phrase. Any other value shows the unknown-component message.
	 */
	private static ListCellRenderer s_overwriteBehaviourRenderer = new DefaultListCellRenderer() {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			String text;

			if (value == MapKeysAutomatically.OverwriteBehaviour.OVERWRITE_EXISTING) {
				text = "overwrite existing";
			} else if (value == MapKeysAutomatically.OverwriteBehaviour.PROMPT) {
				text = "ask me";
			} else if (value == MapKeysAutomatically.OverwriteBehaviour.IGNORE) {
				text = "ignore";
			} else {
				text = Messages.MSG_COMPONENT_UNKNOWN;
			}

			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}
	};

	/**
	 * Both code fields have a minimum of 0, and their defaults give a starting range of 1 to 100.
	 */
	private final LimitedIntegerField m_startCode = new LimitedIntegerField.Builder().withMin(0).withMaxFromLen(4).withDefault(1).build();
	private final LimitedIntegerField m_endCode = new LimitedIntegerField.Builder().withMin(0).withMaxFromLen(4).withDefault(100).build();
	private final JTextField m_codeExclusions = new JTextField();
	private final JComboBox m_overwriteBehaviour;

	public MapKeysAutomaticallyDialog(Platform platform) {
		super("Automatic Key Mappings");

		m_codeExclusions.setText(retrieveDefaultExclusions(platform));
		// The combo box lists every OverwriteBehaviour constant in declaration order, so the first
		// one is selected initially.
		m_overwriteBehaviour = new JComboBox(MapKeysAutomatically.OverwriteBehaviour.values());
		m_overwriteBehaviour.setRenderer(s_overwriteBehaviourRenderer);

		JLabel discoverCodes = new JLabel("Discover codes from");
		JLabel to = new JLabel("to");
		JLabel excluding = new JLabel("excluding");
		JLabel whenCodeAssigned = new JLabel("When code is already assigned");

		JPanel mainPanel = new JPanel(new MigLayout("fill, nogrid"));
		mainPanel.add(discoverCodes, "");
		mainPanel.add(m_startCode, "w 40!");
		mainPanel.add(to, "");
		mainPanel.add(m_endCode, "w 40!");
		mainPanel.add(excluding, "");
		mainPanel.add(m_codeExclusions, "w 120!, wrap");
		mainPanel.add(whenCodeAssigned, "gaptop 11");
		mainPanel.add(m_overwriteBehaviour, "");

		m_contentPanel.setLayout(new MigLayout("fill", "11[]11", "9[]9"));
		m_contentPanel.add(mainPanel, "grow");

		m_okButton.setText("Map Keys");
		m_okButton.setToolTipText("Automatically discover and map keys");
		setCaption("Automatic Key Mappings");
		setResizable(false);
	}

	/**
	 * @return The start code
	 */
	public int getStartCode() {
		return m_startCode.intValue();
	}

	/**
	 * @return The end code
	 */
	public int getEndCode() {
		return m_endCode.intValue();
	}

	/**
	 * @return How existing keycodes are to be treated
	 */
	public MapKeysAutomatically.OverwriteBehaviour getOverwriteBehaviour() {
		// The cast holds because the combo box is filled only with OverwriteBehaviour values.
		return (MapKeysAutomatically.OverwriteBehaviour) m_overwriteBehaviour.getSelectedItem();
	}

	/**
	 * @return The integer codes to be excluded from discovery
	 */
	public Collection<Integer> getCodeExclusions() {
		// Splits on commas and trims each piece, silently skipping pieces that are not integers.
		// The set drops duplicates, so "102, 107, x, 102" gives {102, 107}, and an empty field
		// gives an empty set.
		String[] exclusions = m_codeExclusions.getText().split(",");
		Collection<Integer> result = new HashSet<>();

		for (String exlusion : exclusions) {
			try {
				result.add(Integer.parseInt(exlusion.trim()));
			} catch (Exception ex) {
			}
		}

		return result;
	}

	/**
	 * Returns null when the platform has no default.
	 */
	private String retrieveDefaultExclusions(Platform platform) {
		return s_defaultExclusions.get(platform);
	}
}
