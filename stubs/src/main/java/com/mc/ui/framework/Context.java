// Stand-in for Context of the maker's Swing framework: the main frame, background tasks, UI state, cursor, error reports and controller events.
package com.mc.ui.framework;

import com.mc.common.Log;
import com.mc.ui.framework.components.dialogs.ViewMessageDialog;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.ControllerLoadStateListener;
import com.mc.ui.framework.ui_messages.impl.ExceptionMessage;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

public class Context {
	private static volatile Context s_defaultContext;

	private final JFrame m_mainFrame;
	private final BackgroundTaskManager m_taskManager = new BackgroundTaskManager();
	private final UIStateTracker m_stateTracker = new UIStateTracker();
	private final CursorManager m_cursorManager;
	private final List<ControllerLoadStateListener> m_loadListeners = new CopyOnWriteArrayList<ControllerLoadStateListener>();

	/** The first context built becomes the default one. */
	public Context(JFrame mainFrame) {
		m_mainFrame = mainFrame;
		m_cursorManager = new CursorManager(mainFrame);
		synchronized(Context.class) {
			if(s_defaultContext == null)
				s_defaultContext = this;
		}
	}

	public static Context getDefaultContext() {
		return s_defaultContext;
	}

	public JFrame getMainFrame() {
		return m_mainFrame;
	}

	public BackgroundTaskManager getBackgroundTaskManager() {
		return m_taskManager;
	}

	public UIStateTracker getUIStateTracker() {
		return m_stateTracker;
	}

	public CursorManager getCursorManager() {
		return m_cursorManager;
	}

	/** Logs the error and shows it to the user in an error dialog on the EDT. */
	public void reportException(final String message, Throwable th) {
		Log.error(message, th);
		if(GraphicsEnvironment.isHeadless())
			return;
		final String text = ExceptionMessage.describe(th);
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				ViewMessageDialog dialog = new ViewMessageDialog("Error", m_mainFrame);
				dialog.setCaptionMessage(message);
				dialog.setCaptionIcon(CommonUIDefines.s_errorIcon32);
				dialog.setMessage(text);
				dialog.showDialog();
			}
		});
	}

	//-- Controller events

	public void addControllerLoadStateListener(ControllerLoadStateListener listener) {
		m_loadListeners.add(listener);
	}

	public void fireControllerLoaded(Controller controller) {
		for(ControllerLoadStateListener listener : m_loadListeners)
			listener.controllerLoaded(controller);
	}

	public void fireControllerUnloaded(Controller controller) {
		for(ControllerLoadStateListener listener : m_loadListeners)
			listener.controllerUnLoaded(controller);
	}

	public void fireControllerSelected(Component view, Controller controller) {
		Log.debug3("Context", "controller selected: " + (controller != null ? controller.getName() : null));
	}

	public void fireViewFocused(Component view) {
		Log.debug3("Context", "view focused: " + (view != null ? view.getClass().getSimpleName() : null));
	}
}
