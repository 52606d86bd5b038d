/*
 * Edits a device's software properties as a two-column name/value table inside an editing dialog.
 * setProperties installs a map and builds a sorted list of its names; the inner table model shows
 * row i as the name at index i of that list and looks its value up in the map. Adding, removing,
 * quick-adding and cell edits each change both the list and the map, then notify the table.
 * getSelectedProperties returns the same map object that setProperties received, and the dialog
 * changes that map in place.
 */
package com.mc.device.manager.features.key.discovery.views;

import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.buttons.ToolbarPopupButton;
import com.mc.ui.framework.components.dialogs.EditInstanceDialog;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;
import org.jdesktop.swingx.JXTable;

/**
 * Dialog to show device software properties.
 *
 */
public class EditDeviceSoftwarePropertiesDialog extends EditInstanceDialog {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Entries offered by the Quick Add menu. Since these are shared statics, addProperties copies
	 * each entry into the current map rather than using this map itself.
	 */
	private static final Map<String, String> s_defaultAndroidProperties = new HashMap<String, String>();

	static {
		// set up the default android properties
		s_defaultAndroidProperties.put("KeyDevice", "/dev/input/event0");
		s_defaultAndroidProperties.put("TouchDevice", "/dev/input/event0");
		s_defaultAndroidProperties.put("FlipDevice", "/dev/input/event0");
		s_defaultAndroidProperties.put("TouchAdjustX", "0");
		s_defaultAndroidProperties.put("TouchAdjustY", "0");
	}

	private final JXTable m_propertiesTable;

	/**
	 * Gives the row order: row i shows the name at index i. getRowCount uses the map's size, so
	 * this list must hold exactly the map's keys.
	 */
	private List<String> m_propertyNames = new ArrayList<String>();
	
	private Map<String, String> m_currentProperties = new HashMap<String, String>();
	
