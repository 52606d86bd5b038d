// Stand-in for DeviceFeatureManagerException of the device feature service: a feature flag could not be read or saved.
package com.mc.device.feature;

public class DeviceFeatureManagerException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DeviceFeatureManagerException(String p_message)
	{
		super(p_message);
	}
}
