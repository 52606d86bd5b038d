package com.mc.device.manager.features.key.patterns.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Quick add: one key pattern per small letter a to z, each virtual key being the character itself.
 */
public class AddSmallLetters extends QuickAddActionBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a new quick add action for the specified controller.
	 * @param controller the controller (cannot be <code>null</code>)
	 * @param context a context (cannot be <code>null</code>)
	 */
	public AddSmallLetters(InputModeController controller, DeviceManagerContext context) {
		super(DeviceManagerUIDefines.MSG_COMPONENT_ADD_SMALL_LETTERS, controller, context);
	}

	@Override
	protected Collection<String> createVKeys() {
		Collection<String> result = new ArrayList<String>();
		for (char c = 'a'; c <= 'z'; c++) {
			result.add(String.valueOf(c));
		}
		return result;
	}
}
