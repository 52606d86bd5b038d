package com.mc.device.manager.features.key.patterns.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Quick add: one key pattern per printable ASCII punctuation character, each virtual key being the
 * character itself.
 */
public class AddSpecialCharacters extends QuickAddActionBase {

	private static final long serialVersionUID = 1L;
	/**
	 * The printable ASCII characters that are neither letters, digits nor the space.
	 */
	private static final String SPECIAL_CHARACTERS = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

	/**
	 * Create a new quick add action for the specified controller.
	 * @param controller the controller (cannot be <code>null</code>)
	 * @param context a context (cannot be <code>null</code>)
	 */
	public AddSpecialCharacters(InputModeController controller, DeviceManagerContext context) {
		super(DeviceManagerUIDefines.MSG_COMPONENT_ADD_SPECIAL_CHARACTERS, controller, context);
	}

	@Override
	protected Collection<String> createVKeys() {
		Collection<String> result = new ArrayList<String>();
		for (char c : SPECIAL_CHARACTERS.toCharArray()) {
			result.add(String.valueOf(c));
		}
		return result;
	}
}
