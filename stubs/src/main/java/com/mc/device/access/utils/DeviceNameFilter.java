// Stand-in for DeviceNameFilter of the host's device-access feature: keeps devices whose name contains the current filter text.
package com.mc.device.access.utils;

import com.mc.device.access.DeviceFilter;
import com.mc.device.access.models.DeviceModel;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceNameFilter implements DeviceFilter
{
	private final AtomicReference<String> m_filter;

	public DeviceNameFilter(AtomicReference<String> filter)
	{
		m_filter = filter;
	}

	@Override
	public boolean isIncluded(DeviceModel model)
	{
		// The reference is read on every check; null or blank text keeps every device.
		String filter = m_filter.get();
		if(filter == null || filter.trim().isEmpty())
			return true;
		String name = model.getDeviceName();
		return name != null && name.toLowerCase(Locale.ROOT).contains(filter.trim().toLowerCase(Locale.ROOT));
	}
}
