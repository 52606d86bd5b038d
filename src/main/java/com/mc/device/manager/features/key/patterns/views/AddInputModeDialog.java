/*
 * A dialog that offers a fixed list of input mode names in a combo box, with its OK button
 * relabelled as Create. The caller reads the chosen name back with getSelectedName.
 */
package com.mc.device.manager.features.key.patterns.views;

import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.ui.framework.components.dialogs.EditInstanceDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class AddInputModeDialog extends EditInstanceDialog
{
   private static final long serialVersionUID = 1L;
   
   protected final JComboBox m_nameBox;

   public AddInputModeDialog(String title, List<String> availableModes, Frame parent)
   {
      super(title, false, parent);

      JLabel nameLabel = new JLabel(Messages.MSG_COMPONENT_NAME_13 + ":");
      // The combo box holds its own array copy of the list and preselects the first entry; an
      // empty list leaves nothing selected, so getSelectedName returns null.
      m_nameBox = new JComboBox(availableModes.toArray(new String[0]));

      m_okButton.setText(Messages.MSG_COMPONENT_CREATE);

      m_contentPanel.setLayout(new MigLayout("fill", "11[right]5[left]11", "11[]11"));
      m_contentPanel.add(nameLabel, "");
      m_contentPanel.add(m_nameBox, "growx");

      setIcon(DeviceManagerUIDefines.s_keyMapping24);
      setCaption("Add Input Mode");
      setMinimumSize(new Dimension(350, 150));
   }

   public String getSelectedName()
   {
      return (String)m_nameBox.getSelectedItem();
   }
   
   @Override
   public void requestFocus()
   {
      super.requestFocus();
      // Moves keyboard focus to the combo box so the user can change the choice right away.
      m_nameBox.requestFocusInWindow();
   }
}
