/*
 * Turns a device XML string into a ParsedDeviceXML that holds the device name, the jumper position
 * value exposed as the MCD, the original XML, and one Platform per component type. parseXML parses
 * the string into a DataNode and fills the result through private setters. It reads one of two
 * layouts: per-component ids under device_platform, or a single device.platform_wid that is
 * applied to all seven components. Each setter stores a null platform as HARDWARE, so every result
 * from parseXML has entries for KEY, VIDEO, AUDIO, FLIP, TOUCH, ACCELEROMETER and APPLICATION. The
 * is*Device checks read those entries.
 */
package com.mc.device.manager.utils;

import com.mc.common.DataNode;
import com.mc.common.Log;
import com.mc.common.ParserException;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.common.util.xml.DataNodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a small utility class for parsing basic high-level information out of Device XML.
 */
public class DeviceXMLParser
{
	// -----------------------------------------------------------------
	// Nested classes
	// -----------------------------------------------------------------
	
	/**
	 * This is a kind of "struct" to keep some of the data together.
	 */
	public static class ParsedDeviceXML
	{
		private String m_name;
		private String m_mcd;
		private String m_xml;
		
		/**
		 * Maps each component type to its platform. Only the private setters write to it, and a
		 * later write for a component replaces the earlier value.
		 */
		private final Map<PlatformComponentType, Platform> m_platforms;
		
		/**
		 * Only parseXML creates instances, so any object a caller holds has already been filled by
		 * it.
		 */
		private ParsedDeviceXML(String deviceXML)
		{
			m_xml = deviceXML;
			m_platforms = new HashMap<PlatformComponentType, Platform>();
		}

		public String getName()
		{
			return m_name;
		}
		
		public String getMCD()
		{
			return m_mcd;
		}

		public Platform getKeyboardPlatform()
		{
			return m_platforms.get(PlatformComponentType.KEY);
		}

		public Platform getVideoPlatform()
		{
			return m_platforms.get(PlatformComponentType.VIDEO);
		}

		public Platform getApplicationPlatform()
		{
			return m_platforms.get(PlatformComponentType.APPLICATION);
		}

		public Platform getTouchscreenPlatform()
		{
			return m_platforms.get(PlatformComponentType.TOUCH);
		}

		public Platform getAccelerometerPlatform()
		{
			return m_platforms.get(PlatformComponentType.ACCELEROMETER);
		}
		
		public Platform getAudioPlatform()
		{
			return m_platforms.get(PlatformComponentType.AUDIO);
		}
		
		public Platform getFlipPlatform()
		{
			return m_platforms.get(PlatformComponentType.FLIP);
		}
		
		/**
		 * Returns the map itself rather than a copy, so a caller that changes it also changes what
		 * the typed getters and the is*Device checks report.
		 */
		public Map<PlatformComponentType, Platform> getPlatforms()
		{
			return m_platforms;
		}
		
		/**
		 * Returns false as soon as any component is HARDWARE or EXPRESS_TRAY. For example, six
		 * software components plus a HARDWARE flip give false.
		 */
		public boolean isSoftwareDevice()
		{
			for (Platform platform : m_platforms.values())
			{
				if (platform == Platform.HARDWARE || platform == Platform.EXPRESS_TRAY)
				{
					return false;
				}
			}
			
			return true;
		}
		
		/**
		 * Returns true as soon as one component is on a platform other than HARDWARE or
		 * EXPRESS_TRAY. For example, a software VIDEO with everything else HARDWARE gives true,
		 * and all HARDWARE gives false.
		 */
		public boolean isHybridDevice()
		{
			for (Platform platform : m_platforms.values())
			{
				if (platform != Platform.HARDWARE && platform != Platform.EXPRESS_TRAY)
				{
					return true;
				}
			}
			
			return false;
		}
		
		public boolean isExpressDevice() {
			for (Platform platform : m_platforms.values()) {
				if (platform == Platform.EXPRESS_TRAY) {
					return true;
				}
			}
			return false;
		}

		private void setFlipPlatform(Platform p_flipPlatform)
		{
			// A null platform, which comes from a missing id, is stored as HARDWARE. The other
			// platform setters follow the same rule.
			m_platforms.put(PlatformComponentType.FLIP, p_flipPlatform != null ? p_flipPlatform : Platform.HARDWARE);
		}

		private void setAudioPlatform(Platform p_audioPlatform)
		{
			m_platforms.put(PlatformComponentType.AUDIO, p_audioPlatform != null ? p_audioPlatform : Platform.HARDWARE);
		}

		private void setAccelerometerPlatform(Platform p_accelerometerPlatform)
		{
			m_platforms.put(PlatformComponentType.ACCELEROMETER, p_accelerometerPlatform != null ? p_accelerometerPlatform : Platform.HARDWARE);
		}

		private void setName(String p_name)
		{
			m_name = p_name;
		}