	public EditDeviceSoftwarePropertiesDialog(String deviceName) {
		super("Software Properties");
		
		// set the caption
		setCaption(NLS.bind("{0} Software Properties", deviceName));
		m_okButton.setText(Messages.MSG_COMPONENT_SAVE);

		// create the table of properties
		m_propertiesTable = new JXTable(new SoftwarePropertyTableModel());
		m_propertiesTable.setRowHeight(30);

		JScrollPane tableWrapper = new JScrollPane(m_propertiesTable);
		ComponentUtils.removeBorder(tableWrapper);
		tableWrapper.setBorder(BorderFactory.createLineBorder(Color.lightGray));

		ToolbarButton addButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT, Messages.MSG_COMPONENT_ADD);
		addButton.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				addProperty();
			}
		});

		final ToolbarButton removeButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT, Messages.MSG_COMPONENT_REMOVE);
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				// The selected row is converted from view to model order before removal, because
				// the table may show rows in a different order from the name list.
				removeProperty(m_propertiesTable.convertRowIndexToModel(m_propertiesTable.getSelectedRow()));
			}
		});

		ToolbarPopupButton quickAdd = new ToolbarPopupButton(ToolbarButton.ButtonAlign.RIGHT, "Quick Add") {
			private static final long serialVersionUID = 1L;
			@Override protected JPopupMenu buildPopupMenu() {
				return buildQuickAddMenu();
			}
		};

		m_propertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override public void valueChanged(ListSelectionEvent e) {
				// Keeps Remove enabled only while a row is selected.
				removeButton.setEnabled(m_propertiesTable.getSelectedRow() >= 0);
			}
		});

		// The "push" gap in the column spec sends the third button, Quick Add, to the right edge
		// while Add and Remove stay left.
		ToolbarPanel toolbar = new ToolbarPanel(new MigLayout("fillx", "0[]0[]push[]0", "0[]0"));
		toolbar.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.lightGray));
		toolbar.add(addButton, "wmin button");
		toolbar.add(removeButton, "wmin button");
		toolbar.add(quickAdd, "wmin button");

		m_contentPanel.setLayout(new MigLayout("fill", "11[]11", "9[]0[]7[]9"));
		m_contentPanel.add(tableWrapper, "grow, wrap");
		m_contentPanel.add(toolbar, "growx");

		// Non-modal, so the rest of the application stays usable while the dialog is open.
		setModal(false);
		setResizable(true);
		setPreferredSize(new Dimension(550, 450));
	}
	
	/**
	 * Sets the properties to display in the dialog.
	 */
	public void setProperties(Map<String, String> properties) {
		if (properties == null) {
			throw new IllegalArgumentException("No properties specified");
		}
		m_currentProperties = properties;
		// The name list is rebuilt and sorted alphabetically only here. Names added later are
		// appended at the end, so after a quick add or a new row the list is no longer in sorted
		// order.
		m_propertyNames = new ArrayList<String>(properties.size());
		m_propertyNames.addAll(properties.keySet());
		Collections.sort(m_propertyNames);
		SoftwarePropertyTableModel model = (SoftwarePropertyTableModel)m_propertiesTable.getModel();
		// A full data-changed event is fired because the row count and the order of every row may
		// have changed.
		model.fireTableDataChanged();
	}
	
	/**
	 * Gets the properties selected by the dialog.
	 */
	public Map<String, String> getSelectedProperties() {
		return m_currentProperties;
	}

	/**
	 * Removes the property at the specified row.
	 */
	private void removeProperty(int row) {
		SoftwarePropertyTableModel model = (SoftwarePropertyTableModel)m_propertiesTable.getModel();
		// The name is read before either collection changes, and then removed from both by name so
		// the list and the map stay the same size.
		String propertyName = model.getPropertyName(row);
		m_currentProperties.remove(propertyName);
		m_propertyNames.remove(propertyName);
		model.fireTableDataChanged();
	}

	private JPopupMenu buildQuickAddMenu() {
		JPopupMenu result = new JPopupMenu();
		result.add(createQuickAddAction("Android Properties", s_defaultAndroidProperties));
		return result;
	}

	private Action createQuickAddAction(String name, final Map<String, String> properties) {
		return new AbstractAction(name) {
			@Override public void actionPerformed(ActionEvent e) {
				addProperties(properties);
			}
		};
	}

	private void addProperties(Map<String, String> properties) {
		for (Map.Entry<String, String> property : properties.entrySet()) {
			// Names already present keep their current values; for example, if TouchAdjustX is
			// already "5", the quick add leaves it at "5" and adds only the missing names.
			if (!m_currentProperties.containsKey(property.getKey())) {
				m_currentProperties.put(property.getKey(), property.getValue());
				m_propertyNames.add(property.getKey());
			}
		}
		SoftwarePropertyTableModel model = (SoftwarePropertyTableModel)m_propertiesTable.getModel();
		model.fireTableDataChanged();
	}

	/**
	 * Adds a new empty property to the dialog and starts editing its name.
	 */
	private void addProperty() {
		// Adds a placeholder row with an empty name and value, which the user then renames. An
		// unrenamed placeholder moves to the end instead of being listed twice.
		m_currentProperties.put("", "");
		// If an empty-named row already exists, the put above resets its value to empty and this
		// remove-then-add keeps a single entry, so the list and map sizes still match.
		m_propertyNames.remove("");
		m_propertyNames.add("");
		
		SoftwarePropertyTableModel model = (SoftwarePropertyTableModel)m_propertiesTable.getModel();
		model.fireTableDataChanged();
		
		// The new row is last in model order; it is converted to view order because the table may
		// show rows in a different order.
		int newRow = m_propertiesTable.convertRowIndexToView(m_propertyNames.size() - 1);
		// editCellAt reports whether editing actually started; the row is only selected and
		// focused in that case.
		boolean isInEditMode = m_propertiesTable.editCellAt(newRow, 0);
		if (isInEditMode) {
			m_propertiesTable.changeSelection(newRow, 0, false, false);
			m_propertiesTable.requestFocus();
		}
	}

	/**
	 * Table model to render the software properties.
	 * 
	 */
	private class SoftwarePropertyTableModel extends DefaultTableModel {
		
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor.
		 */
		public SoftwarePropertyTableModel() {
		}
		
		/**
		 * Column 0 holds names and column 1 holds values; any other index is rejected.
		 */
		@Override public String getColumnName(int column) {
			switch (column) {
				case 0: return Messages.MSG_COMPONENT_NAME_9;
				case 1: return Messages.MSG_COMPONENT_VALUE;
				default:
					throw new IllegalArgumentException("Unknown column name: " + column);
			}
		}
		
		/**
		 * Gets the property name for the row.
		 */
		public String getPropertyName(int row) {
			// property names are kept in a separate list so a row keeps its position
			// even when the property is renamed.
			return m_propertyNames.get(row);
		}

		@Override public boolean isCellEditable(int row, int column) {
			// Both columns are editable, so names can be renamed in place as well as values
			// changed.
			return (column == 0) || (column == 1);
		}

		@Override public int getColumnCount() {
			return 2;
		}

		@Override public int getRowCount() {
			// The row count comes from the map, so a name list that falls out of step with the map
			// would make rows missing or indices out of range.
			return m_currentProperties.size();
		}

		@Override public Object getValueAt(int row, int column) {
			// The row index picks the name from the list, and that name is then the key used to
			// look up the value in the map.
			String propertyName = getPropertyName(row);
			String propertyValue = m_currentProperties.get(propertyName);
			
			switch (column) {
				case 0: return propertyName;
				case 1: return propertyValue;

				default:
					throw new IllegalArgumentException("Unknown column name: " + column);
			}
		}
		
		@Override public void setValueAt(Object aValue, int row, int column) {
			if (column == 0) {
				String newName = String.valueOf(aValue);
				// disable a rename if the new name already exists within the properties
				if (m_currentProperties.get(newName) == null) {
					String oldPropertyName = getPropertyName(row);
					String oldPropertyValue = m_currentProperties.get(oldPropertyName);
					// The value moves to the new key, and the list entry is replaced at the same
					// index, so the row keeps its position.
					m_currentProperties.remove(oldPropertyName);
					m_currentProperties.put(newName, oldPropertyValue);
					m_propertyNames.set(row, newName);
				}
				
			} else if (column == 1) {
				// change the value
				String propertyName = getPropertyName(row);
				// The edited value is stored as text under the row's current name; the list is
				// unchanged because the name did not change.
				m_currentProperties.put(propertyName, String.valueOf(aValue));

			} else {
				throw new IllegalArgumentException("Invalid column: " + column);
			}
		}
		
		@Override public void removeRow(int row) {
			// This removes by list index rather than by name, but like removeProperty it keeps the
			// map and list in step. It reports only this one deleted row instead of a full
			// refresh.
			m_currentProperties.remove(getPropertyName(row));
			m_propertyNames.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}
}
