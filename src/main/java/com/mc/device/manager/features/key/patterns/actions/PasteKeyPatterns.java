/*
 * Pastes the key patterns held on the shared controller clipboard into one target input mode. The
 * constructor enables the action only if the clipboard currently holds at least one key pattern
 * controller. execute reads the clipboard again and filters it the same way. When more than one
 * pattern would be pasted, it asks for confirmation first. It then creates a new pattern in the
 * target for each source and copies the virtual key and pattern into it, and for a cut it also
 * removes each source from its own parent.
 */
package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.DataOperation;
import com.mc.ui.framework.utils.ControllerClipboard;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Paste key patterns.
 */
public class PasteKeyPatterns extends BackgroundActionBase {

	private static final long serialVersionUID = 1L;
	/**
	 * Input mode that receives every pasted pattern; checked non-null in the constructor and never
	 * reassigned.
	 */
	private final InputModeController m_controller;
	
	/**
	 * Create a new action to add key patterns to the specified controller.
	 * 
	 * @param controller a controller (cannot be <code>null</code>)
	 * @param context a context (cannot be <code>null</code>)
	 */
	public PasteKeyPatterns(InputModeController controller, DeviceManagerContext context) {
		super(Messages.MSG_COMPONENT_PASTE, context);
		
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}
		
		m_controller = controller;
		
		ControllerClipboard clipboard = ControllerClipboard.getInstance();
		// The enabled state comes from the clipboard as it is at construction; a clipboard holding
		// only other controller types leaves the action disabled.
		setEnabled(!retrieveControllers(clipboard.getClipboardState()).isEmpty());
	}
	
	protected void execute(ActionEvent e) throws Exception {

		ControllerClipboard clipboard = ControllerClipboard.getInstance();
		ControllerClipboard.ClipboardState clipboardState = clipboard.getClipboardState();
		
		List<KeyPatternController> keyPatternControllers = retrieveControllers(clipboardState);
		
		boolean shouldPastePatterns = true;
		
		int keyPatternsSize = keyPatternControllers.size();
		
		// A single pattern, or none, is pasted without asking; only two or more patterns open the
		// dialog.
		if (keyPatternsSize > 1) {
			AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog("Paste Key Patterns", m_context.getMainFrame());
			askConfirmationDialog.setQuestion(NLS.bind("Paste {0} key patterns?", keyPatternsSize));
			askConfirmationDialog.setHelp(NLS.bind("{0} key patterns will be inserted into this key mode.", keyPatternsSize));
			askConfirmationDialog.setOKCaption(Messages.MSG_COMPONENT_PASTE);
	
			askConfirmationDialog.showDialog();
			try {
				shouldPastePatterns = askConfirmationDialog.waitUntilDisposeRequested();
			} catch (InterruptedException e1) {
				// Not answered: nothing is pasted or cut, and the thread stays interrupted.
				shouldPastePatterns = false;
				Thread.currentThread().interrupt();
			}
		}
		
		if (shouldPastePatterns) {
			// Every addition and every cut removal is recorded in this one operation, so the
			// single commit below covers the whole paste.
			DataOperation dataOperation = ((DeviceManagerContext) m_context).getDataManager().createUndoableDataOperation("Paste patterns", "paste key patterns");
			
			for (KeyPatternController pastedController : keyPatternControllers) {
				// The source controller itself is not moved; a fresh pattern is added to the
				// target and only its virtual key and pattern values are copied.
				KeyPatternController newController = m_controller.addKeyPattern(dataOperation);
				newController.setVKey(pastedController.getVirtualKey());
				newController.setPattern(pastedController.getPattern());
				
				// On a cut, the source is removed from its own parent after it has been copied,
				// and that parent's views are refreshed; a copy leaves the source in place.
				if (clipboardState.getOperation() == ControllerClipboard.ClipboardOperation.CUT) {
					InputModeController parent = pastedController.getParent();
					parent.removeKeyPattern(pastedController, dataOperation);
					parent.refreshViews();
				}
			}
			dataOperation.commit();
		}
	}
	
	/**
	 * Retrieve the list of controllers to paste into this key mode.
	 * 
	 * @param clipboardState the clipboard state to read the controllers from
	 * @return key pattern controllers.
	 */
	private List<KeyPatternController> retrieveControllers(ControllerClipboard.ClipboardState clipboardState) {
		// Keeps only the key pattern controllers, in clipboard order, and skips any other
		// controller type, so the list may be empty.
		List<KeyPatternController> result = new ArrayList<KeyPatternController>();
		
		List<Controller> controllers = clipboardState.getControllers();
		for (Controller controller : controllers) {
			if (controller instanceof KeyPatternController) {
				result.add((KeyPatternController) controller);
			}
		}
		return result;
	}
}
