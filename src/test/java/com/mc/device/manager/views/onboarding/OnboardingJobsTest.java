/*
 * Runs the onboarding jobs through their real actions and wizards. Each test adds a device from a
 * generated device XML, onboards it either through OnboardingManager directly or by pressing
 * through the wizard's pages, and checks the connection specs the server then returns for that
 * MCD. The helpers find showing windows and components through UiFinder and do Swing work on the
 * event thread through onEDT or edt. Before pressing a button they wait for the page class that
 * OnboardWizardModel reports as the active step. hold and waitingIn let a test block a device's
 * lock updates and see onboarding or offboarding waiting for them, before the latch is released.
 */
package com.mc.device.manager.views.onboarding;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.pietschy.wizard.Wizard;

import com.mc.api.device.DeviceAppSignProvisionManager;
import com.mc.common.Config;
import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.common.device_bridge.TransportType;
import com.mc.common.device_bridge.config.AndroidVNCPlatformConfig;
import com.mc.common.device_bridge.config.PlatformConfig;
import com.mc.common.device_bridge.config.SimplePlatformConfig;
import com.mc.common.device_bridge.config.VNCPlatformConfig;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.actions.AddDevice;
import com.mc.device.manager.actions.OffboardDevice;
import com.mc.device.manager.actions.OnboardDevice;
import com.mc.device.manager.actions.ReconfigureDevice;
import com.mc.device.manager.actions.TroubleshootComponent;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.managers.EnsembleServerStatusPoller;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.views.DeviceTabFixture;
import com.mc.device.manager.views.ensemble_device.EnsembleDeviceTab;
import com.mc.device.manager.views.platforms.blackberry.InstallBlackberryAgentPage;
import com.mc.device.manager.views.platforms.iphone.InstallIPhoneAgentPage;
import com.mc.device.manager.views.platforms.symbian.InstallSymbianAgentPage;
import com.mc.device.manager.views.troubleshoot.TroubleshootLastError;
import com.mc.netobjects.OffBoardDeviceRequest;
import com.mc.ui.framework.actions.ActionExecutionListener;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.components.labels.LinkLabel;
import com.mc.ui.framework.components.wizard.WizardDialog;

/** Onboard, reconfigure, troubleshoot and offboard on devices each test adds (one MCD per test), against the running stand-ins; each test offboards what it onboarded. */
public class OnboardingJobsTest
{
	/**
	 * Serials the server offers for onboarding, one each for the ANDROID, IPHONE and
	 * ENSEMBLE_BRIDGE platforms; the tests compare the stored specs against them.
	 */
	private static final String ANDROID_SERIAL = "HT9CSP801234";
	private static final String IPHONE_SERIAL = "5c2d1e9a0b7f4e3d8a6c1b2e3f4a5b6c7d8e9f00";
	private static final String BRIDGE_SERIAL = "8f3e2d1c0b9a8f7e6d5c4b3a2f1e0d9c8b7a6f5e";

	//-- Steps

	/** A device from an XML with these component platforms (key, video, audio, flip, touch, accelerometer, application). */
	private static EnsembleDeviceController add(String name, int mcd, Platform... platforms) throws Exception
	{
		// The XML names the device, gives its MCD as the jumper position, and then gives each of
		// the seven components a platform code.
		StringBuilder xml = new StringBuilder("<d><device><name>" + name + "</name><jumper_position>" + mcd + "</jumper_position></device><device_platform>");
		String[] components = { "key", "video", "audio", "flip", "touch", "accelerometer", "application" };
		// Component i takes platforms[i], and components past the end take the last platform. With
		// ANDROID, IPHONE, IPHONE, ANDROID, key is ANDROID, video and audio are IPHONE, and the
		// other four are ANDROID. An empty array makes the index negative and fails.
		for (int i = 0; i < components.length; i++)
			xml.append("<" + components[i] + "_platform_wid>" + platforms[Math.min(i, platforms.length - 1)].getCode() + "</" + components[i] + "_platform_wid>");
		AddDevice.NewDeviceParameters parameters = new AddDevice.NewDeviceParameters();
		parameters.setName(name);
		parameters.setDeviceXML(xml.append("</device_platform></d>").toString());
		// addDevice returns the new device's controller, which the tests then use.
		return new AddDevice(StandinFixture.context()).addDevice(parameters);
	}

