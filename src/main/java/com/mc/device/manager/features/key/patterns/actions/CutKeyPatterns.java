package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.resource.Messages;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.utils.ControllerClipboard;

import java.util.Collection;

/**
 * Put the specified key patterns on the controller clipboard as CUT. Nothing is removed here:
 * {@link PasteKeyPatterns} removes each source when it pastes it.
 */
public class CutKeyPatterns extends CopyKeyPatterns {

	private static final long serialVersionUID = 1L;

	/**
	 * @param keyPatternControllers the key patterns to be cut (cannot be <code>null</code>)
	 */
	public CutKeyPatterns(Collection<KeyPatternController> keyPatternControllers) {
		super(Messages.MSG_COMPONENT_CUT, keyPatternControllers, ControllerClipboard.ClipboardOperation.CUT);
	}
}
