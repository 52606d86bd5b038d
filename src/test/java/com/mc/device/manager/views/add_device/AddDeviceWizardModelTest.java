/*
 * Writes throwaway device XML files into the folder the add-device wizard lists, then drives the
 * wizard on the Swing event thread. The steps are picking an XML, naming the device, reaching the
 * finished page and, for a software device, opening onboarding. Waits run their checks on the
 * event thread through await, because the page reloads its list and shows results later. One test
 * uses an MCD the fixture already has to get the server's refusal, and the last checks default
 * error messages.
 */
package com.mc.device.manager.views.add_device;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;
import org.pietschy.wizard.DefaultTitleComponent;
import org.pietschy.wizard.Wizard;
import org.pietschy.wizard.WizardStep;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.actions.AddDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.utils.DeviceXMLParser;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.device.manager.xml_repository.FileDeviceXMLRepository;
import com.mc.ui.framework.components.wizard.WizardDialog;

/** Adding devices from XML files the tests put into the configured device XML folder (made here when missing). */
public class AddDeviceWizardModelTest
{
	/**
	 * Every XML written in a test, deleted after it so later tests do not list them.
	 */
	private final List<File> m_files = new ArrayList<File>();

	@After
	public void deleteXMLs()
	{
		for (File file : m_files)
			file.delete();
	}

	private void writeXML(String name, int mcd, String platforms) throws Exception
	{
		// The folder may be missing, so it is created; createTempFile gives each file a unique
		// name so tests never overwrite one another's XML.
		File folder = new File(FileDeviceXMLRepository.SMARTPHONE_XML_LOCATION);
		folder.mkdirs();
		File file = File.createTempFile("test-device-", ".xml", folder);
		m_files.add(file);
		// The platforms text, empty for a hardware device, follows the device element inside the
		// root.
		Files.writeString(file.toPath(), "<device_xml><device><name>" + name + "</name><jumper_position>" + mcd + "</jumper_position>"
			+ "</device>" + platforms + "</device_xml>");
	}

	private static String android()
	{
		StringBuilder xml = new StringBuilder("<device_platform>");
		// Gives all seven components the same wid; the tests use this for their software device.
		for (String component : new String[] { "key", "video", "audio", "flip", "touch", "accelerometer", "application" })
			xml.append("<").append(component).append("_platform_wid>3</").append(component).append("_platform_wid>");
		return xml.append("</device_platform>").toString();
	}

	/** Selects the XML of that name once the page has (re)loaded its list. */
	private static void select(Component root, String name) throws Exception
	{
		AddDeviceSelectXML page = onEDT(() -> UiFinder.all(root, AddDeviceSelectXML.class).get(0));
		@SuppressWarnings("unchecked")
		JList<Object> list = onEDT(() -> UiFinder.all(page, JList.class).get(0));
		// The list reloads while the page is busy, so idleness and the entry are checked together
		// on the event thread; selecting earlier could hit a list about to be replaced.
		await("XML " + name + " listed", () -> edt(() -> !page.isBusy() && index(list, name) >= 0));
		onEDT(() -> {
			list.setSelectedIndex(index(list, name));
			return null;
		});
	}

	/**
	 * Matches on the name the parser read, not the file name, and gives -1 while the entry is not
	 * listed yet.
	 */
	private static int index(JList<Object> list, String name)
	{
		for (int i = 0; i < list.getModel().getSize(); i++)
		{
			if (name.equals(((DeviceXMLParser.ParsedDeviceXML)list.getModel().getElementAt(i)).getName()))
				return i;
		}
		return -1;
	}