		private void setMcd(String p_mcd)
		{
			m_mcd = p_mcd;
		}
		
		private void setTouchscreenPlatform(Platform p_touchscreenPlatform)
		{
			m_platforms.put(PlatformComponentType.TOUCH, p_touchscreenPlatform != null ? p_touchscreenPlatform : Platform.HARDWARE);
		}
		
		private void setApplicationPlatform(Platform p_applicationPlatform)
		{
			m_platforms.put(PlatformComponentType.APPLICATION, p_applicationPlatform != null ? p_applicationPlatform : Platform.HARDWARE);
		}
		
		private void setKeyboardPlatform(Platform p_keyboardPlatform)
		{
			m_platforms.put(PlatformComponentType.KEY, p_keyboardPlatform != null ? p_keyboardPlatform : Platform.HARDWARE);
		}

		private void setVideoPlatform(Platform p_videoPlatform)
		{
			m_platforms.put(PlatformComponentType.VIDEO, p_videoPlatform != null ? p_videoPlatform : Platform.HARDWARE);
		}

		public String getXML()
		{
			return m_xml;
		}
	}
	
	// -----------------------------------------------------------------
	// Public methods
	// -----------------------------------------------------------------
	
	public static ParsedDeviceXML parseXML(String p_deviceXML)
	{
		// Null input is rejected up front. XML that fails to parse produces a logged error and a
		// null result instead of an exception.
		if (p_deviceXML == null)
		{
			throw new IllegalArgumentException("No device XML specified");
		}
		
		try
		{
			DataNode parsedXML = DataNode.fromXML(p_deviceXML);

			ParsedDeviceXML result = new ParsedDeviceXML(p_deviceXML);
			result.setName(DataNodeUtils.getValue(parsedXML, "device.name"));
			result.setMcd(DataNodeUtils.getValue(parsedXML, "device.jumper_position"));

			// Only the presence of key_platform_wid selects the per-component layout. Any other
			// component id that is then missing resolves to null and becomes HARDWARE.
			String newKeyPlatform = DataNodeUtils.getValue(parsedXML, "device_platform.key_platform_wid");
			
			if (newKeyPlatform != null)
			{
				// Newer style - per-component platform
				result.setKeyboardPlatform(resolvePlatform(parsedXML, "key_platform_wid"));
				result.setVideoPlatform(resolvePlatform(parsedXML, "video_platform_wid"));
				result.setAudioPlatform(resolvePlatform(parsedXML, "audio_platform_wid"));
				result.setFlipPlatform(resolvePlatform(parsedXML, "flip_platform_wid"));
				result.setTouchscreenPlatform(resolvePlatform(parsedXML, "touch_platform_wid"));
				result.setAccelerometerPlatform(resolvePlatform(parsedXML, "accelerometer_platform_wid"));
				result.setApplicationPlatform(resolvePlatform(parsedXML, "application_platform_wid"));
			}
			else
			{
				// Old style - global platform
				String globalPlatformID = DataNodeUtils.getValue(parsedXML, "device.platform_wid");
				// HARDWARE is kept when device.platform_wid is missing or not an integer, because
				// Integer.parseInt throws NumberFormatException for both null and text such as
				// abc.
				Platform globalPlatform = Platform.HARDWARE;
				
				try
				{
					globalPlatform = Platform.getById(Integer.parseInt(globalPlatformID));
				}
				catch (NumberFormatException p_ex)
				{
					Log.debug2("DeviceXMLParser", "Device XML contains invalid device.platform_wid: \"" + globalPlatformID + "\". Defaulting to HARDWARE.");
				}
				
				result.setKeyboardPlatform(globalPlatform);
				result.setVideoPlatform(globalPlatform);
				result.setAudioPlatform(globalPlatform);
				result.setFlipPlatform(globalPlatform);
				result.setTouchscreenPlatform(globalPlatform);
				result.setAccelerometerPlatform(globalPlatform);
				result.setApplicationPlatform(globalPlatform);
			}
			
			return result;
		}
		catch (ParserException p_ex)
		{
			Log.error("Unable to parse device XML", p_ex);
			// Callers must check for null, since a ParserException ends here with only a log
			// entry.
			return null;
		}
	}
	
	// -----------------------------------------------------------------
	// Private methods
	// -----------------------------------------------------------------
	
	private static Platform resolvePlatform(DataNode p_parsedXML, String p_key)
	{
		// Reads the id under device_platform, for example device_platform.video_platform_wid, and
		// returns null when no value is found there.
		String platformID = DataNodeUtils.getValue(p_parsedXML, "device_platform." + p_key);
		
		if (platformID != null)
		{
			// A non-numeric id is not caught here. The NumberFormatException leaves parseXML,
			// whose catch handles only ParserException.
			int platformWID = Integer.parseInt(platformID);
			return Platform.getById(platformWID);
		}
		else
		{
			return null;
		}
	}
}
