/*
 * Builds bare device records with only key and video platforms set and checks how they are
 * classed: all software, hybrid, having any software, or hardware. An express tray counts as
 * neither hardware nor software.
 */
package com.mc.device.manager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.access.models.DeviceModel;
import com.mc.obmodel.Device;

public class EnsembleDeviceUtilsTest
{
	//-- a device record whose key and video components run on the given platforms (null: none)
	private static DeviceModel device(Platform key, Platform video)
	{
		Device device = new Device();
		// A null platform is stored as wid 0; the other components keep whatever a new Device
		// holds.
		device.setKeyPlatformWID(key == null ? 0 : key.getCode());
		device.setVideoPlatformWID(video == null ? 0 : video.getCode());
		return new DeviceModel(device);
	}

	@Test
	public void classifiesDevicesByTheirComponentPlatforms()
	{
		DeviceModel software = device(Platform.ANDROID, Platform.ANDROID);
		assertTrue(EnsembleDeviceUtils.isSoftware(software));
		assertFalse(EnsembleDeviceUtils.isHybrid(software));
		assertTrue(EnsembleDeviceUtils.hasSoftware(software));
		// Only the two components set by the helper are counted for this device.
		assertEquals(2, EnsembleDeviceUtils.getComponentPlatforms(software).size());

		DeviceModel hybrid = device(Platform.ANDROID, Platform.HARDWARE);
		assertFalse(EnsembleDeviceUtils.isSoftware(hybrid));
		assertTrue(EnsembleDeviceUtils.isHybrid(hybrid));
		assertTrue(EnsembleDeviceUtils.hasSoftware(hybrid));
		assertEquals(Platform.ANDROID, EnsembleDeviceUtils.getComponentPlatforms(hybrid).get(PlatformComponentType.KEY));

		DeviceModel hardware = device(Platform.HARDWARE, Platform.HARDWARE);
		assertFalse(EnsembleDeviceUtils.isSoftware(hardware));
		assertFalse(EnsembleDeviceUtils.isHybrid(hardware));
		assertFalse(EnsembleDeviceUtils.hasSoftware(hardware));
	}

	@Test
	public void anExpressTrayIsNeitherHardwareNorSoftware()
	{
		DeviceModel express = device(Platform.HARDWARE, Platform.EXPRESS_TRAY);
		assertFalse(EnsembleDeviceUtils.isSoftware(express));
		assertFalse(EnsembleDeviceUtils.isHybrid(express));
		assertFalse(EnsembleDeviceUtils.hasSoftware(express));

		// A hybrid needs software beside hardware, and an express tray is not hardware, so an
		// IPHONE key with one is not hybrid, yet the IPHONE key still gives hasSoftware.
		DeviceModel expressSoftware = device(Platform.IPHONE, Platform.EXPRESS_TRAY);
		assertFalse(EnsembleDeviceUtils.isSoftware(expressSoftware));
		assertFalse(EnsembleDeviceUtils.isHybrid(expressSoftware));
		assertTrue(EnsembleDeviceUtils.hasSoftware(expressSoftware));
	}
}