	private static EnsembleConnection connect() throws Exception
	{
		// Each call asks the connection manager for a connection to the fixture's server on
		// localhost at that server's port.
		return StandinFixture.context().getConnectionManager().connectTo("localhost", StandinFixture.ensembleServer().getPort(), false);
	}

	private static Map<Platform, PlatformConfig> specs(EnsembleDeviceController device) throws Exception
	{
		// Keyed by platform; an empty map means the server holds no spec for the MCD, which
		// offboard relies on.
		return new OnboardingManager().fetchDeviceConnectionSpecs(device.getMCD(), connect());
	}

	/** Takes the device off the server unless it is off already. */
	private static void offboard(EnsembleDeviceController device) throws Exception
	{
		OffBoardDeviceRequest request = new OffBoardDeviceRequest();
		request.setDeviceMCD(device.getMCD());
		// Because of this check, offboard can be called again on a device that is already off, as
		// finally blocks do after tests that offboard themselves.
		if (!specs(device).isEmpty())
			connect().sendSync(request, 20);
	}

	/** The showing wizard dialog with that title. */
	private static WizardDialog wizard(String title) throws Exception
	{
		// The AtomicReference carries the match out of the lambda; if several wizards share the
		// title, the last showing one is kept.
		AtomicReference<WizardDialog> found = new AtomicReference<WizardDialog>();
		await("wizard " + title, () -> {
			for (Window window : Window.getWindows())
			{
				if (window instanceof WizardDialog && window.isShowing() && title.equals(((WizardDialog)window).getTitle()))
					found.set((WizardDialog)window);
			}
			return found.get() != null;
		});
		return found.get();
	}

	private static OnboardWizardModel model(WizardDialog dialog) throws Exception
	{
		// The model of the first Wizard inside the dialog; the tests read its active step to know
		// which page shows.
		return (OnboardWizardModel)onEDT(() -> UiFinder.all(dialog, Wizard.class).get(0).getModel());
	}

	private static <T> T edt(Callable<T> task)
	{
		try
		{
			return onEDT(task);
		}
		catch (Exception e)
		{
			// Exceptions from the task or from onEDT become unchecked, so edt can run inside await
			// conditions and other lambdas that cannot throw.
			throw new RuntimeException(e);
		}
	}

	/** Waits for a page of that type with its work done, then presses that button. */
	private static void press(Component root, OnboardWizardModel model, Class<?> page, String button) throws Exception
	{
		// The page type is checked first, so the button's state is read on the event thread only
		// once the expected page is active.
		await(page.getSimpleName() + " ready for " + button, () -> page.isInstance(model.getActiveStep())
			&& edt(() -> UiFinder.button(root, button).isEnabled()));
		UiFinder.click(root, button);
	}

	/** The texts of the labels and text components under root, white space folded. */
	private static String text(Component root)
	{
		return edt(() -> {
			StringBuilder text = new StringBuilder();
			for (JLabel label : UiFinder.all(root, JLabel.class))
				text.append(label.getText()).append(' ');
			for (JTextComponent area : UiFinder.all(root, JTextComponent.class))
				text.append(area.getText()).append(' ');
			// Runs of white space, line breaks included, become one space, so expected text
			// matches across wrapped labels and text areas; label texts come before text-component
			// texts.
			return text.toString().replaceAll("\\s+", " ");
		});
	}

	/** Chooses the connection method of that integration and transport on the connection-method page. */
	private static void choose(OnboardWizardModel model, IntegrationType integration, TransportType transport) throws Exception
	{
		await("connection-method page", () -> model.getActiveStep() instanceof OnboardPickConnectionMethod);
		onEDT(() -> {
			JComboBox<?> box = UiFinder.all((Component)model.getActiveStep(), JComboBox.class).get(0);
			for (int i = 0; i < box.getItemCount(); i++)
			{
				// Each item is a CompleteIntegrationType; the last match is selected, and if none
				// matches the selection stays as it was.
				CompleteIntegrationType type = (CompleteIntegrationType)box.getItemAt(i);
				if (type.getIntegrationType() == integration && type.getTransportType() == transport)
					box.setSelectedIndex(i);
			}
			return null;
		});
	}

