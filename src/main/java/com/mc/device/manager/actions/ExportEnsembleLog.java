/*
 * Server action that saves recent lines of an ensemble server's log to a local file. execute gets
 * a connection from the base class and lets the user pick a .log file in a save dialog that starts
 * in the last used folder. It asks before overwriting, remembers the chosen folder, and then
 * fetches and writes the log. fetchLogContents sends one request for 200 lines and returns the
 * text, an empty string when no log file comes back, or throws BridgeException. The action is
 * enabled only if the server was online when the action was created.
 */
package com.mc.device.manager.actions;

import com.mc.common.FileUtil;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.net.NetMessage;
import com.mc.netobjects.ExportLogRequest;
import com.mc.netobjects.ExportLogResponse;
import com.mc.netobjects.LogFile;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.eclipse.osgi.util.NLS;

public class ExportEnsembleLog extends EnsembleServerActionBase {
	private static final long serialVersionUID = 1L;
	/**
	 * Timeout passed to sendSync for the log request; its unit is defined by EnsembleConnection.
	 */
	private static final int EXPORT_LOG_TIMEOUT= 120;

	/**
	 * Key under which the UI state tracker keeps the last export folder for later uses of this
	 * action.
	 */
	private static final String KEY_EXPORT_FOLDER = "ensemble_log_export_folder";

	public ExportEnsembleLog(EnsembleServerController server, DeviceManagerContext context) {
		super("Export Logs...", server, context);
		setEnabled(m_server.isOnline());
	}

	public String fetchLogContents(EnsembleConnection activeConnection) throws BridgeException {
		ExportLogRequest request = new ExportLogRequest();
		request.setNumLines(200);
		NetMessage resultMessage = activeConnection.sendSync(request, EXPORT_LOG_TIMEOUT);
		ExportLogResponse response = ExportLogResponse.factory(resultMessage);

		if (response != null) {
			if (response.getSuccess()) {
				LogFile logFile = response.getLogFile();
				// Log bytes are decoded with the platform default charset.
				return logFile != null ? new String(logFile.getLogContents()) : "";
			} else {
				throw new BridgeException(response.getErrorDetails());
			}
		} else {
			throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
		}
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {

		EnsembleConnection activeConnection = retrieveConnection(m_server);

		if (activeConnection != null) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
			fileChooser.setApproveButtonText(Messages.MSG_COMPONENT_EXPORT);
			fileChooser.setDialogTitle("Select Destination File");
			fileChooser.setFileFilter(new FileFilter() {
				@Override
				public String getDescription() {
					return "Log Files";
				}

				@Override
				public boolean accept(File f) {
					return f.isDirectory() || f.getName().endsWith(".log");
				}
			});

			// A missing or empty stored path falls back to the chooser's own current directory.
			String folderPath = m_context.getUIStateTracker().get(KEY_EXPORT_FOLDER, "");
			// Default file name comes from the connection's display name; for example, a display
			// name of alpha gives es_alpha.log.
			String fileName = "es_" + activeConnection.getDisplayName() + ".log";
			File folder = folderPath != null && !folderPath.isEmpty() ? new File(folderPath)
					: fileChooser.getCurrentDirectory();
			fileChooser.setCurrentDirectory(folder);
			fileChooser.setSelectedFile(new File(folder, fileName));

			boolean saveFile = false;
			File file = null;
			// Loops until a file is accepted. Cancelling the chooser ends the action, and
			// declining the overwrite prompt reopens the chooser.
			while (!saveFile) {
				// showSaveDialog would reset the approve text to "Save"; the type is set above.
				if (fileChooser.showDialog(m_context.getMainFrame(), null) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				file = fileChooser.getSelectedFile();
				if (file.exists()) {
					String question = Messages.MSG_COMPONENT_OVERWRITE_EXISTING_FILE;
					String help = NLS.bind("File {0} will be replaced with the new log.", file.getName());
					AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog(
							Messages.MSG_COMPONENT_CONFIRM_OVERWRITE, m_context.getMainFrame());
					askConfirmationDialog.setCaptionMessage(question);
					askConfirmationDialog.setHelp(help);
					askConfirmationDialog.setOKCaption(Messages.MSG_COMPONENT_OVERWRITE);
					askConfirmationDialog.showDialog();
					// Blocks until the confirmation closes, so isOkClicked reads the final answer.
					askConfirmationDialog.waitUntilDisposeRequested();
					saveFile = askConfirmationDialog.isOkClicked();
				} else {
					saveFile = true;
				}
			}

			if (saveFile && file != null) {
				// The chooser's current directory is remembered, not the file's parent; a null
				// directory is stored as null.
				File directory = fileChooser.getCurrentDirectory();
				m_context.getUIStateTracker().put(KEY_EXPORT_FOLDER,
						directory != null ? directory.getAbsolutePath() : null);
				exportLogs(file, activeConnection);
			}
		}
	}

	/**
	 * The log is requested only after a destination is chosen, so cancelling the dialog sends no
	 * request.
	 */
	private void exportLogs(File file, EnsembleConnection activeConnection) throws BridgeException {
		String logContent = fetchLogContents(activeConnection);
		FileUtil.writeFile(file.getAbsolutePath(), logContent);
	}

}
