/*
 * Drives Map Keys... on device MCD 1. mapKeys starts the action on a thread of its own and fills
 * its dialog with a code range, optional excluded codes and an overwrite rule. It then answers the
 * confirmations in order, waits for the thread to end and drains the data manager. Each test
 * compares codes() with an expected name-to-code map. setUp snapshots every key map's code;
 * restore unlocks, drains, puts the saved codes back and deletes any key map a test created.
 */
package com.mc.device.manager.features.key.discovery;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.features.key.discovery.actions.MapKeysAutomatically;
import com.mc.device.manager.features.key.discovery.actions.MapKeysAutomatically.OverwriteBehaviour;
import com.mc.device.manager.features.key.discovery.controllers.KeyMapDiscoveryController;
import com.mc.device.manager.features.key.discovery.views.MapKeysAutomaticallyDialog;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.KeyDeviceMap;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.components.dialogs.ProgressDialog;
import com.mc.ui.framework.components.text_inputs.LimitedIntegerField;

/**
 * Map Keys... on the Galaxy S II (MCD 1, Android keys); the device stand-in names codes 3 HOME, 4 BACK, 24 VOLUME_UP,
 * 25 VOLUME_DOWN, 26 POWER, 27 CAMERA, 82 MENU, 84 SEARCH. Its button codes are put back after each test.
 */
public class MapKeysAutomaticallyTest
{
	private DeviceManagerContext m_context;
	private DeviceModel m_galaxy;
	/**
	 * Keyed by the key map objects found in setUp; maps a test creates are absent, and restore
	 * deletes them.
	 */
	private final Map<KeyDeviceMap, Integer> m_saved = new HashMap<KeyDeviceMap, Integer>();
	/** The codes typed into "excluding"; null keeps the dialog's default. */
	private String m_excluding;

	@Before
	public void setUp() throws Exception
	{
		m_context = StandinFixture.context();
		m_galaxy = m_context.findEnsembleDeviceByMCD(1).getModel();
		for (KeyDeviceMap map : m_galaxy.getDevice().getKeyDeviceMaps())
			m_saved.put(map, map.getButtonCode());
	}

	@After
	public void restore() throws Exception
	{
		// Unlocking and draining come first, so no write of the run lands after the codes are put
		// back.
		m_galaxy.setLocked(false);
		UiFinder.drain(m_context.getDataManager());
		for (KeyDeviceMap map : m_galaxy.getDevice().getKeyDeviceMaps())
		{
			if (m_saved.containsKey(map))
				map.setButtonCode(m_saved.get(map));
			else
				map.delete();
		}
	}

	@Test
	public void theReportedKeyNamesGetTheirCodes() throws Exception
	{
		code("HOME", 99);
		m_galaxy.setLocked(true);
		mapKeys(1, 100, OverwriteBehaviour.OVERWRITE_EXISTING);
		assertEquals(codes("HOME", 3, "BACK", 4, "MENU", 82, "SEARCH", 84, "TOUCH", 0), codes());
	}

	@Test
	public void onlyAndroidKeysAreMappedAndOnlyOnALockedDevice() throws Exception
	{
		// MCD 2's controller gives no action at all (null), while MCD 1's action exists but is
		// disabled until the device is locked.
		KeyMapDiscoveryController galaxy = onEDT(() -> new KeyMapDiscoveryController(m_galaxy, m_context));
		KeyMapDiscoveryController nokia = onEDT(() -> new KeyMapDiscoveryController(m_context.findEnsembleDeviceByMCD(2).getModel(), m_context));
		Action mapKeys = galaxy.createMapKeysAutomaticallyAction();
		assertEquals(false, mapKeys.isEnabled());
		m_galaxy.setLocked(true);
		assertEquals(true, mapKeys.isEnabled());
		assertNull(nokia.createMapKeysAutomaticallyAction());
		galaxy.cleanup();
		nokia.cleanup();
	}

	@Test
	public void anAssignedCodeIsReplacedByTheChosenRule() throws Exception
	{
		code("HOME", 99);
		m_galaxy.setLocked(true);
		// [3, 85) reaches code 3, but HOME already holds 99 and IGNORE keeps it.
		mapKeys(3, 85, OverwriteBehaviour.IGNORE);
		//-- unassigned keys are filled whatever the rule
		assertEquals(codes("HOME", 99, "BACK", 4, "MENU", 82, "SEARCH", 84, "TOUCH", 0), codes());
		// [3, 4) tries only code 3, so HOME is the one assigned key in question and a single
		// confirmation is answered.
		mapKeys(3, 4, OverwriteBehaviour.PROMPT, "Keep Existing");
		assertEquals(99, codes().get("HOME").intValue());
		mapKeys(3, 4, OverwriteBehaviour.PROMPT, "Overwrite");
		assertEquals(3, codes().get("HOME").intValue());
	}

