// Stand-in for ShowDeviceInfo of the host's device-access feature: a dialog with a device's name, MCD, component platforms and server.
package com.mc.device.access.actions;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.common.ensemble.DeviceIF;
import com.mc.device.access.DeviceAccessUIDefines;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.DeviceModel;
import com.mc.obmodel.Device;
import com.mc.obmodel.Ensemble;
import com.mc.ui.framework.Context;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ShowDeviceInfo extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final DeviceModel m_device;
	private final Context m_context;

	public ShowDeviceInfo(DeviceModel device, Context context)
	{
		super("Device Info...");
		m_device = device;
		m_context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JPanel info = new JPanel(new MigLayout("", "0[]15[]0", ""));
		addRow(info, "Name:", m_device.getDeviceName());
		addRow(info, "MCD:", String.valueOf(m_device.getMCD()));
		Device device = m_device.getDevice();
		for(PlatformComponentType componentType : PlatformComponentType.values())
		{
			Platform platform = Platform.getDevicePlatform(device, componentType);
			if(platform != null)
				addRow(info, componentType + " platform:", platform.toString());
		}
		addRow(info, "Server:", describeServer(device));
		DeviceLockState lockState = m_device.getDeviceLockState();
		addRow(info, "State:", (lockState.isOnline ? "online, " + lockState.connectionState : "offline") + (lockState.isLocked ? ", locked" : ""));
		JOptionPane.showMessageDialog(m_context.getMainFrame(), info, m_device.getDeviceName(), JOptionPane.INFORMATION_MESSAGE,
			DeviceAccessUIDefines.s_deviceIcon24);
	}

	/**
	 * The server the device reported being on, else the one stored on its record.
	 */
	private String describeServer(Device device)
	{
		DeviceIF deviceIF = m_device.getDeviceIF();
		String address = deviceIF.getServerAddress();
		if(address != null && !"null".equalsIgnoreCase(address))
			return address + ":" + deviceIF.getServerPort();
		Ensemble ensemble = device.getEnsemble();
		return ensemble == null ? "none" : ensemble.getHostname();
	}

	private static void addRow(JPanel panel, String label, String value)
	{
		panel.add(new JLabel(label));
		panel.add(new JLabel(value), "wrap");
	}
}
