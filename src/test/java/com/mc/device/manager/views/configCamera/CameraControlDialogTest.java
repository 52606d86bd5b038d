/*
 * Drives the camera control dialog of the EXPRESS device the way a user does. The dialog is opened
 * from the device's context menu, and the test waits for frame lines in the ensemble log. It then
 * drags a clip on the picture, types a height and confirms, and checks the clip stored on the
 * device's Lcd. Every wait reads only the log after the latest feed-on line, so lines from earlier
 * dialogs never count. The Lcd clip is read at the start, and the test that saves a new clip
 * writes the old one back in finally.
 */
package com.mc.device.manager.views.configCamera;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;

import org.junit.Test;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.actions.CameraControlAction;
import com.mc.device.manager.actions.RefreshEnsembleDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.DeviceTabFixture;
import com.mc.obmodel.Device;

public class CameraControlDialogTest
{
	/**
	 * MCDs resolved through findEnsembleDeviceByMCD; the feed lines name EXPRESS as device 3, and
	 * GALAXY is expected to report that it has no camera.
	 */
	private static final int GALAXY = 1, EXPRESS = 3;

	@Test
	public void theDialogShowsTheCameraAndSavesTheScreenClipTheUserDrawsAndTypes() throws Exception
	{
		Device.Lcd lcd = StandinFixture.context().findEnsembleDeviceByMCD(EXPRESS).getDevice().getLcd();
		Rectangle stored = clip(lcd);
		try
		{
			final CameraControlDialog dialog = openFromTheDeviceMenu();
			final CameraControlPanel panel = dialog.cameraControlPanel;
			// A frame after the feed came on shows the camera is streaming before any clip is
			// drawn.
			await("a frame", () -> sinceFeedOn().contains("Image of camera CAM-0001 taken"));
			// The spinners start from the stored Lcd clip, compared in x, y, width, height order.
			assertEquals(stored, onEDT(() -> spinners(panel)));
			onEDT(() -> {
				// A press at (10, 20) and a drag to (110, 220) give a clip of width 110 - 10 = 100
				// and height 220 - 20 = 200.
				mouse(panel.m_verticalPicture, MouseEvent.MOUSE_PRESSED, 10, 20);
				mouse(panel.m_verticalPicture, MouseEvent.MOUSE_DRAGGED, 110, 220);
				return null;
			});
			await("the spinners follow the drag", () -> DeviceTabFixture.holds(() -> spinners(panel).equals(new Rectangle(10, 20, 100, 200))));
			onEDT(() -> {
				// Typing a height changes only the last field; the snapshot button applies the
				// spinners to the picture, so its clip is 10, 20, 100, 300 right after.
				panel.heightSpinner.setValue(300);
				panel.m_snapShotButton.doClick();
				return null;
			});
			assertEquals(new Rectangle(10, 20, 100, 300), panel.m_verticalPicture.getClip());
			// split with limit -1 keeps trailing empty parts, so length 3 means the frame line
			// appears twice since the feed came on: once before the snapshot and once after.
			await("a new frame", () -> sinceFeedOn().split("Image of camera CAM-0001 taken", -1).length == 3);

			// OK is pressed through pressLater, and the confirmation that follows is answered by
			// answerMessage, which also returns the message text.
			DeviceTabFixture.pressLater(panel.m_okButton);
			assertTrue(DeviceTabFixture.answerMessage().startsWith("You have changed Active Screen selection."));
			await("the dialog closed", () -> !dialog.isDisplayable());
			// The drawn and typed clip reaches the Lcd only after the confirmation was answered.
			assertEquals(new Rectangle(10, 20, 100, 300), clip(lcd));
			await("the feed off", () -> sinceFeedOn().contains("Feed of camera CAM-0001 off (device 3)"));
		}
		finally
		{
			// Runs even when an assertion failed, so later tests open the dialog on the clip they
			// found.
			lcd.setXSkipBefore(stored.x);
			lcd.setYSkipBefore(stored.y);
			lcd.setDisplayWidth(stored.width);
			lcd.setDisplayHeight(stored.height);
		}
	}

