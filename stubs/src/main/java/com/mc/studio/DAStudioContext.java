// Stand-in for DAStudioContext of the host program (the Studio): the framework context of the host window, with the signed-in data access.
package com.mc.studio;

import com.mc.obmodel.DataAccess;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.controllers.DataManager;

public class DAStudioContext extends Context {

	/** One data manager for the whole host, so every context commits through the same queue. */
	private static DataManager s_dataManager;

	public DAStudioContext(MainFrame mainFrame) {
		super(mainFrame);
	}

	@Override
	public MainFrame getMainFrame() {
		return (MainFrame)super.getMainFrame();
	}

	/** The store of this JVM; MainFrame.main signs in on it (DataAccess.signIn) before any context is built. */
	public DataAccess getDataAccess() {
		return DataAccess.getInstance();
	}

	public DataManager getDataManager() {
		synchronized (DAStudioContext.class) {
			if (s_dataManager == null) {
				s_dataManager = new DataManager(getDataAccess());
			}
			return s_dataManager;
		}
	}
}
