package com.mc.device.manager.utils;

import com.mc.common.Log;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.common.ensemble.DeviceIF;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.obmodel.Device;
import com.mc.obmodel.Ensemble;
import com.mc.obmodel.KeyDeviceMap;

import java.util.HashMap;
import java.util.Map;

public class EnsembleDeviceUtils
{
	// ---------------------------------------------------------------
	// Public static methods
	// ---------------------------------------------------------------
	
	/**
	 * A device is considered hybrid if at least <b>one</b> of its components is
	 * defined as hardware and at least <b>one</b> is defined as software.
	 * 
	 * @param p_device			The device.
	 * @return					True if the device has both hardware and software components; false otherwise.
	 */
	public static boolean isHybrid(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}

		boolean hasHardware = false;
		boolean hasSoftware = false;
		
		for (Platform componentPlatform : getComponentPlatforms(p_device).values())
		{
			// EXPRESS_TRAY counts as neither hardware nor software. A device with only HARDWARE
			// and EXPRESS_TRAY components is therefore not hybrid, and an empty platform map gives
			// false.
			if (componentPlatform == Platform.HARDWARE)
			{
				hasHardware = true;
			}
			else if (componentPlatform != Platform.EXPRESS_TRAY)
			{
				hasSoftware = true;
			}
			
		}
		
		return hasHardware && hasSoftware;
	}
	
	/**
	 * A device is considered software only if <b>all</b> of its device components are
	 * configured as software.
	 * 
	 * @param p_device			The device.
	 * @return					True if the device is configured as software-only.
	 */
	public static boolean isSoftware(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}

		// Starts true, so a device with no component platforms at all counts as software-only.
		boolean result = true;
		
		for (Platform componentPlatform : getComponentPlatforms(p_device).values())
		{
			boolean isHardware = componentPlatform == Platform.HARDWARE;
			// EXPRESS_TRAY rules out software-only just as HARDWARE does.
			boolean isTray     = componentPlatform == Platform.EXPRESS_TRAY;
			
			if (isHardware || isTray)
			{
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Checks whether <b>any</b> of the device components is configured as software.
	 * 
	 * @param p_device			The device.
	 * @return					True if at least one component is configured as software.
	 */
	public static boolean hasSoftware(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}

		for (Platform componentPlatform : getComponentPlatforms(p_device).values())
		{
			// The same per-component test as isSoftware, inverted: only components that are
			// neither HARDWARE nor EXPRESS_TRAY count as software.
			if (componentPlatform != Platform.HARDWARE && componentPlatform != Platform.EXPRESS_TRAY)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Determines the platform for the given device components.
	 * 
	 * @param p_device		A device.
	 * @return				The platforms for the given device components. Components
	 * 						without a platform are left out.
	 */
	public static Map<PlatformComponentType, Platform> getComponentPlatforms(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}
		return getComponentPlatforms(p_device.getDevice());
	}

	/**
	 * Determines the platform for the given device components.
	 * 
	 * @param p_device		A device.
	 * @return				The platforms for the given device components. Components
	 * 						without a platform are left out.
	 */
	public static Map<PlatformComponentType, Platform> getComponentPlatforms(Device p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}

		Map<PlatformComponentType, Platform> result = new HashMap<PlatformComponentType, Platform>();
		
		// Every PlatformComponentType constant is queried, not only the seven from device XML.
		// Types whose lookup gives null are left out, so the map can be empty.
		for (PlatformComponentType componentType : PlatformComponentType.values())
		{
			Platform platform = Platform.getDevicePlatform(p_device, componentType);
			if (platform != null)
			{
				result.put(componentType, platform);
			}
		}
		
		return result;
	}
	
	/**
	 * Simple check of the application management platform for software.
	 * 
	 * @param p_device		The device.
	 * @return				True if application upload is supported.
	 */
	public static boolean supportsApplicationUpload(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}
		
		Device obDevice = p_device.getDevice();
		// Only an exact HARDWARE result returns false, so a null application platform counts as
		// supported.
		return Platform.getDevicePlatform(obDevice, PlatformComponentType.APPLICATION) != Platform.HARDWARE;
	}
	
	/**
	 * Checks to see if the accelerometer is enabled for the device.
	 * 
	 * @param p_device		The device.
	 * @return				True if the accelerometer is enabled.
	 */
	public static boolean supportsAccelerometer(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}
		
		Device obDevice = p_device.getDevice();
		// Read from the flag on the device record, not from the accelerometer component's
		// platform.
		return obDevice.getIsAccelerometer();
	}	
	
	/**
	 * Checks to see if the flip detection is enabled for the device.
	 * 
	 * @param p_device		The device.
	 * @return				True if the flip control is enabled.
	 */
	public static boolean supportsFlip(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}
		
		Device obDevice = p_device.getDevice();
		return obDevice.getIsFlipControl();
	}	
	
	/**
	 * Looks at the device descriptor and examines key mapping to check for the touchscreen
	 * support.
	 * 
	 * @param p_device		The device.
	 * @return				True if device defines touchscreen for touch operations.
	 */
	public static boolean supportsTouchscreen(DeviceModel p_device)
	{
		if (p_device == null)
		{
			throw new IllegalArgumentException("No device specified");
		}
		
		Device obDevice = p_device.getDevice();
		
		for (KeyDeviceMap keyMap : obDevice.getKeyDeviceMaps())
		{
			// The match ignores case, so "Touch" and "TOUCH" also count.
			if ("touch".equalsIgnoreCase(keyMap.getKeyVirtualID()))
			{
				return true;
			}
		}
		return false;
	}		

	/**
	 * Waits up to p_maxWaitMillisec for live device status and builds the address from the server
	 * it reports. On timeout, the address comes from the ensemble stored on the device record
	 * instead. Returns null when neither source has an address, or when any step throws.
	 */
	public static EnsembleAddress retrieveEnsembleAddress(EnsembleDeviceController p_device, int p_maxWaitMillisec)
	{
		try
		{
			DeviceIF deviceIF = p_device.getModel().getDeviceIF();
			
			if (deviceIF.waitForDeviceStatus(p_maxWaitMillisec))
			{
				String ip = deviceIF.getServerAddress();
				// The literal text "null", in any case, is treated the same as a missing address.
				if (ip == null || "null".equalsIgnoreCase(ip))
				{
					return null;
				}
				else
				{
					// Host and port come from the live status, but the SSL flag is still read from
					// the ensemble record.
					return EnsembleAddress.createEnsembleAddress(ip, deviceIF.getServerPort(), deviceIF.getDevice().getEnsemble().getIsSslPort());
				}
			}
			else
			{
				Device deviceObject = p_device.getDevice();
				Ensemble ensembleObject = deviceObject.getEnsemble(); 
				
				if (ensembleObject == null)
				{
					return null;
				}
				else
				{
					return EnsembleAddress.createEnsembleAddress(ensembleObject);
				}
			}
		}
		catch (Exception p_ex)
		{
			Log.error("Unable to retireve ensemble address for " + p_device, p_ex);
			return null;
		}
	}
}
