package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.Log;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;
import com.mc.device.manager.features.key.patterns.views.AddInputModeDialog;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Action to add an input mode the device does not have yet. The mode is added for every supported
 * orientation and selected; it is stored only through the key patterns added to it afterwards.
 */
public class AddInputMode extends BackgroundActionBase {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "AddInputMode";
	/**
	 * The input modes a device can have, in the order they are offered.
	 */
	private static final String[] s_inputModes = { DeviceManagerUIDefines.MSG_COMPONENT_DEFAULT,
			DeviceManagerUIDefines.MSG_COMPONENT_LEGACY };

	private final DeviceInputModesController m_controller;

	/**
	 * Create a new input mode addition action.
	 * @param controller the device input modes controller (cannot be <code>null</code>)
	 * @param context an action context (cannot be <code>null</code>)
	 */
	public AddInputMode(DeviceInputModesController controller, DeviceManagerContext context) {
		super(DeviceManagerUIDefines.MSG_COMPONENT_ADD_INPUT_MODE, context);
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}

		m_controller = controller;
	}

	protected void execute(ActionEvent e) throws Exception {

		List<String> availableModes = retrieveAvailableModes();
		if (availableModes.isEmpty()) {
			m_controller.addMessage(new ErrorMessage(DeviceManagerUIDefines.MSG_COMPONENT_UNABLE_TO_CREATE_KEY_MAPPING,
					"Every input mode is already defined.", m_context));
			return;
		}

		AddInputModeDialog dialog = new AddInputModeDialog(DeviceManagerUIDefines.MSG_COMPONENT_ADD_INPUT_MODE,
				availableModes, m_context.getMainFrame());
		dialog.showDialog();
		if (!dialog.waitUntilDisposeRequested()) {
			return;
		}

		try {
			Collection<InputModeController> controllers = m_controller.addInputMode(dialog.getSelectedName());

			//-- Select the new mode in its first orientation, as the input mode box lists it.
			InputModeController first = null;
			for (InputModeController controller : controllers) {
				if (first == null || controller.getOrientation().compareTo(first.getOrientation()) < 0) {
					first = controller;
				}
			}
			if (first != null) {
				final InputModeController selected = first;
				UIThreadUtils.runInUIThread(new Runnable() {
					@Override
					public void run() {
						m_controller.setSelectedInputMode(selected);
					}
				});
			}
		} catch (RuntimeException ex) {
			Log.error(TAG + ": unable to add input mode", ex);
			m_controller.addMessage(new ErrorMessage(DeviceManagerUIDefines.MSG_COMPONENT_UNABLE_TO_CREATE_KEY_MAPPING,
					ex.getMessage(), m_context));
		}
	}

	/**
	 * The known input modes minus those already defined. Modes compare ignoring case, because the
	 * patterns of a mode are loaded ignoring case.
	 * @return the input modes that can be added (possibly empty)
	 */
	private List<String> retrieveAvailableModes() {
		List<String> result = new ArrayList<String>();
		Collection<InputModeController> definedModes = m_controller.getInputModes();
		for (String inputMode : s_inputModes) {
			boolean isDefined = false;
			for (InputModeController controller : definedModes) {
				if (inputMode.equalsIgnoreCase(controller.getInputMode())) {
					isDefined = true;
					break;
				}
			}
			if (!isDefined) {
				result.add(inputMode);
			}
		}
		return result;
	}
}
