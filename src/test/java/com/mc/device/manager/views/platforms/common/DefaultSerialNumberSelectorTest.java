package com.mc.device.manager.views.platforms.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.mc.netobjects.DeviceSerialNumber;

public class DefaultSerialNumberSelectorTest
{
	private static DeviceSerialNumber serial(String serialNumber)
	{
		DeviceSerialNumber result = new DeviceSerialNumber();
		result.setSerialNumber(serialNumber);
		return result;
	}

	@Test
	public void reonboardingPreselectsThePreviousSerial()
	{
		DefaultSerialNumberSelector selector = new DefaultSerialNumberSelector(Arrays.asList(serial("A1"), serial("B2")), null);
		assertEquals("A1", selector.getSelectedSerialNumber());

		selector.setSelectedSerialNumber("B2");
		assertEquals("B2", selector.getSelectedSerialNumber());
	}
}
