// Stand-in for DeviceListPane of the host's device-access feature: the filtered, sorted list of the context's devices, with a popup provider and refresh listeners.
package com.mc.device.access.views.device.list;

import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.DeviceFilter;
import com.mc.device.access.DevicePopupProvider;
import com.mc.device.access.controllers.DeviceController;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceStateListenerAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class DeviceListPane extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected final DeviceAccessContext m_context;
	protected final DeviceInfoRenderer m_renderer;
	protected final JList m_deviceList;
	protected final JScrollPane m_listWrapper;

	private final List<ListRefreshListener> m_refreshListeners = new CopyOnWriteArrayList<>();
	private volatile DeviceFilter[] m_filters = new DeviceFilter[0];
	private volatile DevicePopupProvider m_popupProvider;

	public DeviceListPane(DeviceAccessContext context)
	{
		if(context == null)
			throw new IllegalArgumentException("No context specified");
		m_context = context;

		m_renderer = createRenderer();
		m_deviceList = new JList();
		m_deviceList.setCellRenderer(m_renderer);
		m_deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_deviceList.setName("DeviceList");
		m_deviceList.addMouseListener(new PopupListener());

		m_listWrapper = new JScrollPane(m_deviceList);
		m_listWrapper.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		m_listWrapper.getVerticalScrollBar().setUnitIncrement(30);

		setLayout(new BorderLayout());
		setBackground(Color.white);
		add(m_listWrapper, BorderLayout.CENTER);

		m_context.getDeviceManager().addDeviceStateListener(new DeviceStateListenerAdapter()
		{
			@Override
			public void deviceLoaded(DeviceModel device)
			{
				refresh();
			}

			@Override
			public void deviceUnloaded(DeviceModel device)
			{
				refresh();
			}

			@Override
			public void deviceHidden(DeviceModel device)
			{
				refresh();
			}
		});
	}

	protected DeviceInfoRenderer createRenderer()
	{
		return new DeviceInfoRenderer();
	}

	//-- Access

	public void removeBorder()
	{
		m_listWrapper.setBorder(null);
	}

	/**
	 * A device is listed when every filter includes it.
	 */
	public void setFilters(DeviceFilter[] filters)
	{
		m_filters = filters == null ? new DeviceFilter[0] : filters.clone();
		refresh();
	}

	public void setDevicePopupProvider(DevicePopupProvider popupProvider)
	{
		m_popupProvider = popupProvider;
	}

	public void addListRefreshListener(ListRefreshListener listener)
	{
		m_refreshListeners.add(listener);
	}

	public DeviceController getSelectedDeviceController()
	{
		return (DeviceController) m_deviceList.getSelectedValue();
	}

	/**
	 * Mouse listeners go to the inner list, where the clicks happen.
	 */
	@Override
	public synchronized void addMouseListener(MouseListener listener)
	{
		if(m_deviceList == null)
			super.addMouseListener(listener);
		else
			m_deviceList.addMouseListener(listener);
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		refresh();
	}

	/**
	 * Filters and sorts the devices on a background task, then shows them on the UI thread,
	 * keeping the selection. Refresh listeners hear true before and false after.
	 */
	public void refresh()
	{
		m_context.getBackgroundTaskManager().executeQueuedTask("refresh device list", new Runnable()
		{
			@Override
			public void run()
			{
				fireRefreshState(true);
				try
				{
					final List<DeviceController> included = new ArrayList<>();
					for(DeviceController device : m_context.getDevices())
						if(isIncluded(device.getModel()))
							included.add(device);
					included.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getName()), String.valueOf(b.getName())));
					Runnable show = new Runnable()
					{
						@Override
						public void run()
						{
							Object selected = m_deviceList.getSelectedValue();
							m_deviceList.setListData(included.toArray());
							if(selected != null)
								m_deviceList.setSelectedValue(selected, true);
						}
					};
					if(SwingUtilities.isEventDispatchThread())
						show.run();
					else
						SwingUtilities.invokeAndWait(show);
				}
				catch(Exception e)
				{
					m_context.reportException("Unable to refresh the device list", e);
				}
				finally
				{
					fireRefreshState(false);
				}
			}
		});
	}

	private boolean isIncluded(DeviceModel model)
	{
		if(!model.isLoaded() || model.isHidden())
			return false;
		for(DeviceFilter filter : m_filters)
			if(!filter.isIncluded(model))
				return false;
		return true;
	}

	private void fireRefreshState(boolean isRefreshing)
	{
		for(ListRefreshListener listener : m_refreshListeners)
			listener.listRefreshStateChanged(isRefreshing);
	}

	/**
	 * Selects the row under the mouse and shows the provider's menu on the popup trigger.
	 */
	private class PopupListener extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			int row = m_deviceList.locationToIndex(e.getPoint());
			if(!e.isPopupTrigger() || row < 0 || !m_deviceList.getCellBounds(row, row).contains(e.getPoint()))
				return;
			m_deviceList.setSelectedIndex(row);
			DevicePopupProvider provider = m_popupProvider;
			if(provider != null)
			{
				JPopupMenu menu = provider.getPopupMenu((DeviceController) m_deviceList.getModel().getElementAt(row));
				if(menu != null && e.getComponent().isShowing())
					menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
