package com.mc.device.manager.actions;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.TransportType;
import com.mc.common.device_bridge.config.SimplePlatformConfig;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.views.ensemble_server.EnsembleServerPanel;
import com.mc.obmodel.CustomerPackageInstanceDevice;
import com.mc.obmodel.DataAccess;
import com.mc.standin.EnsembleServerStandin;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.components.dialogs.NewNamedInstanceDialog;

/** Rename, remove and device info from the device menu, on devices each test adds itself (Android, one MCD per test). */
public class DeviceActionsTest
{
	/**
	 * Adds a device through AddDevice from a one-device XML whose jumper_position is the given
	 * MCD, and returns its controller. Each test passes its own MCD (6201, 6202), so devices added
	 * by different tests to the one shared context cannot be confused.
	 */
	private static EnsembleDeviceController add(DeviceManagerContext context, String name, int mcd) throws Exception
	{
		AddDevice.NewDeviceParameters parameters = new AddDevice.NewDeviceParameters();
		parameters.setName(name);
		parameters.setDeviceXML("<d><device><name>" + name + "</name><jumper_position>" + mcd + "</jumper_position><platform_wid>3</platform_wid></device></d>");
		return new AddDevice(context).addDevice(parameters);
	}

	/**
	 * Whether any JLabel under root now contains text, searched on the event thread. The checked
	 * exception of onEDT is rethrown unchecked so that this can run inside an await condition,
	 * which cannot throw one.
	 */
	private static boolean shows(Component root, String text)
	{
		try
		{
			return onEDT(() -> UiFinder.all(root, JLabel.class).stream().anyMatch(l -> l.getText() != null && l.getText().contains(text)));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Test
	public void renameRefusesAnEmptyNameAndRenamesTheDevice() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleDeviceController device = add(context, "Test Rename", 6201);
		// The action has returned by the time onEDT does, so its dialog is looked up afterwards by
		// polling the open windows.
		onEDT(() -> {
			new RenameDevice(device, context).actionPerformed(new ActionEvent(this, 0, "rename"));
			return null;
		});
		NewNamedInstanceDialog dialog = UiFinder.window(NewNamedInstanceDialog.class);
		// The dialog's first text field is prefilled with the device's current name.
		JTextField name = onEDT(() -> UiFinder.all(dialog, JTextField.class).get(0));
		assertEquals("Test Rename", onEDT(name::getText));
		// An empty name must be refused: the dialog stays up, shows the error label, and leaves
		// the field fully visible rather than clipped by the message.
		onEDT(() -> {
			name.setText("");
			UiFinder.button(dialog, "Rename").doClick();
			return null;
		});
		assertTrue(shows(dialog, "No name specified"));
		assertTrue(onEDT(() -> dialog.isShowing() && name.getVisibleRect().height == name.getHeight()));
		onEDT(() -> {
			name.setText("Test Renamed");
			UiFinder.button(dialog, "Rename").doClick();
			return null;
		});
		// Once a valid name is accepted the dialog closes, and both the controller and the
		// underlying device record must carry the new name.
		await("rename dialog closed", () -> !dialog.isShowing());
		assertEquals("Test Renamed", device.getName());
		assertEquals("Test Renamed", device.getDevice().getName());
	}

	@Test
	public void removeOffboardsTheDeviceAndTakesItOutOfPackagesContextAndServerTab() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleServerStandin ensemble = StandinFixture.ensembleServer();
		EnsembleDeviceController device = add(context, "Test Remove", 6202);
		new OnboardingManager().onboardDevice(device.getModel(), Map.of(Platform.ANDROID,
			new SimplePlatformConfig(Platform.ANDROID, TransportType.NATIVE, "HT9CSP801234")),
			context.getConnectionManager().connectTo("localhost", ensemble.getPort(), false));
		int onboarded = ensemble.getDeviceCount();
		EnsembleServerController server = EnsembleServerController.createEnsembleServerController(StandinFixture.ensembleAddress(), context);
		EnsembleServerPanel serverTab = onEDT(() -> new EnsembleServerPanel(server, context));
		serverTab.refreshDevices();
		await("the device in the server tab", () -> shows(serverTab, "Test Remove"));

		onEDT(() -> {
			new RemoveDevice(device, context).actionPerformed(new ActionEvent(this, 0, "remove"));
			return null;
		});
		AskConfirmationDialog confirmation = UiFinder.window(AskConfirmationDialog.class);
		onEDT(() -> {
			UiFinder.button(confirmation, "Remove").doClick();
			return null;
		});
		await("offboarded", () -> ensemble.getDeviceCount() == onboarded - 1);
		await("out of the context", () -> context.findEnsembleDeviceByMCD(6202) == null && !context.getDevices().contains(device));
		// Waits for the data operations the removal queued, so the package checks below read
		// committed state.
		UiFinder.drain(context.getDataManager());
		// The device must belong to no package instance, seen both from its own record and from
		// each of the customer's package-instance devices.
		assertEquals(0, device.getDevice().getPackageInstanceDevices().length);
		for (CustomerPackageInstanceDevice member : DataAccess.getInstance().getCustomer().getCustomerPackageInstanceDevices())
			assertFalse(member.getDevice() == device.getDevice());
		serverTab.refreshDevices();
		await("out of the server tab", () -> !shows(serverTab, "Test Remove"));
	}

	@Test
	public void theDeviceMenuOpensTheDevicesInfo() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		// The context menu of the device at MCD 1 is built on the event thread, as Swing
		// components are.
		JMenu menu = onEDT(context.findEnsembleDeviceByMCD(1)::buildContextMenu);
		// The click is queued with invokeLater rather than run through onEDT, so the test thread
		// goes on to look for the dialog without waiting for the click to return.
		SwingUtilities.invokeLater(() -> UiFinder.button(menu, "Device Info...").doClick());
		JDialog info = UiFinder.window(JDialog.class);
		assertEquals("Galaxy S II", onEDT(info::getTitle));
		onEDT(() -> {
			// Closes the info dialog, so it is not left showing for later window look-ups.
			UiFinder.button(info, "OK").doClick();
			return null;
		});
	}
}
