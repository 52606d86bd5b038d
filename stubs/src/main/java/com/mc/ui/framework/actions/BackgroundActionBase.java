// Stand-in for BackgroundActionBase of the maker's Swing framework: an action whose work runs off the event thread and whose errors reach the user.
package com.mc.ui.framework.actions;

import com.mc.ui.framework.Context;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

public abstract class BackgroundActionBase extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final int BUSY_CURSOR_DELAY = 300;

	protected final Context m_context;
	private final List<ActionExecutionListener> m_listeners = new CopyOnWriteArrayList<ActionExecutionListener>();

	public BackgroundActionBase(String name, Context context) {
		super(name);
		m_context = context;
	}

	protected abstract void execute(ActionEvent e) throws Exception;

	protected boolean isShowBusy() {
		return true;
	}

	public void addExecutionListener(ActionExecutionListener listener) {
		m_listeners.add(listener);
	}

	/** On the EDT the work goes to a background task; on any other thread it runs in place, so calls nest. */
	@Override
	public void actionPerformed(final ActionEvent e) {
		if(SwingUtilities.isEventDispatchThread()) {
			m_context.getBackgroundTaskManager().executeTask(actionName(), new Runnable() {
				@Override
				public void run() {
					executeAndReport(e);
				}
			});
		} else
			executeAndReport(e);
	}

	private void executeAndReport(ActionEvent e) {
		boolean showBusy = isShowBusy();
		if(showBusy)
			m_context.getCursorManager().setCursorDelayed(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), BUSY_CURSOR_DELAY);
		for(ActionExecutionListener listener : m_listeners)
			listener.executionStarted();
		try {
			execute(e);
			for(ActionExecutionListener listener : m_listeners)
				listener.executionCompleted();
		} catch(Throwable th) {
			for(ActionExecutionListener listener : m_listeners)
				listener.executionFailed(th);
			m_context.reportException("Unable to complete \"" + actionName() + "\"", th);
		} finally {
			if(showBusy)
				m_context.getCursorManager().resetCusor();
		}
	}

	private String actionName() {
		String name = (String)getValue(Action.NAME);
		return name != null && name.endsWith("...") ? name.substring(0, name.length() - 3) : name;
	}
}
