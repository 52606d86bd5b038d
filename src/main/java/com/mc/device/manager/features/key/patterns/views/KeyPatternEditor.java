/*
 * Edits and renders a key-pattern table cell as one shared panel that holds a blinking recording
 * indicator, a text field capped at 250 characters and a record/stop button. The button only
 * forwards clicks to the controller's toggleRecording. The recording state and text are changed
 * from outside through setIsRecording and appendKey. Text changes made while not recording are
 * reported to the registered action listener as "recording_stopped" events. setReadOnly switches
 * between a plain display look and an editable look with a border and a visible button.
 */
package com.mc.device.manager.features.key.patterns.views;

import com.mc.common.resource.Messages;
import com.mc.common.util.DocumentListenerAdapter;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.buttons.RoundRectButton;
import com.mc.ui.framework.components.labels.AnimatedLabel;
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
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

public class KeyPatternEditor extends AbstractCellEditor implements KeyPatternController.KeyPatternTableCellEditor {

	private static final long					serialVersionUID	= 1L;

	private static final int					MAX_PATTERN_LENGTH	= 250;

	private static final Icon					s_recordingIcon16	= new ImageIcon(UIDefines.IMAGE_RECORDING_RED_16);

	private final transient DeviceModel			m_device;

	private final JButton						m_toggleRecordingButton;

	private final AnimatedLabel					m_recordingLabel;

	private final JTextField					m_patternTextField;

	private final JPanel						m_editorPanel;
	
	private ActionListener						m_actionListener;

	private boolean								m_isRecording			= false;

	/**
	 * Starts true, and the constructor's setReadOnly(true) call applies the matching look to the
	 * components.
	 */
	private final AtomicBoolean					m_isReadOnly			= new AtomicBoolean(true);

	public KeyPatternEditor(final KeyPatternController controller, final DeviceModel device) {
		// A device is required because setReadOnly reads its lock state on every call to enable or
		// disable the record button.
		if (device == null) {
			throw new IllegalArgumentException("No device specified");
		}

		m_device = device;
		m_patternTextField = new LimitedTextField(MAX_PATTERN_LENGTH);
		m_patternTextField.setBorder(null);
		// Fires "recording_stopped" for any text change made while not recording, including
		// changes from setSelectedPattern. Changes from appendKey during a recording stay silent,
		// as do all changes made before a listener is set.
		m_patternTextField.getDocument().addDocumentListener( new DocumentListenerAdapter() {
			@Override
			public void documentChanged(DocumentEvent e) {
				if (!m_isRecording && m_actionListener != null) {
					m_actionListener.actionPerformed(
							new ActionEvent(this, 0, "recording_stopped"));
				}
			}
		});
		
		m_toggleRecordingButton = new RoundRectButton(Messages.MSG_COMPONENT_RECORD);
		m_toggleRecordingButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.toggleRecording();
			}
		});

		m_recordingLabel = new AnimatedLabel();
		// Two animation frames: the red recording icon and an empty frame.
		m_recordingLabel.setFrames(new Icon[] { s_recordingIcon16, null });
		m_recordingLabel.setVisible(false);

		// Columns hold the indicator, the growing text field and the button, with 2/3/3/2 pixel
		// gaps and no vertical inset so the panel fits a table row.
		m_editorPanel = new JPanel(new MigLayout("fill", "2[]3[]3[]2", "0[]0"));
		ComponentUtils.makeWhite(m_editorPanel);
		m_editorPanel.add(m_recordingLabel, "wmin 16, hidemode 2");
		m_editorPanel.add(m_patternTextField, "growx");
		m_editorPanel.add(m_toggleRecordingButton, "");

		// Applies the initial read-only look: no border, with the indicator and the button hidden.
		setReadOnly(true);
	}

	public boolean isRecording() {
		return m_isRecording;
	}

	public void setActionListener(ActionListener actionListener) {
		m_actionListener = actionListener;
	}
	
	public String getSelectedPattern() {
		return m_patternTextField.getText();
	}

	public void setSelectedPattern(String currentPattern) {
		m_patternTextField.setText(currentPattern);
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		if (m_isRecording) {
			// while recording, the cell always stays editable
			return true;
		}
		// Outside a recording, only a mouse event with two or more clicks starts editing; keyboard
		// events and null (programmatic) events are refused.
		if (e instanceof MouseEvent) {
			return ((MouseEvent)e).getClickCount() >= 2;
		}
		return false;
	}

	@Override
	public Object getCellEditorValue() {
		return m_patternTextField.getText();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The same panel is returned for editing and rendering, and the value argument is ignored,
		// so both show whatever the text field currently holds.
		m_recordingLabel.addAnimationConsumer(table);

		ComponentUtils.makeWhite(m_editorPanel);
		ComponentUtils.makeWhite(m_patternTextField);
		return m_editorPanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		m_recordingLabel.addAnimationConsumer(table);
		// While recording, the colours are left unchanged, so selecting the row does not recolour
		// the cell being recorded.
		if (!m_isRecording) {
			ComponentUtils.makeColored(m_editorPanel, isSelected ? Color.lightGray : Color.white);
			ComponentUtils.makeColored(m_patternTextField, isSelected ? Color.lightGray : Color.white);
		}
		return m_editorPanel;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		m_isReadOnly.set(readOnly);

		if (readOnly) {
			// Going read-only during a recording keeps the border, indicator and button, so the
			// recording can still be stopped from the cell.
			if (!m_isRecording) {
				m_editorPanel.setBorder(null);
				m_recordingLabel.setVisible(false);
				m_toggleRecordingButton.setVisible(false);
			}
		} else {
			m_editorPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
			m_toggleRecordingButton.setVisible(true);
		}
		// Runs in both modes: the button is enabled only while the device reports itself locked.
		m_toggleRecordingButton.setEnabled(m_device.isLocked());
	}

	public boolean isReadOnly() {
		return m_isReadOnly.get();
	}

	public void cleanup() {
		m_recordingLabel.stopAnimation();
	}

	public void appendKey(String key) {
		String currentText = m_patternTextField.getText();
		// Rebuilds the text as the old text plus the key, e.g. "ab" plus "c" gives "abc"; while
		// recording, this does not notify the action listener.
		m_patternTextField.setText(currentText + key);
	}

	public void setIsRecording(boolean isRecording) {
		// Switches the button label between stop and record, and shows and animates the indicator
		// only while recording; cleanup also stops the animation.
		m_isRecording = isRecording;
		if (isRecording) {
			m_toggleRecordingButton.setText(Messages.MSG_COMPONENT_STOP);
			m_recordingLabel.setVisible(true);
			m_recordingLabel.startAnimation();
		} else {
			m_toggleRecordingButton.setText(Messages.MSG_COMPONENT_RECORD);
			m_recordingLabel.setVisible(false);
			m_recordingLabel.stopAnimation();
		}
	}
}
