/*
 * Edits the free-form software name/value properties stored on a device through a modal dialog.
 * execute copies the current properties into a map, shows the dialog pre-filled with that map and
 * blocks until the dialog is disposed. Only if OK was chosen are the dialog's selected properties
 * written back, and they replace the existing set.
 */
package com.mc.device.manager.features.key.discovery.actions;

import com.mc.device.access.actions.DeviceActionBase;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.features.key.discovery.views.EditDeviceSoftwarePropertiesDialog;
import com.mc.obmodel.Device;
import com.mc.obmodel.DeviceSoftwareProperty;
import com.mc.studio.DAStudioContext;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

public class EditDeviceSoftwareProperties extends DeviceActionBase
{
  private static final long serialVersionUID = 1L;

  public EditDeviceSoftwareProperties(final DeviceModel deviceModel, final DAStudioContext context)
  {
    super("Software Properties...", deviceModel, context);
  }

  @Override
  protected boolean isShowBusy()
  {
    return false;
  }
  
  @Override
  protected void execute(ActionEvent e) throws Exception
  {
    EditDeviceSoftwarePropertiesDialog propertiesDialog = new EditDeviceSoftwarePropertiesDialog(m_device.getDeviceName());
    propertiesDialog.setProperties(retrieveSoftwareProperties(m_device.getDevice()));
    propertiesDialog.showDialog();
    // Blocks the calling thread until the dialog closes; the returned flag is true only when OK
    // was chosen.
    boolean okClicked = propertiesDialog.waitUntilDisposeRequested();
    if (okClicked)
    {
      saveProperties(propertiesDialog.getSelectedProperties());
    }
  }

  private void saveProperties(final Map<String, String> selectedProperties)
  {
    // Runs inside a single data manager commit, so deleting the old properties and creating the
    // new ones form one operation.
    m_context.getDataManager().commitOperation("save software properties", new Runnable() {
      public void run()
      {
        Device device = m_device.getDevice();
        // Every existing property is deleted first, so a name removed in the dialog does not
        // survive. Then one property is created per map entry, and an empty map leaves the device
        // with none.
        for (DeviceSoftwareProperty property: device.getDeviceSoftwarePropertys())
          property.delete();
        for (Map.Entry<String, String> entry: selectedProperties.entrySet())
        {
          DeviceSoftwareProperty property = device.newDeviceSoftwareProperty();
          property.setPropertyName(entry.getKey());
          property.setPropertyValue(entry.getValue());
        }
      }
    });
  }

  /**
   * Builds a name-to-value map of the device's properties; if two properties share a name, the one
   * met later in iteration wins.
   */
  private Map<String, String> retrieveSoftwareProperties(final Device device)
  {
    Map<String, String> result = new HashMap<String, String>();
    for (DeviceSoftwareProperty property: device.getDeviceSoftwarePropertys())
      result.put(property.getPropertyName(), property.getPropertyValue());
    return result;
  }
}
