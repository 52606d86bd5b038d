// Stand-in for the UI state tracker of the maker's Swing framework: remembers UI values (folders, divider locations) for the session.
package com.mc.ui.framework;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JSplitPane;

public class UIStateTracker {
	private final Map<String, String> m_values = new ConcurrentHashMap<String, String>();

	public String get(String key, String defaultValue) {
		String value = m_values.get(key);
		return value != null ? value : defaultValue;
	}

	public int get(String key, int defaultValue) {
		try {
			return Integer.parseInt(get(key, String.valueOf(defaultValue)));
		} catch(NumberFormatException e) {
			return defaultValue;
		}
	}

	/** A null value forgets the key. */
	public void put(String key, String value) {
		if(value == null)
			m_values.remove(key);
		else
			m_values.put(key, value);
	}

	/** Restores the stored divider location and records the user's later moves (not those made while the split is disabled). */
	public void trackSplitPane(final JSplitPane splitPane, final String key) {
		int location = get(key, -1);
		if(location >= 0)
			splitPane.setDividerLocation(location);
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if(splitPane.isEnabled() && splitPane.getDividerLocation() >= 0)
					put(key, String.valueOf(splitPane.getDividerLocation()));
			}
		});
	}
}
