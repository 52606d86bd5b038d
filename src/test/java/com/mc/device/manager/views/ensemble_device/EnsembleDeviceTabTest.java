/*
 * Exercises the device tab and its status and settings homes against the fixture's ensemble
 * server. The status tests read the status card row by row. Each component row is a StatusPanel
 * whose children are the state icon, the name label, the Troubleshoot link and the last error, and
 * the helpers at the end find rows by that layout. The context, the server and the user are shared
 * between tests. So each test puts back the component errors, the onboarding or the role it
 * changes, and closes its tab, in finally.
 */
package com.mc.device.manager.views.ensemble_device;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static com.mc.device.manager.views.DeviceTabFixture.holds;
import static com.mc.device.manager.views.DeviceTabFixture.texts;
import static com.mc.device.manager.views.DeviceTabFixture.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.actions.OpenEnsembleDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.DeviceTabFixture;
import com.mc.netobjects.ComponentStatusUpdate;
import com.mc.netobjects.DeviceConnectionSpec;
import com.mc.netobjects.EnsembleDeviceStatusUpdate;
import com.mc.netobjects.FetchDeviceConnectionSpecRequest;
import com.mc.netobjects.FetchDeviceConnectionSpecResponse;
import com.mc.netobjects.OffBoardDeviceRequest;
import com.mc.netobjects.OnBoardDeviceRequest;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Muser;
import com.mc.standin.EnsembleServerStandin;

public class EnsembleDeviceTabTest
{
	/**
	 * MCDs of two devices in the fixture context; NOKIA starts with its audio component in error.
	 */
	private static final int GALAXY = 1, NOKIA = 2;

	@Test
	public void openingADeviceShowsTheLiveStatusOfEachComponent() throws Exception
	{
		final EnsembleDeviceTab tab = DeviceTabFixture.open(StandinFixture.context(), NOKIA);
		try
		{
			// The wait below needs the status card visible with seven rows, a caption ending in a
			// minor problem, and an orange audio row with its link and last error. The keyboard
			// row must be green, with no link and an empty last-error label.
			final EnsembleDeviceStatusPanelHome home = tab.getEditorPanel().m_statusPanel;
			//-- the stand-in reports the audio line in error
			await("the status of 7 components, audio in error", () -> holds(() -> visibleCard(home) == home.m_statusPanel && rows(home).size() == 7
				&& home.m_mainCaption.getText().endsWith("Nokia 6230i has a minor problem")
				&& isRow(row(home, "Audio"), DeviceManagerUIDefines.s_circleOrange16, "Hardware connection reports error", true)
				&& texts(row(home, "Audio")).contains("Hardware integrated device can not be found on the ensemble server.")
				&& isRow(row(home, "Keyboard"), DeviceManagerUIDefines.s_circleGreen16, "Hardware connection is operational", false)
				&& texts(row(home, "Keyboard").getComponent(3)).isEmpty()));
			// The tab's texts include the device name with its host in parentheses, and the docked
			// panel's Lock button is a toggle.
			onEDT(() -> {
				assertTrue(texts(tab).contains("Nokia 6230i (localhost)"));
				//-- the docked device panel
				assertTrue(DeviceTabFixture.button(tab, "Lock") instanceof JToggleButton);
				return null;
			});
			//-- opened again, the device's tab is reused
			new OpenEnsembleDevice(tab.getTabManager(), tab.getDevice(), StandinFixture.context()).actionPerformed(new ActionEvent(tab, 1, "open"));
			// Counts every open tab of the manager, so this relies on no other test leaving a tab
			// open.
			assertEquals(1, tab.getTabManager().getOpenTabs().size());
		}
		finally
		{
			// Closed even on failure so that no tab of this test stays open.
			DeviceTabFixture.close(tab);
		}
	}