	@Test
	public void anEmptyRangeEndsAtOnce() throws Exception
	{
		m_galaxy.setLocked(true);
		// [3, 3) holds no code, so the run should end without trying any.
		mapKeys(3, 3, OverwriteBehaviour.OVERWRITE_EXISTING);
		//-- the progress dialog's show and hide were queued before this look
		assertEquals(false, onEDT(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ProgressDialog && w.isShowing())));
	}

	@Test
	public void aCodeGoesToTheKeyNamedMostLikeTheReply() throws Exception
	{
		// Six extra key maps go onto the device through the store. With the range [24, 28): 24
		// VOLUME_UP goes to volume_up, 25 VOLUME_DOWN goes to VOLUME, 26 POWER goes to POWER, and
		// 27 CAMERA goes to CAM; power and camera_key keep 0.
		for (String name : new String[] { "volume_up", "VOLUME", "POWER", "power", "CAM", "camera_key" })
		{
			KeyDeviceMap map = new KeyDeviceMap();
			map.setDevice(m_galaxy.getDevice());
			map.setKeyVirtualID(name);
			DataAccess.getInstance().addObject(map);
		}
		m_galaxy.setLocked(true);
		mapKeys(24, 28, OverwriteBehaviour.OVERWRITE_EXISTING);
		//-- same name ignoring case, before a name within the reply (VOLUME_UP); the exact name first (POWER);
		//-- a name within the reply, before one holding the reply in another case (CAMERA)
		Map<String, Integer> expected = codes("volume_up", 24, "VOLUME", 25, "POWER", 26, "power", 0, "CAM", 27, "camera_key", 0);
		Map<String, Integer> actual = codes();
		// Only the six added names are compared; the seed keys' codes are not under test here.
		actual.keySet().retainAll(expected.keySet());
		assertEquals(expected, actual);
	}

	@Test
	public void excludedCodesAreNotTried() throws Exception
	{
		code("HOME", 99);
		code("BACK", 99);
		m_galaxy.setLocked(true);
		// [3, 5) would try 3 and 4, but 4 is excluded, so BACK keeps 99 while HOME takes 3.
		m_excluding = "4";
		mapKeys(3, 5, OverwriteBehaviour.OVERWRITE_EXISTING);
		assertEquals(3, codes().get("HOME").intValue());
		assertEquals(99, codes().get("BACK").intValue());
	}

	/** Runs Map Keys... over [from, to) with that rule, answers each overwrite question with the given button, and returns when the run ends. */
	private void mapKeys(final int from, final int to, final OverwriteBehaviour rule, String... answers) throws Exception
	{
		// The action blocks this thread until its run ends, so it runs apart while the test drives
		// its dialog.
		final Thread run = new Thread(() -> new MapKeysAutomatically(m_galaxy, m_context).actionPerformed(null));
		run.start();
		final MapKeysAutomaticallyDialog dialog = UiFinder.window(MapKeysAutomaticallyDialog.class);
		onEDT(() -> {
			List<LimitedIntegerField> range = UiFinder.all(dialog, LimitedIntegerField.class);
			// The first two integer fields are the range's start and end, taken as [from, to).
			range.get(0).setText(String.valueOf(from));
			range.get(1).setText(String.valueOf(to));
			if (m_excluding != null)
				UiFinder.all(dialog, JTextField.class).get(2).setText(m_excluding);
			UiFinder.all(dialog, JComboBox.class).get(0).setSelectedItem(rule);
			UiFinder.button(dialog, "Map Keys").doClick();
			return null;
		});
		// Each answer closes one confirmation window in turn; with no answers, no confirmation is
		// expected.
		for (String answer : answers)
			UiFinder.click(UiFinder.window(AskConfirmationDialog.class), answer);
		await("the mapping run to end", () -> !run.isAlive());
		// Drained, so codes() reads the store after the run's last writes.
		UiFinder.drain(m_context.getDataManager());
	}

	/**
	 * Every key map with that name is set, not only the first.
	 */
	private void code(String virtualKey, int code)
	{
		for (KeyDeviceMap map : m_galaxy.getDevice().getKeyDeviceMaps())
		{
			if (virtualKey.equals(map.getKeyVirtualID()))
				map.setButtonCode(code);
		}
	}

	/**
	 * A duplicate name keeps the code of the last map read.
	 */
	private Map<String, Integer> codes()
	{
		Map<String, Integer> result = new HashMap<String, Integer>();
		for (KeyDeviceMap map : m_galaxy.getDevice().getKeyDeviceMaps())
			result.put(map.getKeyVirtualID(), map.getButtonCode());
		return result;
	}

	/**
	 * Arguments alternate a name and a code; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Integer> codes(Object... keysAndCodes)
	{
		Map<String, Integer> result = new HashMap<String, Integer>();
		for (int i = 0; i < keysAndCodes.length; i += 2)
			result.put((String)keysAndCodes[i], (Integer)keysAndCodes[i + 1]);
		return result;
	}
}
