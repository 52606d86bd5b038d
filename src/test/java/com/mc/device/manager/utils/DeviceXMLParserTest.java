/*
 * Parses small device XML strings and checks the name, MCD and per-component platforms read from
 * them, the software and express classification, and that text which fails to parse gives null.
 */
package com.mc.device.manager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mc.common.device_bridge.Platform;

public class DeviceXMLParserTest
{
	@Test
	public void perComponentPlatformsAreReadWhenTheKeyPlatformIsThereAndMissingOrUnknownOnesAreHardware()
	{
		// With a key_platform_wid present, each component takes its own wid; touch carries an
		// unknown value and application none, and both read as HARDWARE.
		DeviceXMLParser.ParsedDeviceXML parsed = DeviceXMLParser.parseXML("<d><device><name>Hybrid</name><jumper_position>17</jumper_position>"
			+ "<platform_wid>4</platform_wid></device><device_platform><key_platform_wid>3</key_platform_wid>"
			+ "<video_platform_wid>2</video_platform_wid><touch_platform_wid>99</touch_platform_wid></device_platform></d>");
		assertEquals("Hybrid", parsed.getName());
		assertEquals("17", parsed.getMCD());
		assertEquals(Platform.ANDROID, parsed.getKeyboardPlatform());
		assertEquals(Platform.EXPRESS_TRAY, parsed.getVideoPlatform());
		assertEquals(Platform.HARDWARE, parsed.getTouchscreenPlatform());
		assertEquals(Platform.HARDWARE, parsed.getApplicationPlatform());
		// One entry per component, seven, whether read from the XML or defaulted.
		assertEquals(7, parsed.getPlatforms().size());
		assertFalse(parsed.isSoftwareDevice());
		assertTrue(parsed.isExpressDevice());
	}

	@Test
	public void withoutAKeyPlatformTheDevicePlatformIsEveryComponentsAndNoneIsHardware()
	{
		// No key_platform_wid here, so the device's platform_wid covers all components and the
		// video entry is ignored, giving one distinct value.
		DeviceXMLParser.ParsedDeviceXML phone = DeviceXMLParser.parseXML("<d><device><name>Phone</name><platform_wid>4</platform_wid></device>"
			+ "<device_platform><video_platform_wid>3</video_platform_wid></device_platform></d>");
		assertEquals(1, phone.getPlatforms().values().stream().distinct().count());
		assertEquals(Platform.IPHONE, phone.getAudioPlatform());
		assertTrue(phone.isSoftwareDevice());
		// With no platform elements at all, every component falls back to HARDWARE.
		DeviceXMLParser.ParsedDeviceXML box = DeviceXMLParser.parseXML("<d><device><name>Box</name></device></d>");
		assertEquals(Platform.HARDWARE, box.getFlipPlatform());
		assertFalse(box.isSoftwareDevice());
	}

	@Test
	public void textThatIsNoXmlGivesNoDevice()
	{
		// The root element is never closed, so parsing fails and null comes back instead of a
		// device.
		assertNull(DeviceXMLParser.parseXML("<d><device><name>Broken</name></device>"));
	}
}