	/** Holds this device's live-state updates that turn it online (or offline) on their way to the listeners, until released. */
	private static CountDownLatch hold(EnsembleDeviceController device, boolean online)
	{
		CountDownLatch release = new CountDownLatch(1);
		// The listener blocks the thread that delivers a matching lock update until the latch is
		// counted down, while updates with the other online state pass straight through. It stays
		// registered afterwards, but a released latch no longer blocks.
		device.getModel().addDeviceEventListener(new DeviceModelEventListenerAdapter()
		{
			@Override
			public void deviceLockUpdated(DeviceLockState state)
			{
				try
				{
					if (state.isOnline == online)
						release.await();
				}
				catch (InterruptedException e)
				{
					// An interrupt restores the flag and lets the update through without waiting.
					Thread.currentThread().interrupt();
				}
			}
		});
		return release;
	}

	/** Some thread waits on a latch right in a method of that class. */
	private static boolean waitingIn(Class<?> type)
	{
		// Searches every live thread's stack for a CountDownLatch frame whose caller is a frame of
		// exactly that class; a wait called from a nested class has another class name and is not
		// matched.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
		{
			for (int i = 0; i + 1 < stack.length; i++)
			{
				if (stack[i].getClassName().equals(CountDownLatch.class.getName()) && stack[i + 1].getClassName().equals(type.getName()))
					return true;
			}
		}
		return false;
	}

	/** The visible link of that text under root, or null. */
	private static LinkLabel link(Component root, String text)
	{
		// Only visible links count, and the first match in UiFinder's order is returned.
		return edt(() -> UiFinder.all(root, LinkLabel.class).stream().filter(l -> l.isVisible() && text.equals(l.getText())).findFirst().orElse(null));
	}

