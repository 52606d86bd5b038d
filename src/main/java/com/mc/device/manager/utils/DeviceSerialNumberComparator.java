package com.mc.device.manager.utils;

import com.mc.netobjects.DeviceSerialNumber;

import java.util.Comparator;

public class DeviceSerialNumberComparator implements Comparator<DeviceSerialNumber>
{
	// ---------------------------------------------------------------
	// Business methods
	// ---------------------------------------------------------------

	// Implements the Comparator interface
	@Override
	public int compare(DeviceSerialNumber p_o1, DeviceSerialNumber p_o2)
	{
		// Names are compared only when both are set. If either is missing, both are ordered by
		// serial number instead.
		if (p_o1.getDeviceName() != null && p_o2.getDeviceName() != null)
		{
			return p_o1.getDeviceName().compareTo(p_o2.getDeviceName());
		}
		else
		{
			return p_o1.getSerialNumber().compareTo(p_o2.getSerialNumber());
		}
	}
}
