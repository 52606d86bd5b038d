/*
 * Exercises the Key Patterns page on two devices that setUp creates, each with its own device type
 * and seed patterns written as "mode/vkey/pattern". Tests drive DeviceInputModesController,
 * InputModeController and KeyPatternController and the page's actions: remove, quick add, copy,
 * cut and paste, and import and export by file or from another device. They read the outcome from
 * the store through patterns(), which renders each pattern as mode/orientation/vkey/pattern. Store
 * writes land later, so checks either await a condition or drain the data manager first. tearDown
 * empties the clipboard, drains, and deletes both devices with their types and patterns in one
 * transaction, then deletes the temp files.
 */
package com.mc.device.manager.features.key.patterns;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SortOrder;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.features.key.patterns.actions.AddSmallLetters;
import com.mc.device.manager.features.key.patterns.actions.CopyKeyPatterns;
import com.mc.device.manager.features.key.patterns.actions.CutKeyPatterns;
import com.mc.device.manager.features.key.patterns.actions.ExportKeyPatternsToFile;
import com.mc.device.manager.features.key.patterns.actions.ImportKeyPatternsFromDevice;
import com.mc.device.manager.features.key.patterns.actions.ImportKeyPatternsFromFile;
import com.mc.device.manager.features.key.patterns.actions.PasteKeyPatterns;
import com.mc.device.manager.features.key.patterns.actions.RemoveKeyPatterns;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;
import com.mc.device.manager.features.key.patterns.controllers.KeyPatternController;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils.ExportFileSignature;
import com.mc.device.manager.features.key.patterns.utils.KeyPatternImpexUtils.KeyDevicePatternWrapper;
import com.mc.device.manager.features.key.patterns.views.AddInputModeDialog;
import com.mc.device.manager.features.key.patterns.views.ImportKeyPatternsFromDeviceDialog;
import com.mc.device.manager.features.key.patterns.views.KeyPatternEditor;
import com.mc.device.manager.features.key.patterns.views.VirtualKeyEditor;
import com.mc.netobjects.KeyPattern;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;
import com.mc.obmodel.DeviceType;
import com.mc.obmodel.KeyDevicePattern;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.DataOperation;
import com.mc.ui.framework.utils.ControllerClipboard;

/** Key Patterns page on two devices of their own types (no accelerometer or flip: one orientation, OPEN), removed afterwards. */
public class KeyPatternsTest
{
	private DeviceManagerContext m_context;
	private Device m_first;
	private Device m_second;
	private DeviceInputModesController m_firstModes;
	private DeviceInputModesController m_secondModes;
	/**
	 * Filled by tempFile and deleted in tearDown.
	 */
	private final List<File> m_files = new ArrayList<File>();

	@Before
	public void setUp() throws Exception
	{
		m_context = StandinFixture.context();
		// The first device has three patterns in mode abc and one in 123, and the second has one
		// in Default; 9301 and 9302 are set as their jumper positions.
		m_first = newDevice("Key patterns A", 9301, "abc/a/2", "abc/b/22", "abc/c/222", "123/1/1");
		m_second = newDevice("Key patterns B", 9302, "Default/HOME/[HOME]");
		m_firstModes = modes(m_first);
		m_secondModes = modes(m_second);
	}

	@After
	public void tearDown() throws Exception
	{
		// Emptying the clipboard keeps a copy or cut from one test from reaching the next test's
		// paste.
		ControllerClipboard.getInstance().setContents(Collections.<Controller> emptyList(), ControllerClipboard.ClipboardOperation.COPY);
		UiFinder.drain(m_context.getDataManager());
		DataAccess store = DataAccess.getInstance();
		// Patterns go before their type, and the type before its device; one commit removes all of
		// it.
		store.beginTransaction("remove test devices");
		for (Device device : new Device[] {m_first, m_second})
		{
			for (KeyDevicePattern pattern : device.getDeviceType().getKeyDevicePatterns())
				pattern.delete();
			device.getDeviceType().delete();
			device.delete();
		}
		store.commit();
		for (File file : m_files)
			file.delete();
	}

