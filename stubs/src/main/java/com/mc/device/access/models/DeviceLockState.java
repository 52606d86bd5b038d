// Stand-in for DeviceLockState of the host's device-access feature: one snapshot of a device's live state (online, onboard state, locked).
package com.mc.device.access.models;

import com.mc.common.device_bridge.BridgeConnectionState;

public class DeviceLockState
{
	public final boolean isOnline;
	public final BridgeConnectionState connectionState;
	public final boolean isLocked;

	public DeviceLockState(boolean online, BridgeConnectionState state, boolean locked)
	{
		isOnline = online;
		connectionState = state;
		isLocked = locked;
	}

	@Override
	public String toString()
	{
		return "[online=" + isOnline + ", state=" + connectionState + ", locked=" + isLocked + "]";
	}
}
