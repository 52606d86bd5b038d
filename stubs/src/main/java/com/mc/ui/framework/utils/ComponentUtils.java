// Stand-in for ComponentUtils of the maker's Swing framework: font, colour, border and cleanup helpers.
package com.mc.ui.framework.utils;

import com.mc.common.util.ComponentSupportsCleanup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ComponentUtils {
	private static final ThreadLocal<Set<Component>> s_cleaned = new ThreadLocal<Set<Component>>();

	public static void makeBold(JComponent component) {
		component.setFont(component.getFont().deriveFont(Font.BOLD));
	}

	public static void makeBig(JComponent component) {
		Font font = component.getFont();
		component.setFont(font.deriveFont(font.getSize2D() + 4f));
	}

	public static void makeWhite(JComponent component) {
		makeColored(component, Color.white);
	}

	public static void makeWhiteRecurse(Container container) {
		if(container instanceof JComponent)
			makeWhite((JComponent)container);
		for(Component child : container.getComponents())
			if(child instanceof Container)
				makeWhiteRecurse((Container)child);
	}

	public static void makeColored(JComponent component, Color color) {
		component.setOpaque(true);
		component.setBackground(color);
		if(component instanceof JScrollPane)
			((JScrollPane)component).getViewport().setBackground(color);
	}

	public static void removeBorder(JComponent component) {
		component.setBorder(BorderFactory.createEmptyBorder());
		if(component instanceof JScrollPane)
			((JScrollPane)component).setViewportBorder(null);
	}

	public static void setEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if(component instanceof Container)
			for(Component child : ((Container)component).getComponents())
				setEnabled(child, enabled);
	}

	/** Calls cleanup() on the component and on every ComponentSupportsCleanup below it, each once. */
	public static void cleanup(Component component) {
		Set<Component> cleaned = s_cleaned.get();
		boolean outermost = cleaned == null;
		if(outermost) {
			cleaned = Collections.newSetFromMap(new IdentityHashMap<Component, Boolean>());
			s_cleaned.set(cleaned);
		}
		try {
			if(component == null || !cleaned.add(component))
				return;
			if(component instanceof ComponentSupportsCleanup)
				((ComponentSupportsCleanup)component).cleanup();
			if(component instanceof Container)
				for(Component child : ((Container)component).getComponents())
					cleanup(child);
		} finally {
			if(outermost)
				s_cleaned.remove();
		}
	}
}
