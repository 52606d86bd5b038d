/*
 * Builds Android-specific UI text for the device manager: connection instructions and error
 * messages for ADB and device-visibility bridge errors. retrieveErrorMessage turns each recognised
 * error into an EnsembleUIErrorMessage and hands every other error to the
 * DefaultEnsembleUIProvider version. Installation-guide links are read from configuration on each
 * use.
 */
package com.mc.device.manager.views.platforms.android;

import com.mc.common.Config;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeStatusMessage;
import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.UserGuideUrlUtils;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.onboarding.CompleteIntegrationType;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.ui.framework.ui_messages.ContextHelpMessage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class that contains Android platform specific information for Ensemble
 * UI.
 */
public class AndroidUIProvider extends DefaultEnsembleUIProvider
{
	/**
	 * Passed as the default value to Config.get in getInstallationGuideLink.
	 */
	private static final String DEFAULT_INSTALLATION_GUIDE_LINK = "http://developer.android.com/sdk/installing.html";
	/**
	 * Configuration key read by getInstallationGuideLink for the Android installation guide link.
	 */
	private static final String KEY_ANDROID_INSTALLATION_GUIDE = "help.android_installation_guide";

	public AndroidUIProvider( EnsembleDeviceController device, DeviceManagerContext context )
	{
		super(device, context);
	}

	@Override
	public ContextHelpMessage retrieveConnectionInstructions( String ensName, CompleteIntegrationType type )
	{
		// {0} receives the ensName argument rather than getEnsembleName(), and {1} receives the
		// Android user guide URL from UserGuideUrlUtils; the integration type is not used.
		return new ContextHelpMessage(NLS.bind("Ensure that your Android device is prepared for connecting to the Ensemble Server {0}.<br>" +
				" Refer to the <a href=\"{1}\">DeviceAnywhere Android Setup Guide</a> for details.", ensName, UserGuideUrlUtils.getUserGuideUrl(Platform.ANDROID)), m_context);
	}

	@Override
	public ErrorMessage retrieveErrorMessage( BridgeErrorMessage error, String details )
	{
		// message stays null unless one of the branches below matches, and null sends the error on
		// to the superclass.
		String message = null;
		String detailMsg = null;
		// The device-can't-connect, video exception, key exception and failed ADB command errors
		// share the same "not visible through adb devices" text, while ADB init failure and an
		// uninitialised platform share the install-ADB text. Only ANDROID_NO_ADB_DOES_NOT_EXIST
		// puts details into the message, as the location where ADB was not found.
		if( error == BridgeErrorMessage.DEVICE_CANT_CONNECT )
			message = NLS.bind("Android device can not be found on the ensemble server. Make sure the device is in developer mode and is visible through \"adb devices\".", getEnsembleName());
		else if( error == BridgeErrorMessage.ANDROID_CANT_LIST_DEVICES )
			message = NLS.bind("Unable to communicate to the device. Please refer to <a href=\"{0}\">the installation guide</a>, or follow the troubleshooting wizard to establish communication." , getInstallationGuideLink());
		else if( error == BridgeErrorMessage.ANDROID_CANT_INIT_ADB )
			message = NLS.bind("Unable to connect to ADB service. Please refer to <a href=\"{0}\">the installation guide</a> to install ADB service.", getInstallationGuideLink());
		else if( error == BridgeErrorMessage.PLATFORM_NOT_INITIALIZED )
			message = NLS.bind("Unable to connect to ADB service. Please refer to <a href=\"{0}\">the installation guide</a> to install ADB service.", getInstallationGuideLink());
		else if( error == BridgeErrorMessage.ANDROID_NO_ADB_DOES_NOT_EXIST )
			message = NLS.bind("ADB service was not found in \"{0}\". Please refer to <a href=\"{1}\">the installation guide</a> to install ADB service.", details, getInstallationGuideLink());
		else if( error == BridgeErrorMessage.ANDROID_NO_ADB_SPECIFIED )
			message = NLS.bind("ADB service not found. Please refer to <a href=\"{0}\">the installation guide</a> to install ADB service.", getInstallationGuideLink());
		else if( error == BridgeErrorMessage.VIDEO_CAUGHT_EXCEPTION )
			message = NLS.bind("Android device can not be found on the ensemble server. Make sure the device is in developer mode and is visible through \"adb devices\".", getEnsembleName());
		else if( error == BridgeErrorMessage.KEY_CAUGHT_EXCEPTION )
			message = NLS.bind("Android device can not be found on the ensemble server. Make sure the device is in developer mode and is visible through \"adb devices\".", getEnsembleName());
		else if( error == BridgeErrorMessage.ANDROID_CANT_SEND_ADB_COMMAND )
			message = NLS.bind("Android device can not be found on the ensemble server. Make sure the device is in developer mode and is visible through \"adb devices\".", getEnsembleName());

		// For example, ANDROID_CANT_INIT_ADB yields an EnsembleUIErrorMessage carrying the
		// install-ADB text and the configured guide link.
		if( message != null )
			return new EnsembleUIErrorMessage(message, detailMsg, m_context);

		// Any error not matched above, including a null error, gets the default provider's
		// message.
		return super.retrieveErrorMessage(error, details);
	}

	@Override
	public ContextHelpMessage retrieveHelpMessage( BridgeStatusMessage status, String details )
	{
		// Delegates unchanged, so status help messages carry no Android-specific text.
		return super.retrieveHelpMessage(status, details);
	}

	@Override
	protected String getPlatformName()
	{
		// Overrides the superclass hook with a fixed platform name.
		return "Android";
	}

	/**
	 * Looked up on every call rather than cached.
	 */
	protected String getInstallationGuideLink()
	{
		return Config.get(KEY_ANDROID_INSTALLATION_GUIDE, DEFAULT_INSTALLATION_GUIDE_LINK);
	}
}
