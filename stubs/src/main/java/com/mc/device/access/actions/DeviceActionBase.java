// Stand-in for DeviceActionBase of the host's device-access feature: a background action working on one device model.
package com.mc.device.access.actions;

import com.mc.device.access.models.DeviceModel;
import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.actions.BackgroundActionBase;

public abstract class DeviceActionBase extends BackgroundActionBase
{
	private static final long serialVersionUID = 1L;

	protected final DeviceModel m_device;
	protected final DAStudioContext m_context;

	public DeviceActionBase(String name, DeviceModel device, DAStudioContext context)
	{
		super(name, context);
		if(device == null)
			throw new IllegalArgumentException("No device specified");
		m_device = device;
		m_context = context;
	}
}