	@Test
	public void modesAreBrowsedAddedAndRemovedAndPatternsAddedAndEditedInTheStore() throws Exception
	{
		// Each mode shows one orientation, OPEN, as the class comment states.
		assertEquals(Arrays.asList("123/OPEN", "abc/OPEN"), modeNames(m_firstModes));
		assertEquals(Arrays.asList("a", "b", "c"), vkeys(mode(m_firstModes, "abc")));

		onEDT(() -> {
			m_firstModes.addInputMode();
			return null;
		});
		// The first add offers "Default"; once it exists, the second dialog's combo holds one
		// name, "Legacy".
		AddInputModeDialog dialog = UiFinder.window(AddInputModeDialog.class);
		assertEquals("Default", onEDT(dialog::getSelectedName));
		UiFinder.click(dialog, "Create");
		await("the Default mode", () -> modeNames(m_firstModes).contains("Default/OPEN"));
		onEDT(() -> {
			m_firstModes.addInputMode();
			return null;
		});
		AddInputModeDialog again = UiFinder.window(AddInputModeDialog.class);
		assertEquals(1, onEDT(() -> UiFinder.all(again, JComboBox.class).get(0).getItemCount()).intValue());
		assertEquals("Legacy", onEDT(again::getSelectedName));
		UiFinder.click(again, "Cancel");

		final InputModeController added = mode(m_firstModes, "Default");
		// addKeyPattern returns the controller at once, but its stored pattern appears later,
		// hence the await.
		final KeyPatternController pattern = onEDT(added::addKeyPattern);
		await("the new pattern stored", () -> pattern.getKeyDevicePattern() != null);
		onEDT(() -> {
			((VirtualKeyEditor)pattern.getVirtualKeyEditor()).setSelectedVKey("OK");
			((KeyPatternEditor)pattern.getPatternEditor()).setSelectedPattern("5");
			return null;
		});
		// patterns() prints the stored orientation number (0 here), where modeNames prints the
		// controller's OPEN.
		await("the typed pattern stored", () -> patterns(m_first).contains("Default/0/OK/5"));

		onEDT(() -> {
			m_firstModes.removeInputMode("Default");
			return null;
		});
		// Removing a mode asks first; after "Remove" the mode and its pattern go, and the four
		// seed patterns stay.
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Remove");
		await("the Default mode removed", () -> !modeNames(m_firstModes).contains("Default/OPEN"));
		await("its patterns deleted", () -> !patterns(m_first).contains("Default/0/OK/5"));
		assertEquals(4, patterns(m_first).size());
	}

	@Test
	public void keysPressedOnTheLockedDeviceAreRecordedIntoThePattern() throws Exception
	{
		final KeyPatternController a = pattern(mode(m_firstModes, "abc"), "a");
		final JXTable table = UiFinder.all(mode(m_firstModes, "abc").getView(), JXTable.class).get(0);
		final EnsembleDeviceController device = m_context.findEnsembleDeviceByID(m_first.getID());
		// Record is off while the device is unlocked.
		assertFalse(onEDT(() -> recordButton(a, table, "Record").isEnabled()));

		device.getModel().setLocked(true);
		onEDT(() -> {
			recordButton(a, table, "Record").doClick();
			return null;
		});
		// Key presses come through the device's key manager; the editor shows the stored "2"
		// followed by 5 and 7, giving "257".
		device.getModel().getDeviceIF().getKeyManager().keyPressed("5");
		device.getModel().getDeviceIF().getKeyManager().keyPressed("7");
		await("the keys in the editor", () -> "257".equals(((KeyPatternEditor)a.getPatternEditor()).getSelectedPattern()));
		onEDT(() -> {
			recordButton(a, table, "Stop").doClick();
			return null;
		});
		// Only Stop writes the recording to the store.
		await("the recording stored", () -> patterns(m_first).contains("abc/0/a/257"));
	}

