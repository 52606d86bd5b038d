/*
 * Checks the device manager feature provider end to end: initialized with the MainFrame from
 * StandinFixture.start, it must build an EnsembleEditor titled "Device Manager" that opens on the
 * devices panel, whose two child actions switch between the servers and devices cards, and which
 * adds a File menu holding "Add device..." once the panel is shown. The checks run inside
 * StandinFixture.onEDT, and the two helpers scan the editor's children and the menu bar.
 */
package com.mc.device.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

import com.mc.device.manager.views.EnsembleDevicesPanel;
import com.mc.device.manager.views.EnsembleEditor;
import com.mc.device.manager.views.EnsembleServersPanel;
import com.mc.studio.MainFrame;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

public class DeviceManagerFeatureProviderTest
{
	@Test
	public void theEditorShowsTheDeviceListAndItsChildActionsSwitchCards() throws Exception
	{
		final MainFrame mainFrame = StandinFixture.start();
		StandinFixture.onEDT(() -> {
			DeviceManagerFeatureProvider provider = new DeviceManagerFeatureProvider();
			provider.initialize(mainFrame);
			PanelEditor editor = provider.createEditor(new PanelParent(), new PanelSelect());
			assertTrue(editor instanceof EnsembleEditor);
			assertEquals("Device Manager", editor.getMenuText());
			assertTrue(visibleCard(editor) instanceof EnsembleDevicesPanel);

			// Index 1 is the "Ensemble Manager" action and index 0 the "Device Manager" one, so
			// each switch is checked against the card it should show.
			Action[] actions = editor.getChildActions();
			assertEquals("Ensemble Manager", actions[1].getValue(Action.NAME));
			actions[1].actionPerformed(null);
			assertTrue(visibleCard(editor) instanceof EnsembleServersPanel);
			assertEquals("Device Manager", actions[0].getValue(Action.NAME));
			actions[0].actionPerformed(null);
			assertTrue(visibleCard(editor) instanceof EnsembleDevicesPanel);

			//-- activated, the host's menu bar gets File with "Add device..."
			editor.panelVisible();
			assertTrue(menuHas(mainFrame.getJMenuBar(), "File", "Add device..."));
			editor.panelInvisible();
			return null;
		});
	}

	/**
	 * Returns the first visible child, or null when none is visible, so the check relies on only
	 * the current card being visible.
	 */
	private static Component visibleCard(Container editor)
	{
		for (Component card : editor.getComponents())
		{
			if (card.isVisible())
				return card;
		}
		return null;
	}

	private static boolean menuHas(JMenuBar bar, String menu, String item)
	{
		for (int i = 0; i < bar.getMenuCount(); i++)
		{
			JMenu candidate = bar.getMenu(i);
			// The menu name test sits in the loop condition, so a menu with another name is passed
			// over without reading its items.
			for (int j = 0; menu.equals(candidate.getText()) && j < candidate.getItemCount(); j++)
			{
				// JMenu.getItem gives null for separators, which are skipped.
				if (candidate.getItem(j) != null && item.equals(candidate.getItem(j).getText()))
					return true;
			}
		}
		return false;
	}
}
