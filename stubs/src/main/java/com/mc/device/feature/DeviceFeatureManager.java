// Stand-in for DeviceFeatureManager of the device feature service: reads and writes the per-device feature records
// (com.mc.obmodel.DeviceFeature) of the object store; writes made inside a transaction are published by its commit.
package com.mc.device.feature;

import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;
import com.mc.obmodel.DeviceFeature;

import java.util.ArrayList;
import java.util.List;

public class DeviceFeatureManager
{
	private final DataAccess m_dataAccess;

	public DeviceFeatureManager(DataAccess p_dataAccess)
	{
		m_dataAccess = p_dataAccess;
	}

	public DeviceFeatureInformation[] retrieveDeviceFeatureInformation(int p_deviceId) throws DeviceFeatureManagerException
	{
		Device device = dataAccess().findObject(Device.class, p_deviceId);
		if (device == null)
			throw new DeviceFeatureManagerException("Unknown device " + p_deviceId);
		List<DeviceFeatureInformation> result = new ArrayList<DeviceFeatureInformation>();
		for (DeviceFeature feature : dataAccess().getTrackingObjects(DeviceFeature.class)) {
			if (feature.getDevice() == device)
				result.add(new DeviceFeatureInformation(feature.getID(), feature.getFeatureName(), feature.getTempFailure()));
		}
		return result.toArray(new DeviceFeatureInformation[result.size()]);
	}

	/** Returns true when every feature was saved; a feature whose record is gone is skipped and gives false. */
	public boolean updateDeviceFeatureInformation(DeviceFeatureInformation[] p_features) throws DeviceFeatureManagerException
	{
		if (p_features == null)
			throw new DeviceFeatureManagerException("No device features specified");
		boolean result = true;
		for (DeviceFeatureInformation information : p_features) {
			DeviceFeature feature = information == null ? null : dataAccess().findObject(DeviceFeature.class, information.getFeatureDeviceId());
			if (feature == null)
				result = false;
			else
				feature.setTempFailure(information.isTempFailure());
		}
		return result;
	}

	private DataAccess dataAccess() throws DeviceFeatureManagerException
	{
		if (m_dataAccess == null)
			throw new DeviceFeatureManagerException("Not signed in");
		return m_dataAccess;
	}
}
