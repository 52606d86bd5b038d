// Stand-in for ControllerClipboard of the maker's Swing framework: the application's cut/copy clipboard of controllers.
package com.mc.ui.framework.utils;

import com.mc.ui.framework.controllers.Controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ControllerClipboard {
	public enum ClipboardOperation {
		CUT, COPY
	}

	public static class ClipboardState {
		private final List<Controller> m_controllers;
		private final ClipboardOperation m_operation;

		private ClipboardState(List<Controller> controllers, ClipboardOperation operation) {
			m_controllers = Collections.unmodifiableList(controllers);
			m_operation = operation;
		}

		public List<Controller> getControllers() {
			return m_controllers;
		}

		public ClipboardOperation getOperation() {
			return m_operation;
		}
	}

	private static final ControllerClipboard s_instance = new ControllerClipboard();

	private volatile ClipboardState m_state = new ClipboardState(new ArrayList<Controller>(), ClipboardOperation.COPY);

	public static ControllerClipboard getInstance() {
		return s_instance;
	}

	public ClipboardState getClipboardState() {
		return m_state;
	}

	/** Replaces the clipboard contents with a copy of the controllers. */
	public void setContents(Collection<? extends Controller> controllers, ClipboardOperation operation) {
		m_state = new ClipboardState(new ArrayList<Controller>(controllers), operation);
	}
}