	@Test
	public void refreshReconnectsAndShowsTheServersCurrentState() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final EnsembleDeviceTab tab = DeviceTabFixture.open(context, NOKIA);
		final EnsembleDeviceStatusPanelHome home = tab.getEditorPanel().m_statusPanel;
		try
		{
			// The starting audio error must show first, so the green icon below proves the change
			// arrived.
			await("audio in error", () -> holds(() -> rows(home).size() == 7 && icon(row(home, "Audio")) == DeviceManagerUIDefines.s_circleOrange16));
			// A null code and message clear the component's error on the server; the tab picks
			// this up without a Refresh.
			StandinFixture.ensembleServer().setComponentError(NOKIA, PlatformComponentType.AUDIO, null, null);
			await("audio recovered", () -> holds(() -> icon(row(home, "Audio")) == DeviceManagerUIDefines.s_circleGreen16));

			//-- the server goes away: the tab says so (until the program's own refresh on the next lock update reconnects)
			final StringBuffer messages = new StringBuffer();
			// Each added message is recorded as it arrives, because the disconnect message can be
			// replaced again once a later refresh reconnects.
			home.m_messagePanel.addContainerListener(new ContainerAdapter() {
				@Override
				public void componentAdded(ContainerEvent e)
				{
					messages.append(texts(e.getChild()));
				}
			});
			// Dropping the device's ensemble connection is what makes the tab show the connection
			// error.
			context.getConnectionManager().disconnect(tab.getDevice().getEnsembleConnection());
			await("the disconnected error", () -> messages.indexOf("Unable to connect to") >= 0);
			// The video error is set while the tab is disconnected, so it can appear only after
			// Refresh reconnects and reloads the status.
			StandinFixture.ensembleServer().setComponentError(NOKIA, PlatformComponentType.VIDEO, "300", "No picture");
			DeviceTabFixture.pressLater(DeviceTabFixture.button(home, "Refresh"));
			await("the status after Refresh", () -> holds(() -> visibleCard(home) == home.m_statusPanel
				&& icon(row(home, "Video")) == DeviceManagerUIDefines.s_circleOrange16 && tab.getDevice().isConnectedToEnsemble()));
		}
		finally
		{
			// Puts back the server's starting state, with video clear and audio in error with code
			// 300, which the first test expects.
			StandinFixture.ensembleServer().setComponentError(NOKIA, PlatformComponentType.VIDEO, null, null);
			StandinFixture.ensembleServer().setComponentError(NOKIA, PlatformComponentType.AUDIO, "300", "No signal on the audio line input");
			DeviceTabFixture.close(tab);
		}
	}

	@Test
	public void aDeviceTheServerNoLongerKnowsOffersToOnboardItAgain() throws Exception
	{
		final EnsembleDeviceTab tab = DeviceTabFixture.open(StandinFixture.context(), GALAXY);
		final EnsembleDeviceStatusPanelHome home = tab.getEditorPanel().m_statusPanel;
		// The device's connection specs are fetched before offboarding so that finally can onboard
		// it again with the same specs.
		FetchDeviceConnectionSpecRequest fetch = new FetchDeviceConnectionSpecRequest();
		fetch.setDeviceMCD(GALAXY);
		DeviceConnectionSpec[] specs = FetchDeviceConnectionSpecResponse.factory(fetch.sendSync(DeviceTabFixture.ensemble(), 20)).getDeviceConnectionSpec();
		try
		{
			await("the status", () -> holds(() -> rows(home).size() == 7));
			OffBoardDeviceRequest offboard = new OffBoardDeviceRequest();
			offboard.setDeviceMCD(GALAXY);
			// Offboarding behind the tab's back leaves a device the server no longer knows, and
			// the tab must switch to the message card with text about onboarding and Onboard
			// Device....
			offboard.sendSync(DeviceTabFixture.ensemble(), 20);
			await("the not-found error", () -> holds(() -> visibleCard(home) == home.m_messagePanel
				&& texts(home.m_messagePanel).contains("onboard") && texts(home.m_messagePanel).contains("Onboard Device...")));
		}
		finally
		{
			// Each saved spec is copied into a new spec of the request; the wait makes sure the
			// device has its ensemble again before the tab closes.
			OnBoardDeviceRequest onboard = new OnBoardDeviceRequest(DeviceTabFixture.ensemble());
			onboard.setDeviceMCD(GALAXY);
			for (DeviceConnectionSpec spec : specs)
				EnsembleServerStandin.copy(spec, onboard.growDeviceConnectionSpec());
			onboard.sendSync(DeviceTabFixture.ensemble(), 20);
			await("the device back on its server", () -> tab.getDevice().getDevice().getEnsemble() != null);
			DeviceTabFixture.close(tab);
		}
	}

	@Test
	public void onlyAnUpdateThatDiffersIsAppliedAndUnimplementedComponentsGo() throws Exception
	{
		final EnsembleDeviceController galaxy = StandinFixture.context().findEnsembleDeviceByMCD(GALAXY);
		onEDT(() -> {
			// A status home is built without a tab and fed updates by hand, all on the event
			// thread.
			EnsembleDeviceStatusPanelHome home = new EnsembleDeviceStatusPanelHome(galaxy, StandinFixture.context());
			EnsembleDeviceStatusUpdate first = update("KEY", "ONLINE", null, "AUDIO", "ERROR", "300");
			home.setDeviceStatus(first);
			// With AUDIO in ERROR with code 300, the row is orange, has the error tooltip and a
			// visible Troubleshoot link, and shows a last error.
			assertRow(row(home, "Audio"), DeviceManagerUIDefines.s_circleOrange16, "Android connection reports error", true);
			assertFalse(texts(row(home, "Audio").getComponent(3)).isEmpty());
			//-- the same content again is not applied; another state or code is (even "" for none)
			home.setDeviceStatus(update("KEY", "ONLINE", null, "AUDIO", "ERROR", "300"));
			// assertSame shows that the update with identical content was dropped: the stored
			// update is still the first object.
			assertSame(first, home.m_lastDeviceStatusUpdate);
			EnsembleDeviceStatusUpdate emptyCode = update("KEY", "ONLINE", "", "AUDIO", "ERROR", "300");
			home.setDeviceStatus(emptyCode);
			assertSame(emptyCode, home.m_lastDeviceStatusUpdate);
			// AUDIO back ONLINE with no code turns green, hides the link and empties the
			// last-error label.
			home.setDeviceStatus(update("KEY", "ONLINE", "", "AUDIO", "ONLINE", null));
			assertRow(row(home, "Audio"), DeviceManagerUIDefines.s_circleGreen16, "Android connection is operational", false);
			assertEquals("", texts(row(home, "Audio").getComponent(3)));
			// An UNIMPLEMENTED component loses its row, which leaves only KEY.
			home.setDeviceStatus(update("KEY", "ONLINE", "", "AUDIO", "UNIMPLEMENTED", null));
			assertEquals(1, rows(home).size());
			//-- as many components as before, one of them new
			home.setDeviceStatus(update("KEY", "ONLINE", "", "VIDEO", "ONLINE", null));
			// The row set is rebuilt even though the number of components is unchanged.
			assertRow(row(home, "Video"), DeviceManagerUIDefines.s_circleGreen16, "Android connection is operational", false);
			return null;
		});
	}

	@Test
	public void theSettingsPagesAreBuiltOnTheEventThread() throws Exception
	{
		final EnsembleDeviceController galaxy = StandinFixture.context().findEnsembleDeviceByMCD(GALAXY);
		// The home is built on the event thread, while initialize is then called from the test
		// thread.
		final EnsembleDeviceSettingsPanelHome settings = onEDT(() -> new EnsembleDeviceSettingsPanelHome(galaxy, StandinFixture.context()));
		final List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		// Records, for each change to the first JList's model, whether it ran on the event
		// dispatch thread; a CopyOnWriteArrayList because the listener and the test thread share
		// it.
		onEDT(() -> DeviceTabFixture.all(settings, JList.class).get(0)).addPropertyChangeListener("model", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		settings.initialize();
		// Done once the home is no longer busy and at least one model change was seen.
		await("the settings pages", () -> !settings.isBusy() && !onEventThread.isEmpty());
		// Exactly one model change, made on the event thread.
		assertEquals("[true]", onEventThread.toString());
		onEDT(() -> {
			settings.cleanup();
			return null;
		});
	}

	@Test
	public void closingTheTabOfAUserWithoutTheSettingsTabReleasesTheSettingsPages() throws Exception
	{
		final Muser user = DataAccess.getInstance().getMuser();
		final String role = user.getRole();
		final DeviceModel galaxy = StandinFixture.context().findEnsembleDeviceByMCD(GALAXY).getModel();
		// The role of the user from DataAccess is switched for the whole test and restored in
		// finally.
		user.setRole("Tester");
		try
		{
			final EnsembleDeviceTab tab = DeviceTabFixture.open(StandinFixture.context(), GALAXY);
			final EnsembleDeviceSettingsPanelHome settings = tab.getEditorPanel().m_settingsPanel;
			await("the settings pages", () -> holds(() -> !settings.isBusy()));
			DeviceTabFixture.close(tab);
			//-- the closed tab's key mappings no longer follow the device's lock
			onEDT(() -> {
				// The device is locked after the tab closed; an enabled key-map view here would
				// mean the closed pages still react to the model.
				galaxy.setLocked(true);
				assertFalse(settings.m_keyMapController.getView().isEnabled());
				return null;
			});
		}
		finally
		{
			// Runs even on failure, because the model and the user are shared with other tests.
			galaxy.setLocked(false);
			user.setRole(role);
		}
	}

	//-- two components: type, state, last error code each
	private static EnsembleDeviceStatusUpdate update(String type1, String state1, String code1, String type2, String state2, String code2)
	{
		// Each triple becomes one ComponentStatusUpdate, in the order given, with null codes
		// passed through as they are.
		EnsembleDeviceStatusUpdate update = new EnsembleDeviceStatusUpdate();
		// Always addressed to GALAXY, whichever device the home was built for.
		update.setDeviceMCD(GALAXY);
		String[][] components = { { type1, state1, code1 }, { type2, state2, code2 } };
		for (String[] component : components)
		{
			ComponentStatusUpdate status = update.growComponentStatusUpdate();
			status.setPlatformType(component[0]);
			status.setStatus(component[1]);
			status.setLastErrorCode(component[2]);
		}
		return update;
	}

	private static Component visibleCard(EnsembleDeviceStatusPanelHome home)
	{
		// The card on show is taken to be the first visible child of the content panel; returns
		// null if none is visible.
		for (Component card : home.m_contentPanel.getComponents())
		{
			if (card.isVisible())
				return card;
		}
		return null;
	}

	//-- a component's row: state icon, name, Troubleshoot link, last error
	private static List<JPanel> rows(EnsembleDeviceStatusPanelHome home)
	{
		List<JPanel> result = new ArrayList<JPanel>();
		// A label counts only if its parent's simple class name is StatusPanel and it is that
		// parent's second child, so each row is added once.
		for (JLabel label : DeviceTabFixture.all(home.m_statusPanel, JLabel.class))
		{
			if ("StatusPanel".equals(label.getParent().getClass().getSimpleName()) && label.getParent().getComponent(1) == label)
				result.add((JPanel)label.getParent());
		}
		return result;
	}

	private static JPanel row(EnsembleDeviceStatusPanelHome home, String component)
	{
		for (JPanel row : rows(home))
		{
			// Matches the name label's text exactly; an unknown name throws an AssertionError
			// instead of returning null.
			if (component.equals(((JLabel)row.getComponent(1)).getText()))
				return row;
		}
		throw new AssertionError("No row " + component);
	}

	private static Object icon(JPanel row)
	{
		// The first child is the state label that carries the icon.
		return ((JLabel)row.getComponent(0)).getIcon();
	}

	private static void assertRow(JPanel row, Object icon, String tooltip, boolean troubleshoot)
	{
		assertTrue(isRow(row, icon, tooltip, troubleshoot));
	}

	private static boolean isRow(JPanel row, Object icon, String tooltip, boolean troubleshoot)
	{
		// Icons are compared by identity with the DeviceManagerUIDefines constants; the link's
		// visibility is checked relative to its row through visible.
		return icon == icon(row) && tooltip.equals(((JLabel)row.getComponent(0)).getToolTipText()) && troubleshoot == visible(row.getComponent(2), row);
	}
}
