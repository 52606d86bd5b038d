// Stand-in for DeviceController of the host's device-access feature: the UI controller of one device model; repaints the components that show it.
package com.mc.device.access.controllers;

import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.DeviceAccessUIDefines;
import com.mc.device.access.models.DeviceHardwareState;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.RepaintConsumerSupport;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DeviceController implements Controller
{
	private final DeviceModel m_model;
	private final DeviceAccessContext m_context;
	private final RepaintConsumerSupport m_consumers = new RepaintConsumerSupport();

	public DeviceController(DeviceModel model, DeviceAccessContext context)
	{
		m_model = model;
		m_context = context;
		m_model.addDeviceEventListener(new DeviceModelEventListenerAdapter()
		{
			@Override
			public void deviceLockUpdated(DeviceLockState lockState)
			{
				refreshViews();
			}

			@Override
			public void deviceInformationUpdated()
			{
				refreshViews();
			}

			@Override
			public void deviceHardwareUpdated(DeviceHardwareState hardwareState)
			{
				refreshViews();
			}

			@Override
			public void deviceConfigurationUpdated()
			{
				refreshViews();
			}
		});
	}

	@Override
	public String getName()
	{
		return m_model.getDeviceName();
	}

	@Override
	public String getTooltip()
	{
		return "<html>" + getName() + " (MCD " + getMCD() + ")";
	}

	/**
	 * Repaints every component registered as a consumer of this device's panels and icons.
	 */
	@Override
	public void refreshViews()
	{
		m_consumers.refreshConsumers();
	}

	public DeviceModel getModel()
	{
		return m_model;
	}

	public int getMCD()
	{
		return m_model.getMCD();
	}

	public boolean isLoaded()
	{
		return m_model.isLoaded();
	}

	public void startLoadingDevice()
	{
		m_context.getDeviceManager().loadDevice(m_model);
	}

	public void addDeviceInfoPanelConsumer(JComponent consumer)
	{
		m_consumers.addConsumer(consumer);
	}

	public Icon getDeviceIcon(JComponent consumer)
	{
		m_consumers.addConsumer(consumer);
		return DeviceAccessUIDefines.s_deviceIcon24;
	}

	@Override
	public String toString()
	{
		return "[Device controller: " + m_model + "]";
	}
}
