/*
 * Swing panel that lets the user pick one device serial number from a single-selection list, or
 * shows a hint text when there are none. List selection events are forwarded to listeners as
 * ChangeEvents. The getter and setter convert between serial strings and the DeviceSerialNumber
 * entries held in the list.
 */
package com.mc.device.manager.views.platforms.common;

import com.mc.device.manager.utils.DeviceSerialNumberRenderer;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.labels.ReadOnlyHTMLLabel;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.TextUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DefaultSerialNumberSelector extends JPanel implements SerialNumberSelector {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Created even when no serials are given, so listeners and the getter still work; the getter
	 * then returns null.
	 */
	protected final JList m_serialNumberList;

	public DefaultSerialNumberSelector(List<DeviceSerialNumber> serialNumbers, Context context) {
		if (serialNumbers == null) {
			throw new IllegalArgumentException("No serial numbers specified");
		}
		// The list shows a snapshot array, so later changes to serialNumbers are not shown.
		m_serialNumberList = new JList(serialNumbers.toArray());
		m_serialNumberList.setCellRenderer(new DeviceSerialNumberRenderer());
		m_serialNumberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (!serialNumbers.isEmpty()) {
			// Preselecting the first entry means getSelectedSerialNumber returns a value before
			// the user clicks anything.
			m_serialNumberList.setSelectedIndex(0);
			JScrollPane serialNumberWrapper = new JScrollPane(m_serialNumberList);
			serialNumberWrapper.setMinimumSize(new Dimension(200, 70));
			ComponentUtils.makeWhite(serialNumberWrapper);
			ComponentUtils.removeBorder(serialNumberWrapper);
			serialNumberWrapper.setBorder(BorderFactory.createLineBorder(Color.lightGray));
			setLayout(new BorderLayout());
			add(serialNumberWrapper, BorderLayout.CENTER);
		} else {
			// Empty case: the list is built but never added, and the hint is wrapped to a width of
			// 450.
			ReadOnlyHTMLLabel htmlLabel = new ReadOnlyHTMLLabel(context);
			htmlLabel.setMinimumSize(new Dimension(200, 70));
			htmlLabel.setText(TextUtils
					.wrapText(
							"No devices found. Please make sure the device is powered on and "
									+ "connected to the server, then click Refresh Devices."
									, 450, htmlLabel.getFontMetrics(htmlLabel.getFont())));
			// setLayout is only called in the other branch, so the panel's default layout places
			// this label.
			add(htmlLabel);
		}

	}

	@Override
	public void addChangeListener(final ChangeListener listener) {
		// Swing may report several selection events for one click, so the listener can be called
		// more than once.
		this.m_serialNumberList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						listener.stateChanged(new ChangeEvent(m_serialNumberList));
					}
				});
	}

	@Override
	public String getSelectedSerialNumber() {
		DeviceSerialNumber serialNumber = (DeviceSerialNumber) m_serialNumberList.getSelectedValue();
		return serialNumber != null ? serialNumber.getSerialNumber() : null;
	}
	
	@Override
	public void setSelectedSerialNumber(String serialNumber) {
		// The list holds DeviceSerialNumber entries, so the one with that serial is selected. True
		// scrolls the selected entry into view.
		for (int i = 0; i < m_serialNumberList.getModel().getSize(); i++) {
			DeviceSerialNumber entry = (DeviceSerialNumber) m_serialNumberList.getModel().getElementAt(i);
			// There is no break: with duplicate serials the last match ends up selected, and with
			// no match the selection stays as it was.
			if (entry.getSerialNumber().equals(serialNumber)) {
				this.m_serialNumberList.setSelectedValue(entry, true);
			}
		}
	}
}
