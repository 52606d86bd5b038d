/*
 * Opens a troubleshooting wizard for one component type of a device. It first makes sure the
 * device is connected. It then builds a wizard model seeded with that component's most recent
 * error and the device's connection. The last error comes from the device's latest status update,
 * turned into a UI message by the provider for the component's platform. When no error code is
 * reported, it falls back to a connection error if the device is disconnected.
 */
package com.mc.device.manager.actions;

import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.utils.PlatformNameUtils;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.platforms.EnsembleUIProvider;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.device.manager.views.troubleshoot.TroubleshootWizardModel;
import com.mc.netobjects.ComponentStatusUpdate;
import com.mc.netobjects.EnsembleDeviceStatusUpdate;
import com.mc.ui.framework.components.wizard.WizardDialog;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.awt.event.ActionEvent;

import org.eclipse.osgi.util.NLS;

public class TroubleshootComponent extends EnsembleDeviceActionBase {
	private static final long serialVersionUID = 1L;
	
	private final PlatformComponentType m_componentType;
	
	public TroubleshootComponent(EnsembleDeviceController device, PlatformComponentType componentType, DeviceManagerContext context) {
		// createName is static because it is evaluated before this object's fields are set.
		super(createName(componentType), device, context);
		
		if (componentType == null) {
			throw new IllegalArgumentException("No component type specified");
		}
		m_componentType = componentType;
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		// Called before the model is built so that the connection passed to the wizard is the one
		// established here.
		ensureDeviceConnected(m_device);
		OnboardingManager onboardingManager = new OnboardingManager();
		
		TroubleshootWizardModel wizardModel = new TroubleshootWizardModel(m_componentType, onboardingManager, m_device, m_context);
		wizardModel.setLastError(retrieveLastError());
		wizardModel.setEnsembleConnection(m_device.getEnsembleConnection());
		
		String componentName = PlatformNameUtils.getComponentName(m_componentType);
		String dialogTitle = NLS.bind("Troubleshoot {0}'s {1}", m_device.getName(), componentName);
		WizardDialog dialog = new WizardDialog(dialogTitle, wizardModel);
		dialog.setCaption(createTroubleshootLabel());
		// Non-modal, so execute returns as soon as the wizard is shown.
		dialog.setModal(false);
		dialog.showDialog();
	}

	/**
	 * Scans the latest status update for an entry of this component type with a non-empty error
	 * code; the first such entry wins and is resolved to a message by the platform's UI provider,
	 * with the stack trace attached when the message type supports it.
	 */
	private ErrorMessage retrieveLastError() {
		EnsembleDeviceStatusUpdate deviceStatusUpdate = m_device.getLastStatusUpdate();
		if (deviceStatusUpdate != null) {
			for (ComponentStatusUpdate statusUpdate : deviceStatusUpdate.getComponentStatusUpdate()) {
				// Enum valueOf throws IllegalArgumentException if the reported platform type
				// matches no constant, which aborts the whole lookup.
				PlatformComponentType componentType = PlatformComponentType.valueOf(statusUpdate.getPlatformType());
				if (componentType == m_componentType) {
					String lastErrorCode = statusUpdate.getLastErrorCode();
					// Entries of the right type with no error code are skipped, so a later entry
					// of the same type can still supply the error.
					if (lastErrorCode != null && lastErrorCode.length() > 0) {
						Platform platform = EnsembleDeviceUtils.getComponentPlatforms(m_device.getModel()).get(componentType);
						EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context);
						
						BridgeErrorMessage lastError = BridgeErrorMessage.resolveMessage(lastErrorCode);
						String lastDetails = statusUpdate.getLastErrorDetails();
						String lastStackTrace = (statusUpdate.getStackTrace() != null) ? new String(statusUpdate.getStackTrace()) : null;
					
						ErrorMessage errorMessage = uiProvider.retrieveErrorMessage(lastError, lastDetails);
						// Only this message subtype carries a stack trace; any other message is
						// returned without one.
						if (errorMessage instanceof EnsembleUIErrorMessage) {
							EnsembleUIErrorMessage ensembleUIErrorMessage = (EnsembleUIErrorMessage) errorMessage;
							ensembleUIErrorMessage.setStacktrace(lastStackTrace);
							
						}
						return errorMessage;
					}
				}
			}
		}
		
		// No reported error for this component: report a connection error if the device is disconnected
		Platform platform = EnsembleDeviceUtils.getComponentPlatforms(m_device.getModel()).get(m_componentType);
		EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context);
		// Returns null when the device is not disconnected and no component error was reported, so
		// the wizard starts with no last error.
		return (m_device.getOnBoardState() == BridgeConnectionState.DISCONNECTED)
				? uiProvider.retrieveErrorMessage(BridgeErrorMessage.DEVICE_CANT_CONNECT, null)
				: null;
	}

	/**
	 * The caption names both the component's platform and the component, whereas the dialog title
	 * uses the device name.
	 */
	private String createTroubleshootLabel() {
		Platform platform = EnsembleDeviceUtils.getComponentPlatforms(m_device.getModel()).get(m_componentType);
		String platformName = PlatformNameUtils.getPlatformName(platform);
		String componentName = PlatformNameUtils.getComponentName(m_componentType);
		return NLS.bind("Troubleshoot {0} {1}", platformName, componentName);
	}

	private static String createName(PlatformComponentType componentType) {
		return PlatformNameUtils.getComponentName(componentType) + "...";
	}

}
