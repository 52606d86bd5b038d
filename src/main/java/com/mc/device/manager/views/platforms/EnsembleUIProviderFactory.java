package com.mc.device.manager.views.platforms;

import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.platforms.android.AndroidUIProvider;
import com.mc.device.manager.views.platforms.blackberry.BlackberryUIProvider;
import com.mc.device.manager.views.platforms.brew.BrewUIProvider;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.device.manager.views.platforms.directshow.DirectShowUIProvider;
import com.mc.device.manager.views.platforms.hardware.HardwareUIProvider;
import com.mc.device.manager.views.platforms.iphone.IPhoneUIProvider;
import com.mc.device.manager.views.platforms.symbian.SymbianUIProvider;
import com.mc.device.manager.views.platforms.tray.TrayUIProvider;
import com.mc.device.manager.views.platforms.webos.WebOSUIProvider;

/**
 * Helper class that contains logic for creating ensemble UI relevant for specified platform.
 */
public class EnsembleUIProviderFactory
{
	/**
	 * Retrieve ensemble UI for specified device.
	 * 
	 * @param platform Platform containing device. Can not be <code>null</code>
	 * @param device Device controller. Can not be <code>null</code>.
	 * @param context Context. Can not be <code>null</code>.
	 * @return ensemble UI provider for specified platform
	 */
	public static EnsembleUIProvider retrieveProvider( Platform platform, EnsembleDeviceController device, DeviceManagerContext context )
	{
		// All three arguments are checked before any provider is built, so no platform provider
		// here is constructed with a null device or context.
		if( platform == null )
			throw new IllegalArgumentException("No platform specified");
		if( device == null )
			throw new IllegalArgumentException("No device specified");
		if( context == null )
			throw new IllegalArgumentException("No context specified");

		// Matched with ==, so only these exact constants select a branch. PALM_OS is served by the
		// WebOS provider.
		if( platform == Platform.IPHONE )
			return new IPhoneUIProvider(device, context);

		else if( platform == Platform.ANDROID )
			return new AndroidUIProvider(device, context);

		else if( platform == Platform.HARDWARE )
			return new HardwareUIProvider(device, context);

		else if( platform == Platform.SYMBIAN )
			return new SymbianUIProvider(device, context);

		else if( platform == Platform.BLACKBERRY )
			return new BlackberryUIProvider(device, context);
		
		else if( platform == Platform.PALM_OS )
			return new WebOSUIProvider(device, context);
		
		else if( platform == Platform.EXPRESS_TRAY )
			return new TrayUIProvider(device, context);
		
		else if( platform == Platform.BREW )
			return new BrewUIProvider(device, context);

        else if( platform == Platform.DIRECTSHOW )
            return new DirectShowUIProvider(device, context);

		// Any platform not listed above falls back to the default provider, including one added
		// later.
		return new DefaultEnsembleUIProvider(device, context);
	}

	/**
	 * Retrieve default ensemble UI.
	 * 
	 * @param device Device controller.
	 * @param context Context. Can not be <code>null</code>.
	 * @return default ensemble UI embedded in UI provider.
	 */
	public static EnsembleUIProvider retrieveDefaultProvider( EnsembleDeviceController device, DeviceManagerContext context )
	{
		// Unlike retrieveProvider, the device is not checked. A null device gives an empty
		// ensemble name.
		if( context == null )
			throw new IllegalArgumentException("No context specified");

		return new DefaultEnsembleUIProvider(device, context);
	}
}