	private static void fire(Component root, String link) throws Exception
	{
		// The link's ActionListeners are called directly with its text as the command; if no
		// visible link matches, label is null and the call fails on the event thread.
		LinkLabel label = link(root, link);
		onEDT(() -> {
			for (ActionListener listener : label.getListeners(ActionListener.class))
				listener.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, link));
			return null;
		});
	}

	private static void close(WizardDialog dialog) throws Exception
	{
		onEDT(() -> {
			// Called on the event thread from finally blocks, whatever page the wizard is on.
			dialog.hideDialog();
			return null;
		});
	}

	//-- Onboard Device...

	@Test
	public void onboardDeviceWalksTheWizardUntilTheDeviceIsOnlineOnTheServer() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleDeviceController device = add("Test Onboard", 7101, Platform.ANDROID);
		// A poller of its own, so the test can ask for the server's status at once further down.
		EnsembleServerStatusPoller poller = new EnsembleServerStatusPoller(context);
		EnsembleAddress address = StandinFixture.ensembleAddress();
		// The server's device count before onboarding, compared below with the count the poller
		// reports.
		int count = StandinFixture.ensembleServer().getDeviceCount();
		WizardDialog dialog = null;
		try
		{
			new OnboardDevice(device, context).actionPerformed(new ActionEvent(this, 0, "onboard"));
			// shown is a separate variable that the lambdas capture, because dialog is reassigned
			// and so is not effectively final.
			WizardDialog shown = dialog = wizard("Onboard Device");
			OnboardWizardModel model = model(dialog);
			press(dialog, model, OnboardPickConnectionMethod.class, "Next");
			//-- back from the instructions to the connection method, which offers no Back itself
			press(dialog, model, OnboardReadyToConnect.class, "Previous");
			choose(model, IntegrationType.AGENT, TransportType.NETWORK);
			press(dialog, model, OnboardPickConnectionMethod.class, "Next");
			press(dialog, model, OnboardReadyToConnect.class, "Next");
			// Once past the serial page, the wizard onboards the device and ends with a success
			// text that names it.
			press(dialog, model, OnboardPickSerialsNumber.class, "Next");
			await("finished", () -> text(shown).contains("Test Onboard onboarded successfully"));

			assertTrue(device.getModel().getDeviceLockState().isOnline);
			assertEquals(BridgeConnectionState.ONLINE, device.getOnBoardState());
			PlatformConfig spec = specs(device).get(Platform.ANDROID);
			// The server stored AGENT over NETWORK and the ANDROID serial for the platform.
			assertEquals(List.of(IntegrationType.AGENT, TransportType.NETWORK, ANDROID_SERIAL), List.of(spec.getIntegration(), spec.getTransport(), spec.getID()));
			// The server entry's connected-device count is awaited after refreshNow and must be
			// one higher.
			poller.refreshNow();
			await("the server's count up", () -> context.findEnsembleServer(address) != null
				&& context.findEnsembleServer(address).getConnectedDevices() == count + 1);
			UiFinder.click(dialog, "Finish");
			await("wizard closed", () -> !shown.isShowing());
		}
		finally
		{
			// Closed and offboarded even if a step failed; dialog is null only if the wizard never
			// showed.
			if (dialog != null)
				close(dialog);
			offboard(device);
		}
	}

	@Test
	public void aPlatformTheServerIsNotSetUpForStopsAtThePrerequisitesWithTheProvidersText() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleDeviceController device = add("Test Windows Mobile", 7102, Platform.WINDOWS_MOBILE);
		// The model and the Wizard are built by hand, without a dialog, so the pages are read
		// straight from the Wizard.
		OnboardWizardModel model = new OnboardWizardModel(new OnboardingManager(), device, context);
		Wizard wizard = onEDT(() -> new Wizard(model));
		// Once the servers are set, the prerequisites page must show the server's error for
		// WINDOWS_MOBILE.
		model.setEnsembleServers(new OnboardDevice(device, context).retrieveEnsembles());
		await("the prerequisites error", () -> text(wizard).contains("not found on the server"));
		// The wizard stays on the incomplete prerequisites page, and the device's onboard state
		// stays UNKNOWN.
		assertTrue(model.getActiveStep() instanceof OnboardCheckPrerequisites);
		assertFalse(model.getActiveStep().isComplete());
		assertEquals(BridgeConnectionState.UNKNOWN, device.getOnBoardState());
	}

	@Test
	public void anEmptySerialListKeepsTheSerialPageIncompleteUntilRefreshDevicesFindsOne() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleDeviceController holder = add("Test iPhone Holder", 7103, Platform.IPHONE);
		EnsembleDeviceController device = add("Test iPhone", 7104, Platform.IPHONE);
		// The holder takes the IPHONE serial first, so the second device finds none free.
		new OnboardingManager().onboardDevice(holder.getModel(), Map.of(Platform.IPHONE, new VNCPlatformConfig(Platform.IPHONE, TransportType.NATIVE, IPHONE_SERIAL)), connect());
		try
		{
			OnboardWizardModel model = new OnboardWizardModel(new OnboardingManager(), device, context);
			Wizard wizard = onEDT(() -> new Wizard(model));
			model.setEnsembleServers(new OnboardDevice(device, context).retrieveEnsembles());
			press(wizard, model, OnboardPickConnectionMethod.class, "Next");
			press(wizard, model, OnboardReadyToConnect.class, "Next");
			// The serial page must finish its search, no longer busy, with nothing found.
			await("no devices found", () -> model.getActiveStep() instanceof OnboardPickSerialsNumber && !model.getActiveStep().isBusy()
				&& text(wizard).contains("No devices found"));
			OnboardPickSerialsNumber page = (OnboardPickSerialsNumber)model.getActiveStep();
			assertFalse(page.isComplete());
			// Next stays disabled while the page is incomplete.
			assertFalse(edt(() -> UiFinder.button(wizard, "Next").isEnabled()));

			// Once the serial is freed on the server, Refresh Devices must select it without
			// leaving the page.
			offboard(holder);
			UiFinder.click(wizard, "Refresh Devices");
			await("the freed iPhone chosen", () -> IPHONE_SERIAL.equals(page.getSelectedSerialNumbers().get(Platform.IPHONE)) && page.isComplete());
		}
		finally
		{
			// Does nothing if the holder was already taken off in the test.
			offboard(holder);
		}
	}

	@Test
	public void theBlackberryIphoneAndSymbianProvidersAddTheirAgentPagesAfterTheSerials() throws Exception
	{
		EnsembleDeviceController device = add("Test Agents", 7105, Platform.BLACKBERRY, Platform.IPHONE, Platform.SYMBIAN);
		// The model is built on the event thread, and its steps are only listed, never run.
		OnboardWizardModel model = onEDT(() -> new OnboardWizardModel(new OnboardingManager(), device, StandinFixture.context()));
		List<Class<?>> pages = new ArrayList<Class<?>>();
		for (Iterator<?> it = model.stepIterator(); it.hasNext(); )
			pages.add(it.next().getClass());
		int serials = pages.indexOf(OnboardPickSerialsNumber.class);
		// The three agent pages follow the serial page in any order among themselves, and the
		// progress page comes right after them.
		assertTrue(pages.subList(serials + 1, serials + 4).containsAll(List.of(InstallBlackberryAgentPage.class, InstallIPhoneAgentPage.class, InstallSymbianAgentPage.class)));
		assertEquals(OnboardProgress.class, pages.get(serials + 4));
		for (Iterator<?> it = model.stepIterator(); it.hasNext(); )
		{
			Object page = it.next();
			// The SYMBIAN agent page must show the value Config gives for
			// help.install_doc_symbian.
			if (page instanceof InstallSymbianAgentPage)
				assertTrue(text((Component)page).contains(Config.get("help.install_doc_symbian")));
		}
	}

	@Test
	public void anEnsembleBridgeDeviceIsProvisionedToAppSignWhenTheBoxIsTicked() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleDeviceController device = add("Test Bridge", 7106, Platform.ENSEMBLE_BRIDGE);
		OnboardWizardModel model = new OnboardWizardModel(new OnboardingManager(), device, context);
		Wizard wizard = onEDT(() -> new Wizard(model));
		try
		{
			model.setEnsembleServers(new OnboardDevice(device, context).retrieveEnsembles());
			press(wizard, model, OnboardPickConnectionMethod.class, "Next");
			press(wizard, model, OnboardReadyToConnect.class, "Next");
			press(wizard, model, OnboardPickSerialsNumber.class, "Next");
			// ENSEMBLE_BRIDGE adds an AppSign page after the serials; ticking its box provisions
			// the device when onboarding ends.
			await("the AppSign page", () -> model.getActiveStep() instanceof ProvisionDeviceToAppSign);
			UiFinder.click(wizard, "Provision this device in AppSign tool");
			press(wizard, model, ProvisionDeviceToAppSign.class, "Next");
			await("finished", () -> text(wizard).contains("Test Bridge onboarded successfully"));
			// The default profile is read by reflection so the expected Provisioned entry uses the
			// same value as the wizard.
			Field profile = OnboardWizardModel.class.getDeclaredField("DEFAULT_PROVISIONING_PROFILE");
			profile.setAccessible(true);
			assertTrue(DeviceAppSignProvisionManager.getProvisioned().contains(
				new DeviceAppSignProvisionManager.Provisioned(Platform.ENSEMBLE_BRIDGE, BRIDGE_SERIAL, (String)profile.get(null))));
		}
		finally
		{
			offboard(device);
		}
	}

	@Test
	public void onboardingWaitsForTheDeviceToComeOnlineAndFailsAtOnceWhenTheServerRefuses() throws Exception
	{
		EnsembleDeviceController device = add("Test Online Wait", 7107, Platform.ANDROID);
		OnboardingManager manager = new OnboardingManager();
		try
		{
			// A serial that is not attached must fail at once with DEVICE_CANT_CONNECT and leave
			// the device offline.
			manager.onboardDevice(device.getModel(), Map.of(Platform.ANDROID, new SimplePlatformConfig(Platform.ANDROID, TransportType.NATIVE, "no-such-serial")), connect());
			fail("onboarded with a serial that is not attached");
		}
		catch (BridgeException e)
		{
			assertEquals(BridgeErrorMessage.DEVICE_CANT_CONNECT, e.getErrorMessage());
		}
		assertFalse(device.getModel().getDeviceLockState().isOnline);
		// With the online update held, onboarding with a real serial has to wait; the FutureTask
		// runs it on its own thread and hands any exception to get.
		CountDownLatch release = hold(device, true);
		FutureTask<Void> onboard = new FutureTask<Void>(() -> {
			manager.onboardDevice(device.getModel(), Map.of(Platform.ANDROID, new SimplePlatformConfig(Platform.ANDROID, TransportType.NATIVE, ANDROID_SERIAL)), connect());
			return null;
		});
		new Thread(onboard).start();
		try
		{
			// Shows that onboarding is blocked on a latch in OnboardingManager while the update is
			// held.
			await("onboarding waiting for the device online", () -> waitingIn(OnboardingManager.class));
			// Releasing lets the update through; get then rethrows any failure of the onboarding
			// thread.
			release.countDown();
			onboard.get();
			assertTrue(device.getModel().getDeviceLockState().isOnline);
		}
		finally
		{
			// A second countDown does nothing; it is here to free the blocked listener if a step
			// above failed.
			release.countDown();
			offboard(device);
		}
	}

	//-- Reconfigure Device...

	@Test
	public void reconfigureStoresTheNewConnectionMethodOnTheDevicesServer() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleDeviceController device = add("Test Reconfigure", 7111, Platform.ANDROID);
		// Onboarded first with the START_VIA_ADB agent mode, so the wizard has a stored config to
		// replace with NATIVE integration.
		new OnboardingManager().onboardDevice(device.getModel(), Map.of(Platform.ANDROID,
			new AndroidVNCPlatformConfig(TransportType.NATIVE, AndroidVNCPlatformConfig.AgentMode.START_VIA_ADB, ANDROID_SERIAL)), connect());
		WizardDialog dialog = null;
		try
		{
			new ReconfigureDevice(device, context).actionPerformed(new ActionEvent(this, 0, "reconfigure"));
			dialog = wizard("Reconfigure Device");
			OnboardWizardModel model = model(dialog);
			choose(model, IntegrationType.NATIVE, TransportType.NATIVE);
			press(dialog, model, OnboardPickConnectionMethod.class, "Next");
			press(dialog, model, OnboardReadyToConnect.class, "Next");
			press(dialog, model, OnboardPickSerialsNumber.class, "Next");
			// A separate variable for the lambda, because dialog is reassigned.
			WizardDialog shown = dialog;
			await("finished", () -> text(shown).contains("Test Reconfigure onboarded successfully"));
			PlatformConfig spec = specs(device).get(Platform.ANDROID);
			assertEquals(List.of(IntegrationType.NATIVE, TransportType.NATIVE, ANDROID_SERIAL), List.of(spec.getIntegration(), spec.getTransport(), spec.getID()));
		}
		finally
		{
			if (dialog != null)
				close(dialog);
			offboard(device);
		}
	}

	//-- Troubleshoot...

	@Test
	public void troubleshootReonboardsOnlyItsComponentsPlatformOfASeveralPlatformDevice() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		// Video's platform is IPHONE in this layout (see add), and ANDROID covers the other
		// components.
		EnsembleDeviceController device = add("Test Troubleshoot", 7121, Platform.ANDROID, Platform.IPHONE, Platform.IPHONE, Platform.ANDROID);
		PlatformConfig android = new AndroidVNCPlatformConfig(TransportType.NATIVE, AndroidVNCPlatformConfig.AgentMode.START_VIA_ADB, ANDROID_SERIAL);
		new OnboardingManager().onboardDevice(device.getModel(), Map.of(Platform.ANDROID, android,
			Platform.IPHONE, new VNCPlatformConfig(Platform.IPHONE, TransportType.NATIVE, IPHONE_SERIAL)), connect());
		WizardDialog dialog = null;
		try
		{
			// Troubleshooting VIDEO opens a wizard titled with the device and the component,
			// starting at the last-error page.
			new TroubleshootComponent(device, PlatformComponentType.VIDEO, context).actionPerformed(new ActionEvent(this, 0, "troubleshoot"));
			dialog = wizard("Troubleshoot Test Troubleshoot's Video");
			OnboardWizardModel model = model(dialog);
			press(dialog, model, TroubleshootLastError.class, "Next");
			press(dialog, model, OnboardReadyToConnect.class, "Next");
			press(dialog, model, OnboardPickSerialsNumber.class, "Next");
			// The IPHONE agent page appears because video's platform is IPHONE.
			press(dialog, model, InstallIPhoneAgentPage.class, "Next");
			WizardDialog shown = dialog;
			await("finished", () -> text(shown).contains("Test Troubleshoot onboarded successfully"));
			Map<Platform, PlatformConfig> specs = specs(device);
			// The ANDROID spec reads AGENT and NATIVE with its serial, and the IPHONE spec still
			// holds its serial.
			assertEquals(List.of(IntegrationType.AGENT, TransportType.NATIVE, ANDROID_SERIAL),
				List.of(specs.get(Platform.ANDROID).getIntegration(), specs.get(Platform.ANDROID).getTransport(), specs.get(Platform.ANDROID).getID()));
			assertEquals(IPHONE_SERIAL, specs.get(Platform.IPHONE).getID());
		}
		finally
		{
			if (dialog != null)
				close(dialog);
			offboard(device);
		}
	}

	@Test
	public void theTroubleshootLinkOpensWithTheComponentsLastErrorAndGoingBackKeepsTheChecksRunning() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		// MCD 2 is the NOKIA device, whose audio component starts in error, so its row shows the
		// Troubleshoot link.
		EnsembleDeviceTab tab = DeviceTabFixture.open(context, 2);
		WizardDialog dialog = null;
		try
		{
			await("the audio row's link", () -> link(tab, "Troubleshoot...") != null);
			fire(tab, "Troubleshoot...");
			WizardDialog shown = dialog = wizard("Troubleshoot Nokia 6230i's Audio");
			// The stack-trace area already holds the server's error message but stays hidden until
			// its link is fired.
			JTextArea stackTrace = onEDT(() -> UiFinder.all(shown, JTextArea.class).get(0));
			assertTrue(model(dialog).getActiveStep() instanceof TroubleshootLastError);
			assertTrue(text(dialog).contains("Last error:"));
			assertTrue(stackTrace.getText().contains("No signal on the audio line input"));
			assertFalse(edt(stackTrace::isShowing));
			fire(dialog, "Show error stacktrace");
			assertTrue(edt(stackTrace::isShowing));
			//-- back from the instructions: the checks run again and move on (the wizard is cancelled before onboarding)
			OnboardWizardModel model = model(dialog);
			press(dialog, model, TroubleshootLastError.class, "Next");
			// Previous and then Next must run the checks again and reach the serial page, where
			// Cancel ends the wizard before any onboarding.
			press(dialog, model, OnboardReadyToConnect.class, "Previous");
			press(dialog, model, OnboardReadyToConnect.class, "Next");
			press(dialog, model, OnboardPickSerialsNumber.class, "Cancel");
		}
		finally
		{
			if (dialog != null)
				close(dialog);
			DeviceTabFixture.close(tab);
		}
	}

	//-- Offboard Device

	@Test
	public void offboardAfterTheConfirmationTakesTheDeviceOffTheServerAndWaitsForItToGoOffline() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		EnsembleDeviceController device = add("Test Offboard", 7131, Platform.ANDROID);
		new OnboardingManager().onboardDevice(device.getModel(), Map.of(Platform.ANDROID, new SimplePlatformConfig(Platform.ANDROID, TransportType.NATIVE, ANDROID_SERIAL)), connect());
		// Counted after onboarding; the one real offboard must lower it by one.
		int count = StandinFixture.ensembleServer().getDeviceCount();
		try
		{
			// The same steps run for both answers: Cancel must leave the device online, and
			// Offboard must take it off.
			for (String answer : new String[] { "Cancel", "Offboard" })
			{
				AtomicReference<String> outcome = new AtomicReference<String>();
				OffboardDevice action = new OffboardDevice(device, context);
				// The outcome is set when the action completes or fails, so the test can wait for
				// its background work to end.
				action.addExecutionListener(new ActionExecutionListener()
				{
					public void executionStarted()
					{
					}

					public void executionFailed(Throwable th)
					{
						outcome.set("failed: " + th);
					}

					public void executionCompleted()
					{
						// Reports the device's lock state at the moment the action completes.
						outcome.set(device.getModel().getDeviceLockState().isOnline ? "online" : "offline");
					}
				});
				onEDT(() -> {
					action.actionPerformed(new ActionEvent(this, 0, "offboard"));
					return null;
				});
				// The confirmation must appear before anything is taken off.
				AskConfirmationDialog confirmation = UiFinder.window(AskConfirmationDialog.class);
				assertTrue(text(confirmation).contains("Would you like to offboard Test Offboard?"));
				// Holds the offline update so that offboarding has to wait in OffboardDevice;
				// after Cancel no such update comes.
				CountDownLatch release = hold(device, false);
				try
				{
					UiFinder.click(confirmation, answer);
					if (answer.equals("Offboard"))
						await("offboarding waiting for the device offline", () -> waitingIn(OffboardDevice.class));
				}
				finally
				{
					// Released in finally, so a failed wait does not leave the listener blocking.
					release.countDown();
				}
				await("the action done", () -> outcome.get() != null);
				assertEquals(answer.equals("Cancel") ? "online" : "offline", outcome.get());
			}
			// After both rounds the server has one device fewer, keeps no specs for the MCD, and
			// the state is UNKNOWN.
			assertEquals(count - 1, StandinFixture.ensembleServer().getDeviceCount());
			assertTrue(specs(device).isEmpty());
			assertEquals(BridgeConnectionState.UNKNOWN, device.getOnBoardState());
		}
		finally
		{
			// Does nothing if the test already took the device off.
			offboard(device);
		}
	}
}
