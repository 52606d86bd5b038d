// Stand-in for ProgressDialog of the maker's Swing framework: shows a task's progress and lets the user cancel it.
package com.mc.ui.framework.components.dialogs;

import com.mc.common.util.concurrency.CancellableTask;
import com.mc.common.util.concurrency.ProgressListener;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

public class ProgressDialog extends DialogBase {
	private static final long serialVersionUID = 1L;

	private final JProgressBar m_progressBar = new JProgressBar(0, 100);
	private final boolean m_cancellable;
	private volatile CancellableTask m_task;

	public ProgressDialog(String title, String message, boolean cancellable, Frame owner) {
		super(owner, title, true);
		m_cancellable = cancellable;
		JPanel content = new JPanel(new MigLayout("fillx, wrap 1, insets 11 18 11 18", "[grow, fill, 300]"));
		content.add(new JLabel(message));
		content.add(m_progressBar);
		if(cancellable)
			layoutDialog(content, m_cancelButton);
		else
			layoutDialog(content);
	}

	public void setTask(CancellableTask task) {
		m_task = task;
	}

	/** Cancel asks the task to stop; the task's notifyCanceled then closes the dialog. */
	@Override
	protected void cancelPressed() {
		if(!m_cancellable)
			return;
		m_cancelButton.setEnabled(false);
		if(m_task != null)
			m_task.cancel();
		else
			hideDialog();
	}

	public ProgressListener getProgressListener() {
		return new ProgressListener() {
			@Override
			public void notifyProgress(final int percent) {
				UIThreadUtils.runInUIThread(() -> m_progressBar.setValue(percent));
			}

			@Override
			public void notifyCompleted() {
				hideDialog();
			}

			@Override
			public void notifyCanceled() {
				hideDialog();
			}
		};
	}
}
