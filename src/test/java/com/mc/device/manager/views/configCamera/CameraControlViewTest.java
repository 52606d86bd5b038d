/*
 * Tests the camera tab of the EXPRESS device. Its controls enable only while the device is locked,
 * and every change is sent to the camera in device units, where it shows in the ensemble log. OK
 * stores the values on the device's Lcd, and Cancel returns to the last saved values. The second
 * test builds views directly to check how stored Lcd values map to slider positions and back. Both
 * tests clear every camera value on the Lcd in finally.
 */
package com.mc.device.manager.views.configCamera;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static com.mc.device.manager.views.DeviceTabFixture.holds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;

import org.junit.Test;

import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.DeviceTabFixture;
import com.mc.device.manager.views.ensemble_device.EnsembleDeviceTab;
import com.mc.obmodel.Device;

public class CameraControlViewTest
{
	/**
	 * MCD of the device whose box has the camera CAM-0001.
	 */
	private static final int EXPRESS = 3;

	@Test
	public void whileTheDeviceIsLockedTheSlidersTuneTheCameraAndSaveOrDiscard() throws Exception
	{
		final EnsembleDeviceTab tab = DeviceTabFixture.open(StandinFixture.context(), EXPRESS);
		final DeviceModel model = tab.getDevice().getModel();
		final Device.Lcd lcd = tab.getDevice().getDevice().getLcd();
		try
		{
			await("the camera tab", () -> holds(() -> !DeviceTabFixture.all(tab, CameraControlView.class).isEmpty()));
			final CameraControlView view = DeviceTabFixture.all(tab, CameraControlView.class).get(0);
			// The serial is awaited because it is not yet set when the tab is first found.
			await("the camera of box 1", () -> "CAM-0001".equals(view.directShowSerialID));
			assertFalse(holds(() -> view.m_focusSlider.isEnabled()));

			//-- locked in the docked device panel
			onEDT(() -> {
				DeviceTabFixture.button(tab, "Lock").doClick();
				return null;
			});
			// Both the model's lock and the slider's enabled state must have followed the Lock
			// button.
			await("the panel enabled", () -> model.isLocked() && holds(() -> view.m_focusSlider.isEnabled()));
			//-- a moved slider and a typed value each reach the camera and can be discarded
			onEDT(() -> {
				view.m_focusSlider.setValue(60);
				return null;
			});
			// Slider 60 goes out as focus 60 × 255 / 100 = 153; the other sliders keep their
			// defaults on the same scale, so gain 4 gives 10 and brightness 6 gives 15, while
			// exposure 1 gives 28.
			await("the settings at the camera", () -> cameraGot("focus 153, exposure 28, gain 10, white balance 0, contrast 15, colour 15, brightness 15, zoom 100"));
			onEDT(() -> {
				// Cancel resets the slider to the default 20 and disables itself until the next
				// change; a spinner value then moves its slider and enables Cancel again.
				view.m_cancelButton.doClick();
				assertEquals(20, view.m_focusSlider.getValue());
				assertFalse(view.m_cancelButton.isEnabled());
				view.m_focusSpinner.setValue(80);
				assertEquals(80, view.m_focusSlider.getValue());
				assertTrue(view.m_cancelButton.isEnabled());
				return null;
			});
			// 80 × 255 / 100 = 204; the trailing comma stops this from matching a longer number.
			await("focus 80 at the camera", () -> cameraGot("focus 204,"));

			//-- saved (nothing was stored: no warning), saved changed (a warning), then Discard comes back to the saved value
			onEDT(() -> {
				view.m_focusSlider.setValue(60);
				return null;
			});
			// Nothing is stored yet, so no warning needs answering; the Lcd then holds focus 153
			// and zoom 100, the value sent with the defaults.
			DeviceTabFixture.pressLater(view.m_okButton);
			await("saved", () -> lcd.getCameraFocusValue() == 153 && lcd.getCameraZoomValue() == 100);
			onEDT(() -> {
				view.m_focusSlider.setValue(80);
				return null;
			});
			DeviceTabFixture.pressLater(view.m_okButton);
			// Saving over stored values asks first; answerMessage answers and returns the prompt's
			// text.
			assertTrue(DeviceTabFixture.answerMessage().startsWith("You have changed Camera controls."));
			await("saved again", () -> lcd.getCameraFocusValue() == 204);
			onEDT(() -> {
				view.m_focusSlider.setValue(60);
				// Cancel goes back to the last saved value, 80, not to the defaults.
				view.m_cancelButton.doClick();
				assertEquals(80, view.m_focusSlider.getValue());
				return null;
			});
			onEDT(() -> {
				DeviceTabFixture.button(tab, "Unlock").doClick();
				return null;
			});
			await("unlocked", () -> !model.isLocked());
		}
		finally
		{
			// Runs even when an assertion failed: the camera values are cleared, the model
			// unlocked and the tab closed, since the context is shared with other tests.
			zero(lcd);
			model.setLocked(false);
			DeviceTabFixture.close(tab);
		}
	}

