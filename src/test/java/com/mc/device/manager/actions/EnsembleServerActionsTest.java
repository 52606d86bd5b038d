package com.mc.device.manager.actions;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.common.resource.Messages;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.snapshot.LoadablePhoneSnapshot;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.managers.EnsembleServerStatusPoller;
import com.mc.device.manager.managers.ExpressBoxManager;
import com.mc.device.manager.managers.ExpressBoxManager.CameraToBoxMapping;
import com.mc.device.manager.views.DeviceTabFixture;
import com.mc.device.manager.views.ensemble_server.EnsembleServerPanel;
import com.mc.device.manager.views.ensemble_server.EnsembleServerTab;
import com.mc.device.manager.views.ensemble_server.list.EnsembleServerListPanel;
import com.mc.device.manager.views.express.MapExpressCamerasDialog;
import com.mc.net.NetMessage;
import com.mc.netobjects.EnsembleAuthResponse;
import com.mc.obmodel.Muser;
import com.mc.standin.EnsembleServerStandin;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.components.panels.BusyPanel;
import com.mc.ui.framework.components.tabs.TabManager;

/** The server-list jobs (Open, Export Logs..., Restart Server, Manage Express Cameras...) against the running ensemble-server stand-in. */
public class EnsembleServerActionsTest
{
	/**
	 * A fresh folder per test for exported files, deleted by JUnit afterwards.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void openShowsATabWithTheDevicesOnTheServer() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		EnsembleServerController server = server();
		final TabManager tabs = onEDT(() -> new TabManager("server_test", context));
		// The open action builds its tab asynchronously, so the tab is awaited after the action
		// has finished.
		finish(UiFinder.run(new OpenEnsembleServer(tabs, server, context)));
		await("the tab", () -> !tabs.getOpenTabs().isEmpty());
		final EnsembleServerTab tab = (EnsembleServerTab)tabs.getOpenTabs().iterator().next();
		assertSame(server, tab.getDevice());
		for (int mcd = 1; mcd <= 3; mcd++)
		{
			final String name = context.findEnsembleDeviceByMCD(mcd).getName();
			await(name + "'s row", () -> DeviceTabFixture.holds(() -> DeviceTabFixture.texts(tab.getEditorPanel()).contains(name + "\n")));
			//-- The device record's server gives the same address as the server list.
			assertEquals(server.getEnsembleAddress(), EnsembleAddress.createEnsembleAddress(context.findEnsembleDeviceByMCD(mcd).getDevice().getEnsemble()));
		}
		assertTrue(DeviceTabFixture.holds(() -> DeviceTabFixture.texts(tab).contains("Device is operational")));
		// Opening the same server a second time must reuse its tab; the count stays at one.
		finish(UiFinder.run(new OpenEnsembleServer(tabs, server, context)));
		assertEquals(1, tabs.getOpenTabs().size());
	}

	@Test
	public void exportWritesTheServersLastLogLinesToTheChosenFile() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleServerController server = server();
		File file = new File(m_folder.getRoot(), "server.log");
		CompletableFuture<Void> done = UiFinder.run(new ExportEnsembleLog(server, context));
		JFileChooser chooser = UiFinder.chooser();
		// The chooser's approve button must carry the export label, not the chooser's default
		// text.
		assertEquals(Messages.MSG_COMPONENT_EXPORT, onEDT(() -> chooser.getUI().getApproveButtonText(chooser)));
		UiFinder.choose(file);
		finish(done);
		String[] lines = new String(Files.readAllBytes(file.toPath())).split("\n");
		// The export keeps only the log's tail, at most 200 lines.
		assertTrue(lines.length <= 200);
		// The last exported line must occur in the freshly fetched log followed by a line end.
		// log() appends a newline so that the log's own final line matches as well.
		assertTrue(log(server).contains(lines[lines.length - 1] + "\n"));
		// The chosen file's folder is remembered under ensemble_log_export_folder for the next
		// export.
		assertEquals(m_folder.getRoot().getAbsolutePath(), context.getUIStateTracker().get("ensemble_log_export_folder", ""));
	}

	@Test
	public void cancellingTheChooserOrTheOverwriteKeepsTheFile() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleServerController server = server();
		File file = m_folder.newFile("old.log");
		Files.write(file.toPath(), "old".getBytes());

		// Cancelling the chooser ends the action without writing anything.
		CompletableFuture<Void> done = UiFinder.run(new ExportEnsembleLog(server, context));
		cancel();
		finish(done);

		// Choosing an existing file raises an overwrite confirmation. Its Cancel must leave the
		// file as it was.
		done = UiFinder.run(new ExportEnsembleLog(server, context));
		UiFinder.choose(file);
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Cancel");
		//-- Asked again for a file.
		cancel();
		finish(done);
		assertEquals("old", new String(Files.readAllBytes(file.toPath())));

		// Confirming the overwrite replaces the file's content with the log.
		done = UiFinder.run(new ExportEnsembleLog(server, context));
		UiFinder.choose(file);
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), Messages.MSG_COMPONENT_OVERWRITE);
		finish(done);
		assertNotEquals("old", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void restartRevokesTheLocksOnlyWhenConfirmedAndTheClientRecovers() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		final EnsembleServerController server = server();
		final DeviceModel galaxy = context.findEnsembleDeviceByMCD(1).getModel();
		// The lock gives the restart something visible to revoke; the finally block clears it
		// whatever happens.
		galaxy.setLocked(true);
		try
		{
			// Counts occurrences of "Restarting". With limit -1, split keeps trailing empty parts,
			// so the length is always the count plus one; for example, a log with two occurrences
			// gives 3.
			int restarts = log(server).split("Restarting", -1).length;
			CompletableFuture<Void> done = UiFinder.run(new RestartEnsembleServer(server, context));
			// A cancelled restart must add no restart to the log and must keep the lock.
			UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Cancel");
			finish(done);
			assertEquals(restarts, log(server).split("Restarting", -1).length);
			assertTrue(galaxy.isLocked());

			done = UiFinder.run(new RestartEnsembleServer(server, context));
			UiFinder.click(UiFinder.window(AskConfirmationDialog.class), Messages.MSG_COMPONENT_RESTART);
			finish(done);
			await("the lock revoked", () -> !galaxy.isLocked());
			// Fetch failures count as "not yet", since the server may be unreachable while it
			// restarts. The wait ends when "Restarted" occurs more often than "Restarting" did
			// before. For example, with 2 of each before, a third "Restarted" makes a length of 4,
			// which beats 3.
			await("the log after the restart", () -> {
				try
				{
					return log(server).split("Restarted", -1).length > restarts;
				}
				catch (Exception e)
				{
					return false;
				}
			});
		}
		finally
		{
			galaxy.setLocked(false);
		}
	}

	@Test
	public void theCameraDialogShowsEachCamerasFrameAndSavesTheChosenBoxes() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleServerController server = server();
		// A manager on its own connection reads and writes the mappings directly. The mappings
		// read before the test are written back in the finally block.
		ExpressBoxManager manager = new ExpressBoxManager(connection(server));
		Collection<CameraToBoxMapping> before = manager.retrieveCameraBoxMappings();
		try
		{
			CompletableFuture<Void> done = UiFinder.run(new MapExressCameras(server, context));
			final MapExpressCamerasDialog dialog = UiFinder.window(MapExpressCamerasDialog.class);
			// The dialog is ready once every camera snapshot has taken the preferred size of 200
			// by 150.
			await("the snapshots", () -> DeviceTabFixture.holds(() -> {
				for (LoadablePhoneSnapshot snapshot : UiFinder.all(dialog, LoadablePhoneSnapshot.class))
				{
					if (!new Dimension(200, 150).equals(snapshot.getPreferredSize()))
						return false;
				}
				return true;
			}));
			//-- The rows (and their box choices) are in the order of getSelectedMappings.
			onEDT(() -> {
				// Clears the box of CAM-0001 and puts every other camera in box 2. The dialog must
				// show exactly three box combos.
				List<CameraToBoxMapping> rows = new ArrayList<CameraToBoxMapping>(dialog.getSelectedMappings());
				List<JComboBox> boxes = UiFinder.all(dialog, JComboBox.class);
				assertEquals(3, boxes.size());
				for (int i = 0; i < rows.size(); i++)
					boxes.get(i).setSelectedItem("CAM-0001".equals(rows.get(i).getCameraID()) ? null : "2");
				return null;
			});
			UiFinder.click(dialog, "Save Changes");
			finish(done);
			await("the dialog closed", () -> !dialog.isDisplayable());
			// The mappings read back from the server are sorted by camera through boxes(), so the
			// string compares in a fixed order.
			assertEquals("{CAM-0001=null, CAM-0002=2, CAM-0003=2}", boxes(manager.retrieveCameraBoxMappings()).toString());
			String log = log(server);
			// The server must have logged a feed for every camera mapped before the test, fetched
			// while the dialog loaded its frames.
			for (String camera : boxes(before).keySet())
				assertTrue(log.contains("Feed of camera " + camera + " on (device 0)"));
			// Frames are 960 by 720. The two cameras differ at pixel (5, 5), so each capture comes
			// from its own camera.
			BufferedImage first = manager.captureImage("CAM-0001"), second = manager.captureImage("CAM-0002");
			assertEquals(960, first.getWidth());
			assertEquals(720, first.getHeight());
			assertNotEquals(first.getRGB(5, 5), second.getRGB(5, 5));
		}
		finally
		{
			manager.assignCamerasToBoxes(before);
		}
	}

	@Test
	public void theServerTabTheServerListAndTheCameraSnapshotsChangeOnTheEventThread() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final EnsembleServerController server = server();
		// One entry per observed change, true when it ran on the event thread. It is copy-on-write
		// because listeners may add entries while the test thread reads the list.
		final List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		//-- Refresh pressed twice in the server tab
		final EnsembleServerPanel panel = onEDT(() -> new EnsembleServerPanel(server, context));
		// The panel's first BusyPanel holds the device rows; each added row fires componentAdded.
		final BusyPanel rows = onEDT(() -> UiFinder.all(panel, BusyPanel.class).get(0));
		rows.addContainerListener(new ContainerAdapter()
		{
			@Override
			public void componentAdded(ContainerEvent e)
			{
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
		});
		final int devices = server.getRegisteredDevices().size();
		// Two refreshes in a row. The exact total awaited below, and the final row count, require
		// one row per device altogether, so the second refresh must not add duplicates.
		panel.refreshDevices();
		panel.refreshDevices();
		await("the rows", () -> onEventThread.size() >= devices);
		//-- a server added to the list
		EnsembleServerListPanel list = onEDT(() -> new EnsembleServerListPanel(context));
		// Adding a server to the list replaces the JList's model, which fires one "model" change.
		onEDT(() -> UiFinder.all(list, JList.class).get(0)).addPropertyChangeListener("model", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		list.addListItem(server);
		await("the list", () -> onEventThread.size() > devices);
		//-- the snapshots of the camera dialog
		ExpressBoxManager manager = new ExpressBoxManager(connection(server));
		Collection<CameraToBoxMapping> mappings = manager.retrieveCameraBoxMappings();
		final MapExpressCamerasDialog dialog = onEDT(() -> new MapExpressCamerasDialog(mappings, manager, context));
		for (LoadablePhoneSnapshot snapshot : onEDT(() -> UiFinder.all(dialog, LoadablePhoneSnapshot.class)))
			snapshot.addPropertyChangeListener("preferredSize", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		dialog.loadSnapshots();
		// The exact total is one row per device, one model change, and one size change per camera
		// snapshot; for example, 3 devices and 3 cameras give 7.
		await("the snapshots", () -> onEventThread.size() == devices + 1 + boxes(mappings).size());
		onEDT(() -> {
			dialog.dispose();
			assertEquals(devices, rows.getComponentCount());
			return null;
		});
		// No change may have been observed off the event thread.
		assertEquals(false, onEventThread.contains(false));
	}

	@Test
	public void restartAndCamerasNeedAnAdminRoleAndEveryServerActionAnOnlineServer() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		// A controller created directly rather than by a poll, so setIsOnline alone decides
		// whether it is online.
		EnsembleServerController server = EnsembleServerController.createEnsembleServerController(StandinFixture.ensembleAddress(), context);
		Muser user = com.mc.obmodel.DataAccess.getInstance().getMuser();
		// The user's role is shared by all tests, so it is restored in the finally block.
		String role = user.getRole();
		try
		{
			server.setIsOnline(true);
			// Each admin role enables all three items. The role name is the assertion message, so
			// a failure names the role.
			for (String admin : new String[] { "AccountAdmin", "MCAdmin", "MCSuperUser", "SupportUser" })
			{
				user.setRole(admin);
				assertEquals(admin, "[true, true, true]", enabled(server));
			}
			// Any other role, such as Tester, keeps only Export Logs... enabled.
			user.setRole("Tester");
			assertEquals("[true, false, false]", enabled(server));
			user.setRole("MCSuperUser");
			// An offline server disables every item, even for an admin role.
			server.setIsOnline(false);
			assertEquals("[false, false, false]", enabled(server));
		}
		finally
		{
			user.setRole(role);
		}
	}

	@Test
	public void aStoppedServerGoesOfflineAndLosesItsActions() throws Exception
	{
		StandinFixture.start();
		//-- a context of the test's own: only this poller registers its server and sets it online
		DeviceManagerContext context = new DeviceManagerContext(DeviceAccessContext.getDefaultContext());
		EnsembleAddress address = StandinFixture.ensembleAddress();
		EnsembleServerStandin standin = StandinFixture.ensembleServer();
		int port = standin.getPort();
		//-- A server goes offline when it is missing from the poll after one that had it.
		EnsembleServerStatusPoller poller = new EnsembleServerStatusPoller(context);
		poller.refreshNow();
		await("the server online with its device count", () -> context.findEnsembleServer(address) != null
			&& context.findEnsembleServer(address).isOnline() && context.findEnsembleServer(address).getConnectedDevices() == standin.getDeviceCount());
		EnsembleServerController server = context.findEnsembleServer(address);
		standin.stop();
		try
		{
			poller.refreshNow();
			await("the server offline", () -> !server.isOnline());
			assertEquals("[false, false, false]", enabled(server));
		}
		finally
		{
			// Restarted on the same port, because the fixture's address and the other tests depend
			// on it. server() then waits until a poll of the shared context shows it online again.
			standin.start(port);
			server();
		}
	}

	@Test
	public void aRefusedLoginClosesTheConnectionItOpened() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		// Port 0 takes any free port. The listener binds to loopback only and queues a single
		// connection.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			//-- A server that refuses the login, then reads until the client closes (true) or 10 s pass.
			listener.setSoTimeout(10000);
			// The refusing server runs on another thread while the test thread makes the client
			// connect.
			CompletableFuture<Boolean> closed = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = listener.accept())
				{
					socket.setSoTimeout(10000);
					// The output stream is created and flushed first so that its header reaches
					// the client. A client building its ObjectInputStream would otherwise block
					// waiting for it.
					ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
					out.flush();
					NetMessage login = (NetMessage)new ObjectInputStream(socket.getInputStream()).readObject();
					// Replies to the login with an empty auth response that carries the login's
					// ID; the client must treat it as a refusal.
					out.writeObject(new NetMessage(new EnsembleAuthResponse(), 0, login.getID()));
					out.flush();
					// readAllBytes returns only at end of stream, that is, once the client has
					// closed the socket. A timeout throws instead, and that makes the result
					// false.
					socket.getInputStream().readAllBytes();
					return true;
				}
				catch (Exception e)
				{
					return false;
				}
			});
			try
			{
				// A refused login must surface as a BridgeException; any other outcome fails the
				// test.
				context.getConnectionManager().connectTo("localhost", listener.getLocalPort(), false);
				fail("The login was refused");
			}
			catch (BridgeException expected)
			{
			}
			// The fake server saw the client close the connection before the 10-second timeout.
			assertTrue(closed.get());
		}
	}

	//-- The test's steps

	/** The server as the server list has it, once a poll found it online. */
	private static EnsembleServerController server() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final EnsembleAddress address = StandinFixture.ensembleAddress();
		// A fresh poller on the shared context. One immediate refresh, then a wait until the
		// server shows up online.
		new EnsembleServerStatusPoller(context).refreshNow();
		await("the server online", () -> context.findEnsembleServer(address) != null && context.findEnsembleServer(address).isOnline());
		return context.findEnsembleServer(address);
	}

	private static void finish(CompletableFuture<Void> done) throws Exception
	{
		// Waits until the listener has completed the future. get then rethrows the action's
		// failure, wrapped in an ExecutionException.
		await("the action's end", done::isDone);
		done.get();
	}

	private static void cancel() throws Exception
	{
		// A null file makes choose press Cancel.
		UiFinder.choose(null);
	}

	private static EnsembleConnection connection(EnsembleServerController server) throws Exception
	{
		// Each call asks the shared connection manager for a connection to the server's address.
		return StandinFixture.context().getConnectionManager().connectTo(server.getEnsembleAddress());
	}

	/** The server's log, as Export Logs... fetches it. */
	private static String log(EnsembleServerController server) throws Exception
	{
		// The trailing newline lets callers match any line, the last one included, as text
		// followed by a line end.
		return new ExportEnsembleLog(server, StandinFixture.context()).fetchLogContents(connection(server)) + "\n";
	}

	/** Camera → box, sorted by camera. */
	private static Map<String, String> boxes(Collection<CameraToBoxMapping> mappings)
	{
		// A TreeMap, so the iteration order and toString are sorted by camera ID.
		Map<String, String> result = new TreeMap<String, String>();
		for (CameraToBoxMapping mapping : mappings)
			result.put(mapping.getCameraID(), mapping.getBoxID());
		return result;
	}

	/** Whether Export Logs..., Restart Server and Manage Express Cameras... of the server's menu are enabled. */
	private static String enabled(EnsembleServerController server) throws Exception
	{
		// Built on the event thread. Only JMenuItem entries count, in menu order; separators and
		// other components are skipped.
		return onEDT(() -> {
			List<Boolean> result = new ArrayList<Boolean>();
			for (Component item : server.buildContextMenu().getMenuComponents())
			{
				if (item instanceof javax.swing.JMenuItem)
					result.add(item.isEnabled());
			}
			return result.toString();
		});
	}
}
