/*
 * Action that, after ensureDeviceConnected on its device, builds an
 * UpdateDeviceOrientationSettings message holding only the device's MCD and sends it over the
 * device's ensemble connection.
 */
package com.mc.device.manager.features.orientation.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.EnsembleDeviceActionBase;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.netobjects.UpdateDeviceOrientationSettings;

import java.awt.event.ActionEvent;

public class UpdateEnsembleDeviceOrientaiton extends EnsembleDeviceActionBase {
	private final static long	serialVersionUID	= 1L;

	public UpdateEnsembleDeviceOrientaiton( EnsembleDeviceController device, DeviceManagerContext context ) {
		// The action's name matches the Update Ensemble toolbar button that reaches this action
		// through the controller.
		super( "Update Ensemble", device, context );
	}

	protected void execute( ActionEvent e ) throws Exception {
		ensureDeviceConnected( m_device );

		EnsembleConnection ensembleConnection = m_device.getEnsembleConnection();
		// With no ensemble connection the action ends without sending anything and without raising
		// an error.
		if( ensembleConnection != null ) {
			UpdateDeviceOrientationSettings updateMessage = new UpdateDeviceOrientationSettings();
			updateMessage.setDeviceMCD( m_device.getMCD() );
			updateMessage.send( ensembleConnection );
		}
	}
}