	/**
	 * Wraps onEDT's checked exception so the check can sit inside an await lambda.
	 */
	private static boolean edt(java.util.concurrent.Callable<Boolean> check)
	{
		try
		{
			return onEDT(check);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Collapses whitespace runs so wrapped text still matches the phrase; only labels and text
	 * components are searched.
	 */
	private static boolean shows(Component root, String text)
	{
		return edt(() -> UiFinder.all(root, JComponent.class).stream().map(c -> c instanceof JLabel ? ((JLabel)c).getText()
			: c instanceof JTextComponent ? ((JTextComponent)c).getText() : null).anyMatch(t -> t != null && t.replaceAll("\\s+", " ").contains(text)));
	}

	@Test
	public void addDeviceAddsASoftwareDeviceUnderTheNameGivenAndOpensItsOnboarding() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		writeXML("Test Android", 6101, android());
		onEDT(() -> {
			new AddDevice(context).actionPerformed(new ActionEvent(this, 0, "add"));
			return null;
		});
		WizardDialog dialog = UiFinder.window(WizardDialog.class);
		select(dialog, "Test Android");
		onEDT(() -> {
			UiFinder.button(dialog, "Next").doClick();
			return null;
		});
		// The name page's field is the first text field showing, filled in from the XML's name.
		JTextField name = onEDT(() -> UiFinder.all(dialog, JTextField.class).stream().filter(Component::isShowing).findFirst().get());
		assertEquals("Test Android", onEDT(name::getText));
		onEDT(() -> {
			name.setText("");
			// An empty name keeps Next disabled; the typed name then replaces the XML's.
			assertFalse(UiFinder.button(dialog, "Next").isEnabled());
			name.setText("My Android");
			UiFinder.button(dialog, "Next").doClick();
			return null;
		});
		//-- the page is complete (Finish enabled) only after its text shows
		await("finished page", () -> shows(dialog, "Device My Android added")
			&& edt(() -> UiFinder.button(dialog, "Onboard device now").isShowing() && UiFinder.button(dialog, "Finish").isEnabled()));
		// Stored at the XML's MCD under the typed name, not the XML's.
		assertEquals("My Android", context.findEnsembleDeviceByMCD(6101).getName());
		onEDT(() -> {
			UiFinder.button(dialog, "Finish").doClick();
			return null;
		});
		// Finish opens a second wizard titled Onboard Device; it is hidden so it does not outlive
		// the test.
		await("onboarding wizard", () -> edt(() -> onboarding() != null));
		onEDT(() -> {
			onboarding().hideDialog();
			return null;
		});
	}

	/**
	 * Scans open windows for a showing wizard dialog titled Onboard Device, or gives null; called
	 * on the event thread through edt.
	 */
	private static WizardDialog onboarding()
	{
		for (Window window : Window.getWindows())
		{
			if (window instanceof WizardDialog && window.isShowing() && "Onboard Device".equals(((WizardDialog)window).getTitle()))
				return (WizardDialog)window;
		}
		return null;
	}

	@Test
	public void aHardwareDeviceSkipsTheNamePageAndKeepsItsXmlNameOverOneTypedBefore() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		writeXML("Test Software", 6102, android());
		writeXML("Test Hardware", 6103, "");
		// A bare Wizard without a dialog lets the steps be indexed: 1 is the name page (asserted
		// below) and 3 the finished page.
		AddDeviceWizardModel model = new AddDeviceWizardModel(new AddDevice(context), context);
		Wizard wizard = onEDT(() -> new Wizard(model));
		List<WizardStep> steps = new ArrayList<WizardStep>();
		for (Iterator<?> it = model.stepIterator(); it.hasNext(); )
			steps.add((WizardStep)it.next());
		select(wizard, "Test Software");
		onEDT(() -> {
			wizard.getNextAction().actionPerformed(null);
			assertSame(steps.get(1), model.getActiveStep());
			((AddDeviceEnterName)steps.get(1)).setSelectedName("Stale");
			wizard.getPreviousAction().actionPerformed(null);
			return null;
		});
		select(wizard, "Test Hardware");
		onEDT(() -> {
			// For a hardware XML, Next goes straight to the finished page, past the name page.
			wizard.getNextAction().actionPerformed(null);
			return null;
		});
		Component title = onEDT(() -> UiFinder.all(wizard, DefaultTitleComponent.class).get(0));
		//-- named in the title and the text, and no onboarding offered
		await("finished page", () -> model.getActiveStep() == steps.get(3) && shows(title, "Device Test Hardware added")
			&& shows((Component)steps.get(3), "Device Test Hardware added") && !edt(() -> UiFinder.all(wizard, JCheckBox.class).get(0).isVisible()));
		EnsembleDeviceController added = model.getAddedDevice();
		assertEquals("Test Hardware", added.getName());
		assertSame(added, context.findEnsembleDeviceByMCD(6103));
	}

	@Test
	public void aRefusedAddShowsTheServersReasonAndStaysOnTheProgressPage() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		// MCD 1 already belongs to a fixture device, so the server refuses this add.
		writeXML("Test Second Galaxy", 1, "");
		AddDeviceWizardModel model = new AddDeviceWizardModel(new AddDevice(context), context);
		Wizard wizard = onEDT(() -> new Wizard(model));
		select(wizard, "Test Second Galaxy");
		onEDT(() -> {
			wizard.getNextAction().actionPerformed(null);
			return null;
		});
		await("the refusal", () -> shows(wizard, "A device with MCD 1 already exists"));
		// The progress page stays incomplete, no device is added, and going back is not offered.
		assertFalse(model.getActiveStep().isComplete());
		assertNull(model.getAddedDevice());
		assertFalse(model.isPreviousAvailable());
	}

	@Test
	public void errorsOfAnAddNameNoDeviceAndOfferNoDeviceAction() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		for (BridgeErrorMessage error : new BridgeErrorMessage[] { BridgeErrorMessage.DEVICE_CANT_CONNECT, BridgeErrorMessage.DEVICE_CANT_ONBOARD,
			BridgeErrorMessage.USER_DEVICE_HAS_NO_ENSEMBLE, BridgeErrorMessage.USER_DEVICE_NOT_ON_ENSEMBLE })
		{
			// No device is passed, so none of these four texts may print a missing value as null,
			// and none carries an action.
			EnsembleUIErrorMessage message = (EnsembleUIErrorMessage)EnsembleUIProviderFactory.retrieveDefaultProvider(null, context)
				.retrieveErrorMessage(error, null);
			assertFalse(error.toString(), message.getMessage().contains("null"));
			assertNull(error.toString(), message.getAction());
		}
	}
}
