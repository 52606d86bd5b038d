package com.mc.device.manager.views.ensemble_device;

import com.mc.common.device_bridge.BridgeComponentState;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.ReconfigureDevice;
import com.mc.device.manager.actions.RefreshEnsembleDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.utils.StatusUpdateComparator;
import com.mc.device.manager.views.platforms.EnsembleUIProvider;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.netobjects.ComponentStatusUpdate;
import com.mc.netobjects.EnsembleDeviceStatusUpdate;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.panels.BusyPanel;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Device status panel holder. Initially shows the message panel. When a device status is set, 
 * the device status panel is shown instead.
 * 
 */
public class EnsembleDeviceStatusPanelHome extends JPanel {
	private static final long serialVersionUID = 1L;
	
// Panel names
	protected static final String PANEL_ERROR = "error_panel";
	protected static final String PANEL_BUSY  = "busy_panel";
	protected static final String PANEL_STATUS = "status_panel";

// The device
	protected final EnsembleDeviceController m_device;
	protected final DeviceManagerContext m_context;

// Controls
	protected final SingleMessageHome m_messagePanel;
	protected final JLabel m_mainCaption;
	protected final EnsembleDeviceStatusPanel m_statusPanel;
	protected final BusyPanel m_busyPanel;
	protected final JPanel m_contentPanel;

	protected final ToolbarButton m_reconfigureDevice;

/** The last known device status update */
	protected EnsembleDeviceStatusUpdate m_lastDeviceStatusUpdate;
	
/**
 * Creates a device status home. The last device status update and the last error message are not set by 
 * the constructor. Use {@link #setDeviceStatus(EnsembleDeviceStatusUpdate)} or {@link #setErrorMessage(ErrorMessage)} 
 * methods to set the device status or the error message.
 * 
 * @param device			the device for which this panel is created
 * @param context			the context
 */
	EnsembleDeviceStatusPanelHome(EnsembleDeviceController device, DeviceManagerContext context) {
	// Create members and controls
		m_device = device;
		m_context = context;

// Create status panel first and display the error panel. It will be shown when a device status update is received
		m_statusPanel = new EnsembleDeviceStatusPanel(m_device, m_context);
		
		m_mainCaption = new JLabel(m_device.getTooltip());
		ComponentUtils.makeBold(m_mainCaption);
		ComponentUtils.makeBig(m_mainCaption);
		
		m_messagePanel = new SingleMessageHome();
		m_messagePanel.setBackground(Color.white);
		
		m_busyPanel = new BusyPanel();
		m_busyPanel.setBusyLabel("Refreshing...");
		ComponentUtils.makeWhite(m_busyPanel);
		
		m_contentPanel = new JPanel(new CardLayout());
		m_contentPanel.add(m_statusPanel, PANEL_STATUS);
		m_contentPanel.add(m_messagePanel, PANEL_ERROR);
		m_contentPanel.add(m_busyPanel, PANEL_BUSY);
		// CardLayout shows the first card added, which is the status panel, so the message card is
		// selected explicitly until a status update arrives.
		showPanel(PANEL_ERROR);

	// Create the panel holding the caption and the content panel
		JPanel leftPanel = new JPanel(new MigLayout("fill", "9[left]9", "9[]7[]push"));
		ComponentUtils.makeWhite(leftPanel);
		
		leftPanel.add(m_mainCaption, "wrap");
		// The content panel is indented 18px under the caption and kept between 150 and 400px
		// wide, with a 150px minimum height.
		leftPanel.add(m_contentPanel, "gap 18, wmin 150, wmax 400, hmin 150, grow");
		
		JScrollPane contentWrapper = new JScrollPane(leftPanel);
		ComponentUtils.removeBorder(contentWrapper);
		ComponentUtils.makeWhite(contentWrapper);
		
		ToolbarButton refresh = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		refresh.setAction(new RefreshEnsembleDevice(m_device, m_context));
		
		m_reconfigureDevice  = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
		// This creates a new ReconfigureDevice action, so the button's enabled state and tooltip
		// reflect the device at this moment. refreshStatus() repeats it after each status or error
		// change.
		refreshReconfigureButton();
		
	// Add buttons at the top of the panel
		ToolbarPanel toolbar = new ToolbarPanel(new MigLayout("fillx", "0[]0[]push", "0[]0"));
		toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
		
		toolbar.add(refresh, "wmin button");
		toolbar.add(m_reconfigureDevice, "wmin button");
		
		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.NORTH);
		add(contentWrapper, BorderLayout.CENTER);
	}
	
/**
 * Returns true if the device home is busy.
 * 
 * @return boolean
 */
	public boolean isBusy() {
		return m_busyPanel.isBusy();
	}
	
