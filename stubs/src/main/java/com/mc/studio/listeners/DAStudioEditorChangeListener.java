// Stand-in for DAStudioEditorChangeListener of the host program (the Studio): an editor tells the host it became active or inactive, with the menus and actions to install.
package com.mc.studio.listeners;

import com.mc.studio.views.menubar.TopMenuSection;

import java.util.EventObject;
import java.util.List;

import javax.swing.Action;

public interface DAStudioEditorChangeListener {

	void editorActivated(EditorActivatedEvent event);

	void editorDeactivated(EditorDeactivatedEvent event);

	//-- The events carry the editor's id, its top menu sections and its child actions.
	abstract class EditorEvent extends EventObject {

		private static final long serialVersionUID = 1L;

		private final String m_id;
		private final transient List<TopMenuSection> m_menus;
		private final transient List<Action> m_actions;

		protected EditorEvent(Object source, String id, String name, String description,
				List<TopMenuSection> menus, List<Action> actions, Object userData) {
			super(source);
			m_id = id;
			m_menus = menus;
			m_actions = actions;
		}

		public String getID() {
			return m_id;
		}

		public List<TopMenuSection> getMenus() {
			return m_menus;
		}

		public List<Action> getActions() {
			return m_actions;
		}
	}

	class EditorActivatedEvent extends EditorEvent {

		private static final long serialVersionUID = 1L;

		public EditorActivatedEvent(Object source, String id, String name, String description,
				List<TopMenuSection> menus, List<Action> actions, Object userData) {
			super(source, id, name, description, menus, actions, userData);
		}
	}

	class EditorDeactivatedEvent extends EditorEvent {

		private static final long serialVersionUID = 1L;

		public EditorDeactivatedEvent(Object source, String id, String name, String description,
				List<TopMenuSection> menus, List<Action> actions, Object userData) {
			super(source, id, name, description, menus, actions, userData);
		}
	}
}
