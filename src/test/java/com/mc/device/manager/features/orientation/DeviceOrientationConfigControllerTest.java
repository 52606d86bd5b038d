/*
 * Drives the orientation config controller for the fixture's MCD 1 device, creating and changing
 * Swing parts on the event thread. The first test edits the device through the view and waits
 * until the device record holds the change. It then asks the controller to push the settings and
 * polls the ensemble server's log for the line it writes, and finally puts the two changed fields
 * back. The second test gives the panel a config for each of the four flag combinations and checks
 * which rows appear, in what order, with what rotation.
 */
package com.mc.device.manager.features.orientation;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Test;

import com.mc.common.device_bridge.Orientation;
import com.mc.common.device_bridge.RotationType;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.features.orientation.controllers.DeviceOrientationConfigController;
import com.mc.device.manager.features.orientation.views.DeviceOrientationConfigPanel;
import com.mc.netobjects.ExportLogRequest;
import com.mc.netobjects.ExportLogResponse;
import com.mc.obmodel.Device;

public class DeviceOrientationConfigControllerTest
{
	@Test
	public void flagsAndRotationsAreSavedAndTheEnsembleServerReadsThem() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final EnsembleDeviceController galaxy = context.findEnsembleDeviceByMCD(1);
		final Device device = galaxy.getDevice();
		final DeviceOrientationConfigController controller = onEDT(() -> new DeviceOrientationConfigController(galaxy, context));
		final JComponent view = controller.getView();
		// Taken before any click, so the finally block can put back the flip flag and vertical
		// rotation this test changes, whatever fails in between.
		final DeviceOrientationConfig saved = DeviceOrientationConfig.createDeviceOrientationConfig(device);
		try
		{
			UiFinder.click(view, "Supports flip");
			await("flip saved", () -> device.getIsFlipControl());
			//-- both flags now: the second row is Vertical
			onEDT(() -> {
				// With flip and accelerometer both on, the rows run Flip open, Vertical, Right,
				// Left, Down (see the second test), so combo 1 is Vertical.
				UiFinder.all(view, JComboBox.class).get(1).setSelectedItem(RotationType.R_90);
				return null;
			});
			await("vertical rotation saved", () -> device.getWaitTextVerticalRotate() == 90);
			// Not set by the test: the row layout used above holds only if the device already
			// reports an accelerometer.
			assertEquals(true, device.getIsAccelerometer());

			controller.updateDeviceOrientation();
			// Polled, because the line may appear only after this call returns and only the last
			// 20 lines are read; open and the remaining rotations must still read 0.
			await("the ensemble server logs the settings", () -> ensembleLog(galaxy)
				.contains("Orientation of MCD 1: accelerometer true, flip true, rotations open 0, vertical 90, right 0, left 0, down 0"));
		}
		finally
		{
			UiFinder.drain(context.getDataManager());
			device.setIsFlipControl(saved.isFlipSupported());
			device.setWaitTextVerticalRotate(saved.getRotation(Orientation.CLOSED_VERTICAL).getDegrees());
		}
	}

	/**
	 * Asks for the last 20 lines over the device's own ensemble connection, the second 20 being
	 * sendSync's wait argument, and decodes the bytes as UTF-8.
	 */
	private static String ensembleLog(EnsembleDeviceController device)
	{
		ExportLogRequest request = new ExportLogRequest();
		request.setNumLines(20);
		ExportLogResponse response = ExportLogResponse.factory(request.sendSync(device.getEnsembleConnection(), 20));
		return new String(response.getLogFile().getLogContents(), StandardCharsets.UTF_8);
	}

	@Test
	public void eachFlagCombinationShowsItsOrientationsWithTheirRotations() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final DeviceOrientationConfigController controller = onEDT(() -> new DeviceOrientationConfigController(context.findEnsembleDeviceByMCD(1), context));
		final DeviceOrientationConfigPanel view = (DeviceOrientationConfigPanel)controller.getView();
		assertRows(view, true, true, "Flip open", "Vertical", "Right", "Left", "Down");
		assertRows(view, false, true, "Vertical", "Right", "Left", "Down");
		assertRows(view, true, false, "Flip open", "Flip closed");
		assertRows(view, false, false, "Default");
	}

	/** Shows a config with the left turned counterclockwise and the rest flipped; the rows' captions and rotations. */
	private static void assertRows(final DeviceOrientationConfigPanel view, final boolean flip, final boolean accelerometer, String... captions) throws Exception
	{
		// Every orientation gets R_180 except CLOSED_LEFT, which gets R_270, so only the row bound
		// to CLOSED_LEFT can show R_270.
		final Map<Orientation, RotationType> rotations = new EnumMap<Orientation, RotationType>(Orientation.class);
		for (Orientation orientation : Orientation.values())
			rotations.put(orientation, orientation == Orientation.CLOSED_LEFT ? RotationType.R_270 : RotationType.R_180);
		List<String> shown = onEDT(() -> {
			view.setDeviceOrientationConfig(new DeviceOrientationConfig(flip, accelerometer, rotations));
			List<String> result = new ArrayList<String>();
			List<JComboBox> combos = UiFinder.all(view, JComboBox.class);
			for (JLabel label : UiFinder.all(view, JLabel.class))
			{
				// Colon-ended labels are headings, not row captions; each caption takes the combo
				// at its own position, so captions and combos must come in the same order.
				if (!label.getText().endsWith(":"))
					result.add(label.getText() + "=" + combos.get(result.size()).getSelectedItem());
			}
			return result;
		});
		List<String> expected = new ArrayList<String>();
		// Only Left expects R_270; with flip alone, neither Flip row is CLOSED_LEFT, so both
		// expect R_180.
		for (String caption : captions)
			expected.add(caption + "=" + ("Left".equals(caption) ? RotationType.R_270 : RotationType.R_180));
		assertEquals(expected, shown);
	}
}
