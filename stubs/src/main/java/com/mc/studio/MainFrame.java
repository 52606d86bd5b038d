// Stand-in for MainFrame of the host program (the Studio): the window that loads the feature provider, shows its editor and installs the editor's menus and actions.
package com.mc.studio;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.device.access.DeviceAccessContext;
import com.mc.obmodel.DataAccess;
import com.mc.standin.AccessServerStandin;
import com.mc.standin.EnsembleServerStandin;
import com.mc.studio.features.manager.FeatureException;
import com.mc.studio.features.manager.FeatureProvider;
import com.mc.studio.listeners.DAStudioEditorChangeListener;
import com.mc.studio.views.menubar.TopMenuSection;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

public class MainFrame extends JFrame implements DAStudioEditorChangeListener {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_FEATURE_PROVIDER = "com.mc.device.manager.DeviceManagerFeatureProvider";

	private static volatile MainFrame s_instance;

	private static AccessServerStandin s_accessServer;

	/** Menus installed per editor id, removed again on deactivation. */
	private final Map<String, List<JMenu>> m_installedMenus = new HashMap<String, List<JMenu>>();

	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	public MainFrame() {
		super("Studio");
		s_instance = this;
		setJMenuBar(new JMenuBar());
		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1200, 800);
	}

	/** The host window the editors belong to (the last one created). */
	public static MainFrame getInstance() {
		return s_instance;
	}

	//-------------------------------------------------------------------------
	// DAStudioEditorChangeListener
	//-------------------------------------------------------------------------

	@Override
	public void editorActivated(final EditorActivatedEvent event) {
		runInUI(new Runnable() {
			public void run() {
				removeMenus(event.getID());
				List<TopMenuSection> sections = new ArrayList<TopMenuSection>(event.getMenus());
				sections.sort(Comparator.comparing(TopMenuSection::getSortKey));
				List<JMenu> menus = new ArrayList<JMenu>();
				for (TopMenuSection section : sections) {
					JMenu menu = section.buildMenu();
					menu.setText(section.getTitle());
					menus.add(menu);
				}
				//-- The child actions switch the editor's views.
				if (!event.getActions().isEmpty()) {
					Object source = event.getSource();
					JMenu actionMenu = new JMenu(source instanceof PanelEditor ? ((PanelEditor)source).getMenuText() : event.getID());
					for (Action action : event.getActions()) {
						actionMenu.add(action);
					}
					menus.add(actionMenu);
				}
				for (JMenu menu : menus) {
					getJMenuBar().add(menu);
				}
				m_installedMenus.put(event.getID(), menus);
				getJMenuBar().revalidate();
				getJMenuBar().repaint();
			}
		});
	}

	@Override
	public void editorDeactivated(final EditorDeactivatedEvent event) {
		runInUI(new Runnable() {
			public void run() {
				removeMenus(event.getID());
				getJMenuBar().revalidate();
				getJMenuBar().repaint();
			}
		});
	}

	private void removeMenus(String editorID) {
		List<JMenu> menus = m_installedMenus.remove(editorID);
		if (menus != null) {
			for (JMenu menu : menus) {
				getJMenuBar().remove(menu);
			}
		}
	}

	private static void runInUI(Runnable runnable) {
		if (EventQueue.isDispatchThread()) {
			runnable.run();
		} else {
			EventQueue.invokeLater(runnable);
		}
	}

	//-------------------------------------------------------------------------
	// Start of the host
	//-------------------------------------------------------------------------

	public static void main(String[] args) throws Exception {
		startStandins();
		DataAccess.signIn();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					start();
				} catch (Exception e) {
					Log.error("Studio start failed", e);
					JOptionPane.showMessageDialog(null, "Studio start failed: " + e, "Studio", JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
			}
		});
	}

	/**
	 * Starts the stand-in servers once per JVM (the program and the tests), before the store is seeded: the access
	 * server on access_server.port and one ensemble server on ensemble_server.port, both on loopback (0: a free port).
	 */
	public static synchronized void startStandins() throws IOException {
		if (s_accessServer != null) {
			return;
		}
		AccessServerStandin accessServer = new AccessServerStandin();
		accessServer.start(Integer.parseInt(Config.get("access_server.port", "0")));
		EnsembleServerStandin ensembleServer = new EnsembleServerStandin(accessServer);
		ensembleServer.start(Integer.parseInt(Config.get("ensemble_server.port", "0")));
		//-- a port of 0 takes a free one; the settings then hold the ports taken
		Config.set("access_server.port", String.valueOf(accessServer.getPort()));
		Config.set("ensemble_server.port", String.valueOf(ensembleServer.getPort()));
		s_accessServer = accessServer;
	}

	/** The running access-server stand-in (null before startStandins). */
	public static AccessServerStandin getAccessServer() {
		return s_accessServer;
	}

	/** The host window and its device-access context, the default one, fed the devices' live state by the access-server stand-in. Call on the event thread. */
	public static MainFrame createHost() {
		MainFrame mainFrame = new MainFrame();
		DeviceAccessContext context = new DeviceAccessContext(mainFrame);
		DeviceAccessContext.setDefaultContext(context);
		if (s_accessServer != null) {
			s_accessServer.attach(context);
		}
		return mainFrame;
	}

	private static void start() throws FeatureException {
		final MainFrame mainFrame = createHost();

		//-- Load the feature provider named in the settings.
		String providerClass = Config.get("feature.provider", DEFAULT_FEATURE_PROVIDER);
		final FeatureProvider provider;
		try {
			provider = (FeatureProvider)Class.forName(providerClass).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new FeatureException("Cannot load feature provider " + providerClass, e);
		}
		provider.initialize(mainFrame);
		PanelEditor editor = provider.createEditor(new PanelParent(), new PanelSelect());
		mainFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				provider.uninitialize();
			}
		});

		//-- Show the editor and activate it.
		mainFrame.getContentPane().add(editor, BorderLayout.CENTER);
		mainFrame.setVisible(true);
		editor.panelVisible();
	}
}
