/*
 * Controller tying one ensemble device to its orientation settings panel. It builds the starting
 * config from the device model and gives it to the panel it creates. Each new config is stored as
 * active and written into the device model inside a data-manager commit. The panel is then
 * refreshed unless the panel itself sent the change. updateDeviceOrientation runs the Update
 * Ensemble action directly.
 */
package com.mc.device.manager.features.orientation.controllers;

import com.mc.common.device_bridge.Orientation;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.orientation.DeviceOrientationConfig;
import com.mc.device.manager.features.orientation.actions.UpdateEnsembleDeviceOrientaiton;
import com.mc.device.manager.features.orientation.views.DeviceOrientationConfigPanel;
import com.mc.obmodel.Device;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class DeviceOrientationConfigController {

	private final EnsembleDeviceController	m_device;
	private final DeviceManagerContext		m_context;
	private final DeviceOrientationConfigPanel	m_view;
	private DeviceOrientationConfig m_activeConfig;

	/**
	 * Both arguments are required; a null for either throws IllegalArgumentException before any
	 * field is set.
	 */
	public DeviceOrientationConfigController( EnsembleDeviceController device, DeviceManagerContext context ) {
		if( device == null ) {
			throw new IllegalArgumentException( "No device model specified" );
		}
		if( context == null ) {
			throw new IllegalArgumentException( "No context specified" );
		}

		m_device = device;
		m_context = context;

		// The starting config comes from the device model and must exist before the panel is given
		// it just below.
		m_activeConfig = DeviceOrientationConfig.createDeviceOrientationConfig( device.getDevice() );

		m_view = new DeviceOrientationConfigPanel( this );
		m_view.setDeviceOrientationConfig( m_activeConfig );
	}

	public JComponent getView() {
		return m_view;
	}

	/**
	 * The active config is replaced before the commit, so a refreshView that runs later on the UI
	 * thread already shows this config.
	 */
	public void setNewDeviceOrientationConfig(DeviceOrientationConfig deviceOrientationConfig, Object sender) {
		m_activeConfig = deviceOrientationConfig;

		m_context.getDataManager().commitOperation( "save mappings",
			new Runnable() {
				@Override
				public void run() {
					Device device = m_device.getDevice();

					device.setIsFlipControl( deviceOrientationConfig.isFlipSupported() );
					device.setIsAccelerometer( deviceOrientationConfig.isAccelerometerSupported() );
					device.setWaitTextRotate( deviceOrientationConfig.getRotation( Orientation.OPEN ).getDegrees() );
					device.setWaitTextVerticalRotate( deviceOrientationConfig.getRotation( Orientation.CLOSED_VERTICAL ).getDegrees() );
					device.setWaitTextLeftRotate( deviceOrientationConfig.getRotation( Orientation.CLOSED_LEFT ).getDegrees() );
					device.setWaitTextRightRotate( deviceOrientationConfig.getRotation( Orientation.CLOSED_RIGHT ).getDegrees() );
					device.setWaitTextDownRotate( deviceOrientationConfig.getRotation( Orientation.CLOSED_DOWN ).getDegrees() );
				}
			}
		);

		// A panel that sent the change reapplies the config itself, so only other senders trigger
		// a refresh.
		if( m_view != sender ) {
			refreshView();
		}
	}

	/**
	 * The Runnable reads m_activeConfig when it runs on the UI thread, not when it is queued, so
	 * it shows the latest config.
	 */
	public void refreshView() {
		UIThreadUtils.runInUIThread( new Runnable() {
			@Override public void run() {
				m_view.setDeviceOrientationConfig( m_activeConfig );
			}
		} );
	}

	/**
	 * A fresh action is built on each call and run straight through actionPerformed with a
	 * synthetic event whose source is this controller.
	 */
	public void updateDeviceOrientation() {
		new UpdateEnsembleDeviceOrientaiton( m_device, m_context ).actionPerformed( new ActionEvent( this, 0, "update" ) );
	}
}