	/** The table is sorted descending, so its view rows are not the model's (c b a on screen, a b c in the model). */
	@Test
	public void removeTakesTheSelectedRowsOfTheSortedTableAndAsksOnlyForSeveral() throws Exception
	{
		// Descending order puts "c" in view row 0; a single selected row is removed without a
		// confirmation.
		final Component view = mode(m_firstModes, "abc").getView();
		final JXTable table = UiFinder.all(view, JXTable.class).get(0);
		onEDT(() -> {
			table.setSortOrder(0, SortOrder.DESCENDING);
			table.setRowSelectionInterval(0, 0);
			UiFinder.button(view, "Remove").doClick();
			return null;
		});
		await("c deleted", () -> !patterns(m_first).contains("abc/0/c/222"));

		onEDT(() -> {
			// After "c" is gone, view rows 0 to 1 are b and a.
			table.setRowSelectionInterval(0, 1);
			return null;
		});
		// The click is queued with invokeLater rather than run through onEDT, because with two
		// rows it opens a confirmation that this thread then answers. Cancel removes nothing, and
		// the second click's Remove takes both rows.
		EventQueue.invokeLater(() -> UiFinder.button(view, "Remove").doClick());
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Cancel");
		EventQueue.invokeLater(() -> UiFinder.button(view, "Remove").doClick());
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Remove");
		await("a and b deleted", () -> patterns(m_first).equals(Arrays.asList("123/0/1/1")));
	}

	/** A pattern removed while it records keeps what was stored when another pattern starts recording. */
	@Test
	public void aPatternRemovedWhileRecordingIsNotWrittenLater() throws Exception
	{
		final InputModeController abc = mode(m_firstModes, "abc");
		final KeyPatternController a = pattern(abc, "a");
		// The stored object is kept before removal so it can still be read afterwards.
		final KeyDevicePattern stored = a.getKeyDevicePattern();
		onEDT(() -> {
			a.startRecording();
			return null;
		});
		m_context.findEnsembleDeviceByID(m_first.getID()).getModel().getDeviceIF().getKeyManager().keyPressed("5");
		// "25" is the stored "2" with key 5 added.
		await("the key in the editor", () -> "25".equals(((KeyPatternEditor)a.getPatternEditor()).getSelectedPattern()));
		onEDT(() -> {
			// Removal and the start of b's recording run in one event-thread task; the stored
			// pattern must stay "2" afterwards.
			abc.removeKeyPatterns(Arrays.asList(a));
			pattern(abc, "b").startRecording();
			return null;
		});
		UiFinder.drain(m_context.getDataManager());
		assertEquals("2", stored.getPattern());
	}

	/** Interrupted while the confirmation is open: nothing is removed, and the thread stays interrupted. */
	@Test
	public void anInterruptedRemovalConfirmationRemovesNothing() throws Exception
	{
		InputModeController abc = mode(m_firstModes, "abc");
		// Two patterns are given, so the action opens a confirmation and waits on this thread for
		// the answer.
		final RemoveKeyPatterns remove = new RemoveKeyPatterns(abc, Arrays.asList(pattern(abc, "a"), pattern(abc, "b")));
		final CompletableFuture<Boolean> interrupted = new CompletableFuture<Boolean>();
		Thread thread = new Thread(() -> {
			remove.actionPerformed(null);
			// The flag is read after actionPerformed returns, which shows whether the interrupt
			// survived the wait.
			interrupted.complete(Thread.currentThread().isInterrupted());
		});
		thread.start();
		AskConfirmationDialog dialog = UiFinder.window(AskConfirmationDialog.class);
		thread.interrupt();
		await("the removal ended", interrupted::isDone);
		// The dialog still open after the interrupt is closed here with Cancel.
		UiFinder.click(dialog, "Cancel");
		assertTrue(interrupted.get());
		UiFinder.drain(m_context.getDataManager());
		// All four seed patterns are still stored.
		assertEquals(4, patterns(m_first).size());
	}

	@Test
	public void quickAddSkipsTheKeysAlreadyDefined() throws Exception
	{
		InputModeController abc = mode(m_firstModes, "abc");
		// a, b and c already exist, so 23 letters are added with empty patterns ("abc/0/d/"),
		// giving 4 + 23 = 27. The second run adds none.
		new AddSmallLetters(abc, m_context).actionPerformed(null);
		UiFinder.drain(m_context.getDataManager());
		assertEquals(27, patterns(m_first).size());
		assertTrue(patterns(m_first).containsAll(Arrays.asList("abc/0/a/2", "abc/0/d/", "abc/0/z/")));

		new AddSmallLetters(abc, m_context).actionPerformed(null);
		UiFinder.drain(m_context.getDataManager());
		assertEquals(27, patterns(m_first).size());
	}

