/*
 * Links one device model, reached through its DeviceController, to an ensemble connection and to
 * the device's UI. It tracks the active connection, a connecting flag, the last connection error
 * and the last status update, and pushes them into the info panel and into every open editor tab.
 * createSmartphoneDeviceController registers the controller as a model listener, so model events
 * refresh the views. setEnsembleConnection attaches a status-update listener to each newly
 * assigned connection. A status update feeds setDeviceStatus, which triggers a refresh.
 */
package com.mc.device.manager.controllers;

import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.device_bridge.Orientation;
import com.mc.common.device_bridge.Platform;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.actions.ShowDeviceInfo;
import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.models.DeviceHardwareState;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.models.listeners.DeviceModelEventListener;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.CameraControlAction;
import com.mc.device.manager.actions.OffboardDevice;
import com.mc.device.manager.actions.OnboardDevice;
import com.mc.device.manager.actions.ReconfigureDevice;
import com.mc.device.manager.actions.RefreshEnsembleDevice;
import com.mc.device.manager.actions.RemoveDevice;
import com.mc.device.manager.actions.RenameDevice;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.views.ensemble_device.EnsembleDeviceEditor;
import com.mc.device.manager.views.ensemble_device.EnsembleDeviceTab;
import com.mc.device.manager.views.ensemble_device.list.EnsembleDeviceInfoPanel;
import com.mc.netobjects.EnsembleDeviceStatusUpdate;
import com.mc.obmodel.Device;
import com.mc.ui.framework.components.tabs.TabManager;
import com.mc.ui.framework.controllers.ChildComponentSupport;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class EnsembleDeviceController implements Controller, DeviceModelEventListener
{
	protected final DeviceController m_deviceController;
	protected final DeviceManagerContext m_context;
	protected final EnsembleDeviceInfoPanel m_deviceInfoPanel;
	protected final EnsembleDeviceTabSupport m_tabSupport;
	/**
	 * Null when there is no connection; setConnectionError clears it.
	 */
	protected EnsembleConnection m_activeConnection = null;
	protected ErrorMessage m_connectionError = null;
	protected boolean m_isConnecting = false;
	/**
	 * Set together with its time by setDeviceStatus and cleared by setConnectionError. Tabs show
	 * it in preference to the error.
	 */
	protected EnsembleDeviceStatusUpdate m_lastStatusUpdate = null;
	protected long m_lastStatusUpdateTime = 0l;

	/**
	 * Private so that creation goes through the factory, which also registers this object as a
	 * model listener.
	 */
	private EnsembleDeviceController(final DeviceController deviceController, final DeviceManagerContext context)
	{
		m_deviceController = deviceController;
		m_context = context;

		m_tabSupport = new EnsembleDeviceTabSupport();
		m_deviceInfoPanel = new EnsembleDeviceInfoPanel(this);

		// Refreshed once here so the panel reflects the initial state before any event arrives.
		m_deviceInfoPanel.refreshPanelState();
	}

	@Override
	public String getName()
	{
		return m_deviceController.getName();
	}

	public void refreshViews()
	{
		refreshDeviceInfoPanels();
		refreshDevicePanels();
	}

	/**
	 * Tabs come from EnsembleDeviceTabSupport, which builds each new one through createNewChild.
	 */
	public EnsembleDeviceTab createTab()
	{
		return m_tabSupport.retrieveChild();
	}

	public void tabClosed(EnsembleDeviceTab ensembleDeviceTab)
	{
		m_tabSupport.freeChild(ensembleDeviceTab);
	}

	public DeviceController getDeviceController()
	{
		return m_deviceController;
	}
	
	/**
	 * An offline lock state always reads as UNKNOWN, whatever connection state it carries.
	 */
	public synchronized BridgeConnectionState getOnBoardState()
	{
		DeviceLockState lockState = m_deviceController.getModel().getDeviceLockState();
		if(lockState.isOnline)
			return lockState.connectionState;
		else
			return BridgeConnectionState.UNKNOWN;
	}

	@Override
	public String getTooltip()
	{
		BridgeConnectionState onboardState = getOnBoardState();

		String deviceStatus;
		if(onboardState == BridgeConnectionState.ONLINE)
			deviceStatus = " is operational";
		else if(onboardState == BridgeConnectionState.DISCONNECTED)
			deviceStatus = " is disconnected";
		else if(onboardState == BridgeConnectionState.ERROR)
			deviceStatus = "has a problem";
		else if(onboardState == BridgeConnectionState.ONLINE_WITH_MINOR_PROBLEMS)
			deviceStatus = "has a minor problem";
		else
			deviceStatus = ": status unknown";

		return "<html>" + getName() + " " + deviceStatus;
	}

	public int getMCD()
	{
		return m_deviceController.getMCD();
	}

	public void addDeviceInfoPanelConsumer(JComponent consumer)
	{
		m_deviceController.addDeviceInfoPanelConsumer(consumer);
	}

	public Device getDevice()
	{
		return m_deviceController.getModel().getDevice();
	}

	/**
	 * Until the model is loaded, the menu holds only a disabled "Loading device..." item.
	 */
	public JMenu buildContextMenu()
	{
		JMenu result = new JMenu();
		if(getModel().isLoaded())
		{
			result.add(new OnboardDevice(this, m_context));
			result.add(new OffboardDevice(this, m_context));
			result.add(new ReconfigureDevice(this, m_context));
			result.add(new CameraControlAction(this, m_context));
			result.addSeparator();
			result.add(new RemoveDevice(this, m_context));
			result.add(new RenameDevice(this, m_context));
			result.addSeparator();
			result.add(new ShowDeviceInfo(m_deviceController.getModel(), m_context));
		}
		else
		{
			JMenuItem loadingDevice = new JMenuItem("Loading device...");
			loadingDevice.setEnabled(false);
			result.add(loadingDevice);
		}

		return result;
	}

	/**
	 * Always clears the connecting flag and refreshes the tabs. A status listener is attached only
	 * when a different, non-null connection is given, so passing the same connection again adds no
	 * second listener. The connection must be connected.
	 */
	public void setEnsembleConnection(EnsembleConnection connection)
	{
		m_isConnecting = false;
		if(m_activeConnection != connection)
		{
			m_activeConnection = connection;
			if(connection != null)
			{
				if(!connection.getIsConnected())
					throw new IllegalArgumentException("Disconnected connection specified");

				EnsembleDeviceStatusUpdateListener listener = new EnsembleDeviceStatusUpdateListener(this, m_context);
				listener.attachTo(connection);
			}
		}
		refreshDevicePanels();
	}

	public void setIsConnecting(boolean isConnecting, final String ensembleName)
	{
		m_connectionError = null;
		m_isConnecting  = isConnecting;

		refreshDevicePanels();
	}

	/**
	 * Resets all connection state. Because the last status is cleared, the tabs show this error on
	 * the next refresh.
	 */
	public void setConnectionError(ErrorMessage errorMessage)
	{
		m_activeConnection = null;
		m_lastStatusUpdate = null;
		m_lastStatusUpdateTime = 0l;
		m_isConnecting = false;
		m_connectionError = errorMessage;

		refreshDevicePanels();
	}

	public EnsembleDeviceInfoPanel getDeviceInfoPanel(JComponent parent)
	{
		if(parent != null)
			m_deviceController.addDeviceInfoPanelConsumer(parent);
		return m_deviceInfoPanel;
	}

	@Override
	public void deviceConfigurationUpdated()
	{
		refreshViews();
	}

	@Override
	public void deviceHardwareUpdated(DeviceHardwareState hardwareState)
	{
		refreshViews();
	}

	@Override
	public void deviceInformationUpdated()
	{
		refreshViews();
	}

	@Override
	public void deviceConnectionUpdated(DeviceModelManager.DeviceConnectionState newConnectionState)
	{
	}

	@Override
	public void deviceLockUpdated(DeviceLockState lockState)
	{
		// Runs only while at least one tab is open, calling the refresh action directly with a
		// locally built event.
		if(m_tabSupport.hasChildren())
		{
			RefreshEnsembleDevice refreshDevice = new RefreshEnsembleDevice(this, m_context);
			refreshDevice.actionPerformed(new ActionEvent(this, 1, "refres"));
		}
	}

	/**
	 * Synchronized like getOnBoardState. The time is stored in milliseconds, and both views are
	 * refreshed.
	 */
	synchronized void setDeviceStatus(EnsembleDeviceStatusUpdate statusUpdate)
	{
		m_lastStatusUpdate = statusUpdate;
		m_lastStatusUpdateTime = System.currentTimeMillis();
		refreshViews();
	}

	public EnsembleDeviceStatusUpdate getLastStatusUpdate()
	{
		return m_lastStatusUpdate;
	}

	public EnsembleConnection getEnsembleConnection()
	{
		return m_activeConnection;
	}

	/**
	 * Uses the live connection's display name when one exists, otherwise the server address from
	 * the device interface.
	 */
	public String getEnsembleName()
	{
		if(m_activeConnection != null)
			return m_activeConnection.getDisplayName();
		else
			return m_deviceController.getModel().getDeviceIF().getServerAddress();
	}

	public EnsembleAddress getEnsembleAddress()
	{
		// Returns null until the device controller is loaded.
		if(m_deviceController.isLoaded())
			return EnsembleDeviceUtils.retrieveEnsembleAddress(this, 0);
		else
			return null;
	}

	public boolean isConnectedToEnsemble()
	{
		return m_activeConnection != null && m_activeConnection.getIsConnected();
	}

	public int getDeviceID()
	{
		return m_deviceController.getModel().getDeviceID();
	}

	public DeviceModel getModel()
	{
		return m_deviceController.getModel();
	}

	public List<Platform> getPlatforms()
	{
		// The set drops platforms shared by several components, so the order of the returned list
		// is not defined.
		Set<Platform> platforms = new HashSet<>();

		platforms.addAll(EnsembleDeviceUtils.getComponentPlatforms(getModel()).values());

		return new ArrayList<Platform>(platforms);
	}

	/**
	 * Flip and accelerometer give four orientations, accelerometer alone gives three, flip alone
	 * gives two, and neither gives OPEN. CLOSED_DOWN is appended when supported. For example, flip
	 * only with down support yields OPEN, CLOSED_VERTICAL, CLOSED_DOWN. The capacity of 5 fits the
	 * largest case.
	 */
	public Collection<Orientation> getSupportedOrientations()
	{
		boolean hasFlip = getDevice().getIsFlipControl();
		boolean hasAccelerometer = getDevice().getIsAccelerometer();

		Collection<Orientation> result = new ArrayList<Orientation>(5);
		if(hasFlip && hasAccelerometer)
		{
			result.add(Orientation.OPEN);
			result.add(Orientation.CLOSED_VERTICAL);
			result.add(Orientation.CLOSED_RIGHT);
			result.add(Orientation.CLOSED_LEFT);
		}
		else if(!hasFlip && hasAccelerometer)
		{
			result.add(Orientation.CLOSED_VERTICAL);
			result.add(Orientation.CLOSED_RIGHT);
			result.add(Orientation.CLOSED_LEFT);
		}
		else if(hasFlip && !hasAccelerometer)
		{
			result.add(Orientation.OPEN);
			result.add(Orientation.CLOSED_VERTICAL);
		}
		else
		{
			result.add(Orientation.OPEN);
		}
		if(getDevice().getSupportsDownOrientation())
			result.add(Orientation.CLOSED_DOWN);

		return result;
	}

	public void unloadDevice()
	{
		m_tabSupport.unloadAll();
	}

	private void refreshDevicePanels()
	{
		m_tabSupport.refreshViews();
	}

	private void refreshDeviceInfoPanels()
	{
		m_deviceInfoPanel.refreshPanelState();
	}

	/**
	 * Each tab wraps an editor named after the device's MCD. Unloading a tab closes it on the UI
	 * thread before the base class unloads it. Refreshing pushes this controller's state into the
	 * tab.
	 */
	private class EnsembleDeviceTabSupport extends ChildComponentSupport<EnsembleDeviceTab>
	{
		@Override
		protected EnsembleDeviceTab createNewChild()
		{
			EnsembleDeviceEditor panel = new EnsembleDeviceEditor(EnsembleDeviceController.this, "ensemble_device_" + getMCD(), m_context);
			return new EnsembleDeviceTab(EnsembleDeviceController.this, panel, m_context);
		}

		@Override
		public void unloadChild(final EnsembleDeviceTab child)
		{
			final TabManager tabManager = child.getTabManager();
			// A tab without a tab manager has nothing to close, so only the base unload runs.
			if(tabManager != null)
			{
				UIThreadUtils.runInUIThread
						(
								new Runnable()
								{
									@Override
									public void run()
									{
										tabManager.closeTab(child);
									}
								}
						);
			}

			super.unloadChild(child);
		}

		@Override
		protected void refreshChild(EnsembleDeviceTab child)
		{
			EnsembleDeviceEditor devicePanel = child.getEditorPanel();
			devicePanel.setBusy(m_isConnecting);
			// A status update takes priority over an error. With neither set, the panel keeps
			// whatever it showed before; only the busy flag and the name are updated.
			if(m_lastStatusUpdate != null)
				devicePanel.setDeviceStatus(m_lastStatusUpdate);
			else if(m_connectionError != null)
				devicePanel.setErrorMessage(m_connectionError);

			child.setEnsembleName(getEnsembleName());
		}
	}

	/**
	 * Rejects null arguments, then registers the new controller for model events so configuration,
	 * hardware, information and lock changes reach it.
	 */
	public static EnsembleDeviceController createSmartphoneDeviceController(final DeviceController deviceController, final DeviceManagerContext context)
	{
		if(deviceController == null)
			throw new IllegalArgumentException("No device controller specified");
		if(context == null)
			throw new IllegalArgumentException("No context specified");

		EnsembleDeviceController newController = new EnsembleDeviceController(deviceController, context);
		deviceController.getModel().addDeviceEventListener(newController);

		return newController;
	}
}
