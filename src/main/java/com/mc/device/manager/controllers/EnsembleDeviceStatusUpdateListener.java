/*
 * Tracks one ensemble device's state from messages received over its ensemble connection. attachTo
 * must be called first: it registers this object for messages on the connection, watches the
 * connection manager for that connection dropping, and then sends a subscription for the device's
 * MCD. Incoming status updates and device-not-found replies are filtered to this device's MCD.
 * Each event, disconnects included, is handed to the background task manager, which updates the
 * controller's connecting state, status or connection error.
 */
package com.mc.device.manager.controllers;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.connection.EnsembleConnectionStateListener;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.views.platforms.EnsembleUIProvider;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;
import com.mc.net.callback.INetMessageEvent;
import com.mc.netobjects.DeviceNotFoundResponse;
import com.mc.netobjects.EnsembleDeviceStatusUpdate;
import com.mc.netobjects.SubscribeToEnsembleDeviceStatusUpdates;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

/**
 * Receives {@link EnsembleDeviceStatusUpdate} messages from the ensemble
 */
class EnsembleDeviceStatusUpdateListener implements INetMessageEvent {

  /**
   * Controller whose MCD filters incoming messages and which receives every state change.
   */
  private final EnsembleDeviceController m_device;
  private final DeviceManagerContext m_context;

  EnsembleDeviceStatusUpdateListener(final EnsembleDeviceController controller, final DeviceManagerContext context) {
    if (controller == null) throw new IllegalArgumentException("No controller specified");
    if (context == null) throw new IllegalArgumentException("No context specified");
    m_device = controller;
    m_context = context;
  }

  @Override
  public void netMessageCompleteEvent(final NetSession netSession, final NetMessage newMessage) {

    // Check for and process message
    EnsembleDeviceStatusUpdate statusUpdate = EnsembleDeviceStatusUpdate.factory(newMessage);
    // Every message is tried against both message types; a null from a factory or another device's
    // MCD means that branch is skipped.
    if (statusUpdate != null && statusUpdate.getDeviceMCD() == m_device.getMCD())
      handleDeviceStatusUpdate(statusUpdate);

    DeviceNotFoundResponse deviceNotFoundResponse = DeviceNotFoundResponse.factory(newMessage);
    if (deviceNotFoundResponse != null && deviceNotFoundResponse.getDeviceMCD() == m_device.getMCD())
      handleDeviceNotFound();
  }

  /**
   * The subscription is sent only after both listeners are registered, so replies and disconnects
   * from that point on reach this object.
   */
  void attachTo(final EnsembleConnection activeConnection) {
    //Listen for messages
    activeConnection.addMessageListener(this);

    // Listen for when our server disconnects
    m_context.getConnectionManager().addListener(new EnsembleConnectionStateListener() {
      @Override
      public void serverConnected(final EnsembleConnection connection) {}

      @Override
      public void serverDisconnected(final EnsembleConnection connection) {
        // Compared by identity, so only the connection given to attachTo reports a disconnect;
        // other servers dropping are ignored.
        if (connection == activeConnection) {
          handleDisconnected();
        }
      }
    });

    // Send device status update subscriptions
    SubscribeToEnsembleDeviceStatusUpdates subscribeMessage = new SubscribeToEnsembleDeviceStatusUpdates();
    subscribeMessage.setDeviceMCD(m_device.getMCD());
    subscribeMessage.send(activeConnection);
  }

  private void handleDeviceStatusUpdate(final EnsembleDeviceStatusUpdate statusUpdate) {
    m_context.getBackgroundTaskManager().executeTask("process status update", new Runnable() {

      @Override
      public void run() {
        // Clears the connecting flag before the status is applied, because a status update shows
        // the device was reached.
        m_device.setIsConnecting(false,null);
        m_device.setDeviceStatus(statusUpdate);
      }});
  }

  private void handleDeviceNotFound() {
    m_context.getBackgroundTaskManager().executeTask("process device not found", new Runnable() {

      @Override
      public void run() {
        EnsembleConnection connection = m_device.getEnsembleConnection();
        // The controller may have no connection, so a null name is passed to the message lookup.
        String ensembleName = connection != null ? connection.getDisplayName() : null;
        ErrorMessage error =
          getUIProvider().retrieveErrorMessage(BridgeErrorMessage.USER_DEVICE_NOT_ON_ENSEMBLE, ensembleName);
        m_device.setConnectionError(error);
      }});
  }

  private void handleDisconnected() {
    m_context.getBackgroundTaskManager().executeTask("process ensemble disconnect", new Runnable() {
      @Override
      public void run() {
        EnsembleConnection connection = m_device.getEnsembleConnection();
        String ensembleName = connection != null ? connection.getDisplayName() : null;
        ErrorMessage error =
          getUIProvider().retrieveErrorMessage(BridgeErrorMessage.ENSEMBLE_DISCONNECTED, ensembleName);
        m_device.setConnectionError(error);
      }
    });
  }

  /**
   * Devices whose model is recognised as software get the default provider; all others get the
   * hardware platform's provider.
   */
  private EnsembleUIProvider getUIProvider() {
    if (EnsembleDeviceUtils.isSoftware(m_device.getModel()))
      return EnsembleUIProviderFactory.retrieveDefaultProvider(m_device, m_context);
    else {
      return EnsembleUIProviderFactory.retrieveProvider(Platform.HARDWARE, m_device, m_context);
    }
  }

}