	@Test
	public void copiedPatternsPasteIntoAnotherModeAndCutOnesMoveToAnotherDevice() throws Exception
	{
		InputModeController abc = mode(m_firstModes, "abc");
		// A copied pattern pastes without a question and leaves the source in abc.
		new CopyKeyPatterns(Arrays.asList(pattern(abc, "a"))).actionPerformed(null);
		new PasteKeyPatterns(mode(m_firstModes, "123"), m_context).actionPerformed(null);
		await("a copied into 123", () -> patterns(m_first).contains("123/0/a/2"));
		assertTrue(patterns(m_first).contains("abc/0/a/2"));

		// A cut paste asks first; after "Paste", b and c appear on the second device and leave the
		// first.
		new CutKeyPatterns(Arrays.asList(pattern(abc, "b"), pattern(abc, "c"))).actionPerformed(null);
		final PasteKeyPatterns paste = new PasteKeyPatterns(mode(m_secondModes, "Default"), m_context);
		onEDT(() -> {
			paste.actionPerformed(null);
			return null;
		});
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Paste");
		await("b and c moved", () -> patterns(m_second).containsAll(Arrays.asList("Default/0/b/22", "Default/0/c/222")));
		// The first device keeps 123's two patterns and abc's a.
		await("b and c cut", () -> patterns(m_first).equals(Arrays.asList("123/0/1/1", "123/0/a/2", "abc/0/a/2")));
	}

	@Test
	public void patternsExportedToAFileAndImportedOnAnotherDeviceAreTheSame() throws Exception
	{
		File file = tempFile();
		// The time is taken before the export, so the signature's time must be at or after it.
		long start = System.currentTimeMillis();
		// UiFinder.run gives a future that completes when the action ends; meanwhile its file
		// chooser is answered.
		CompletableFuture<Void> exported = UiFinder.run(new ExportKeyPatternsToFile(m_firstModes, m_context));
		assertEquals("Export", UiFinder.chooser().getApproveButtonText());
		UiFinder.choose(file);
		await("the file written, signed by the user at the export", () -> {
			ExportFileSignature signature = signature(file);
			// The signature must name the exporting user and a time within the run; signature()
			// returns null while the file can't be read, so the await keeps polling.
			return exported.isDone() && signature != null && "Ada Admin".equals(signature.getExportedBy()) && signature.getExportedAt() >= start;
		});

		CompletableFuture<Void> imported = UiFinder.run(new ImportKeyPatternsFromFile(m_secondModes, m_context));
		UiFinder.choose(file);
		// "Overwrite" replaces the second device's patterns; equality with the first device's list
		// proves a full round trip, and the mode list is reloaded from them.
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Overwrite");
		await("the same patterns", () -> imported.isDone() && patterns(m_second).equals(patterns(m_first)));
		await("the modes reloaded", () -> modeNames(m_secondModes).equals(Arrays.asList("123/OPEN", "abc/OPEN")));
	}

	/** Files from older versions hold a list of KeyPattern (no orientation: OPEN); a file without patterns changes nothing. */
	@Test
	public void importReadsTheOldFormatAndRefusesAFileWithoutPatterns() throws Exception
	{
		// A list of KeyPattern, written by XMLEncoder, stands for the older file format; it has no
		// orientation, so it is stored as 0.
		KeyPattern old = new KeyPattern();
		old.setKeyModeID("old");
		old.setKeyVirtualID("x");
		old.setPattern("99");
		File oldFile = encode(new ArrayList<KeyPattern>(Arrays.asList(old)));
		CompletableFuture<Void> imported = UiFinder.run(new ImportKeyPatternsFromFile(m_secondModes, m_context));
		UiFinder.choose(oldFile);
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Overwrite");
		await("the old-format pattern", () -> imported.isDone() && patterns(m_second).equals(Arrays.asList("old/0/x/99")));

		CompletableFuture<Void> refused = UiFinder.run(new ImportKeyPatternsFromFile(m_secondModes, m_context));
		// An encoded String is not a pattern file: the import ends with the failure label shown
		// and the store unchanged.
		UiFinder.choose(encode("no patterns"));
		await("the failure shown", () -> refused.isDone() && shows(m_secondModes, "Unable to import key patterns"));
		assertEquals(Arrays.asList("old/0/x/99"), patterns(m_second));
	}