/**
 * Sets the busy state of the home.
 * 
 * @param isBusy		true to show the busy panel, false to hide it
 */
	public void setBusy(boolean isBusy) {
		m_busyPanel.setBusy(isBusy);
		// Clearing the busy flag does not switch cards. The caller must show the status or error
		// panel afterwards, as setErrorMessage() does.
		if (isBusy) {
			showPanel(PANEL_BUSY);
		}
	}
	
/**
 * Sets the busy message for the home.
 * 
 * @param busyMessage		the busy message
 */
	public void setBusyLabel(String busyMessage) {
		m_busyPanel.setBusyLabel(busyMessage);
	}

/**
 * Sets the device status. The component states are updated only if the status differs from the last one set.
 * 
 * @param deviceStatusUpdate		the device status to set
 */
	public void setDeviceStatus(EnsembleDeviceStatusUpdate deviceStatusUpdate) {
		if (deviceStatusUpdate == null) {
			throw new IllegalArgumentException("No device status update specifed");
		}
		// An update equal to the last one skips the per-component work. The status card, caption
		// and reconfigure button are still refreshed, so a repeated update still replaces a busy
		// or error card.
		if (statusChanged(deviceStatusUpdate)) {
	// Get all component status updates
			ComponentStatusUpdate[] statusUpdates = deviceStatusUpdate.getComponentStatusUpdate();
		// Sort the updates
			Arrays.sort(statusUpdates, new StatusUpdateComparator());
			for (ComponentStatusUpdate statusUpdate : statusUpdates) {
				// Enum.valueOf throws IllegalArgumentException for an unknown name and
				// NullPointerException for null. Components processed before the throw keep their
				// new state, and the last update is not stored.
				PlatformComponentType componentType = PlatformComponentType.valueOf(statusUpdate.getPlatformType());
				BridgeComponentState componentState = BridgeComponentState.valueOf(statusUpdate.getStatus());
				String lastErrorCode = statusUpdate.getLastErrorCode();

				boolean componentImplemented = componentState != BridgeComponentState.UNIMPLEMENTED;
				boolean componentNotOnline = componentState != BridgeComponentState.ONLINE;
				// A null or empty error code both mean there is no error to show.
				boolean componentHasError = lastErrorCode != null && lastErrorCode.length() > 0;
				
				// UNIMPLEMENTED removes the component from the status panel instead of showing it
				// with a state.
				if (componentImplemented) {
					m_statusPanel.setComponentState(componentType, componentState);

					// An error message is built only for a component that is not ONLINE and has a
					// non-empty error code. The code is resolved through the UI provider of the
					// platform mapped to this component type for the device model.
					if (componentNotOnline && componentHasError) {
						Platform platform = EnsembleDeviceUtils.getComponentPlatforms(m_device.getModel()).get(componentType);
						
						EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveProvider(
								platform, 
								m_device, 
								m_context
								);
						
						BridgeErrorMessage lastError = BridgeErrorMessage.resolveMessage(lastErrorCode);
						
						String lastDetails = statusUpdate.getLastErrorDetails();

						ErrorMessage errorMessage = uiProvider.retrieveErrorMessage(lastError, lastDetails);
						m_statusPanel.setComponentLastError(componentType, errorMessage);
					} 
				} else {
					m_statusPanel.removeComponent(componentType);
				}
			}
			// The update is stored only after every component has been applied. It becomes the
			// baseline for the next statusChanged() comparison.
			m_lastDeviceStatusUpdate = deviceStatusUpdate;
		} 

		showPanel(PANEL_STATUS);
		refreshStatus();
		UIThreadUtils.refreshLater(this);
	}
	
/**
 * Sets error message instead of the device status.
 * 
 * @param errorMessage		the error message to set
 */
	public void setErrorMessage(ErrorMessage errorMessage) {
		m_messagePanel.addMessage(errorMessage);
		// Busy is cleared first so that the error card stays visible.
		setBusy(false);
		showPanel(PANEL_ERROR);
		refreshStatus();
	}

/**
 * Refreshes the state of the reconfigure button.
 */
	private void refreshReconfigureButton() {
		Action reconfigureAction = new ReconfigureDevice(m_device, m_context);
		m_reconfigureDevice.setAction(reconfigureAction);
		// The button copies the action's enabled state once, when the action is created.
		m_reconfigureDevice.setEnabled(reconfigureAction.isEnabled());
		m_reconfigureDevice.setToolTipText(retrieveReconfigureTooltip());
	}

