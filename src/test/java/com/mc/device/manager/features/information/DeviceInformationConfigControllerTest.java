/*
 * Tests the information page that DeviceInformationConfigController builds for the device at MCD 1
 * in the shared context. Each test builds the page on the event thread, edits it or clicks it, and
 * waits until the change reaches the device record or its feature information. setUp snapshots the
 * device's information as a DeviceInformationConfig. restore waits for pending data operations,
 * then writes each saved field back and clears the temporary-failure flag of every feature, so the
 * tests do not depend on their order.
 */
package com.mc.device.manager.features.information;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mc.common.device_bridge.HtmlConfigState;
import com.mc.device.feature.DeviceFeatureInformation;
import com.mc.device.feature.DeviceFeatureManager;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.features.information.controllers.DeviceInformationConfigController;
import com.mc.obmodel.Device;
import com.mc.ui.framework.components.text_inputs.IntegerTextField;
import com.mc.ui.framework.components.text_inputs.LimitedTextField;

/** Information page of the Galaxy S II (MCD 1); what a test changes on the device is put back after it. */
public class DeviceInformationConfigControllerTest
{
	private DeviceManagerContext m_context;
	private EnsembleDeviceController m_galaxy;
	private Device m_device;
	/**
	 * The device's information as it was before the test, written back in restore.
	 */
	private DeviceInformationConfig m_saved;

	@Before
	public void setUp() throws Exception
	{
		m_context = StandinFixture.context();
		m_galaxy = m_context.findEnsembleDeviceByMCD(1);
		m_device = m_galaxy.getDevice();
		m_saved = DeviceInformationConfig.createDeviceInformationConfig(m_device);
	}

	@After
	public void restore() throws Exception
	{
		// Pending saves must finish first; one landing after the restore would overwrite the
		// restored values.
		UiFinder.drain(m_context.getDataManager());
		m_device.setGlobalID(m_saved.getGlobalID());
		m_device.setOsType(m_saved.getOsType().getDbName());
		m_device.setMajorOsVersion(m_saved.getMajorOsVersion());
		m_device.setMinorOsVersion(m_saved.getMinorOsVersion());
		m_device.setMinorMinorOsVersion(m_saved.getMinorMinorOsVersion());
		m_device.setRawOsDetected(m_saved.getDetectedOsVersion());
		m_device.setRawOsExpected(m_saved.getExpectedOsVersion());
		m_device.setHtml5ConfigState(m_saved.getHTML5());
		m_device.setMonitoring(m_saved.getMonitoring());
		// Every feature's temporary-failure flag is cleared, saving each feature separately.
		for (DeviceFeatureInformation feature : features())
		{
			feature.setTempFailure(false);
			new DeviceFeatureManager(m_context.getDataAccess()).updateDeviceFeatureInformation(new DeviceFeatureInformation[] { feature });
		}
	}

	@Test
	public void editedFieldsAreSavedOnTheDevice() throws Exception
	{
		final JComponent view = page();
		onEDT(() -> {
			// The first limited text field holds the global ID and the first integer field the
			// major OS version. The first combo is the OS type and the second the HTML5 state, as
			// the assertions below read them.
			UiFinder.all(view, LimitedTextField.class).get(0).setText("GS2-0042");
			List<JComboBox> combos = UiFinder.all(view, JComboBox.class);
			combos.get(0).setSelectedItem(DeviceInformationConfig.OsType.IPHONE);
			UiFinder.all(view, IntegerTextField.class).get(0).setText("7");
			combos.get(1).setSelectedItem(HtmlConfigState.FULLY_CONFIGURED);
			//-- hidden outside MAM mode, saved all the same
			UiFinder.button(view, "Monitoring").doClick();
			return null;
		});
		// Saving is asynchronous. The test waits for the monitoring flag and then checks the other
		// fields.
		await("the information saved", () -> m_device.getMonitoring());
		assertEquals("GS2-0042", m_device.getGlobalID());
		assertEquals("iPhone", m_device.getOsType());
		assertEquals(7, m_device.getMajorOsVersion());
		assertEquals(HtmlConfigState.FULLY_CONFIGURED.getCode(), m_device.getHtml5ConfigState());
	}

	@Test
	public void acceptingTheReportedVersionFillsTheVersionFields() throws Exception
	{
		// The reported string is split into major, minor and minor-minor parts; for example,
		// Android~4.1.2/JZO54K gives 4, 1 and 2.
		assertAccepted("Android~4.1.2/JZO54K", 4, 1, 2);
		//-- a bare version; missing parts are 0
		assertAccepted("5.1", 5, 1, 0);
		//-- parts of several digits
		assertAccepted("Android~10.12/QP1A", 10, 12, 0);
	}

	private void assertAccepted(final String reported, int major, int minor, int minorMinor) throws Exception
	{
		// Set before the page is built, so the page shows this version as reported.
		m_device.setRawOsDetected(reported);
		final JComponent view = page();
		UiFinder.click(view, "Update From Unabridged Version");
		// Accepted means the expected version now equals the reported string, and the three
		// version parts match.
		await("the reported version accepted", () -> reported.equals(m_device.getRawOsExpected()) && m_device.getMajorOsVersion() == major
			&& m_device.getMinorOsVersion() == minor && m_device.getMinorMinorOsVersion() == minorMinor);
		// Lets the save finish before the next call changes the reported version.
		UiFinder.drain(m_context.getDataManager());
	}

	@Test
	public void aReportFailureClickSavesThatFeatureFlag() throws Exception
	{
		final JComponent view = page();
		// Clicking the WiFi report button marks that feature as failing. The second feature is
		// WiFi, and the first must stay unflagged.
		UiFinder.click(view, "WiFi");
		await("WiFi reported as failing", () -> features()[1].isTempFailure());
		assertEquals("WiFi", features()[1].getFeatureName());
		assertEquals(false, features()[0].isTempFailure());
	}

	private JComponent page() throws Exception
	{
		// A new controller each time, so the page shows the device's current values.
		return onEDT(() -> new DeviceInformationConfigController(m_galaxy, m_context).getView());
	}

	private DeviceFeatureInformation[] features()
	{
		try
		{
			// Reads the feature information fresh on each call. A failure becomes an
			// AssertionError so that callers inside await conditions need no checked exception.
			return new DeviceFeatureManager(m_context.getDataAccess()).retrieveDeviceFeatureInformation(m_galaxy.getDeviceID());
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}
}
