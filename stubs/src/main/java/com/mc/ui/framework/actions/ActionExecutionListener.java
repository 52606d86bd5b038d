// Stand-in for ActionExecutionListener of the maker's Swing framework: hears a background action start, fail and complete.
package com.mc.ui.framework.actions;

public interface ActionExecutionListener {
	void executionStarted();

	void executionFailed(Throwable th);

	void executionCompleted();
}
