/*
 * Edits and renders a virtual-key table cell with one panel wrapping a single text field capped at
 * 64 characters. Every change to the field's text, whether typed or set through setSelectedVKey,
 * is reported to the registered action listener with this editor as the source. setReadOnly
 * toggles a light-gray border and, when editable, moves keyboard focus into the field. The same
 * panel serves as both editor and renderer, differing only in background colour.
 */
package com.mc.device.manager.features.key.patterns.views;

import com.mc.common.util.ComponentSupportsReadOnly;
import com.mc.common.util.DocumentListenerAdapter;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.components.text_inputs.LimitedTextField;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

public class VirtualKeyEditor extends AbstractCellEditor implements KeyPatternController.KeyPatternTableCellEditor,
		ComponentSupportsReadOnly {

	private static final long				serialVersionUID	= 1L;

	private static final int				MAX_VKEY_LENGTH		= 64;

	private final LimitedTextField			m_vKeyEditor;

	private final JPanel					m_editorPanel;

	private final AtomicBoolean				m_isReadOnly		= new AtomicBoolean(true);
	
	private ActionListener					m_actionListener;

	public VirtualKeyEditor() {
		m_vKeyEditor = new LimitedTextField(MAX_VKEY_LENGTH);
		m_vKeyEditor.setBorder(null);
		// Fires on every document change with an empty command string; nothing is sent until
		// setActionListener has been called.
		m_vKeyEditor.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void documentChanged(DocumentEvent e) {
				if (m_actionListener != null) {
					m_actionListener.actionPerformed(
							new ActionEvent(VirtualKeyEditor.this, 0, ""));
				}
			}
		});
		// Single column with 2-pixel side gaps and no vertical inset; the field grows to fill the
		// width.
		m_editorPanel = new JPanel(new MigLayout("fill", "2[]2", "0[]0"));
		ComponentUtils.makeWhite(m_editorPanel);
		m_editorPanel.add(m_vKeyEditor, "growx");
	}
	
	public void setActionListener(ActionListener actionListener) {
		m_actionListener = actionListener;
	}
	
	public String getSelectedVKey() {
		return m_vKeyEditor.getText();
	}

	public void setSelectedVKey(String text) {
		m_vKeyEditor.setText(text);
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		m_isReadOnly.set(readOnly);
		if (readOnly) {
			m_editorPanel.setBorder(null);
		} else {
			m_editorPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
			// Focus is requested later on the event thread, once the current event has finished
			// processing.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					m_vKeyEditor.requestFocusInWindow();
				}
			});
		}
	}

	public boolean isReadOnly() {
		return m_isReadOnly.get();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The editor is always white whatever the selection state, and the value argument is
		// ignored because the field already holds the text.
		ComponentUtils.makeColored(m_editorPanel, Color.white);
		ComponentUtils.makeColored(m_vKeyEditor, Color.white);
		return m_editorPanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Selected rows render light gray and others render white.
		ComponentUtils.makeColored(m_editorPanel, isSelected ? Color.lightGray : Color.white);
		ComponentUtils.makeColored(m_vKeyEditor, isSelected ? Color.lightGray : Color.white);
		return m_editorPanel;
	}

	@Override
	public Object getCellEditorValue() {
		return m_vKeyEditor.getText();
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		// A mouse event needs at least two clicks. A null event, as JTable passes when editing is
		// started from code with editCellAt(row, column), is accepted. Any other event, such as a
		// key press, is refused.
		if (e instanceof MouseEvent) {
			return ((MouseEvent)e).getClickCount() >= 2;
		}
		if (e == null) {
			return true;
		}
		return false;
	}
}
