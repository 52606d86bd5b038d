// Stand-in for Controller of the maker's Swing framework: an object shown in the UI (device, server, key pattern ...).
package com.mc.ui.framework.controllers;

public interface Controller {
	String getName();

	default String getTooltip() {
		return getName();
	}

	void refreshViews();

	default void unload() {
	}
}
