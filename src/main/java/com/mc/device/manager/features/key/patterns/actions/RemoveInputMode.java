package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.controllers.DataOperation;

import java.awt.event.ActionEvent;

import org.eclipse.osgi.util.NLS;

/**
 * Action to remove the named input mode (the set of all KeyPattern objects with it's recognized modeId
 * entry set to the inputMode string)
 */
public class RemoveInputMode extends BackgroundActionBase {

	private static final long serialVersionUID = 1L;
	/**
	 * Matched with equals against each controller's input mode, so every orientation of this mode
	 * is affected.
	 */
	private final String m_inputMode;
	private final DeviceInputModesController m_deviceController;
	
	/**
	 * Create a new input mode removal action.
	 * @param inputMode an input mode to remove (cannot be <code>null</code>)
	 * @param controller the device input modes controller (cannot be <code>null</code>)
	 * @param context an action context (cannot be <code>null</code>)
	 */
	public RemoveInputMode(String inputMode, DeviceInputModesController controller, DeviceManagerContext context) {
		super("Remove...", context);
		if (inputMode == null) {
			throw new IllegalArgumentException("No input mode specified");
		}
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}
		
		m_inputMode = inputMode;
		m_deviceController = controller;
	}
	
	protected void execute(ActionEvent e) throws Exception {
		
		// Confirmation is always requested, whatever the number of patterns in the mode.
		AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog("Remove", m_context.getMainFrame());
		askConfirmationDialog.setQuestion(NLS.bind("Are you sure you want to remove {0}?", m_inputMode));
		askConfirmationDialog.setOKCaption(Messages.MSG_COMPONENT_REMOVE);
		askConfirmationDialog.setHelp("Key mode's key patterns for all orienations will be removed from the database.");

		askConfirmationDialog.showDialog();
		
		// Nothing is created or removed unless the dialog returns true. An InterruptedException
		// propagates out of execute.
		if (askConfirmationDialog.waitUntilDisposeRequested()) {
			DeviceManagerContext context = (DeviceManagerContext) m_context;
			DataOperation dataOperation = context.getDataManager().createUndoableDataOperation("Remove", "remove input mode");
			
			// All orientations of the mode are removed under the one operation, so a single undo
			// restores them together.
			m_deviceController.removeMapping(m_inputMode, dataOperation);
			dataOperation.commit();
		}
	}
}
