package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.resource.Messages;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.utils.ControllerClipboard;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;

/**
 * Put the specified key patterns on the controller clipboard as COPY ({@link CutKeyPatterns}: as CUT),
 * for {@link PasteKeyPatterns}.
 */
public class CopyKeyPatterns extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private final Collection<KeyPatternController> m_keyPatternControllers;
	private final ControllerClipboard.ClipboardOperation m_operation;

	/**
	 * Create a new action that puts the key patterns on the clipboard. It is enabled only when there
	 * is at least one key pattern.
	 * @param keyPatternControllers the key patterns to be copied (cannot be <code>null</code>)
	 */
	public CopyKeyPatterns(Collection<KeyPatternController> keyPatternControllers) {
		this(Messages.MSG_COMPONENT_COPY, keyPatternControllers, ControllerClipboard.ClipboardOperation.COPY);
	}

	protected CopyKeyPatterns(String name, Collection<KeyPatternController> keyPatternControllers,
			ControllerClipboard.ClipboardOperation operation) {
		super(name);

		if (keyPatternControllers == null) {
			throw new IllegalArgumentException("No key pattern controllers specified");
		}

		m_keyPatternControllers = keyPatternControllers;
		m_operation = operation;
		setEnabled(!keyPatternControllers.isEmpty());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The clipboard gets its own list, so later selection changes do not reach it.
		ControllerClipboard.getInstance().setContents(new ArrayList<Controller>(m_keyPatternControllers), m_operation);
	}
}
