// Stand-in for TabManager of the maker's Swing framework: a split with a left component and a tab area; opens (or selects) and closes tabs and tells them of focus and close.
package com.mc.ui.framework.components.tabs;

import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.buttons.FlatButton;
import com.mc.ui.framework.components.panels.SeamlessSplitPanel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabManager {

	private final JSplitPane m_split = new SeamlessSplitPanel(JSplitPane.HORIZONTAL_SPLIT);
	private final JTabbedPane m_tabbedPane = new JTabbedPane();
	private final List<Tab> m_openTabs = new CopyOnWriteArrayList<Tab>();
	private Tab m_focusedTab;

	/** @param id key prefix under which the divider position is remembered */
	public TabManager(String id, Context context) {
		m_tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		m_tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateFocus();
			}
		});
		m_split.setRightComponent(m_tabbedPane);
		m_split.setDividerLocation(300);
		context.getUIStateTracker().trackSplitPane(m_split, id + ".divider");
	}

	public void setLeftComponent(JComponent component) {
		m_split.setLeftComponent(component);
	}

	/** The whole split: left component and tab area. */
	public JComponent getTabbedPanel() {
		return m_split;
	}

	/** A snapshot; safe to call from any thread. */
	public Collection<Tab> getOpenTabs() {
		return new ArrayList<Tab>(m_openTabs);
	}

	/** Adds the tab (building its content the first time) or, if already open, just selects it. Call on the EDT. */
	public void openTab(Tab tab) {
		if (!m_openTabs.contains(tab)) {
			tab.prepareContent();
			tab.setTabManager(this);
			m_openTabs.add(tab);
			m_tabbedPane.addTab(null, tab);
			int index = m_tabbedPane.indexOfComponent(tab);
			m_tabbedPane.setToolTipTextAt(index, tab.m_tooltip);
			m_tabbedPane.setTabComponentAt(index, createTabHeader(tab));
		}
		m_tabbedPane.setSelectedComponent(tab);
		updateFocus();
	}

	/** Closes an open tab; the tab hears handleTabClosed before it leaves the tab area. Call on the EDT. */
	public void closeTab(Tab tab) {
		if (!m_openTabs.remove(tab)) {
			return;
		}
		if (m_focusedTab == tab) {
			m_focusedTab = null;
			tab.handleTabFocusChanged(false);
		}
		tab.setTabManager(null);
		tab.handleTabClosed(this);
		m_tabbedPane.remove(tab);
		updateFocus();
	}

	private void updateFocus() {
		Component selected = m_tabbedPane.getSelectedComponent();
		Tab tab = selected instanceof Tab && m_openTabs.contains(selected) ? (Tab) selected : null;
		if (tab == m_focusedTab) {
			return;
		}
		Tab previous = m_focusedTab;
		m_focusedTab = tab;
		if (previous != null) {
			previous.handleTabFocusChanged(false);
		}
		if (tab != null) {
			tab.handleTabFocusChanged(true);
		}
	}

	//-- Tab header: icon and title, plus a close button for closable tabs. No tooltip here, so clicks reach the tab.
	private JComponent createTabHeader(final Tab tab) {
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		header.setOpaque(false);
		JLabel title = new JLabel(tab.m_title, tab.m_icon, JLabel.LEFT);
		header.add(title);
		if (tab.m_closable) {
			JButton close = new FlatButton();
			close.setText("\u00d7");
			close.setToolTipText("Close");
			close.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
			close.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					closeTab(tab);
				}
			});
			header.add(close);
		}
		return header;
	}
}
