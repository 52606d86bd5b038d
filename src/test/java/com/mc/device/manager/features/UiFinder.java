package com.mc.device.manager.features;

import static com.mc.device.manager.StandinFixture.onEDT;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.views.DeviceTabFixture;
import com.mc.ui.framework.actions.ActionExecutionListener;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.controllers.DataOperation;
import com.mc.ui.framework.controllers.DataManager;

/** The settings tests' look-ups in Swing trees (call them on the event thread) and their wait for the data operations. */
public final class UiFinder
{
	private UiFinder()
	{
	}

	/** Every component of that type under root (root included), in the order they were added. */
	public static <T extends Component> List<T> all(Component root, Class<T> type)
	{
		List<T> result = new ArrayList<T>();
		collect(root, type, result);
		return result;
	}

	private static <T extends Component> void collect(Component component, Class<T> type, List<T> result)
	{
		if (type.isInstance(component))
			result.add(type.cast(component));
		Component[] children = component instanceof JMenu ? ((JMenu)component).getMenuComponents()
			: component instanceof Container ? ((Container)component).getComponents() : new Component[0];
		for (Component child : children)
			collect(child, type, result);
	}

	/** The button (or menu item) under root with that text; root null: in any showing window (a popup menu's). */
	public static AbstractButton button(Component root, String text)
	{
		List<Component> roots = new ArrayList<Component>();
		for (Window window : root == null ? Window.getWindows() : new Window[0])
		{
			if (window.isShowing())
				roots.add(window);
		}
		if (root != null)
			roots.add(root);
		for (Component candidate : roots)
		{
			for (AbstractButton button : all(candidate, AbstractButton.class))
			{
				if (text.equals(button.getText()))
					return button;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/** Clicks that button on the event thread. */
	public static void click(final Component root, final String text) throws Exception
	{
		StandinFixture.onEDT(() -> {
			button(root, text).doClick();
			return null;
		});
	}

	/** Waits until a window of that type shows, and returns it. */
	public static <T extends Window> T window(final Class<T> type) throws Exception
	{
		final List<T> found = new ArrayList<T>();
		StandinFixture.await(type.getSimpleName(), () -> {
			for (Window window : Window.getWindows())
			{
				if (type.isInstance(window) && window.isShowing())
					found.add(type.cast(window));
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** Returns once every data operation committed so far has run. */
	public static void drain(DataManager dataManager)
	{
		DataOperation operation = dataManager.createDataOperation("test barrier");
		operation.commit();
		operation.waitUntilCommitted();
	}

	/** Runs the action as a menu click does (off the event thread); completes when it ends. */
	public static CompletableFuture<Void> run(BackgroundActionBase action) throws Exception
	{
		final CompletableFuture<Void> done = new CompletableFuture<Void>();
		action.addExecutionListener(new ActionExecutionListener()
		{
			public void executionStarted()
			{
			}

			public void executionFailed(Throwable th)
			{
				done.completeExceptionally(th);
			}

			public void executionCompleted()
			{
				done.complete(null);
			}
		});
		onEDT(() -> {
			action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, "test"));
			return null;
		});
		return done;
	}

	/** The showing file chooser (waits for it). */
	public static JFileChooser chooser() throws Exception
	{
		final List<JFileChooser> found = new ArrayList<JFileChooser>();
		StandinFixture.await("the file chooser", () -> {
			for (Window window : Window.getWindows())
			{
				if (window.isShowing() && found.isEmpty())
					found.addAll(all(window, JFileChooser.class));
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/**
	 * Picks the file (null: Cancel) until the chooser has left its dialog: the action shows that modal dialog off the event
	 * thread, and a press that comes before the dialog starts waiting is lost.
	 */
	public static void choose(final File file) throws Exception
	{
		final JFileChooser chooser = chooser();
		StandinFixture.await("the chooser closed", () -> DeviceTabFixture.holds(() -> {
			if (chooser.getParent() == null)
				return true;
			if (file == null)
				chooser.cancelSelection();
			else
			{
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
			return false;
		}));
	}
}
