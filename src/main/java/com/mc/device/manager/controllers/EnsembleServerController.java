package com.mc.device.manager.controllers;

import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.ExportEnsembleLog;
import com.mc.device.manager.actions.MapExressCameras;
import com.mc.device.manager.actions.RestartEnsembleServer;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.views.ensemble_server.EnsembleServerInfoPanel;
import com.mc.device.manager.views.ensemble_server.EnsembleServerPanel;
import com.mc.device.manager.views.ensemble_server.EnsembleServerTab;
import com.mc.ui.framework.components.tabs.Tab;
import com.mc.ui.framework.controllers.ChildComponentSupport;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.RepaintConsumerSupport;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JMenu;

import org.eclipse.osgi.util.NLS;

/**
 * Manages all interaction with an Ensemble server
 */
public class EnsembleServerController implements Controller {

  private final EnsembleAddress m_ensembleAddress;
  private final DeviceManagerContext m_context;

  protected final EnsembleServerInfoPanelSupport m_ensembleServerInfoPanelSupport =
                                                                                    new EnsembleServerInfoPanelSupport();
  protected final EnsembleServerTabSupport m_ensembleTabSupport = new EnsembleServerTabSupport();
  /**
   * Parents handed to createEnsembleInfoPanel are collected here and repainted whenever the info
   * panels refresh.
   */
  protected final RepaintConsumerSupport m_ensembleInfoPanelConsumers =
                                                                        new RepaintConsumerSupport();

  /**
   * Both values are shown in the info panels. Their setters refresh the panels after every change.
   */
  private boolean m_isOnline = false;
  private int m_connectedDevices = 0;

  private EnsembleConnection m_ensembleConnection = null;

  /**
   * Args constructor
   *
   * @param ensembleAddress
   * @param context
   */
  protected EnsembleServerController(final EnsembleAddress ensembleAddress, final DeviceManagerContext context) {
    // Only the static factory checks for nulls. Callers of this constructor must pass a non-null
    // address, because getName, getTooltip and getRegisteredDevices dereference it.
    m_ensembleAddress = ensembleAddress;
    m_context = context;
  }

  /**
   * Sets whether we are online or not
   * 
   * @param isOnline
   */
  public void setIsOnline(final boolean isOnline) {
    m_isOnline = isOnline;
    refreshInfoPanels();
  }

  /**
   * @return true if online, false otherwise
   */
  public boolean isOnline() {
    return m_isOnline;
  }

  /**
   * Returns the number of devices connected to this ensemble
   * 
   * @return Number of connected devices
   */
  public int getConnectedDevices() {
    return m_connectedDevices;
  }

  /**
   * Creates an ensemble information panel
   * 
   * @return EnsembleServerInfoPanel - Created info panel
   */
  public EnsembleServerInfoPanel createEnsembleInfoPanel(final JComponent parent) {

    // The parent is registered on every call, so it is repainted whenever online state or device
    // count changes.
    m_ensembleInfoPanelConsumers.addConsumer(parent);

    EnsembleServerInfoPanel result = m_ensembleServerInfoPanelSupport.retrieveChild();
    // A panel that already exists may show old state, so it is refreshed before being returned.
    result.refreshPanelState();
    return result;
  }

  /**
   * Returns an ensemble tab panel to display the ensemble info and device list
   * 
   * @return Tab Tab to be added to the main application tab panel
   */
  public Tab createTab() {
    return m_ensembleTabSupport.retrieveChild();
  }

  /**
   * Sets number of devices connected to this controller
   * 
   * @param connectedDevices Number of devices
   */
  public void setConnectedDevices(final int connectedDevices) {

    // Zero is allowed. A negative count throws and leaves the previous count and panels unchanged.
    if (connectedDevices < 0)
      throw new IllegalArgumentException("Invalid connected devices count specified: " + connectedDevices);

    m_connectedDevices = connectedDevices;

    refreshInfoPanels();
  }

  /**
   * Builds a context menu with the actions available for this ensemble server.
   *
   * @return JMenu Menu containing the ensemble server actions
   */
  public JMenu buildContextMenu() {

    JMenu result = new JMenu();

    // Ensemble server actions
    result.add(new ExportEnsembleLog(this, m_context));
    // The separator sets log export apart from the restart and camera mapping actions.
    result.addSeparator();
    result.add(new RestartEnsembleServer(this, m_context));
    result.add(new MapExressCameras(this, m_context));

    return result;
  }

