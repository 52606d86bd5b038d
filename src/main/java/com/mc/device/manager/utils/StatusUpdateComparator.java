/*
 * Orders component status updates by a fixed component rank, from keyboard first to log last. Each
 * update's component type comes from its platform type name.
 */
package com.mc.device.manager.utils;

import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.netobjects.ComponentStatusUpdate;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class StatusUpdateComparator implements Comparator<ComponentStatusUpdate>
{
	private final Map<PlatformComponentType, Integer> m_componentOrder;
	
	public StatusUpdateComparator()
	{
		// Ranks run from 1 to 10. A type with no entry here makes compare throw when its null rank
		// is unboxed.
		m_componentOrder = new HashMap<PlatformComponentType, Integer>();
		m_componentOrder.put(PlatformComponentType.KEY           , 1);
		m_componentOrder.put(PlatformComponentType.VIDEO         , 2);
		m_componentOrder.put(PlatformComponentType.TOUCH         , 3);
		m_componentOrder.put(PlatformComponentType.AUDIO         , 4);
		m_componentOrder.put(PlatformComponentType.FLIP          , 5);
		m_componentOrder.put(PlatformComponentType.ACCELEROMETER , 6);
		m_componentOrder.put(PlatformComponentType.APPLICATION   , 7);
		m_componentOrder.put(PlatformComponentType.HARDWARE      , 8);
		m_componentOrder.put(PlatformComponentType.FILESYSTEM    , 9);
		m_componentOrder.put(PlatformComponentType.LOG           , 10);
	}
	
	@Override
	public int compare(ComponentStatusUpdate p_o1, ComponentStatusUpdate p_o2)
	{
		// valueOf needs the exact enum constant name; any other string throws
		// IllegalArgumentException.
		PlatformComponentType pt1 = PlatformComponentType.valueOf(p_o1.getPlatformType());
		PlatformComponentType pt2 = PlatformComponentType.valueOf(p_o2.getPlatformType());

		// Ranks between 1 and 10 cannot overflow when subtracted. KEY against AUDIO gives 1 - 4 =
		// -3, so KEY sorts first.
		return m_componentOrder.get(pt1) - m_componentOrder.get(pt2);
	}
	
}