	@Test
	public void patternsImportedFromAnotherDeviceReplaceThisDevicesOnes() throws Exception
	{
		// The device list must not offer the importing device itself; device A is selected as the
		// source.
		CompletableFuture<Void> imported = UiFinder.run(new ImportKeyPatternsFromDevice(m_secondModes, m_context));
		final ImportKeyPatternsFromDeviceDialog dialog = UiFinder.window(ImportKeyPatternsFromDeviceDialog.class);
		onEDT(() -> {
			JList list = UiFinder.all(dialog, JList.class).get(0);
			for (int i = 0; i < list.getModel().getSize(); i++)
			{
				String name = ((DeviceModel)list.getModel().getElementAt(i)).getDeviceName();
				assertFalse(name.contains("Key patterns B"));
				if (name.contains("Key patterns A"))
					list.setSelectedIndex(i);
			}
			return null;
		});
		UiFinder.click(dialog, "Import");
		UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Overwrite");
		await("the first device's patterns", () -> imported.isDone() && patterns(m_second).equals(patterns(m_first)));
	}

	/** Nokia 6230i shows only OPEN; its patterns of other orientations are replaced too. Its patterns are put back afterwards. */
	@Test
	public void importReplacesThePatternsOfOrientationsThePageDoesNotShow() throws Exception
	{
		// MCD 2's patterns are extracted first so the finally block can put them back.
		final Device nokia = m_context.findEnsembleDeviceByMCD(2).getModel().getDevice();
		Collection<KeyDevicePatternWrapper> saved = KeyPatternImpexUtils.extractKeyPatterns(nokia);
		try
		{
			KeyDevicePattern landscape = nokia.getDeviceType().newKeyDevicePattern();
			landscape.setKeyModeID("abc");
			landscape.setKeyVirtualID("e");
			// Orientation 1 is not shown on this page, yet after the import it must be gone too,
			// since Nokia's list then equals the second device's.
			landscape.setOrientation(1);
			File file = tempFile();
			Files.writeString(file.toPath(), KeyPatternImpexUtils.exportKeyPatterns(KeyPatternImpexUtils.extractKeyPatterns(m_second)));
			CompletableFuture<Void> imported = UiFinder.run(new ImportKeyPatternsFromFile(modes(nokia), m_context));
			UiFinder.choose(file);
			UiFinder.click(UiFinder.window(AskConfirmationDialog.class), "Overwrite");
			await("only the imported patterns", () -> imported.isDone() && patterns(nokia).equals(patterns(m_second)));
		}
		finally
		{
			// Restoration runs as one data operation: deleting every current pattern is queued as
			// an update, the saved patterns are imported into the same operation, and commit is
			// awaited before the next test.
			DataOperation restore = m_context.getDataManager().createDataOperation("restore the Nokia's patterns");
			restore.addDataUpdate(() -> Arrays.stream(nokia.getDeviceType().getKeyDevicePatterns()).forEach(KeyDevicePattern::delete));
			KeyPatternImpexUtils.importKeyPatternsToDevice(saved, nokia, restore);
			restore.commit();
			restore.waitUntilCommitted();
		}
	}

	//-- Utils

	private Device newDevice(String name, int mcd, String... patterns) throws Exception
	{
		DataAccess store = DataAccess.getInstance();
		store.beginTransaction("test device");
		DeviceType type = store.addObject(new DeviceType());
		type.setModel(name);
		for (String pattern : patterns)
		{
			// "Default/HOME/[HOME]" gives mode Default, vkey HOME and pattern [HOME]; fewer than
			// three fields throws.
			String[] fields = pattern.split("/");
			KeyDevicePattern keyPattern = type.newKeyDevicePattern();
			keyPattern.setKeyModeID(fields[0]);
			keyPattern.setKeyVirtualID(fields[1]);
			keyPattern.setPattern(fields[2]);
		}
		Device device = new Device();
		device.setName(name);
		device.setJumperPosition(mcd);
		device.setDeviceType(type);
		store.addObject(device);
		store.commit();
		return device;
	}

