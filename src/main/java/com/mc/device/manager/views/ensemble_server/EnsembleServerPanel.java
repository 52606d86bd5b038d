/*
 * Shows the devices registered with one ensemble server as a scrollable column of rows under a
 * toolbar with a refresh button and a MapExressCameras action button. The constructor loads no
 * devices, so rows appear only after refreshDevices runs. refreshDevices queries the server off
 * the event thread. Then, on the event thread, it drops rows for devices that left, creates rows
 * for new devices through createDevicePanel, and rebuilds the column through syncDevicePanels only
 * if that set changed. Each row listens to its device model and redraws its own labels on lock,
 * information, hardware and configuration events.
 */
package com.mc.device.manager.views.ensemble_server;

import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.resource.Messages;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.access.models.DeviceHardwareState;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.actions.MapExressCameras;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.panels.BusyPanel;
import com.mc.ui.framework.components.panels.ToolbarPanel;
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

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class EnsembleServerPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final EnsembleServerController m_server;
	private final DeviceManagerContext m_context;
	/**
	 * Holds the device rows and shows the loading overlay while a refresh runs. syncDevicePanels
	 * empties and refills it.
	 */
	private final BusyPanel m_devicesHome;
	/**
	 * One row per device controller registered with the server. Each device keeps a single row
	 * and a single model listener across refreshes; a device that left the server loses its row.
	 */
	private final Map<EnsembleDeviceController, EnsembleDevicePanel> m_devicePanels;
	
	public EnsembleServerPanel(EnsembleServerController server, DeviceManagerContext context) {
		this.m_devicePanels = new HashMap<>();
		
		if (server == null) {
			throw new IllegalArgumentException("No server specified");
		}
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}
		
		this.m_server = server;
		this.m_context = context;
		
		final ToolbarButton refreshButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		refreshButton.setText(Messages.MSG_COMPONENT_REFRESH);
		// refreshDevices only queues its work on the background task manager, so the click returns
		// at once.
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshDevices();
			}
		});
		
		final ToolbarButton manageExpressBoxes = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		manageExpressBoxes.setAction(new MapExressCameras(server, this.m_context));
		
		final ToolbarPanel toolbarPanel = new ToolbarPanel();
		// Two toolbar columns with no gaps between or around them, then push, which keeps both
		// buttons at the left edge.
		toolbarPanel.setLayout(new MigLayout("fill", "0[]0[]push", "0[]0"));
		toolbarPanel.add(refreshButton);
		toolbarPanel.add(manageExpressBoxes);
		
		m_devicesHome = new BusyPanel(true);
		ComponentUtils.makeWhite(m_devicesHome);
		// One column with zero insets. Rows stack from the top because syncDevicePanels adds each
		// one with dock north.
		m_devicesHome.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		
		final JScrollPane deviceHomeWrapper = new JScrollPane(m_devicesHome);
		// Each scroll step moves 100 pixels, so a row or more per step.
		deviceHomeWrapper.getVerticalScrollBar().setUnitIncrement(100);
		ComponentUtils.removeBorder(deviceHomeWrapper);
		// This is set after removeBorder, so the one-pixel gray line along the top, under the
		// toolbar, is not cleared again.
		deviceHomeWrapper.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray));
		
		setLayout(new BorderLayout());
		add(toolbarPanel, BorderLayout.NORTH);
		add(deviceHomeWrapper, BorderLayout.CENTER);
	}

	/**
	 * Runs on the background task manager. The finally block clears the busy overlay even if
	 * querying the server throws. Devices already shown keep their row, and rows are re-sorted
	 * only when a device appears or leaves. A renamed device therefore updates its label but keeps
	 * its position.
	 */
	public void refreshDevices() {
		m_context.getBackgroundTaskManager().executeTask("refresh ensemble panel", new Runnable() {
			@Override
			public void run() {
				m_devicesHome.setBusyLabel(Messages.MSG_COMPONENT_LOADING_DEVICES);
				// The overlay goes up before the server query, so it covers the whole wait.
				m_devicesHome.setBusy(true);
				try {
					// The query runs on the background thread, so a slow server does not freeze
					// the window.
					final Collection<EnsembleDeviceController> registeredDevices = m_server.getRegisteredDevices();
					// The rows and their map change on the event thread only, one refresh after
					// the other.
					UIThreadUtils.runInUIThread(new Runnable() {
						@Override
						public void run() {
							// retainAll on the key set removes the entries of devices no longer
							// registered and returns true if it removed any. Example: shown {A,
							// B}, registered {B, C}. A is removed (true), the loop below adds C,
							// and the column is rebuilt with B and C.
							boolean panelsChanged = m_devicePanels.keySet().retainAll(registeredDevices);
							
							for (EnsembleDeviceController connectedDevice : registeredDevices) {
								// The lookup uses the controller's equals and hashCode, so a
								// device already shown reuses its row and its listener.
								EnsembleDevicePanel panel = m_devicePanels.get(connectedDevice);
								if (panel == null) {
									panel = createDevicePanel(connectedDevice);
									m_devicePanels.put(connectedDevice, panel);
									panelsChanged = true;
								}
							}
							
							// When nothing was added or removed the column is left as is. This
							// avoids emptying and refilling every row on each refresh.
							if (panelsChanged) {
								syncDevicePanels();	
							}
						}
					});
				} finally {
					m_devicesHome.setBusy(false);
				}
			}
		});
	}

	/**
	 * Rebuilds the column from the map's rows. HashMap order is arbitrary, so the rows are sorted
	 * first. It is called from the event-thread runnable in refreshDevices.
	 */
	private void syncDevicePanels() {
		final List<EnsembleDevicePanel> panelList = new ArrayList<>();
		panelList.addAll(m_devicePanels.values());
		
		Collections.sort(panelList, new Comparator<EnsembleDevicePanel>() {
			@Override
			public int compare(EnsembleDevicePanel o1, EnsembleDevicePanel o2) {
				// The role is checked on every comparison. A super user sees rows ordered by
				// getMCD ascending, for example 3 before 7, since 3 - 7 = -4. Everyone else sees
				// rows ordered by name with case-sensitive String.compareTo, so "Zeta" comes
				// before "alpha".
				if (StaticCustomerModel.isRoleMCSuperUser()) {
					return o1.getDeviceMCD() - o2.getDeviceMCD();
				}
				
				return o1.getDeviceName().compareTo(o2.getDeviceName());
			}
		});
		
		// Emptying the container is what removes the rows of devices dropped from the map.
		m_devicesHome.removeAll();
		
		for (EnsembleDevicePanel panel : panelList) {
			// Each row docks to the top, under the rows added before it, with 5-pixel gaps on
			// every side.
			m_devicesHome.add(panel, "newline, dock north, gap 5 5 5 5");
		}
		
		// Swing does not lay out a container again on its own after removeAll and add. The new
		// rows are handed on to be refreshed here.
		UIThreadUtils.refreshLater(this);
	}

	private EnsembleDevicePanel createDevicePanel(EnsembleDeviceController controller) {
		final EnsembleDevicePanel devicePanel = new EnsembleDevicePanel(controller);
		// Fills the name, status text and icon once, so the row is correct before any model event
		// arrives.
		devicePanel.refreshPanel();
		
		// All four callbacks do the same full refreshPanel, whichever part of the device changed.
		controller.getModel().addDeviceEventListener(new DeviceModelEventListenerAdapter() {
			public void deviceLockUpdated(DeviceLockState lockState) {
				devicePanel.refreshPanel();
			};
			
			public void deviceInformationUpdated() {
				devicePanel.refreshPanel();
			};
			
			public void deviceHardwareUpdated(DeviceHardwareState hardwareState) {
				devicePanel.refreshPanel();
			};
			
			public void deviceConfigurationUpdated() {
				devicePanel.refreshPanel();
			};
		});
		
		return devicePanel;
	}

	/**
	 * One device row: a 64-pixel icon, a text column with the name above a status sentence, and a
	 * status dot.
	 */
	private static class EnsembleDevicePanel extends JPanel {
		private static final long serialVersionUID = 1L;
		
		private final EnsembleDeviceController m_ensembleDevice;
		private final JLabel m_deviceName;
		private final JLabel m_deviceTooltip;
		private final JLabel m_deviceStatus;
		
		EnsembleDevicePanel(EnsembleDeviceController ensembleDevice) {
			this.m_ensembleDevice = ensembleDevice;
			
			final JLabel deviceIconLabel = new JLabel("", SwingConstants.CENTER);
			deviceIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
			deviceIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			deviceIconLabel.setIcon(m_ensembleDevice.getDeviceController().getDeviceIcon(this));
			
			m_deviceName = new JLabel(m_ensembleDevice.getName());
			ComponentUtils.makeBig(m_deviceName);
			// This starts with the controller's tooltip, but refreshPanel replaces it with the
			// status sentence from createTooltip. createDevicePanel calls refreshPanel right after
			// construction.
			m_deviceTooltip = new JLabel(m_ensembleDevice.getTooltip());
			// The empty circle stays until refreshPanel sets the icon for the real state.
			m_deviceStatus = new JLabel(DeviceManagerUIDefines.s_circleEmpty14);
			
			final JPanel centerPanel = new JPanel(new MigLayout("fill", "0[]0", "0[]7[]0"));
			ComponentUtils.makeWhite(centerPanel);
			centerPanel.add(m_deviceName, "growx, wrap");
			centerPanel.add(m_deviceTooltip, "growx, wrap");
			
			ComponentUtils.makeWhite(this);
			// The icon column is fixed at 64 pixels and the gaps at 11. push keeps the text
			// column, fixed at 300 pixels wide, and the status dot at the left.
			setLayout(new MigLayout("fill", "0[64!]11[]11[]push", "5[]5"));
			add(deviceIconLabel, "align center, h 64!");
			add(centerPanel, "growx, w 300!");
			add(m_deviceStatus, "");
		}
		
		public int getDeviceMCD() {
			return m_ensembleDevice.getMCD();
		}
		
		public String getDeviceName() {
			return m_ensembleDevice.getName();
		}
		
		private void refreshPanel() {
			m_deviceName.setText(m_ensembleDevice.getName());
			m_deviceTooltip.setText(createTooltip());
			
			// The state is compared by identity. ONLINE shows green, DISCONNECTED and ERROR both
			// show orange, and ONLINE_WITH_MINOR_PROBLEMS shows yellow. Null or any other state
			// gets the empty circle.
			BridgeConnectionState onboardState = m_ensembleDevice.getOnBoardState();
			if (onboardState == BridgeConnectionState.ONLINE) {
				m_deviceStatus.setIcon(DeviceManagerUIDefines.s_circleGreen14);
			} else if (onboardState == BridgeConnectionState.DISCONNECTED) {
				m_deviceStatus.setIcon(DeviceManagerUIDefines.s_circleOrange14);	
			} else if (onboardState == BridgeConnectionState.ERROR) {
				m_deviceStatus.setIcon(DeviceManagerUIDefines.s_circleOrange14);
			} else if (onboardState == BridgeConnectionState.ONLINE_WITH_MINOR_PROBLEMS) {
				m_deviceStatus.setIcon(DeviceManagerUIDefines.s_circleYellow14);
			} else {
				m_deviceStatus.setIcon(DeviceManagerUIDefines.s_circleEmpty14);
			}
		}

		private String createTooltip() {
			final BridgeConnectionState onboardState = m_ensembleDevice.getOnBoardState();
			if (onboardState == BridgeConnectionState.ONLINE) {
				return Messages.MSG_COMPONENT_DEVICE + " is operational";
			} else if (onboardState == BridgeConnectionState.DISCONNECTED) {
				return Messages.MSG_COMPONENT_DEVICE + " is disconnected";	
			} else if (onboardState == BridgeConnectionState.ERROR) {
				return Messages.MSG_COMPONENT_DEVICE + " has a problem";
			}
			
			// This is reached for null and for any state not tested above, including
			// ONLINE_WITH_MINOR_PROBLEMS, which the icon shows as yellow.
			return Messages.MSG_COMPONENT_DEVICE + ": status unknown";
		}
	}
}