	@Test
	public void closingTheDialogTurnsTheFeedOffWithoutSaving() throws Exception
	{
		Device.Lcd lcd = StandinFixture.context().findEnsembleDeviceByMCD(EXPRESS).getDevice().getLcd();
		Rectangle stored = clip(lcd);
		final CameraControlDialog dialog = openFromTheDeviceMenu();
		onEDT(() -> {
			dialog.cameraControlPanel.xSpinner.setValue(0);
			// The window is closed after the x spinner was changed; the last assertion proves that
			// the edit never reached the Lcd.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		await("the dialog closed", () -> !dialog.isDisplayable());
		await("the feed off", () -> sinceFeedOn().contains("Feed of camera CAM-0001 off (device 3)"));
		assertEquals(stored, clip(lcd));
	}

	@Test
	public void aDeviceWithoutAnExpressBoxHasNoCamera() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final EnsembleDeviceController galaxy = connected(context, GALAXY);
		onEDT(() -> {
			// The action is run directly on the GALAXY controller instead of through a menu, and
			// answerMessage reads the message it shows.
			new CameraControlAction(galaxy, context).actionPerformed(new ActionEvent(galaxy, 1, "camera"));
			return null;
		});
		assertEquals("Camera ID for connected Express Device Box not found", DeviceTabFixture.answerMessage());
	}

	//-- the device's context menu, "Camera Control...", as the user picks it on a connected device
	private static CameraControlDialog openFromTheDeviceMenu() throws Exception
	{
		// The device is refreshed first so the menu is built for a connected device.
		final EnsembleDeviceController express = connected(StandinFixture.context(), EXPRESS);
		onEDT(() -> {
			JMenu menu = express.buildContextMenu();
			for (int i = 0; i < menu.getItemCount(); i++)
			{
				JMenuItem item = menu.getItem(i);
				// Only an enabled item with exactly this text is clicked; if there is none,
				// nothing opens and the wait below never finds a dialog.
				if (item != null && "Camera Control...".equals(item.getText()) && item.isEnabled())
					item.doClick();
			}
			return null;
		});
		// A one-element array lets the lambda hand back the window; if several dialogs are
		// showing, the last one in Window.getWindows() is kept.
		final CameraControlDialog[] found = new CameraControlDialog[1];
		await("the camera control dialog", () -> {
			for (Window window : Window.getWindows())
			{
				if (window instanceof CameraControlDialog && window.isShowing())
					found[0] = (CameraControlDialog)window;
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static EnsembleDeviceController connected(DeviceManagerContext context, int mcd)
	{
		EnsembleDeviceController device = context.findEnsembleDeviceByMCD(mcd);
		// The refresh runs on the calling thread, and the controller must report a connection as
		// soon as it returns.
		new RefreshEnsembleDevice(device, context).actionPerformed(new ActionEvent(device, 1, "refresh"));
		assertTrue(device.isConnectedToEnsemble());
		return device;
	}

	private static String sinceFeedOn()
	{
		String log = DeviceTabFixture.ensembleLog();
		// With no feed-on line, lastIndexOf gives -1 and Math.max keeps the whole log.
		return log.substring(Math.max(0, log.lastIndexOf("Feed of camera CAM-0001 on (device 3)")));
	}

	private static void mouse(Component picture, int id, int x, int y)
	{
		// Each event has button 1 held and one click, at coordinates relative to the picture
		// component.
		picture.dispatchEvent(new MouseEvent(picture, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private static Rectangle spinners(CameraControlPanel panel)
	{
		// Takes the panel's first four JSpinners, in the order all returns them, as x, y, width
		// and height.
		List<JSpinner> s = DeviceTabFixture.all(panel, JSpinner.class);
		return new Rectangle((Integer)s.get(0).getValue(), (Integer)s.get(1).getValue(), (Integer)s.get(2).getValue(), (Integer)s.get(3).getValue());
	}

	private static Rectangle clip(Device.Lcd lcd)
	{
		// Same field order as spinners, so the two rectangles compare directly.
		return new Rectangle(lcd.getXSkipBefore(), lcd.getYSkipBefore(), lcd.getDisplayWidth(), lcd.getDisplayHeight());
	}
}
