// Stand-in for DeviceFeatureInformation of the device feature service: one feature of a device and its "temp failure" flag.
package com.mc.device.feature;

public class DeviceFeatureInformation
{
	private final int m_featureDeviceId;
	private final String m_featureName;
	private boolean m_tempFailure;

	public DeviceFeatureInformation(int p_featureDeviceId, String p_featureName, boolean p_tempFailure)
	{
		m_featureDeviceId = p_featureDeviceId;
		m_featureName = p_featureName;
		m_tempFailure = p_tempFailure;
	}

	/** The ID of the device's feature record in the store. */
	public int getFeatureDeviceId()
	{
		return m_featureDeviceId;
	}

	public String getFeatureName()
	{
		return m_featureName;
	}

	public boolean isTempFailure()
	{
		return m_tempFailure;
	}

	public void setTempFailure(boolean p_tempFailure)
	{
		m_tempFailure = p_tempFailure;
	}
}
