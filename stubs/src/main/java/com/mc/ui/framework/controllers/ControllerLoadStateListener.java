// Stand-in for ControllerLoadStateListener of the maker's Swing framework: hears controllers being loaded and unloaded.
package com.mc.ui.framework.controllers;

public interface ControllerLoadStateListener {
	void controllerLoaded(Controller controller);

	void controllerUnLoaded(Controller controller);
}