/**
 * Shows one of the device status panels.
 * 
 * @param panelID				the panel ID to show
 */
	protected void showPanel(String panelID) {
		CardLayout layout = (CardLayout)m_contentPanel.getLayout();
		layout.show(m_contentPanel, panelID);
		UIThreadUtils.refreshLater(this);
	}
	
/**
 * Refreshes the caption and the reconfigure button of the home panel.
 */
	protected void refreshStatus() {
		m_mainCaption.setText(m_device.getTooltip());
		refreshReconfigureButton();
	}
	
/**
 * Returns the tooltip to use for the re-configure button. 
 * The tooltip is based on whether the device is on-boarded on a server
 * and whether the device is software or hybrid.
 * 
 * @return String
 */
	protected String retrieveReconfigureTooltip() {
		// Model of the device         
		boolean isSoftware = EnsembleDeviceUtils.isSoftware(m_device.getModel());
		boolean isHybrid = EnsembleDeviceUtils.isHybrid(m_device.getModel());

		// An ensemble ID of 0 or less means the device is not on-boarded on any server.
		boolean hasEnsemble = m_device.getDevice().getEnsembleID() > 0;
		boolean canBeReconfd = isSoftware || isHybrid ;
		
		if (hasEnsemble && canBeReconfd) {
			return "Re-configure device on the server.";
		}
		// When both conditions fail, the software/hybrid message takes precedence over the
		// on-boarding one.
		if (!canBeReconfd) {
			return "Only software and hybrid devices could be re-configured.";
		}
		if (!hasEnsemble) {
			return "Device is not on-boarded on any servers.";
		}
		return null;
	}
	
/****************************************************** Private methods ***********************************************************************************/	
/**
 * Returns true if the device status changed. Compares the status update from the parameter with the last status received.
 * If the two status updates differ, the device home panel should update its status and the device status update.
 * 
 * @param deviceStatusUpdate		the status update received
 * @return boolean
 */
	private boolean statusChanged(EnsembleDeviceStatusUpdate deviceStatusUpdate) {
		// setDeviceStatus() never passes null. The null branches only cover the first update, when
		// nothing has been stored yet.
		if (deviceStatusUpdate != null && m_lastDeviceStatusUpdate == null) {
			return true;
		} 
		if (deviceStatusUpdate == null && m_lastDeviceStatusUpdate != null) {
			return true;
		} 
		if (deviceStatusUpdate == null  && m_lastDeviceStatusUpdate == null) {
			return false;
		} 
		// Both are not null
		ComponentStatusUpdate[] newComponentUpdates = deviceStatusUpdate.getComponentStatusUpdate();
		ComponentStatusUpdate[] oldComponentUpdates = m_lastDeviceStatusUpdate.getComponentStatusUpdate();
		
		// New status has different number of components
		if (newComponentUpdates.length != oldComponentUpdates.length) {
			return true;
		}
		for (ComponentStatusUpdate newStatus : newComponentUpdates) {
			String platformType = newStatus.getPlatformType();
			boolean wasReported = false;
			for (ComponentStatusUpdate oldStatus : oldComponentUpdates) {
				if (platformType.equals(oldStatus.getPlatformType())) {
					wasReported = true;
					if (!componentStatusAreEqual(oldStatus, newStatus)) {
						return true;
					}
				}
			}
			// A component the last update did not have is a change, even with the same count.
			if (!wasReported) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Two component updates are equal when their status, last error code and last error details
	 * all match.
	 */
	private boolean componentStatusAreEqual(ComponentStatusUpdate oldStatusUpdate, ComponentStatusUpdate newStatusUpdate) {
		String oldStatus = oldStatusUpdate.getStatus(); 
		String newStatus = newStatusUpdate.getStatus();
		if (!stringsAreEqual(oldStatus, newStatus)){
			return false;
		}
		String oldErrorCode = oldStatusUpdate.getLastErrorCode();
		String newErrorCode = newStatusUpdate.getLastErrorCode();
		if (!stringsAreEqual(oldErrorCode, newErrorCode)) {
			return false;
		}
		String oldErrorDetails = oldStatusUpdate.getLastErrorDetails();
		String newErrorDetails = newStatusUpdate.getLastErrorDetails();
		if (!stringsAreEqual(oldErrorDetails, newErrorDetails)) {
			return false;
		}
		return true;
	}
	
	/**
	 * This is null-safe string equality. Two nulls are equal, but null and "" differ, so an error
	 * code going from null to "" counts as a change.
	 */
	private boolean stringsAreEqual(String s1, String s2) {
		if (s1 != null && s2 == null) return false;
		if (s1 == null && s2 != null) return false;
		if (s1 == null && s2 == null) return true;
		return s1.equals(s2);
	}
}
