package com.mc.device.manager.features.key.patterns.actions;

import com.mc.common.FileUtil;
import com.mc.common.Log;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.ui_messages.impl.RegularMessage;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.eclipse.osgi.util.NLS;

/**
 * Export all key patterns of the device to an XML file the user picks.
 */
public class ExportKeyPatternsToFile extends BackgroundActionBase {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "ExportKeyPatternsToFile";
	private static final String FILE_EXTENSION = ".xml";
	/**
	 * The folder last used to import or export key patterns.
	 */
	private static final String KEY_KEY_PATTERNS_FOLDER = "key_patterns_folder";

	private final DeviceInputModesController m_controller;

	/**
	 * Create a new key patterns export action.
	 * @param controller the device input modes controller (cannot be <code>null</code>)
	 * @param context an action context (cannot be <code>null</code>)
	 */
	public ExportKeyPatternsToFile(DeviceInputModesController controller, DeviceManagerContext context) {
		super(DeviceManagerUIDefines.MSG_COMPONENT_EXPORT_KEY_PATTERNS_TO_FILE, context);
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}

		m_controller = controller;
	}

	protected void execute(ActionEvent e) throws Exception {

		JFileChooser fileChooser = createFileChooser(m_context, JFileChooser.SAVE_DIALOG, DeviceManagerUIDefines.MSG_COMPONENT_EXPORT_KEY_PATTERNS_TO_FILE,
				DeviceManagerUIDefines.MSG_COMPONENT_EXPORT, DeviceManagerUIDefines.MSG_COMPONENT_EXPORT_KEY_PATTERNS_TOOLTIP);

		//-- Ask again until the user picks a new file or agrees to overwrite one; cancel ends the action.
		File file = null;
		boolean saveFile = false;
		while (!saveFile) {
			// showSaveDialog would reset the approve text to "Save"; the type was set when the chooser was made.
			if (fileChooser.showDialog(m_context.getMainFrame(), null) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			file = fileChooser.getSelectedFile();
			if (!file.getName().toLowerCase().endsWith(FILE_EXTENSION)) {
				file = new File(file.getParentFile(), file.getName() + FILE_EXTENSION);
			}
			if (file.exists()) {
				AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog(
						DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE_FILE, m_context.getMainFrame());
				askConfirmationDialog.setQuestion(DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE_FILE_QUESTION_TITLE);
				askConfirmationDialog.setHelp(NLS.bind(DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE_FILE_QUESTION_HELP, file.getName()));
				askConfirmationDialog.setOKCaption(DeviceManagerUIDefines.MSG_COMPONENT_OVERWRITE);
				askConfirmationDialog.showDialog();
				saveFile = askConfirmationDialog.waitUntilDisposeRequested();
			} else {
				saveFile = true;
			}
		}
		rememberFolder(m_context, fileChooser);

		//-- Write the device's key patterns and tell the user how it went.
		try {
			String content = KeyPatternImpexUtils.exportKeyPatterns(
					KeyPatternImpexUtils.extractKeyPatterns(m_controller.getDeviceModel().getDevice()));
			FileUtil.writeFile(file.getAbsolutePath(), content);
			m_controller.addMessage(new RegularMessage(DeviceManagerUIDefines.MSG_COMPONENT_EXPORT_KEY_PATTERNS_EXPORTED_SUCCESSFULLY,
					RegularMessage.Type.REGULAR, m_context));
		} catch (Exception ex) {
			Log.error(TAG + ": unable to export key patterns to " + file, ex);
			String reason = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			m_controller.addMessage(new ErrorMessage(NLS.bind(DeviceManagerUIDefines.MSG_COMPONENT_EXPORT_KEY_PATTERNS_NOT_EXPORTED, reason),
					null, m_context));
		}
	}

	/**
	 * Create a chooser for key pattern files, opened in the folder last used for key patterns.
	 * @param context the context holding the UI state
	 * @param dialogType the chooser's dialog type, set before the approve text (setting it later resets the text)
	 * @param title the dialog title
	 * @param approveText the approve button text
	 * @param approveTooltip the approve button tooltip
	 * @return a file chooser (never <code>null</code>)
	 */
	static JFileChooser createFileChooser(Context context, int dialogType, String title, String approveText, String approveTooltip) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogType(dialogType);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(title);
		fileChooser.setApproveButtonText(approveText);
		fileChooser.setApproveButtonToolTipText(approveTooltip);
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return DeviceManagerUIDefines.MSG_COMPONENT_EXPORTED_KEY_PATTERNS + " (*" + FILE_EXTENSION + ")";
			}

			@Override
			public boolean accept(File f) {
				// Folders pass, so the user can browse through them.
				return f.isDirectory() || f.getName().toLowerCase().endsWith(FILE_EXTENSION);
			}
		});

		String folderPath = context.getUIStateTracker().get(KEY_KEY_PATTERNS_FOLDER, "");
		if (folderPath != null && !folderPath.isEmpty()) {
			fileChooser.setCurrentDirectory(new File(folderPath));
		}
		return fileChooser;
	}

	/**
	 * Remember the chooser's current folder for the next key patterns import or export.
	 * @param context the context holding the UI state
	 * @param fileChooser a file chooser the user approved
	 */
	static void rememberFolder(Context context, JFileChooser fileChooser) {
		File directory = fileChooser.getCurrentDirectory();
		if (directory != null) {
			context.getUIStateTracker().put(KEY_KEY_PATTERNS_FOLDER, directory.getAbsolutePath());
		}
	}
}
