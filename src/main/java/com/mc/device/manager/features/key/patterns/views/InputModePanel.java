/*
 * A panel that shows an input mode's key patterns in a table with two columns, virtual key and
 * pattern, below a toolbar with Add, Remove and Quick Add buttons. The InputModeController creates
 * patterns and supplies the popup menus and keyboard shortcut actions. Each KeyPatternController
 * supplies its own cell editor objects, and this panel uses them both to draw cells in read-only
 * mode and to edit them. setKeyPatterns loads a copy sorted by virtual key. Because the table can
 * re-sort rows, every selection and lookup converts between view indices and model indices.
 */
package com.mc.device.manager.features.key.patterns.views;

import com.mc.common.resource.Messages;
import com.mc.device.manager.features.key.patterns.actions.RemoveKeyPatterns;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.buttons.ToolbarPopupButton;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.ContextMenuUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class InputModePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Patterns with a null virtual key sort first; for example null, "A", "B".
	 */
	private static final Comparator<KeyPatternController> s_keyPatternComparator = new Comparator<KeyPatternController>() {
		
		@Override
		public int compare(KeyPatternController o1, KeyPatternController o2) {
			
			String vk1 = o1.getVirtualKey();
			String vk2 = o2.getVirtualKey();
			
			if (vk1 == null && vk2 == null) return 0;
			if (vk1 == null) return -1;
			if (vk2 == null) return 1;
			
			return vk1.compareTo(vk2);
		}
	};
	
	private final InputModeController m_controller;
	private final JXTable m_table;
	private final JScrollPane m_tableWrapper;
	private final KeyPatternsTabelModel m_tableModel;

	public InputModePanel(final InputModeController controller) {
		if (controller == null) throw new IllegalArgumentException("No controller specified");
		m_controller = controller;

		JButton addMappingButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		addMappingButton.setText("Add Pattern");
		addMappingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// setSelectedKeyPattern finds the new pattern only if the table model already
				// lists it by the time it runs.
				KeyPatternController keyPatternController = controller.addKeyPattern();
				setSelectedKeyPattern(keyPatternController, true);
			}
		});

		final JButton removeMappingButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		removeMappingButton.setText(Messages.MSG_COMPONENT_REMOVE);
		removeMappingButton.setEnabled(false);
		removeMappingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removal is delegated to RemoveKeyPatterns, which gets the rows selected at the
				// moment of the click.
				RemoveKeyPatterns action = new RemoveKeyPatterns(controller, getSelectedKeyPatterns());
				action.actionPerformed(e);
			}
		});

		final JButton quickAddButton = new ToolbarPopupButton(ToolbarButton.ButtonAlign.RIGHT, "Quick Add") {
			private static final long serialVersionUID = 1L;
			@Override
			protected JPopupMenu buildPopupMenu() {
				// The menu comes from the controller each time buildPopupMenu is called.
				JMenu quickAddMenu = controller.buildQuickAddMenu();
				return ContextMenuUtils.toPopupMenu(quickAddMenu);
			}
		};

		// The column constraints put two buttons on the left, then a push gap, so Quick Add sits
		// at the right edge.
		ToolbarPanel toolbar = new ToolbarPanel(new MigLayout("fillx", "0[]0[]push[]0", "0[]0"));
		toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
		toolbar.add(addMappingButton, "wmin button");
		toolbar.add(removeMappingButton, "wmin button");
		toolbar.add(quickAddButton, "wmin button");

		m_tableModel = new KeyPatternsTabelModel();

		m_table = new JXTable(m_tableModel);
		m_table.setRowHeight(30);
		// The model keeps the default Object column class, so these defaults cover both columns.
		m_table.setDefaultEditor(Object.class, new KeyPattenCellEditor());
		m_table.setDefaultRenderer(Object.class, new KeyPattenCellRenderer());
		m_table.getColumn(0).setHeaderValue("Virtual Key");
		m_table.getColumn(0).setMinWidth(75);
		// Setting the same minimum and maximum fixes the virtual key column at 75 pixels.
		m_table.getColumn(0).setMaxWidth(75);
		m_table.getColumn(1).setHeaderValue("Pattern");

		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Remove is enabled whenever at least one row is selected.
				removeMappingButton.setEnabled(!getSelectedKeyPatterns().isEmpty());
			}
		});

		m_table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// The popup opens only on a completed click of the third mouse button, not on a
				// press.
				if (e.getButton() == MouseEvent.BUTTON3) {
					showPopupMenu(e);
				}
			}
		});

		m_table.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {

				// Builds a lowercase key for the controller's lookup. Ctrl+Delete gives "Ctrl" + "
				// " + "Delete", which becomes "ctrl delete". With no modifiers, " Delete" is
				// trimmed to "delete". The key texts depend on the locale.
				String shortcut = KeyEvent.getKeyModifiersText(e.getModifiers()) + " " + KeyEvent.getKeyText(e.getKeyCode());
				shortcut = shortcut.trim().toLowerCase();

				Action action = m_controller.getShortcutAction(shortcut);
				if (action != null && action.isEnabled()) {

					// The action receives this panel as source, id 0 and command "run".
					action.actionPerformed(new ActionEvent(InputModePanel.this, 0, "run"));
				}
			}
		});

		m_tableWrapper = new JScrollPane(m_table);
		ComponentUtils.removeBorder(m_tableWrapper);
		ComponentUtils.makeWhite(m_tableWrapper);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(Color.lightGray));
		add(toolbar, BorderLayout.NORTH);
		add(m_tableWrapper, BorderLayout.CENTER);
	}

	public void setKeyPatterns(Collection<KeyPatternController> patterns) {
		if (patterns == null) throw new IllegalArgumentException("No patterns specified");

		// Sorting a copy leaves the caller's collection in its order, and the model keeps the
		// sorted copy.
		List<KeyPatternController> sortedPatterns = new ArrayList<KeyPatternController>(patterns);
		Collections.sort(sortedPatterns, s_keyPatternComparator);

		m_tableModel.setKeyPatterns(sortedPatterns);
	}

	public Collection<KeyPatternController> getSelectedKeyPatterns() {

		// getSelectedRows returns view indices.
		int[] selectedRows = m_table.getSelectedRows();
		// The table sorts, so its rows are turned into the model's rows.
		for (int i = 0; i < selectedRows.length; i++) selectedRows[i] = m_table.convertRowIndexToModel(selectedRows[i]);
		if (selectedRows != null && selectedRows.length > 0) {
			return m_tableModel.getKeyPatternsAtRows(selectedRows);
		}

		return Collections.<KeyPatternController> emptyList();
	}

	private void showPopupMenu(MouseEvent e) {
		JMenu menu = m_controller.buildPopupMenu();
		JPopupMenu popupMenu = ContextMenuUtils.toPopupMenu(menu);
		// The popup is shown only when the controller built a menu and the clicked component is on
		// screen.
		if (popupMenu != null && e.getComponent().isShowing()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	private void setSelectedKeyPattern(KeyPatternController keyPatternController, boolean forEditing) {

		// getRowNumber gives a model index, and the selection model needs a view index.
		final int controllerRow = m_table.convertRowIndexToView(m_tableModel.getRowNumber(keyPatternController));
		m_table.getSelectionModel().setSelectionInterval(controllerRow, controllerRow);

		if (forEditing) {

			// Deferred to a later event so the row is selected first. It then scrolls to the top,
			// opens the editor on the virtual key column and focuses that cell. editCellAt passes
			// a null event, which KeyPattenCellEditor accepts before any editor is active.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					m_tableWrapper.getVerticalScrollBar().setValue(0);
					boolean success = m_table.editCellAt(controllerRow, 0);
					if (success) {
						m_table.changeSelection(controllerRow, 0, false, false);
					}
				}
			});
		}
	}

	/**
	 * Rows come from the controller list, not from the storage DefaultTableModel inherits, and
	 * getValueAt reads each cell from its controller.
	 */
	private static class KeyPatternsTabelModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Empty until setKeyPatterns runs. Row indices are positions in this list.
		 */
		private List<KeyPatternController> m_keyPatterns = Collections.emptyList();

		void setKeyPatterns(List<KeyPatternController> patterns) {
			if (patterns == null) throw new IllegalArgumentException("No patterns specified");

			m_keyPatterns = patterns;
			fireTableDataChanged();
		}

		@Override
		public void setValueAt(final Object aValue, final int row, final int column) {
			// edits are not written back through the model
		}

		public int getRowNumber(KeyPatternController keyPatternController) {
			// Uses equals and returns -1 when the controller is absent.
			return m_keyPatterns.indexOf(keyPatternController);
		}

		public Collection<KeyPatternController> getKeyPatternsAtRows(int[] selectedRows) {

			Collection<KeyPatternController> result = new ArrayList<KeyPatternController>(selectedRows.length);
			// Each index must already be a model index, and an index outside the list throws.
			for (Integer selectedRow : selectedRows) {
				result.add(m_keyPatterns.get(selectedRow));				
			}

			return result;
		}

		KeyPatternController getKeyPatternAtRow(int row) {
			return m_keyPatterns.get(row);
		}

		@Override
		public int getRowCount() {
			return m_keyPatterns != null ? m_keyPatterns.size() : 0;
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell reports editable. Whether an edit actually starts is decided by
			// KeyPattenCellEditor.isCellEditable.
			return true;
		}


		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {

			KeyPatternController keyPattern = m_keyPatterns.get(rowIndex);

			if (columnIndex == 0) {
				return keyPattern.getVirtualKey();
			} else if (columnIndex == 1) {
				return keyPattern.getPattern();
			} else {
				throw new IllegalStateException("Unknown column index: " + columnIndex); 
			}
		}
	}

	private static class KeyPattenCellEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;

		/**
		 * The editor handed out most recently. Its value and editability checks are reused until
		 * another cell is edited.
		 */
		private KeyPatternController.KeyPatternTableCellEditor m_activeEditor = null;

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

			KeyPatternsTabelModel tableModel = (KeyPatternsTabelModel) table.getModel();
			// row is a view index and is converted before the model lookup.
			KeyPatternController keyPatternController = tableModel.getKeyPatternAtRow(table.convertRowIndexToModel(row));

			if (column == 0) m_activeEditor = keyPatternController.getVirtualKeyEditor();
			else if (column == 1)  m_activeEditor = keyPatternController.getPatternEditor();
			else throw new IllegalStateException("Unknown column index: " + column);

			// The renderer uses the same editor objects and marks them read-only, so each edit has
			// to mark the chosen editor writable again.
			m_activeEditor.setReadOnly(false);

			return m_activeEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@Override
		public Object getCellEditorValue() {
			return m_activeEditor != null ? m_activeEditor.getCellEditorValue() : null;
		}

		@Override
		public boolean isCellEditable(EventObject e) {

			// Once any editor has been handed out, the decision is delegated to it. Before that, a
			// double click or a null event (programmatic editCellAt) starts editing, and
			// keystrokes or single clicks do not.
			if (m_activeEditor != null) {
				return m_activeEditor.isCellEditable(e);

			} else { 
				if (e instanceof MouseEvent) {
					return ((MouseEvent) e).getClickCount() >= 2;
				} else {
					if (e == null) return true;
					else return false;
				}
			}
		}
	}

	/**
	 * Draws each cell through the pattern's own editor object in read-only mode, so a cell looks
	 * the same whether it is displayed or being edited.
	 */
	private static class KeyPattenCellRenderer implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		private KeyPatternController.KeyPatternTableCellEditor m_activeEditor = null;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			KeyPatternsTabelModel tableModel = (KeyPatternsTabelModel) table.getModel();
			KeyPatternController keyPatternController = tableModel.getKeyPatternAtRow(table.convertRowIndexToModel(row));

			// Column 0 uses the virtual key editor and column 1 the pattern editor, the same
			// mapping KeyPattenCellEditor uses.
			if (column == 0) m_activeEditor = keyPatternController.getVirtualKeyEditor();
			else if (column == 1)  m_activeEditor = keyPatternController.getPatternEditor();
			else throw new IllegalStateException("Unknown column index: " + column);

			m_activeEditor.setReadOnly(true);

			return m_activeEditor.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
