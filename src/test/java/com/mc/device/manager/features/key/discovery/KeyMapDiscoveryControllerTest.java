/*
 * Drives the Key Mappings page of device MCD 1 through its controller and view. Typing a code into
 * the one row left by a filter stores it on the SEARCH key map. Each row's test button is enabled
 * only while the device is locked, and pressing it shows the device's reply in the row's read-only
 * field. setUp builds the controller on the event thread; restore cleans it up, unlocks, drains
 * pending writes and sets SEARCH back to code 0.
 */
package com.mc.device.manager.features.key.discovery;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.features.key.discovery.controllers.KeyMapDiscoveryController;
import com.mc.device.manager.features.key.discovery.views.KeyMapDiscoveryPanel;
import com.mc.obmodel.KeyDeviceMap;
import com.mc.ui.framework.components.buttons.FlatButton;
import com.mc.ui.framework.components.text_inputs.IntegerTextField;

/** Key Mappings page of the Galaxy S II (MCD 1); its SEARCH key is unassigned in the seed and put back so. */
public class KeyMapDiscoveryControllerTest
{
	private DeviceManagerContext m_context;
	private DeviceModel m_galaxy;
	private KeyMapDiscoveryController m_controller;
	private KeyMapDiscoveryPanel m_view;

	@Before
	public void setUp() throws Exception
	{
		m_context = StandinFixture.context();
		m_galaxy = m_context.findEnsembleDeviceByMCD(1).getModel();
		// The controller creates Swing components, so it is built on the event thread; its view is
		// then reused by every lookup.
		m_controller = onEDT(() -> new KeyMapDiscoveryController(m_galaxy, m_context));
		m_view = m_controller.getView();
	}

	@After
	public void restore() throws Exception
	{
		// Pending saves are drained before SEARCH is reset, so the reset to 0 is written after any
		// save still queued.
		m_controller.cleanup();
		m_galaxy.setLocked(false);
		UiFinder.drain(m_context.getDataManager());
		search().setButtonCode(0);
	}

	@Test
	public void aTypedCodeIsSavedAndItsKeyNameComesFromTheDevice() throws Exception
	{
		// "se" leaves exactly one row, so get(0) below is that row's code field.
		filter("se");
		assertEquals(1, onEDT(() -> UiFinder.all(m_view, IntegerTextField.class).size()).intValue());
		onEDT(() -> {
			UiFinder.all(m_view, IntegerTextField.class).get(0).setText("84");
			return null;
		});
		// The save is not immediate, so the stored code is polled.
		await("the SEARCH code saved", () -> search().getButtonCode() == 84);

		m_galaxy.setLocked(true);
		await("the test button enabled", () -> testButtons().get(0).isEnabled());
		onEDT(() -> {
			testButtons().get(0).doClick();
			return null;
		});
		await("the device result shown", () -> "SEARCH".equals(deviceResults().get(0)));
	}

	@Test
	public void filteredRowsTestKeysOnlyWhileTheDeviceIsLocked() throws Exception
	{
		// "E" leaves three rows, whose test buttons stay disabled while the device is unlocked.
		filter("E");
		assertEquals(3, onEDT(() -> testButtons().size()).intValue());
		assertEquals(false, onEDT(() -> testButtons().get(0).isEnabled()));
		m_galaxy.setLocked(true);
		await("the test buttons enabled", () -> testButtons().get(0).isEnabled());
		// Clearing the filter shows five rows; the fifth was not shown when the device was locked,
		// yet it is enabled, so new rows take the current lock state.
		filter("");
		assertEquals(5, onEDT(() -> testButtons().size()).intValue());
		assertEquals(true, onEDT(() -> testButtons().get(4).isEnabled()));
	}

	private void filter(final String text) throws Exception
	{
		onEDT(() -> {
			UiFinder.all(m_view, JTextField.class).get(0).setText(text);
			return null;
		});
	}

	/**
	 * Every FlatButton in the view is taken as a row's test button, and the counts above rely on
	 * that.
	 */
	private List<FlatButton> testButtons()
	{
		return UiFinder.all(m_view, FlatButton.class);
	}

	/** The rows' Device Result fields (the read-only ones). */
	private List<String> deviceResults()
	{
		List<String> result = new ArrayList<String>();
		for (JTextField field : UiFinder.all(m_view, JTextField.class))
		{
			if (!field.isEditable())
				result.add(field.getText());
		}
		return result;
	}

	/**
	 * A missing SEARCH map throws AssertionError, which fails the test rather than returning null.
	 */
	private KeyDeviceMap search()
	{
		for (KeyDeviceMap map : m_galaxy.getDevice().getKeyDeviceMaps())
		{
			if ("SEARCH".equals(map.getKeyVirtualID()))
				return map;
		}
		throw new AssertionError("No SEARCH key");
	}
}
