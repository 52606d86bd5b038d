/*
 * Tests the software-properties editor of device MCD 1. The first test runs the edit action on a
 * thread of its own, drives the dialog that action opens, waits for the thread to end and compares
 * the device's stored properties with an expected map. It restores the properties it found before
 * it began. The second test builds the dialog directly over a plain map and checks that Remove and
 * Add act on the rows as the sorted table shows them.
 */
package com.mc.device.manager.features.key.discovery;

import static com.mc.device.manager.StandinFixture.await;
import static com.mc.device.manager.StandinFixture.onEDT;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTextField;
import javax.swing.SortOrder;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.device.manager.features.UiFinder;
import com.mc.device.manager.features.key.discovery.actions.EditDeviceSoftwareProperties;
import com.mc.device.manager.features.key.discovery.views.EditDeviceSoftwarePropertiesDialog;
import com.mc.obmodel.Device;
import com.mc.obmodel.DeviceSoftwareProperty;

public class EditDeviceSoftwarePropertiesTest
{
	@Test
	public void editedAndQuickAddedPropertiesAreSaved() throws Exception
	{
		final DeviceManagerContext context = StandinFixture.context();
		final DeviceModel galaxy = context.findEnsembleDeviceByMCD(1).getModel();
		// The snapshot is taken before the dialog runs, so the finally block can rebuild exactly
		// these name/value pairs.
		final Map<String, String> saved = properties(galaxy.getDevice());
		try
		{
			// The action runs off the test thread because the test must find and click its dialog
			// while the action is still going; it gets a null event.
			final Thread run = new Thread(() -> new EditDeviceSoftwareProperties(galaxy, context).actionPerformed(null));
			run.start();
			final EditDeviceSoftwarePropertiesDialog dialog = UiFinder.window(EditDeviceSoftwarePropertiesDialog.class);
			onEDT(() -> {
				JXTable table = UiFinder.all(dialog, JXTable.class).get(0);
				// Column 1 holds the value and column 0 the name, which is what the second test
				// reads.
				table.setValueAt("/dev/input/event3", 0, 1);
				//-- quick add keeps the value of a name already there
				UiFinder.button(dialog, "Quick Add").doClick();
				// This button is looked up without the dialog as parent, unlike the dialog's own
				// buttons.
				UiFinder.button(null, "Android Properties").doClick();
				// Add leaves the new row's name cell in edit, so the editor's text is set and
				// editing is stopped to commit "Extra" before the value goes onto the
				// still-selected row.
				UiFinder.button(dialog, "Add").doClick();
				((JTextField)table.getEditorComponent()).setText("Extra");
				table.getCellEditor().stopCellEditing();
				table.setValueAt("v1", table.getSelectedRow(), 1);
				UiFinder.button(dialog, "Save").doClick();
				return null;
			});
			// Save ends the action, so its thread ending marks the run as over; the drain then
			// lets queued data updates reach the device before it is read.
			await("the action to end", () -> !run.isAlive());
			UiFinder.drain(context.getDataManager());
			// The whole map is compared, so a stray or missing property fails the test. Extra/v1
			// is the row typed after Add.
			Map<String, String> expected = new TreeMap<String, String>();
			expected.put("KeyDevice", "/dev/input/event3");
			expected.put("TouchDevice", "/dev/input/event0");
			expected.put("FlipDevice", "/dev/input/event0");
			expected.put("TouchAdjustX", "0");
			expected.put("TouchAdjustY", "0");
			expected.put("Extra", "v1");
			assertEquals(expected, properties(galaxy.getDevice()));
		}
		finally
		{
			// Every current property is deleted and then each saved pair is recreated, so the
			// device ends as the snapshot even when an assertion failed.
			for (DeviceSoftwareProperty property : galaxy.getDevice().getDeviceSoftwarePropertys())
				property.delete();
			for (Map.Entry<String, String> entry : saved.entrySet())
			{
				DeviceSoftwareProperty property = galaxy.getDevice().newDeviceSoftwareProperty();
				property.setPropertyName(entry.getKey());
				property.setPropertyValue(entry.getValue());
			}
		}
	}

	/**
	 * A TreeMap makes the comparison independent of order; a duplicate name keeps the last value
	 * read.
	 */
	private static Map<String, String> properties(Device device)
	{
		Map<String, String> result = new TreeMap<String, String>();
		for (DeviceSoftwareProperty property : device.getDeviceSoftwarePropertys())
			result.put(property.getPropertyName(), property.getPropertyValue());
		return result;
	}

	@Test
	public void rowsActOnTheNamesTheyShowWhenSorted() throws Exception
	{
		// The assertion after Remove reads this same map, so it checks that the dialog writes
		// removals back into the map given to setProperties.
		final Map<String, String> properties = new HashMap<String, String>();
		properties.put("a", "1");
		properties.put("b", "2");
		properties.put("c", "3");
		onEDT(() -> {
			EditDeviceSoftwarePropertiesDialog dialog = new EditDeviceSoftwarePropertiesDialog("Test");
			dialog.setProperties(properties);
			JXTable table = UiFinder.all(dialog, JXTable.class).get(0);
			// In descending order "c" is view row 0, so removing view row 0 must remove "c"
			// whichever model row holds it.
			table.setSortOrder(0, SortOrder.DESCENDING);
			assertEquals("c", table.getValueAt(0, 0));
			table.setRowSelectionInterval(0, 0);
			UiFinder.button(dialog, "Remove").doClick();
			// The TreeMap copy only gives a sorted key string to compare.
			assertEquals("[a, b]", new TreeMap<String, String>(properties).keySet().toString());
			//-- a second Add before the first row is named edits the same one row
			UiFinder.button(dialog, "Add").doClick();
			UiFinder.button(dialog, "Add").doClick();
			// With "c" gone two rows remain; two Adds give three rows, not four.
			assertEquals(3, table.getRowCount());
			assertEquals("", table.getValueAt(table.getEditingRow(), 0));
			// Disposed here because the dialog was built directly rather than opened by an action.
			dialog.dispose();
			return null;
		});
	}
}
