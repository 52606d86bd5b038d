// Stand-in for ListRefreshListener of the host's device-access feature: told when a device list starts and ends refreshing.
package com.mc.device.access.views.device.list;

public interface ListRefreshListener
{
	void listRefreshStateChanged(boolean isRefreshing);
}
