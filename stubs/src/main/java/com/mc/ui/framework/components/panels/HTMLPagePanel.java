// Stand-in for HTMLPagePanel of the maker's Swing framework: shows a web page in a read-only HTML pane; the page is fetched off the EDT and a notice replaces it when offline.
package com.mc.ui.framework.components.panels;

import com.mc.studio.utils.DAUrlBuilder;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.labels.ReadOnlyHTMLLabel;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLDocument;

public class HTMLPagePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int TIMEOUT_MS = 5000;

	private final ReadOnlyHTMLLabel m_page;
	private volatile DAUrlBuilder m_urlBuilder;

	public static HTMLPagePanel getHTMLPagePanel(Context context) {
		return new HTMLPagePanel(context);
	}

	private HTMLPagePanel(Context context) {
		super(new BorderLayout());
		m_page = new ReadOnlyHTMLLabel(context);
		m_page.setBorder(BorderFactory.createEmptyBorder(9, 11, 9, 11));
		JScrollPane wrapper = new JScrollPane(m_page);
		wrapper.setBorder(null);
		add(wrapper, BorderLayout.CENTER);
	}

	/** With a custom URL builder the page is served by the access server, so its URL is tried first. */
	public void setCustomURLBuilder(DAUrlBuilder urlBuilder) {
		m_urlBuilder = urlBuilder;
	}

	/** Loads url, falling back to daUrl (the order swaps when a custom URL builder is set); never throws. */
	public void loadPage(String url, String daUrl) {
		final String[] candidates = m_urlBuilder != null ? new String[] { daUrl, url } : new String[] { url, daUrl };
		show(null, "<html><body><p>Loading...</p></body></html>");
		Thread loader = new Thread(new Runnable() {
			@Override
			public void run() {
				for (String candidate : candidates) {
					try {
						URL pageURL = new URL(candidate);
						show(pageURL, fetch(pageURL));
						return;
					} catch (Exception e) {
						// try the next address
					}
				}
				show(null, "<html><body><p>The page is not available. Please check the network connection.</p></body></html>");
			}
		}, "HTMLPagePanel loader");
		loader.setDaemon(true);
		loader.start();
	}

	private static String fetch(URL url) throws Exception {
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		String type = connection.getContentType();
		Charset charset = StandardCharsets.UTF_8;
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim());
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), charset);
		}
	}

	private void show(final URL base, final String html) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				HTMLDocument document = (HTMLDocument) m_page.getEditorKit().createDefaultDocument();
				document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
				if (base != null) {
					document.setBase(base);
				}
				m_page.setDocument(document);
				m_page.setHTML(html);
				m_page.setCaretPosition(0);
			}
		});
	}
}
