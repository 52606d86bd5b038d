package com.mc.device.manager.features.key.patterns.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Quick add: one key pattern per capital letter A to Z, each virtual key being the character itself.
 */
public class AddCapitalLetters extends QuickAddActionBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a new quick add action for the specified controller.
	 * @param controller the controller (cannot be <code>null</code>)
	 * @param context a context (cannot be <code>null</code>)
	 */
	public AddCapitalLetters(InputModeController controller, DeviceManagerContext context) {
		super(DeviceManagerUIDefines.MSG_COMPONENT_ADD_CAPITAL_LETTERS, controller, context);
	}

	@Override
	protected Collection<String> createVKeys() {
		Collection<String> result = new ArrayList<String>();
		for (char c = 'A'; c <= 'Z'; c++) {
			result.add(String.valueOf(c));
		}
		return result;
	}
}
