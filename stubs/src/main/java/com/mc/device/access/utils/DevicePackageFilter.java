// Stand-in for DevicePackageFilter of the host's device-access feature: keeps the devices that belong to one package.
package com.mc.device.access.utils;

import com.mc.device.access.DeviceFilter;
import com.mc.device.access.models.DeviceModel;
import com.mc.obmodel.PackageInstance;
import com.mc.obmodel.PackageInstanceDevice;

public class DevicePackageFilter implements DeviceFilter
{
	private final PackageInstance m_package;

	public DevicePackageFilter(PackageInstance packageInstance)
	{
		m_package = packageInstance;
	}

	@Override
	public boolean isIncluded(DeviceModel model)
	{
		for(PackageInstanceDevice packageDevice : model.getDevice().getPackageInstanceDevices())
			if(packageDevice.getPackageInstance() == m_package)
				return true;
		return false;
	}
}
