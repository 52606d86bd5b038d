/*
 * Builds the editing view for one Ensemble device: a tabbed pane of status, optional settings and
 * optional camera-control views on the left, and a dockable device panel on the right, joined by a
 * horizontal split. The constructor checks its arguments, builds the device panel, starts the
 * settings panel's loading, adds each tab that the role checks allow, and only then builds the
 * split. Busy, status and error updates go to the status tab, and status updates also reach the
 * camera view when it exists. The divider position is stored under the property prefix through the
 * context's UI state tracker and restored whenever the device panel is docked again.
 */
package com.mc.device.manager.views.ensemble_device;

import com.mc.common.util.ComponentSupportsCleanup;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.views.device.DockableDevicePanel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.PackageRetrievalUtils;
import com.mc.device.manager.views.configCamera.CameraControlView;
import com.mc.netobjects.EnsembleDeviceStatusUpdate;
import com.mc.obmodel.ExpressDeviceTray;
import com.mc.studio.utils.StudioCommonUtils;
import com.mc.ui.framework.components.panels.DockablePanel;
import com.mc.ui.framework.components.panels.SeamlessSplitPanel;
import com.mc.ui.framework.components.tabs.light.LightTabbedPane;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Editor panel for an Ensemble device. This panel has tab panels
 * for editing different aspects of the device's configuration.
 */
public class EnsembleDeviceEditor extends JPanel implements ComponentSupportsCleanup {
	private static final long serialVersionUID = 1L;

	public static final String DEVICE_STATUS_PANEL = "HEALTH_PANEL";
	public static final String DEVICE_VIDEO_CONFIG_PANEL = "VIDEO_CONFIG_PANEL";
	public static final String KEY_MAPPING_PANEL = "KEY_MAPPING_PANEL";
	/**
	 * Besides naming the panel, this string is the visible title of the camera-control tab.
	 */
	public static final String CAMERA_CONTROL_PANEL = "Camera Control Panel";
	
	////////// Local constants ////////////////////////
	
	protected final static String KEY_HORIZONTAL_DIVIDER_LOCATION = ".h_divider";

	////////// Private data ///////////////////////////
	
	protected final String m_propertyPrefix;
	protected final EnsembleDeviceController m_device;
	protected final DeviceManagerContext m_context;
	
	protected final DockableDevicePanel m_devicePanel;
	/**
	 * Holds the tabs; the constructor hands it to createEditorSplit as the left side of the split.
	 */
	protected final JTabbedPane m_contentPanel;
	
	protected final EnsembleDeviceStatusPanelHome m_statusPanel;
	protected final EnsembleDeviceSettingsPanelHome m_settingsPanel;
	
	/**
	 * Null when isCameraControlSupported returned false at construction, so every use must check
	 * for null first.
	 */
	protected final CameraControlView m_cameraControlView;

	//////// Ctors ///////////////////////////////////////
	
	/**
	 * Create an Ensemble editor for the specified device.
	 * @param device device to edit; may not be null
	 * @param propertyPrefix prefix used to save/retrieve persistent
	 * properties specific to the device and/or editing session;
	 * may not be null
	 * @param context context to use for common resources; may not 
	 * be null
	 */
	public EnsembleDeviceEditor(final EnsembleDeviceController device, 
	                            final String propertyPrefix,
	                            final DeviceManagerContext context ) {

		// The property prefix is checked before the device and the context, so a call with several
		// nulls reports the missing prefix.
		if ( propertyPrefix == null )
			throw new IllegalArgumentException( "No property prefix specified" );
		else if ( device == null )
			throw new IllegalArgumentException( "No device controller specified" );
		else if ( context == null )
			throw new IllegalArgumentException( "No context specified" );
		
		// Save information for later:
		m_device = device;
		m_propertyPrefix = propertyPrefix;
		m_context = context;

		// The package ID comes from the default DeviceAccessContext's device manager, not from the
		// context passed in.
		final int packageID = PackageRetrievalUtils.findPackageID( DeviceAccessContext.getDefaultContext()
		                                                                              .getDeviceManager() );
		// The device panel keeps its own persistent state under the editor prefix plus
		// ".device_panel", apart from the divider key.
		m_devicePanel = new DockableDevicePanel( m_device.getDeviceController(),
		                                         packageID,
		                                         m_propertyPrefix + ".device_panel",
		                                         m_context );
		m_statusPanel = new EnsembleDeviceStatusPanelHome(device, context);
		m_settingsPanel = new EnsembleDeviceSettingsPanelHome(device, context);
		
		// Loading starts here even when the settings tab is never added below, which is why
		// cleanup always releases the settings panel.
		m_settingsPanel.initialize();

		m_contentPanel = new LightTabbedPane();
		m_contentPanel.setTabPlacement(SwingConstants.BOTTOM);
		m_contentPanel.setBorder(null);

		m_contentPanel.addTab( "Device Status", m_statusPanel );
		// The settings tab is added only when administrator features are shown for the current TCE
		// setting.
		if(StaticCustomerModel.showAdministratorFeatures(StudioCommonUtils.isTCE())){
			m_contentPanel.addTab( "Device Settings", m_settingsPanel );
		}
		// Selects the status tab explicitly so it is showing first, whatever tabs are added after
		// it.
		m_contentPanel.setSelectedComponent(m_statusPanel);
		
		// The field is final, so both branches must assign it; the else branch sets it to null.
		if(isCameraControlSupported()) {
			m_cameraControlView = new CameraControlView(m_device, m_context);
			m_contentPanel.addTab( CAMERA_CONTROL_PANEL, m_cameraControlView );
		}else{
			m_cameraControlView = null;
		}

		// Must run after the device panel exists, because the split takes its right side from the
		// device panel's docked component.
		final JComponent editorSplit = this.createEditorSplit(m_contentPanel);
		
		this.setLayout( new BorderLayout() );
		this.add(editorSplit, BorderLayout.CENTER);
	}	
	
