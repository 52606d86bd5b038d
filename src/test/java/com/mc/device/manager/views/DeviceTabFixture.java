package com.mc.device.manager.views;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.actions.OpenEnsembleDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.views.ensemble_device.EnsembleDeviceTab;
import com.mc.net.NetClient;
import com.mc.netobjects.ExportLogRequest;
import com.mc.netobjects.ExportLogResponse;
import com.mc.ui.framework.components.tabs.TabManager;

/** The device-tab tests' steps: open a tab as a double-click does, look into Swing trees (on the event thread), answer message boxes, read the server's log. */
public final class DeviceTabFixture
{
	private static NetClient s_ensemble;

	private DeviceTabFixture()
	{
	}

	/** Opens the device's tab on a tab area of its own; returns once it is open. */
	public static EnsembleDeviceTab open(final DeviceManagerContext context, int mcd) throws Exception
	{
		//-- loaded, the editor registers the device manager's message panels (with their action links), as in the program
		Class.forName(EnsembleEditor.class.getName());
		EnsembleDeviceController device = context.findEnsembleDeviceByMCD(mcd);
		final TabManager tabs = onEDT(() -> new TabManager("tab_test", context));
		new OpenEnsembleDevice(tabs, device, context).actionPerformed(new ActionEvent(tabs, 1, "open"));
		await("the tab of MCD " + mcd, () -> !tabs.getOpenTabs().isEmpty());
		return (EnsembleDeviceTab)tabs.getOpenTabs().iterator().next();
	}

	public static void close(final EnsembleDeviceTab tab) throws Exception
	{
		onEDT(() -> {
			tab.getTabManager().closeTab(tab);
			return null;
		});
	}

	/** Every component of that type under root (root included). */
	public static <T extends Component> List<T> all(Component root, Class<T> type)
	{
		List<T> result = new ArrayList<T>();
		if (type.isInstance(root))
			result.add(type.cast(root));
		for (Component child : root instanceof Container ? ((Container)root).getComponents() : new Component[0])
			result.addAll(all(child, type));
		return result;
	}

	/** Whether the condition holds, asked on the event thread (for await). */
	public static boolean holds(Callable<Boolean> condition)
	{
		try
		{
			return onEDT(condition);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The component and its parents up to root are visible. */
	public static boolean visible(Component component, Component root)
	{
		for (Component c = component; c != null; c = c == root ? null : c.getParent())
		{
			if (!c.isVisible())
				return false;
		}
		return true;
	}

	/** The texts of the visible labels, buttons and text components under root. */
	public static String texts(Component root)
	{
		StringBuilder result = new StringBuilder();
		for (Component component : all(root, Component.class))
		{
			if (visible(component, root))
			{
				String text = component instanceof JLabel ? ((JLabel)component).getText() : component instanceof AbstractButton
					? ((AbstractButton)component).getText() : component instanceof JTextComponent ? ((JTextComponent)component).getText() : null;
				result.append(text == null ? "" : text + "\n");
			}
		}
		return result.toString();
	}

	public static AbstractButton button(Component root, String text)
	{
		for (AbstractButton button : all(root, AbstractButton.class))
		{
			if (text.equals(button.getText()))
				return button;
		}
		throw new AssertionError("No button " + text);
	}

	/** Presses the button later on the event thread, so a modal box it opens does not block the test. */
	public static void pressLater(final AbstractButton button)
	{
		EventQueue.invokeLater(button::doClick);
	}

	/** Waits for a message box, presses its OK, waits until it has closed; returns its message. */
	public static String answerMessage() throws Exception
	{
		final List<JOptionPane> found = new ArrayList<JOptionPane>();
		await("a message box", () -> {
			for (Window window : Window.getWindows())
			{
				if (window.isShowing() && found.isEmpty())
					found.addAll(all(window, JOptionPane.class));
			}
			return !found.isEmpty();
		});
		final Window box = SwingUtilities.getWindowAncestor(found.get(0));
		String message = onEDT(() -> {
			button(found.get(0), "OK").doClick();
			return String.valueOf(found.get(0).getMessage());
		});
		//-- a modal box shown off the event thread misses a hide that comes before its modal loop runs: hidden again until it is gone
		await("the message box closed", () -> holds(() -> {
			if (!box.isDisplayable())
				return true;
			box.setVisible(false);
			return false;
		}));
		return message;
	}

	/** A connection of the tests' own to the ensemble server (as another user's client would have). */
	public static synchronized NetClient ensemble()
	{
		if (s_ensemble == null)
		{
			try
			{
				s_ensemble = new NetClient("test", "localhost", StandinFixture.ensembleServer().getPort(), false);
				s_ensemble.connectThroughProxy(null, null);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			s_ensemble.waitForHandshake(20);
		}
		return s_ensemble;
	}

	/** The last lines of the ensemble server's log. */
	public static String ensembleLog()
	{
		ExportLogRequest request = new ExportLogRequest();
		request.setNumLines(200);
		ExportLogResponse response = ExportLogResponse.factory(request.sendSync(ensemble(), 20));
		return new String(response.getLogFile().getLogContents(), StandardCharsets.UTF_8);
	}
}
