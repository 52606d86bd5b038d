package com.mc.device.manager.features.key.patterns.actions;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.controllers.DataOperation;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base class for actions that add a related set of key patterns (i.e. quick add).
 */
public abstract class QuickAddActionBase extends BackgroundActionBase {

	private static final long serialVersionUID = 1L;
	protected final InputModeController m_controller;

	/**
	 * Create a new action for adding the listed controls as key patterns.
	 * @param name the name of the action
	 * @param controller the controller (<code>null</code> not allowed)
	 * @param context a context (cannot be <code>null</code>)
	 */
	public QuickAddActionBase(String name, InputModeController controller, DeviceManagerContext context) {
		super(name, context);
		
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}
		
		m_controller = controller;
	}
	
	protected void execute(ActionEvent e) throws Exception {
		
		// The returned collection is pruned in place by the iterator below, so createVKeys must
		// return a mutable collection that supports removal.
		Collection<String> vKeys = createVKeys();
		Collection<KeyPatternController> keyPatternControllers = m_controller.getKeyPatterns();
		
		// Exclude keys that are already defined
		Iterator<String> vKeysIterator = vKeys.iterator();
		while (vKeysIterator.hasNext()) {
			if (isKeyAlreadyDefined(vKeysIterator.next(), keyPatternControllers)) {
				vKeysIterator.remove();
			}
		}
		
		// One undoable operation for all added keys. It is committed even when every key was
		// already defined.
		DataOperation dataOperation = ((DeviceManagerContext) m_context).getDataManager().createUndoableDataOperation("Quick Add", "create key pattern");
		for (String vKey : vKeys) {
			KeyPatternController newController = m_controller.addKeyPattern(dataOperation);
			// A quick-added pattern gets only its virtual key.
			newController.setVKey(vKey);
		}
		dataOperation.commit();
	}

	/**
	 * Determine if the specified virtual key is already defined in the list of key pattern controllers.
	 * 
	 * @param vkey the virtual key to test
	 * @param keyPatternControllers a list of key pattern controllers
	 * @return <code>true</code> if the virtual key is already defined, <code>false</code> otherwise
	 */
	private boolean isKeyAlreadyDefined(String vkey, Collection<KeyPatternController> keyPatternControllers) {
		// Patterns with no virtual key never match. The comparison is exact, case-sensitive string
		// equality.
		for (KeyPatternController controller : keyPatternControllers) {
			String vKey = controller.getVirtualKey();
			if (vKey != null) {
				if (vKey.equals(vkey)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Create the list of virtual key codes to add as key patterns
	 * @return a list of virtual key strings
	 */
	protected abstract Collection<String> createVKeys();
}
