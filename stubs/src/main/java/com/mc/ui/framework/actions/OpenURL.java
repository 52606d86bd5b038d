// Stand-in for OpenURL of the maker's Swing framework: an action that opens a web page in the system browser.
package com.mc.ui.framework.actions;

import com.mc.common.Log;
import com.mc.ui.framework.Context;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;

public class OpenURL extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final String m_url;
	private final Context m_context;

	public OpenURL(String url, Context context) {
		super("More information...");
		m_url = url;
		m_context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Log.error("No browser available to open " + m_url);
			return;
		}
		try {
			Desktop.getDesktop().browse(new URI(m_url));
		} catch(Exception ex) {
			m_context.reportException("Unable to open " + m_url, ex);
		}
	}
}
