package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.resource.Messages;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;

import org.eclipse.osgi.util.NLS;

/**
 * Remove the specified key patterns from the InputModeController.
 */
public class RemoveKeyPatterns extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	private final InputModeController m_keyMappingController;
	/**
	 * Held by reference, so the size and contents are read only when the action fires.
	 */
	private final Collection<KeyPatternController> m_keyPatternControllers;

	/**
	 * Create a new action that uses the controller to remove the specified key patterns from the controller.
	 * @param controller the key mapping controller
	 * @param keyPatternControllers key pattern controllers to remove
	 */
	public RemoveKeyPatterns(InputModeController controller, Collection<KeyPatternController> keyPatternControllers) {
		super(Messages.MSG_COMPONENT_REMOVE);
		
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}
		if (keyPatternControllers == null) {
			throw new IllegalArgumentException("No key pattern controllers specified");
		}
		
		m_keyMappingController = controller;
		m_keyPatternControllers = keyPatternControllers;		
	}
	
	/**
	 * This plain AbstractAction has no context of its own, so the dialog's parent frame comes from
	 * the default Context.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		 
		boolean shouldRemovePatterns = true;
		
		int keyPatternsSize = m_keyPatternControllers.size();
		
		// Only removals of more than one pattern ask for confirmation. An empty collection still
		// reaches removeKeyPatterns.
		if (keyPatternsSize > 1) {
			Context context = Context.getDefaultContext();
			
			AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog("Remove Key Patterns", context.getMainFrame());
			askConfirmationDialog.setQuestion(NLS.bind("Remove {0} key patterns?", keyPatternsSize));
			askConfirmationDialog.setHelp(NLS.bind("{0} key patterns will be removed from the database.", keyPatternsSize));
			askConfirmationDialog.setOKCaption(Messages.MSG_COMPONENT_REMOVE);
	
			askConfirmationDialog.showDialog();
			try {
				shouldRemovePatterns = askConfirmationDialog.waitUntilDisposeRequested();
			} catch (InterruptedException e1) {
				// Not answered: nothing is removed, and the thread stays interrupted.
				shouldRemovePatterns = false;
				Thread.currentThread().interrupt();
			}
		}

		if (shouldRemovePatterns) {
			m_keyMappingController.removeKeyPatterns(m_keyPatternControllers);
		}
	}
}
