// Stand-in for UIThreadUtils of the maker's Swing framework: hands work to the Swing event thread.
package com.mc.ui.framework.utils;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class UIThreadUtils {
	/** Runs at once on the EDT, otherwise posts to it. */
	public static void runInUIThread(Runnable runnable) {
		if(SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	public static void refreshLater(final Component component) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if(component instanceof JComponent)
					((JComponent)component).revalidate();
				else
					component.validate();
				component.repaint();
			}
		});
	}
}
