/*
 * Lists ensemble servers in a scrollable JList, keeping those whose name contains the filter text
 * and sorting them with ControllerComparator. addListItem and setNameFilter each change state and
 * queue a background rebuild. The rebuild copies the matches under a lock on the server list,
 * sorts them, and hands an array to the event thread. Mouse handling selects the row under the
 * pointer, shows the provider's popup menu on the platform's popup trigger, and opens a server on
 * a left double-click. Without a provider there is neither popup nor open.
 */
package com.mc.device.manager.views.ensemble_server.list;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.ui.framework.components.lists.DumbListUI;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.ControllerComparator;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class EnsembleServerListPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * One comparator is shared by every instance and used only in refreshList.
	 */
	protected static final Comparator<Controller> s_ensembleServerComparator = new ControllerComparator();
	
	protected final DeviceManagerContext m_context;
	protected final EnsembleServerListRenderer m_ensembleServerRenderer;
	protected final JList m_ensembleList;
	protected final JScrollPane m_listWrapper;
	
	/**
	 * Every access synchronizes on this list: writes in addListItem, reads in the background
	 * refresh. Duplicates are kept, so adding the same controller twice lists it twice.
	 */
	private List<EnsembleServerController> m_ensembleServers = new ArrayList<>();
	/**
	 * volatile, so the background refresh sees the latest filter set from another thread.
	 */
	private volatile String m_nameFilter = null; // null means no filtering
	/**
	 * While null, right-clicks show no menu and double-clicks open nothing.
	 */
	private EnsemblePopupProvider m_ensemblePopupProvider = null;
	
	public static interface EnsemblePopupProvider {
		/**
		 * A null menu shows nothing.
		 */
		public JPopupMenu getPopupMenu(EnsembleServerController target);
		public void openMenuItem(EnsembleServerController target);
	}
	
	public EnsembleServerListPanel(DeviceManagerContext context) {
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}
		
		this.m_context = context;
		m_ensembleServerRenderer = createRenderer();
		m_ensembleList = createList(m_ensembleServerRenderer);
		m_ensembleList.addMouseListener(new ListMouseListener());
		m_listWrapper = new JScrollPane(m_ensembleList);
		
		ComponentUtils.removeBorder(m_listWrapper);
		// There is no horizontal scrollbar, so wide cells are clipped. Each vertical step moves 50
		// pixels.
		m_listWrapper.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		m_listWrapper.getVerticalScrollBar().setUnitIncrement(50);
		
		setLayout(new BorderLayout());
		ComponentUtils.makeWhite(this);
		add(m_listWrapper, BorderLayout.CENTER);
	}
	
	public void setEnsemblePopupProvider(EnsemblePopupProvider ensemblePopupProvider) {
		this.m_ensemblePopupProvider = ensemblePopupProvider;
	}
	
	public void addListItem(EnsembleServerController controller) {
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}
		
		synchronized (m_ensembleServers) {
			m_ensembleServers.add(controller);
		}
		refreshList();
	}
	
	/**
	 * Null turns filtering off. An empty string also shows everything, since every name contains
	 * "".
	 */
	public void setNameFilter(String filter) {
		m_nameFilter = filter;
		refreshList();
	}
	
	private EnsembleServerListRenderer createRenderer() {
		return new EnsembleServerListRenderer();
	}
	
	private JList createList(EnsembleServerListRenderer ensembleServerRenderer) {
		final JList result = new JList(new DefaultListModel());
		result.setCellRenderer(ensembleServerRenderer);
		result.setName("EnsembleList");
		result.setFocusCycleRoot(true);
		result.setUI(new DumbListUI());

		return result;
	}
	
	private void refreshList() {
		m_context.getBackgroundTaskManager().executeQueuedTask("refresh ensemble servers", new Runnable() {
			@Override
			public void run() {
				List<EnsembleServerController> includedServers = new ArrayList<>();
				// Read once, so a filter cleared meanwhile cannot be null between check and use.
				final String nameFilter = m_nameFilter;
				synchronized (m_ensembleServers) {
					for (EnsembleServerController possibleMatch : m_ensembleServers) {
						boolean shouldInclude = true;
						if (nameFilter != null) {
							// The match is a case-insensitive substring test. Example: the filter
							// "Lab" matches a server named "main-lab-2".
							shouldInclude = possibleMatch.getName().toLowerCase().contains(nameFilter.toLowerCase());
						}
						
						if (shouldInclude) {
							includedServers.add(possibleMatch);
						}
					}
				}
				// Sorting works on the private copy, outside the lock, so addListItem waits only
				// for the copying.
				Collections.sort(includedServers, s_ensembleServerComparator);
				
				// setListData installs a new model, replacing the DefaultListModel created in
				// createList. It runs on the event thread, in the order the refreshes were queued.
				final Object[] listData = includedServers.toArray();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						m_ensembleList.setListData(listData);
					}
				});
			}
		});
	}
	
	private class ListMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			maybeOpenDeviceItem(e);
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			// Both press and release are checked, because platforms differ on which of the two
			// reports the popup trigger.
			selectItem(e);
			maybeShowPopup(e);
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			selectItem(e);
			maybeShowPopup(e);
		}
		
		private void selectItem(MouseEvent e) {
			// locationToIndex gives the nearest row, so a click in the empty space below the last
			// row selects the last row. On an empty list it gives -1.
			final int listRow = m_ensembleList.locationToIndex(e.getPoint());
			if (listRow != m_ensembleList.getSelectedIndex()) {
				m_ensembleList.setSelectedIndex(listRow);
			}
			if (!m_ensembleList.hasFocus()) {
				// Focus is requested after the current event has been handled.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						m_ensembleList.requestFocus();
					}
				});
			}
		}
		
		private void maybeShowPopup(MouseEvent e) {
			final int listRow = m_ensembleList.locationToIndex(e.getPoint());
			// listRow >= 0 skips an empty list. The popup opens at the click point.
			if (e.isPopupTrigger() && listRow >= 0 && m_ensemblePopupProvider != null) {
				final EnsembleServerController ensembleServer = (EnsembleServerController) m_ensembleList.getModel().getElementAt(listRow);
				if (ensembleServer != null) {
					final JPopupMenu menu = m_ensemblePopupProvider.getPopupMenu(ensembleServer);
					// JPopupMenu.show needs its invoker to be on screen, so nothing is shown if
					// the list has since been hidden.
					if (menu != null && e.getComponent().isShowing()) {
						menu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		}
		
		private void maybeOpenDeviceItem(MouseEvent e) {
			final int listRow = m_ensembleList.locationToIndex(e.getPoint());
			// Only a left-button double-click opens the server. Single clicks only select.
			if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && listRow >= 0 && m_ensemblePopupProvider != null) {
				final EnsembleServerController ensembleServer = (EnsembleServerController) m_ensembleList.getModel().getElementAt(listRow);
				if (ensembleServer != null) {
					m_ensemblePopupProvider.openMenuItem(ensembleServer);
				}
			}
		}
	}
}
