// Stand-in for ControllerComparator of the maker's Swing framework: orders controllers by name, ignoring case.
package com.mc.ui.framework.utils;

import com.mc.ui.framework.controllers.Controller;

import java.util.Comparator;

public class ControllerComparator implements Comparator<Controller> {
	@Override
	public int compare(Controller o1, Controller o2) {
		String name1 = o1.getName() != null ? o1.getName() : "";
		String name2 = o2.getName() != null ? o2.getName() : "";
		return name1.compareToIgnoreCase(name2);
	}
}
