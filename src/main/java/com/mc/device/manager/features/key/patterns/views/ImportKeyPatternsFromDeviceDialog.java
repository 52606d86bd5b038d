/*
 * A dialog for choosing one device to import key patterns from. The caller supplies candidates
 * through setAvailableDevices, and typing in the filter field stores the text in a reference
 * shared with the name filter. Either action rebuilds the list by filtering the candidates and
 * sorting them. Selecting a row stores the device and enables the inherited Import button. After
 * the dialog closes, the caller reads the choice from getSelectedDevice.
 */
package com.mc.device.manager.features.key.patterns.views;

import com.mc.common.util.DocumentListenerAdapter;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceNameFilter;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * A device selection dialog.
 */
public class ImportKeyPatternsFromDeviceDialog extends AskConfirmationDialog {

	private static final long serialVersionUID = 1L;
	
	private final JList m_deviceList;
	/**
	 * Holds the current filter text, null until the first edit; it is updated before every rebuild
	 * so the filter sees the new text.
	 */
	private AtomicReference<String> m_filteredName = new AtomicReference<String>(null);
	/**
	 * Filtering only rebuilds the list contents. m_filteredName must stay declared before
	 * m_nameFilter, because field initializers run in order and the filter is built around that
	 * shared reference.
	 */
	private final DeviceNameFilter m_nameFilter = new DeviceNameFilter(m_filteredName);

	/**
	 * The device selected in the list, null when nothing is selected; transient, so serialization
	 * skips it.
	 */
	private transient DeviceModel m_selectedDevice = null;

	/**
	 * The unfiltered candidates, empty until setAvailableDevices is called. The caller's
	 * collection is kept rather than copied and is read again on every rebuild.
	 */
	private Collection<DeviceModel> m_availableDevices = Collections.<DeviceModel> emptyList();

	public ImportKeyPatternsFromDeviceDialog(Frame parent) {
		super("Import Key Patterns From Other Device", parent);

		JLabel selectDevicesLabel = new JLabel("Select a device to import key patterns from:");
		
		m_deviceList = new JList();
		m_deviceList.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 1));
		m_deviceList.setCellRenderer(new DeviceModelRenderer());
		// setListData installs a new model, which clears the selection, so every filter rebuild
		// drops the choice and disables Import until the user selects again.
		m_deviceList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				m_selectedDevice = (DeviceModel) m_deviceList.getSelectedValue();
				m_okButton.setEnabled(m_selectedDevice != null);
			}
		});
		
		JLabel filterLabel = new JLabel("Filter:");
		final JTextField nameFilter = new JTextField();
		// The listener fires on every insert or removal, so the list follows each keystroke.
		nameFilter.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void documentChanged(DocumentEvent e) {
				handleFilterNameChanged(nameFilter.getText());
			}
		});
		
		JPanel filterPanel = new JPanel(new MigLayout("fillx", "0[]5[]0", "0[]0"));
		filterPanel.add(filterLabel);
		filterPanel.add(nameFilter, "growx");
		
		JScrollPane deviceListWrapper = new JScrollPane(m_deviceList);
		ComponentUtils.removeBorder(deviceListWrapper);
		deviceListWrapper.setBorder(BorderFactory.createLineBorder(Color.lightGray));

		setQuestion("Import Key Patterns From Other Device");

		// Replaces the base dialog's default content with three rows: the label, the growing list,
		// and the filter.
		m_content.removeAll();
		m_content.setLayout(new MigLayout("fill", "18[]0", "0[]5[]5[]0"));
		m_content.add(selectDevicesLabel, "wrap");
		m_content.add(deviceListWrapper, "grow, wrap");
		m_content.add(filterPanel, "growx, wrap");

		m_okButton.setText("Import");
		m_okButton.setToolTipText("Import all key patterns");
		// Stays disabled until the selection listener sees a non-null device.
		m_okButton.setEnabled(false);
		
		setPreferredSize(new Dimension(550, 400));
		pack();
	}
	
	public DeviceModel getSelectedDevice() {
		return m_selectedDevice;
	}

	public void setAvailableDevices(Collection<DeviceModel> availableDevices) {
		// Rebuilding at once applies any filter text that was typed before the devices arrived.
		m_availableDevices = availableDevices;
		refreshDeviceList();
	}
	
	private void handleFilterNameChanged(String text) {
		m_filteredName.set(text);
		refreshDeviceList();
	}
	
	private void refreshDeviceList() {
		List<DeviceModel> includedObjects = new ArrayList<DeviceModel>();
		// Builds a fresh list on each call. Example: candidates with MCD 7, MCD 3 and one without
		// a loaded descriptor end up in the order 3, 7, then the unloaded one.
		for (DeviceModel device : m_availableDevices) {
			if (m_nameFilter.isIncluded(device)) {
				includedObjects.add(device);
			}
		}
		Collections.sort(includedObjects, new DeviceModelComparator());
		m_deviceList.setListData(includedObjects.toArray());
	}
	
	private static class DeviceModelRenderer extends DefaultListCellRenderer {
		
		private static final long serialVersionUID = 1L;

		DeviceModelRenderer() {
			setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 0));
		}
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			// The list only ever receives DeviceModel arrays, so any other value is rejected.
			if (!(value instanceof DeviceModel)) throw new RuntimeException("Programming error: " + value + " is not a device model");
			
			DeviceModel deviceModel = (DeviceModel) value;
			// A device with MCD 3 is shown as "[3] " followed by its name.
			String label = "[" + deviceModel.getMCD() + "] " + deviceModel.getDeviceName();
			
			return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
		}
	}
	
	/**
	 * Orders devices by MCD, devices without a loaded descriptor last.
	 */
	private static class DeviceModelComparator implements Comparator<DeviceModel>, Serializable {
		
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(DeviceModel o1, DeviceModel o2) {
			
			// Two unloaded devices compare equal, and because Collections.sort is stable they keep
			// the order in which the candidates were iterated.
			if (!o1.isDescriptorLoaded() && !o2.isDescriptorLoaded()) return 0;
			if (!o1.isDescriptorLoaded()) return 1;
			if (!o2.isDescriptorLoaded()) return -1;
			
			return o1.getMCD() - o2.getMCD();
		}
	}
}