	@Test
	public void slidersShowTheStoredValuesOnTheirScaleAndSendDeviceUnits() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final EnsembleDeviceController express = context.findEnsembleDeviceByMCD(EXPRESS);
		final Device.Lcd lcd = express.getDevice().getLcd();
		try
		{
			//-- nothing stored: the defaults; a changed screen clip reaches the clip spinners
			final CameraControlView fresh = onEDT(() -> {
				CameraControlView view = new CameraControlView(express, context);
				assertEquals(20, view.m_focusSlider.getValue());
				assertEquals(1, view.m_exposureSlider.getValue());
				assertEquals(4, view.m_gainSlider.getValue());
				assertEquals(6, view.m_brightnessSlider.getValue());
				// A clipChanged event carrying a Rectangle feeds the four clip spinners, which are
				// read back afterwards on the event thread.
				view.propertyChange(new PropertyChangeEvent(view, "clipChanged", null, new Rectangle(10, 20, 300, 400)));
				return view;
			});
			assertEquals("[10, 20, 300, 400]", onEDT(() -> Arrays.asList(fresh.xSpinner.getValue(), fresh.ySpinner.getValue(),
				fresh.widthSpinner.getValue(), fresh.heightSpinner.getValue())).toString());
			// Set before the next view is built, because the constructor reads the stored values.
			lcd.setCameraFocusValue(255);
			lcd.setCameraExposureValue(910);
			lcd.setCameraWhitebalanceValue(10000);
			lcd.setCameraZoomValue(500);
			onEDT(() -> {
				CameraControlView view = new CameraControlView(express, context);
				// Stored focus 255, white balance 10000 and zoom 500 each show as 100, and
				// exposure 910 shows as 50.
				assertEquals(100, view.m_focusSlider.getValue());
				assertEquals(50, view.m_exposureSpinner.getValue());
				assertEquals(100, view.m_whiteBalanceSlider.getValue());
				assertEquals(100, view.m_zoomSlider.getValue());
				//-- a spinner moves its slider; every setting goes out in device units
				view.m_gainSpinner.setValue(40);
				assertEquals(40, view.m_gainSlider.getValue());
				// Exposure 0 goes out as 10 while stored 910 showed as 50, so each exposure step
				// is (910 - 10) / 50 = 18 units; the default 1 gives the 28 seen in the first
				// test.
				view.m_exposureSlider.setValue(0);
				assertEquals(0, view.m_exposureSpinner.getValue());
				// Gain 40 becomes 40 × 255 / 100 = 102; settings that were not touched keep
				// exactly their stored device values, and contrast stays at the 0 left on the Lcd.
				assertEquals(102, view.gainValue);
				assertEquals(10, view.exposureValue);
				assertEquals(255, view.focusValue);
				assertEquals(10000, view.whiteBalanceValue);
				assertEquals(500, view.zoomValue);
				assertEquals(0, view.contrastValue);
				return null;
			});
		}
		finally
		{
			zero(lcd);
		}
	}

	//-- each request is sent by a background action of its own, so they may arrive in any order
	private static boolean cameraGot(String settings)
	{
		// Matches a prefix of the logged line, so a caller can pass only the leading settings.
		return DeviceTabFixture.ensembleLog().contains("Camera CAM-0001: " + settings);
	}

	private static void zero(Device.Lcd lcd)
	{
		// All eight camera values are set back to 0, the state in which the second test expects a
		// new view to show its defaults.
		lcd.setCameraFocusValue(0);
		lcd.setCameraZoomValue(0);
		lcd.setCameraExposureValue(0);
		lcd.setCameraGainValue(0);
		lcd.setCameraWhitebalanceValue(0);
		lcd.setCameraContrastValue(0);
		lcd.setCameraColorintensityValue(0);
		lcd.setCameraBrightnessValue(0);
	}
}
