// Stand-in for ChildComponentSupport of the maker's Swing framework: keeps the views (tabs, panels) a controller has handed out.
package com.mc.ui.framework.controllers;

import com.mc.ui.framework.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ChildComponentSupport<T> {
	private final List<T> m_children = new ArrayList<T>();

	protected abstract T createNewChild();

	protected void refreshChild(T child) {
	}

	/** Returns the existing child, creating it first if there is none. */
	public T retrieveChild() {
		synchronized(m_children) {
			if(m_children.isEmpty())
				m_children.add(createNewChild());
			return m_children.get(0);
		}
	}

	public void freeChild(T child) {
		synchronized(m_children) {
			m_children.remove(child);
		}
	}

	public boolean hasChildren() {
		synchronized(m_children) {
			return !m_children.isEmpty();
		}
	}

	/** Refreshes every child on the UI thread. */
	public void refreshViews() {
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				for(T child : copyChildren())
					refreshChild(child);
			}
		});
	}

	public void unloadAll() {
		for(T child : copyChildren())
			unloadChild(child);
	}

	public void unloadChild(T child) {
		freeChild(child);
	}

	private List<T> copyChildren() {
		synchronized(m_children) {
			return new ArrayList<T>(m_children);
		}
	}
}
