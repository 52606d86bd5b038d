/*
 * Opens a camera control dialog for a device connected through its active connection. The action
 * is enabled only when the device is connected at construction time. It first looks up the camera
 * ID on that connection and shows an error instead when none is found.
 */
package com.mc.device.manager.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.configCamera.CameraControlDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class SimpleCameraControlAction extends CameraControlAction {
	private static final long serialVersionUID = 1L;

	public SimpleCameraControlAction(EnsembleDeviceController device, DeviceManagerContext context) {
        super(device, context);
        
        // Checked only once, so a later connection or disconnection does not change whether the
        // action is enabled.
        setEnabled(isConnectedToEnsemble(m_device));
    }

    @Override
    protected void execute(ActionEvent e) throws Exception {
    	EnsembleConnection activeConnection = retrieveConnection(m_device);
    	
    	// The camera ID is read through the active connection, so it depends on the device
    	// currently attached there.
    	String directShowSerialID = getCameraID(activeConnection);

    	// A null or empty ID stops here with an error dialog on the main frame, and no camera
    	// dialog is created.
    	if(directShowSerialID == null || directShowSerialID.length() <= 0) {
    		JOptionPane.showMessageDialog(m_context.getMainFrame(), "Camera ID for connected Express Device Box not found", "Invalid Camera ID", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
    	final CameraControlDialog cameraControlDialog = new CameraControlDialog(m_device, m_context, activeConnection, 
    			true, directShowSerialID);

        cameraControlDialog.setVisible(true);
    }
    
	
}
