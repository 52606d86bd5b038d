/*
 * Device action that finds the camera behind a connected express device box and opens a camera
 * control dialog for it. execute first obtains an ensemble connection from the base class.
 * getCameraID then walks the express device trays, picks the tray bound to this device and asks
 * the ensemble, box by box, for the camera UUID. A non-empty UUID opens the dialog; otherwise an
 * error message is shown. The action starts enabled only if the device already had a connected
 * ensemble when the action was created.
 */
package com.mc.device.manager.actions;

import com.mc.common.Log;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.configCamera.CameraControlDialog;
import com.mc.net.NetMessage;
import com.mc.netobjects.CameraUUIDRequest;
import com.mc.netobjects.CameraUUIDResponse;
import com.mc.obmodel.ExpressDeviceBox;
import com.mc.obmodel.ExpressDeviceTray;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class CameraControlAction extends EnsembleDeviceActionBase {

    private static final long serialVersionUID = 1L;

    public CameraControlAction(EnsembleDeviceController device, DeviceManagerContext context) {
        super("Camera Control...", device, context);
        setEnabled(isConnectedToEnsemble(m_device));
    }

    @Override
    protected void execute(ActionEvent e) throws Exception {
        EnsembleConnection activeConnection = retrieveConnection(m_device);

        String directShowSerialID = getCameraID(activeConnection);
        // Both null and the empty string count as no camera, so either one leads to the error
        // dialog.
        if (directShowSerialID != null && directShowSerialID.length() > 0) {
            CameraControlDialog cameraControlDialog = new CameraControlDialog(m_device, m_context, activeConnection, false, directShowSerialID);
            cameraControlDialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(m_context.getMainFrame(), "Camera ID for connected Express Device Box not found", "Invalid Camera ID", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

     /**
      * Returns the UUID from the first box that the ensemble reports as connected. If the matching
      * tray has boxes but none is connected, this method shows its own error and returns null, and
      * execute then shows a second error. It returns null with no message when the controller has
      * no device model, no tray matches, or the matching tray has no boxes.
      */
     protected String getCameraID(EnsembleConnection activeConnection) {
         String cameraID = null;
         if (m_device.getDevice() != null){
            ExpressDeviceTray[] expressDeviceTrays = m_context.getDataAccess().getCustomer().getOwningExpressDeviceTrays();
            // Super users search every tracked tray, not only the trays owned by the customer.
            if (StaticCustomerModel.isRoleMCSuperUser()) {
                expressDeviceTrays = m_context.getDataAccess().getTrackingObjects(ExpressDeviceTray.class);
            }
            
            for (ExpressDeviceTray expressDeviceTray : expressDeviceTrays) {
                expressDeviceTray.loadCollection();
                if (expressDeviceTray.getExpressDeviceBoxs().length > 0) {
                    // A tray matches when its device WID equals this device's ID. Trays without
                    // boxes are skipped before this test. Only the first matching tray with boxes
                    // is examined, because the method returns inside it.
                    if (expressDeviceTray.getDeviceWID() == m_device.getDeviceID()) {
                        // valid express device tray and connected device
                        for (int i = 0; i < expressDeviceTray.getExpressDeviceBoxs().length; i++) {
                            ExpressDeviceBox box = expressDeviceTray.getExpressDeviceBoxs()[i];
                            if (box != null) {
                                // get direct show serial id of camera connected to above box
                                CameraUUIDRequest uuidRequest = new CameraUUIDRequest();
                                uuidRequest.setboxID(box.getBoxID());
                                // One synchronous request is sent per box, and the loop stops at
                                // the first box whose response says it is connected.
                                NetMessage msg = uuidRequest.sendSync(activeConnection);
                                CameraUUIDResponse uuidResponse = CameraUUIDResponse.factory(msg);
                                if (uuidResponse != null && uuidResponse.getBoxConnected()) {
                                    cameraID = uuidResponse.getCameraUUID();
                                    return cameraID;
                                }
                            }
                        }
                        // cameraID is always null here, because a found UUID returns at once.
                        if (cameraID == null) {
                            // Box not connected to Ensemble
                            JOptionPane.showMessageDialog(m_context.getMainFrame(), "Express Device Box not connected to Ensemble " + m_device.getEnsembleName(), "Express Device Box not connected", JOptionPane.ERROR_MESSAGE);
                            Log.error("Invalid camera id or Box not connected ");
                            return null;
                        }
                    }
                }
            }
        }
         
        return cameraID;
     }
}
