/*
 * Holds one device's information config and feature list, and builds the panel that edits them.
 * The panel reports edits through the two setNew methods. Each one stores the new value, commits a
 * save through the context's data manager, and refreshes the panel only when another sender made
 * the change. Saving device information also sends a device collection update over the data
 * network and logs the result. sendDeviceUpdateInformation sends a separate test plan request, and
 * refreshView pushes the stored values into the panel on the UI thread.
 */
package com.mc.device.manager.features.information.controllers;

import com.mc.common.Log;
import com.mc.device.feature.DeviceFeatureInformation;
import com.mc.device.feature.DeviceFeatureManager;
import com.mc.device.feature.DeviceFeatureManagerException;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.information.DeviceInformationConfig;
import com.mc.device.manager.features.information.views.DeviceInformationConfigPanel;
import com.mc.netobjects.TestPlanDeviceInfoUpdateRequest;
import com.mc.netobjects.UpdateDeviceCollectionRequest;
import com.mc.netobjects.UpdateDeviceCollectionResponse;
import com.mc.obmodel.Device;
import com.mc.ui.framework.utils.UIThreadUtils;

import javax.swing.JComponent;

public class DeviceInformationConfigController {

    /**
     * Gives access to the Device model and its ID; its string form is what appears in the log
     * messages below.
     */
    private final EnsembleDeviceController m_device;
    private final DeviceManagerContext m_context;
    private final DeviceInformationConfigPanel m_view;
    private DeviceInformationConfig m_activeConfig;
    /**
     * Null when retrieval failed in the constructor. After the one-feature overload of
     * setNewDeviceFeatureInformation, it is a one-element array.
     */
    private DeviceFeatureInformation[] m_activeFeatureConfig;

    public DeviceInformationConfigController(EnsembleDeviceController device, DeviceManagerContext context) {
        if(device == null) {
            throw new IllegalArgumentException("No device model specified");
        }
        if(context == null) {
            throw new IllegalArgumentException("No context specified");
        }

        m_device = device;
        m_context = context;

        // Both values are loaded before the panel is built, because the panel constructor fills
        // its controls from them.
        m_activeConfig = DeviceInformationConfig.createDeviceInformationConfig(device.getDevice());
        m_activeFeatureConfig = getFeatureInformation();
        m_view = new DeviceInformationConfigPanel(this, m_activeConfig, m_activeFeatureConfig);
    }
    
    /**
     * Returns null instead of throwing when the feature manager fails. The error is logged, and
     * the panel constructor then builds no feature checkboxes.
     */
    private DeviceFeatureInformation[] getFeatureInformation() {
    	DeviceFeatureInformation[] featureInformation = null;
    	try {
        	int deviceId =  m_device.getDeviceID();
        	DeviceFeatureManager featureManager = new DeviceFeatureManager(m_context.getDataAccess());
            featureInformation = featureManager.retrieveDeviceFeatureInformation(deviceId);
        } catch (DeviceFeatureManagerException ex) {
        	Log.error("Unable to retrieve device feature information for "+m_device, ex);
        }
    	
    	return featureInformation;
    }

    public JComponent getView() {
        return m_view;
    }

    /**
     * The sender is compared by identity with the panel. The panel passes itself, so it is not
     * refreshed with the config it just produced, and any other sender triggers refreshView. The
     * Runnable copies every field into the Device model, storing the OS type by its database name,
     * then sends the collection update inside the same committed operation.
     */
    public void setNewDeviceInformationConfig(final DeviceInformationConfig deviceInformationConfig, Object sender) {
        m_activeConfig = deviceInformationConfig;

        m_context.getDataManager().commitOperation("save device information", new Runnable() {
            @Override
            public void run() {
                Device device = m_device.getDevice();
                device.setGlobalID(deviceInformationConfig.getGlobalID());
                device.setOsType(deviceInformationConfig.getOsType().getDbName());
                device.setMajorOsVersion(deviceInformationConfig.getMajorOsVersion());
                device.setMinorOsVersion(deviceInformationConfig.getMinorOsVersion());
                device.setMinorMinorOsVersion(deviceInformationConfig.getMinorMinorOsVersion());
                device.setRawOsDetected(deviceInformationConfig.getDetectedOsVersion());
                device.setRawOsExpected(deviceInformationConfig.getExpectedOsVersion());
                device.setHtml5ConfigState(deviceInformationConfig.getHTML5());
                device.setAppActivity(deviceInformationConfig.getAppActivity());
                device.setMonitoring(deviceInformationConfig.getMonitoring());
                updateDeviceCollectionAndStatus(device, deviceInformationConfig);
            }
        });

        if(m_view != sender) {
            refreshView();
        }
    }
    
