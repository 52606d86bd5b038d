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
		// Names are compared when both are set. If either is missing, each is ordered by the text
		// the list shows for it, its name or else its serial number, so the order stays consistent.
		if (p_o1.getDeviceName() != null && p_o2.getDeviceName() != null)
		{
			return p_o1.getDeviceName().compareTo(p_o2.getDeviceName());
		}
		else
		{
			String text1 = p_o1.getDeviceName() != null ? p_o1.getDeviceName() : p_o1.getSerialNumber();
			String text2 = p_o2.getDeviceName() != null ? p_o2.getDeviceName() : p_o2.getSerialNumber();
			return text1.compareTo(text2);
		}
	}
}