	//////// Operations //////////////////////////////////

	/**
	 * Camera control is offered to super users on devices that have
	 * at least one express device tray.
	 */
	private boolean isCameraControlSupported(){
		// Support is checked once, at construction; a device with zero express trays never gets
		// the camera tab, whatever the user's role.
		final ExpressDeviceTray[] expressTrays = m_device.getDevice().getExpressDeviceTrays();
		boolean hasExpressTrays = expressTrays.length > 0;
		boolean onlySuperUser = StaticCustomerModel.isRoleMCSuperUser();
		return hasExpressTrays && onlySuperUser;
	}
	
	public void setBusy( final boolean busy ) {
		m_statusPanel.setBusy( busy );
	}
	
	/**
	 * The camera view gets no arguments, only a signal that a new status has arrived.
	 */
	public void setDeviceStatus( final EnsembleDeviceStatusUpdate lastStatusUpdate ) {
		m_statusPanel.setDeviceStatus( lastStatusUpdate );
		
		if ( m_cameraControlView != null )
			m_cameraControlView.setStatusUpdate();
	}
	
	public void setErrorMessage( final ErrorMessage errorMessage ) {
		m_statusPanel.setErrorMessage( errorMessage );
	}
	
	@Override
	public void cleanup() {
		m_devicePanel.cleanup();
		// The settings panel is cleaned up once, also when its tab is not shown.
		ComponentUtils.cleanup(m_settingsPanel);
	}
	
	protected JComponent createEditorSplit( final JComponent editorComponent ) {
		final JPanel editorWrapper = new JPanel( new BorderLayout() );
		// The 450-pixel preferred and minimum widths keep the divider from squeezing the tabs
		// below 450 pixels.
		editorWrapper.setPreferredSize( new Dimension( 450, 0 ) );
		editorWrapper.setMinimumSize( new Dimension( 450, 0 ) );
		editorWrapper.add( editorComponent, BorderLayout.CENTER );
		
		final JSplitPane mainSplit = createHorizontalSplitPane( editorWrapper, m_devicePanel.getDockedComponent() );
		
		// When the device panel is undocked, collapse the split to the right
		// edge; when docked again, restore the saved divider location.
		m_devicePanel.addDockStateListener( new DockablePanel.DockStateListener() {
			public void dockStateChanged( final boolean isDocked ) {
				if ( !isDocked ) {
					mainSplit.setEnabled( false );
					// For example, an editor 1200 pixels wide puts the divider at 1180, leaving a
					// 20-pixel strip, and the split is disabled so it cannot be dragged back.
					mainSplit.setDividerLocation( EnsembleDeviceEditor.this.getWidth() - 20 );
				} else {
					// Restores the saved location, or 730 when nothing has been saved, before the
					// user may drag again.
					mainSplit.setDividerLocation( retrieveHorizontalDividerLocation() );
					mainSplit.setEnabled( true );
				}
			}
		} );
		return mainSplit;
	}
	
	protected JSplitPane createHorizontalSplitPane( final JComponent left, final JComponent right ) {
		left.setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 1, Color.lightGray ) );
		
		final JSplitPane result = new SeamlessSplitPanel( JSplitPane.HORIZONTAL_SPLIT );
		// A resize weight of 0.7 gives the left side 70% of any change in width; for example,
		// growing the window by 100 pixels widens the tabs by 70.
		result.setDividerLocation( retrieveHorizontalDividerLocation() );
		result.setResizeWeight( 0.7f );
		result.setLeftComponent( left );
		result.setRightComponent( right );
		// With the prefix "dev", the tracker stores this divider under "dev.h_divider", the same
		// key that retrieveHorizontalDividerLocation reads.
		m_context.getUIStateTracker().trackSplitPane( result, m_propertyPrefix + KEY_HORIZONTAL_DIVIDER_LOCATION );
		return result;
	}
	
	protected int retrieveHorizontalDividerLocation() {
		// Falls back to 730 pixels when the tracker has no stored value for this prefix.
		return m_context.getUIStateTracker().get( m_propertyPrefix + KEY_HORIZONTAL_DIVIDER_LOCATION, 730 );
	}

}