    /**
     * Nothing is thrown to the caller: a null response, an unsuccessful one and any exception are
     * all only logged.
     */
    private void updateDeviceCollectionAndStatus(Device device, final DeviceInformationConfig deviceInformationConfig) {
        try {
	    	UpdateDeviceCollectionRequest request = new UpdateDeviceCollectionRequest();
	        request.setglobalID(deviceInformationConfig.getGlobalID());
	        request.setosType(deviceInformationConfig.getOsType().getDbName());
	        // The MCD value comes from the device's jumper position, which also identifies the
	        // device in both log lines.
	        request.setMCD(device.getJumperPosition());
	        request.setManufacturer(device.getDeviceType().getManufacturer());
	        request.setModel(device.getDeviceType().getModel());
	        // sendSync gets 30 as its second argument, and the factory turns the raw reply into a
	        // response object.
	        UpdateDeviceCollectionResponse response = UpdateDeviceCollectionResponse.factory(
                request.sendSync(m_context.getDataAccess().getDataNetwork(), 30));
	        
	        if((response != null) && (response.getSuccess())) {
	        	Log.info("Device Collection and Status Information updated for MCD: " + device.getJumperPosition());
	        } else {
	        	Log.error("Unable to update device Collection and Status information for MCD: " + device.getJumperPosition());
	        }
        } catch(Exception ex) {
           Log.error("Unable to update device Collection and Status information for "+m_device, ex);
        }
    }

    /**
     * Wraps the one feature in a one-element array, so only that feature is handed to the manager
     * and stored as the active list.
     */
    public void setNewDeviceFeatureInformation(DeviceFeatureInformation deviceFeatureConfig, Object sender){    
    	DeviceFeatureInformation[] deviceInfo = new DeviceFeatureInformation[1];
    	deviceInfo[0] = deviceFeatureConfig;
    	setNewDeviceFeatureInformation(deviceInfo, sender);    	
    }
    
    /**
     * The Runnable reads the field m_activeFeatureConfig rather than the parameter, so it saves
     * whatever array is stored when it runs. A false result and a DeviceFeatureManagerException
     * are both only logged.
     */
    public void setNewDeviceFeatureInformation(DeviceFeatureInformation[] deviceFeatureConfig, Object sender){
    	m_activeFeatureConfig = deviceFeatureConfig;
        m_context.getDataManager().commitOperation("save device feature information", new Runnable() {
            @Override
            public void run() {
            	 try {
            		DeviceFeatureManager featureManager = new DeviceFeatureManager(m_context.getDataAccess());
                    boolean isfeatureUpdate = featureManager.
                    		updateDeviceFeatureInformation(m_activeFeatureConfig);
                    
                    if(isfeatureUpdate) {
                        Log.info("Device Feature Information updated for " + m_device);
                    } else {
                       Log.error("Unable to update device feature information for "+m_device);
                    }
                } catch(DeviceFeatureManagerException ex) {
                   Log.error("Unable to update device feature information for "+m_device, ex);
                }
            }
        });
        if(m_view != sender) {
            refreshView();
        }
    }
    
    /**
     * Uses send rather than sendSync, and no reply is read here. The panel passes null for osType.
     */
    public void sendDeviceUpdateInformation(String globalID, int majorOSVersion, int minorOSVersion, int minorMinorOSVersion, String osType) {

        TestPlanDeviceInfoUpdateRequest testPlanInfoDevicesRequest = new TestPlanDeviceInfoUpdateRequest();
        testPlanInfoDevicesRequest.setglobalID(globalID);
        testPlanInfoDevicesRequest.setmajorOSVersion(majorOSVersion);
        testPlanInfoDevicesRequest.setminorOSVersion(minorOSVersion);
        testPlanInfoDevicesRequest.setminorMinorOSVersion(minorMinorOSVersion);
        testPlanInfoDevicesRequest.setosType(osType);

        testPlanInfoDevicesRequest.send(m_context.getDataAccess().getDataNetwork());
    }
    
    /**
     * The values are read inside the UI-thread Runnable, so the panel gets those stored when it
     * runs, not when this method was called.
     */
    public void refreshView() {
        UIThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                m_view.setDeviceInformationConfig(m_activeConfig);
                m_view.setDeviceFeatureConfig(m_activeFeatureConfig);
            }
        });
    }
}