  /**
   * Returns a collection of devices that are registered with this controller
   *
   * @return Collection<EnsembleDeviceController> List of devices registered with this controller
   */
  public Collection<EnsembleDeviceController> getRegisteredDevices() {

    // A new set is built on each call, so callers may change it freely. Iteration order is not
    // defined.
    Collection<EnsembleDeviceController> result = new HashSet<EnsembleDeviceController>();
    for (EnsembleDeviceController possibleMatch : m_context.getDevices()) {
      EnsembleAddress ensembleAddress = possibleMatch.getEnsembleAddress();
      // Devices whose address is null never match, because equals on a non-null address returns
      // false for null.
      if (m_ensembleAddress.equals(ensembleAddress))
        result.add(possibleMatch);
    }

    return result;
  }

  public EnsembleAddress getEnsembleAddress() {
    return m_ensembleAddress;
  }

  @Override
  public String getName() {
    return m_ensembleAddress.getName();
  }

  @Override
  public String getTooltip() {

    // Construct tooltip using ensemble address and port
    // The port is boxed for the binding arguments. For example, host "ens1" and port 8080 give
    // "Ensemble server ens1:8080".
    return NLS.bind("Ensemble server {0}:{1}", m_ensembleAddress.getHostname(), Integer.valueOf(m_ensembleAddress.getPort()));
  }

  @Override
  public void refreshViews() {
    refreshInfoPanels();
    refreshEnsemblePanels();
  }

  /**
   * Returns the actual ensemble connection instance
   * 
   * @return The ensemble connection, or null if none has been set
   */
  public EnsembleConnection getEnsembleConnection() {
    return m_ensembleConnection;
  }

  /**
   * @return true if connected to ensemble, false otherwise
   */
  public boolean isConnectedToEnsemble() {
    // False when no connection has been set, as well as when the set connection reports it is not
    // connected.
    return m_ensembleConnection != null && m_ensembleConnection.getIsConnected();
  }

  /**
   * Sets the connection to this ensemble server
   * 
   * @param connection
   */
  public void setEnsembleConnection(final EnsembleConnection connection) {
    // Null is accepted and clears the connection. isConnectedToEnsemble then returns false.
    m_ensembleConnection = connection;
  }

  /**
   * Refreshes all ensemble info panels
   */
  private void refreshInfoPanels() {
    // The owned info panel is refreshed first, then the external consumers are repainted.
    m_ensembleServerInfoPanelSupport.refreshViews();
    m_ensembleInfoPanelConsumers.refreshConsumers();
  }

  private void refreshEnsemblePanels() {}

  /**
   * Static factory method
   *
   * @param ensembleAddress
   * @param context
   * 
   * @return EnsembleServerController Newly created controller
   */
  public static EnsembleServerController createEnsembleServerController(final EnsembleAddress ensembleAddress,
                                                                       final DeviceManagerContext context) {
    if (ensembleAddress == null) throw new IllegalArgumentException("No ensemble address specified");
    if (context == null) throw new IllegalArgumentException("No context specified");

    return new EnsembleServerController(ensembleAddress, context);
  }

  /**
   * Inline support class to manage ensemble information panel
   */
  private class EnsembleServerInfoPanelSupport extends ChildComponentSupport<EnsembleServerInfoPanel> {

    @Override
    protected EnsembleServerInfoPanel createNewChild() {

      EnsembleServerInfoPanel result = new EnsembleServerInfoPanel(EnsembleServerController.this);
      // A new panel is brought up to date before it is first handed out.
      result.refreshPanelState();
      return result;
    }

    @Override
    protected void refreshChild(final EnsembleServerInfoPanel child) {
      child.refreshPanelState();
    }
  }

  /**
   * Inline support class to manage ensemble tab panel
   */
  private class EnsembleServerTabSupport extends ChildComponentSupport<EnsembleServerTab> {
    @Override
    protected EnsembleServerTab createNewChild() {

      EnsembleServerPanel panel = new EnsembleServerPanel(EnsembleServerController.this, m_context);
      // The device list is loaded before the panel is wrapped in the tab.
      panel.refreshDevices();
      return new EnsembleServerTab(EnsembleServerController.this, panel, m_context);
    }

    @Override
    protected void refreshChild(final EnsembleServerTab child) {}
  }
}
