// Stand-in for ReadOnlyHTMLLabel of the maker's Swing framework: a transparent, non-editable HTML pane that honours the component font and colours and opens <a href> links in the browser.
package com.mc.ui.framework.components.labels;

import com.mc.common.Log;
import com.mc.ui.framework.Context;

import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ReadOnlyHTMLLabel extends JEditorPane {
	private static final long serialVersionUID = 1L;

	private final Context m_context;

	public ReadOnlyHTMLLabel() {
		this(null);
	}

	public ReadOnlyHTMLLabel(Context context) {
		super("text/html", "");
		m_context = context;
		setEditable(false);
		setOpaque(false);
		setBorder(null);
		putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					openLink(e);
				}
			}
		});
	}

	public void setHTML(String html) {
		setText(html);
	}

	private void openLink(HyperlinkEvent e) {
		try {
			if (e.getURL() == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				throw new UnsupportedOperationException("No browser available to open " + e.getDescription());
			}
			Desktop.getDesktop().browse(e.getURL().toURI());
		} catch (Exception ex) {
			if (m_context != null) {
				m_context.reportException("Unable to open link " + e.getDescription(), ex);
			} else {
				Log.error("Unable to open link " + e.getDescription(), ex);
			}
		}
	}
}
