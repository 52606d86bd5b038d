package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.FileUtil;
import com.mc.common.Log;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils.KeyDevicePatternWrapper;
import com.mc.obmodel.KeyDevicePattern;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.controllers.DataOperation;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.ui_messages.impl.RegularMessage;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;

import javax.swing.JFileChooser;

import org.eclipse.osgi.util.NLS;

/**
 * Replace all key patterns of the device with the ones of an exported key patterns file.
 */
public class ImportKeyPatternsFromFile extends BackgroundActionBase {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "ImportKeyPatterns";

	private final DeviceInputModesController m_controller;

	/**
	 * Create a new key patterns import action.
	 * @param controller the device input modes controller (cannot be <code>null</code>)
	 * @param context an action context (cannot be <code>null</code>)
	 */
	public ImportKeyPatternsFromFile(DeviceInputModesController controller, DeviceManagerContext context) {
		super(DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_FILE, context);
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}

		m_controller = controller;
	}

	protected void execute(ActionEvent e) throws Exception {

		JFileChooser fileChooser = ExportKeyPatternsToFile.createFileChooser(m_context, JFileChooser.OPEN_DIALOG,
				DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_FILE, DeviceManagerUIDefines.MSG_COMPONENT_IMPORT,
				DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_TOOLTIP);
		if (fileChooser.showOpenDialog(m_context.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		ExportKeyPatternsToFile.rememberFolder(m_context, fileChooser);

		String content = FileUtil.readFile(file.getAbsolutePath());
		if (content == null) {
			reportImportFailure(m_controller, (DeviceManagerContext) m_context,
					new IllegalStateException(NLS.bind("{0} can not be read", file.getName())));
			return;
		}
		Collection<KeyDevicePatternWrapper> keyPatterns;
		try {
			keyPatterns = KeyPatternImpexUtils.extractKeyPatterns(content);
		} catch (Exception ex) {
			// The decoder fails on anything but an XML export, with a message that means nothing to the user.
			reportImportFailure(m_controller, (DeviceManagerContext) m_context, new IllegalStateException(noKeyPatterns(file.getName()), ex));
			return;
		}
		importKeyPatterns(m_controller, (DeviceManagerContext) m_context, keyPatterns, file.getName(),
				DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_FILE);
	}

	/**
	 * Once the user agrees, replace all key patterns of the device with the specified ones in one
	 * undoable data operation, then reload the input modes and tell the user how it went.
	 * @param controller the device input modes controller
	 * @param context an action context
	 * @param keyPatterns the key patterns to import
	 * @param source the name of where the key patterns come from, shown to the user
	 * @param operationName the name of the undoable data operation
	 * @throws InterruptedException if interrupted while waiting for the user
	 */
	static void importKeyPatterns(DeviceInputModesController controller, DeviceManagerContext context,
			Collection<KeyDevicePatternWrapper> keyPatterns, String source, String operationName) throws InterruptedException {

		// An unknown file format gives no patterns, and importing nothing would only wipe the device's.
		if (keyPatterns.isEmpty()) {
			reportImportFailure(controller, context, new IllegalStateException(noKeyPatterns(source)));
			return;
		}

		AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog(
				DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE_EXISTING_PATTERNS, context.getMainFrame());
		askConfirmationDialog.setQuestion(DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE_EXISTING_PATTERNS_QUESTION_TITLE);
		askConfirmationDialog.setHelp(NLS.bind(DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE_EXISTING_PATTERNS_QUESTION_HELP, source));
		askConfirmationDialog.setOKCaption(DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE);
		askConfirmationDialog.showDialog();
		if (!askConfirmationDialog.waitUntilDisposeRequested()) {
			return;
		}

		try {
			// Removal and import share the operation, so a single undo restores the old patterns.
			DataOperation dataOperation = context.getDataManager().createUndoableDataOperation(operationName, "import key patterns");
			controller.removeAllModes(dataOperation);
			// Patterns of orientations the page does not show have no controller: they go here.
			dataOperation.addDataUpdate(new Runnable() {
				@Override
				public void run() {
					for (KeyDevicePattern pattern : controller.getDeviceModel().getDevice().getDeviceType().getKeyDevicePatterns()) {
						pattern.delete();
					}
				}
			});
			KeyPatternImpexUtils.importKeyPatternsToDevice(keyPatterns, controller.getDeviceModel().getDevice(), dataOperation);
			dataOperation.commit();
			dataOperation.waitUntilCommitted();
			controller.addMessage(new RegularMessage(DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_IMPORTED_SUCCESSFULLY,
					RegularMessage.Type.REGULAR, context));
		} catch (Exception ex) {
			reportImportFailure(controller, context, ex);
		} finally {
			// The input modes were dropped by removeAllModes; rebuild them from what the database holds.
			controller.synchronizeWithModel();
			controller.refreshViews();
		}
	}

	private static String noKeyPatterns(String source) {
		return NLS.bind("no key patterns found in {0}", source);
	}

	/**
	 * Show an import failure on the key patterns page.
	 */
	static void reportImportFailure(DeviceInputModesController controller, DeviceManagerContext context, Exception ex) {
		Log.error(TAG + ": unable to import key patterns", ex);
		String reason = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		controller.addMessage(new ErrorMessage(NLS.bind(DeviceManagerUIDefines.MSG_COMPONENT_IMPORT_KEY_PATTERNS_NOT_IMPOTRTED, reason),
				null, context));
	}
}
