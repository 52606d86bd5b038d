package com.mc.device.manager.managers;

import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.net.NetMessage;
import com.mc.netobjects.AddNewTrayRequest;
import com.mc.netobjects.OperationResult;
import com.mc.obmodel.ExpressDeviceTray;
import com.mc.ui.framework.controllers.DataOperation;

import java.util.Arrays;
import java.util.Collection;

/**
 * Device tray management functions
 */
public class TrayManager
{
   
   private static final int ADD_TRAY_TIMEOUT = 10;
   
   private final DeviceManagerContext m_context;
   
   /**
    * Creates a TrayManager to interact with express trays
    * 
    * @param context
    *            The context to use to fetch on the data model and while performing other tray operations
    */
   public TrayManager(DeviceManagerContext context)
   {
      if (context == null) {
         throw new IllegalArgumentException("No context specified");
      }
      m_context = context;
   }
   
   /**
    * Lists the trays known to the data model
    * 
    * @return A collection tray representations
    * @throws BridgeException
    *             if a problem occurs enumerating the trays
    */
   public Collection<ExpressDeviceTray> listTrays() throws BridgeException
   {
      // This is a snapshot of the tray objects at the time of the call. Trays added later do not
      // appear in it.
      return Arrays.asList(m_context.getDataAccess().getTrackingObjects(ExpressDeviceTray.class));
   }
   
   /**
    * Adds the target tray, specified by its ID, blocking until the access server responds or the request times out.
    * 
    * @param trayID
    *            The ID of the tray to add.
    * @throws BridgeException
    *             if a problem occurs adding the device tray.
    */
   public void addTray(int trayID) throws BridgeException
   {
      // Tray IDs start at 1. That lets retrieveTrayID use 0 to mean "no tray".
      if (trayID < 1) {
         throw new IllegalArgumentException("Invlaid tray ID specified: " + trayID);
      }
      
      AddNewTrayRequest newTrayRequest = new AddNewTrayRequest();
      newTrayRequest.setTrayID(trayID);
      NetMessage response = newTrayRequest.sendSync(m_context.getDataAccess().getDataNetwork(), ADD_TRAY_TIMEOUT);
      // A null response means sendSync got no reply within ADD_TRAY_TIMEOUT seconds (10).
      if (response != null) {
         OperationResult operationResult = OperationResult.factory(response);
         if (operationResult != null && !operationResult.getSuccess()) {
            throw new BridgeException(operationResult.getErrorDetails());
         }
         return;
      }

      Log.error("Unable to : response timed out after " + ADD_TRAY_TIMEOUT + " seconds");
      throw new BridgeException(BridgeErrorMessage.NET_REQUEST_TIMED_OUT, "Access Server");
   }
   
   /**
    * Assigns the target device model to the target tray, replacing any devices already in the tray.
    * 
    * @param device
    *            The device model to assign to the target tray
    * @param trayID
    *            The ID of the tray to assign the device to
    * @throws BridgeException
    *             if trayID provided is outside of the known tray IDs
    */
   public void assignDeviceToTray(final DeviceModel device, int trayID) throws BridgeException
   {
      // Check for invalid arguments
      if (device == null) {
         throw new IllegalArgumentException("No device model specified");
      }
      if (trayID < 1) {
         throw new IllegalArgumentException("Invlaid tray ID specified: " + trayID);
      }
      
      // Find the tray by its ID, throw an exception if the ID is invalid
      final ExpressDeviceTray targetTray = findDeviceTray(trayID);
      if (targetTray == null) {
         throw new BridgeException(BridgeErrorMessage.TRAY_UNKNOWN_TRAY_ID, String.valueOf(trayID));
      }
      
      // Perform the operation to assign the device to the target tray
      DataOperation assignDeviceToTray = m_context.getDataManager().createDataOperation("assign device to tray");
      // The tray change runs inside the data operation. Only there is the data model updated.
      assignDeviceToTray.addDataUpdate(new Runnable() {
         
         @Override
         public void run()
         {
            targetTray.setDevice(device.getDevice());
         }
      });
      assignDeviceToTray.commit();
      // Returns only once the update is committed, so callers see the new assignment right away.
      assignDeviceToTray.waitUntilCommitted();
   }
   
   /**
    * Locates the target device tray by its ID
    * 
    * @param trayID
    *            The ID of the tray to locate
    * @return The tray, or <code>null</code> if not found.
    */
   private ExpressDeviceTray findDeviceTray(int trayID) throws BridgeException
   {
      // Check for invalid arguments
      if (trayID < 1) {
         throw new IllegalArgumentException("Invlaid tray ID specified: " + trayID);
      }
      
      // This is a linear scan, and the first tray with a matching ID wins.
      for (ExpressDeviceTray tray : listTrays()) {
         if (tray.getTrayID() == trayID) {
            return tray;
         }
      }
      return null;
   }
   
   /**
    * Gets the device tray's ID that the device is in.
    * 
    * @param device
    *            device model
    * @return The ID of the tray, or 0 if the tray is not found
    */
   public int retrieveTrayID(DeviceModel device)
   {
      // Check for invalid arguments
      if (device == null) {
         throw new IllegalArgumentException("No device model specified");
      }
      int deviceID = device.getDeviceID();
      // Returns the first tray whose device matches. If no tray holds the device, the result is 0.
      for (ExpressDeviceTray expressDeviceTray : m_context.getDataAccess().getTrackingObjects(ExpressDeviceTray.class)) {
         if (expressDeviceTray.getDeviceWID() == deviceID) {
            return expressDeviceTray.getTrayID();
         }
      }
      return 0;
   }
   
   /**
    * Cannot remove device tray from the data model, ever
    * 
    * @param trayID
    *            The tray to remove from the system
    * @throws BridgeException
    *             Never thrown; a RuntimeException is always thrown indicating that this is not a supported feature
    */
   public void removeTray(String trayID) throws BridgeException
   {
      // Just not supported
      throw new RuntimeException("Programming error: remove trays not supported");
   }
}
