/*
 * Tests the serial-number selector in two ways: built directly, its first listed serial starts
 * selected and setting another serial switches the selection; built through
 * DefaultEnsembleUIProvider, its list model orders entries by their shown text.
 */
package com.mc.device.manager.views.platforms.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.ListModel;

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

	/**
	 * Builds on serial(), so a named device still carries the serial number that the order check
	 * reads.
	 */
	private static DeviceSerialNumber named(String name, String serialNumber)
	{
		DeviceSerialNumber result = serial(serialNumber);
		result.setDeviceName(name);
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

	@Test
	public void namedAndUnnamedDevicesAreListedByTheirShownText()
	{
		DefaultSerialNumberSelector selector = (DefaultSerialNumberSelector)new DefaultEnsembleUIProvider(null)
				.retrieveSerialNumberSelector(Arrays.asList(named("b", "1"), serial("2"), named("a", "3")));
		// Reads the selector's non-private list field directly, since the order shows only in its
		// model.
		ListModel<?> list = selector.m_serialNumberList.getModel();
		String order = "";
		// Joining the serials gives one string to compare: serial 2 sorts first, then serial 3
		// named "a", then serial 1 named "b".
		for (int i = 0; i < list.getSize(); i++)
			order += ((DeviceSerialNumber)list.getElementAt(i)).getSerialNumber();
		//-- Shown as "2", "a", "b".
		assertEquals("231", order);
	}
}