	private DeviceInputModesController modes(Device device) throws Exception
	{
		// The context learns of a new device later, so its controller is built only once the
		// context can find it.
		await(device.getName(), () -> m_context.findEnsembleDeviceByID(device.getID()) != null);
		return onEDT(() -> DeviceInputModesController.create(m_context.findEnsembleDeviceByID(device.getID()), m_context));
	}

	private static List<String> modeNames(DeviceInputModesController modes)
	{
		List<String> result = new ArrayList<String>();
		for (InputModeController mode : modes.getInputModes())
			result.add(mode.getInputMode() + "/" + mode.getOrientation());
		Collections.sort(result);
		return result;
	}

	private static InputModeController mode(DeviceInputModesController modes, String name)
	{
		for (InputModeController mode : modes.getInputModes())
		{
			// The first controller with that mode name is returned; with one orientation per mode
			// here, that is the only one.
			if (mode.getInputMode().equals(name))
				return mode;
		}
		throw new AssertionError("No mode " + name);
	}

	private static KeyPatternController pattern(InputModeController mode, String vkey)
	{
		for (KeyPatternController pattern : mode.getKeyPatterns())
		{
			if (vkey.equals(pattern.getVirtualKey()))
				return pattern;
		}
		throw new AssertionError("No pattern " + vkey);
	}

	private static List<String> vkeys(InputModeController mode)
	{
		List<String> result = new ArrayList<String>();
		for (KeyPatternController pattern : mode.getKeyPatterns())
			result.add(pattern.getVirtualKey());
		Collections.sort(result);
		return result;
	}

	/** The stored patterns of the device's type as mode/orientation/virtual key/pattern, sorted. */
	private static List<String> patterns(Device device)
	{
		List<String> result = new ArrayList<String>();
		for (KeyDevicePattern pattern : device.getDeviceType().getKeyDevicePatterns())
		{
			String text = pattern.getPattern();
			// A null pattern is printed as an empty string, so quick-added keys read "abc/0/d/".
			result.add(pattern.getKeyModeID() + "/" + pattern.getOrientation() + "/" + pattern.getKeyVirtualID() + "/" + (text == null ? "" : text));
		}
		Collections.sort(result);
		return result;
	}

	/** The Record (or Stop) button of the pattern's cell editor, as a cell edit shows it. */
	private static AbstractButton recordButton(KeyPatternController pattern, JXTable table, String text)
	{
		// The editor is made editable before its cell-editor component is fetched for row 0,
		// column 1, which is where the Record or Stop button is found.
		pattern.getPatternEditor().setReadOnly(false);
		return UiFinder.button(pattern.getPatternEditor().getTableCellEditorComponent(table, null, true, 0, 1), text);
	}

	private static boolean shows(DeviceInputModesController modes, String text)
	{
		for (JLabel label : UiFinder.all(modes.getView(), JLabel.class))
		{
			if (label.getText() != null && label.getText().contains(text))
				return true;
		}
		return false;
	}

	/** The signature a key-patterns file starts with; null while the file cannot be read. */
	private static ExportFileSignature signature(File file)
	{
		// Only the first object is read; any failure, such as a missing or half-written file or
		// the wrong type, gives null.
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(file)))
		{
			return (ExportFileSignature)decoder.readObject();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private File tempFile() throws Exception
	{
		// Only the unique name is kept: the file is deleted at once, so an export or encode
		// creates it later.
		File file = File.createTempFile("key-patterns", ".xml");
		file.delete();
		m_files.add(file);
		return file;
	}

	private File encode(Object content) throws Exception
	{
		File file = tempFile();
		// Closing the encoder writes the end of the XML, so the file is complete before it is
		// returned.
		try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file)))
		{
			encoder.writeObject(content);
		}
		return file;
	}
}
