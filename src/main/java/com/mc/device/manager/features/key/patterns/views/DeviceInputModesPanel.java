/*
 * A Swing panel for a device's input modes, where each mode is a key mode paired with an
 * orientation. Toolbar buttons, the first-mode button and the Tools menu all pass their work to
 * DeviceInputModesController. The controller pushes state back through setAvailableKeyModes, which
 * fills the combo box, and setSelectedKeyMapping, which shows the chosen InputModeController's
 * view. The content area is a CardLayout that shows either the no-modes card, the not-selected
 * card, or a controller view stored under a mode:orientation key. The m_isValueAdjusting flag
 * keeps these programmatic updates from being passed on as user selections to the single listener.
 */
package com.mc.device.manager.features.key.patterns.views;

import static com.mc.ui.framework.utils.ComponentUtils.makeBold;
import static com.mc.ui.framework.utils.ComponentUtils.makeWhite;

import com.mc.common.device_bridge.Orientation;
import com.mc.common.resource.Messages;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController.KeyMappingKey;
import com.mc.device.manager.features.key.patterns.controllers.InputModeController;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.buttons.ToolbarPopupButton;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.ui_messages.SliderMessagesHome;
import com.mc.ui.framework.ui_messages.UIMessage;
import com.mc.ui.framework.utils.ContextMenuUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;

public class DeviceInputModesPanel extends JPanel
{
   private static final long serialVersionUID = 1L;

   /**
    * Orders entries by key mode string first and, only when two modes are equal, by orientation.
    * Two entries with the same mode therefore sit next to each other and are ordered by
    * Orientation.compareTo.
    */
   private static final Comparator<DeviceInputModesController.KeyMappingKey> s_keyModeKeyComparator =
      new Comparator<DeviceInputModesController.KeyMappingKey>()
   {
      @Override
      public int compare(KeyMappingKey o1, KeyMappingKey o2)
      {
         int keyModeResult = o1.getKeyMode().compareTo(o2.getKeyMode());
         int orientationResult = o1.getOrientation().compareTo(o2.getOrientation());
         return keyModeResult != 0 ? keyModeResult : orientationResult;
      }
   };

   /**
    * Card names used in m_contentPanel; controller views are added under keys built by createKey.
    */
   private static final String NO_KEYMAPPINGS_PANEL = "NO_KEYMAPPINGS_PANEL";
   private static final String EMPTY_PANEL = "EMPTY_PANEL";

   private final DeviceInputModesController m_controller;

   private final JComboBox m_inputModeBox;
   private final JButton m_removeInputModeButton;
   private final JPanel m_headerPanel;
   private final SliderMessagesHome m_messagesHome;
   private final JPanel m_contentPanel;

   /**
    * The controller whose view is showing; the remove button is only enabled while this is
    * non-null, and its action handler depends on that.
    */
   private InputModeController m_selectedMapping = null;

   /**
    * Only one listener is kept; a second call to setActionListener replaces the first.
    */
   private ActionListener m_actionListener = null;

   /**
    * True only while setAvailableKeyModes or setSelectedKeyMapping change the combo box, so the
    * combo's own action events are not passed on during those changes.
    */
   private boolean m_isValueAdjusting;

   public DeviceInputModesPanel(DeviceInputModesController controller)
   {
      if (controller == null) {
         throw new IllegalArgumentException("No controller specified");
      }

      m_controller = controller;

      // Create toolbar
      JButton addInputModeButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
      addInputModeButton.setText("Add Input Mode...");
      addInputModeButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            m_controller.addInputMode();
         }
      });

      JButton toolsButton = new ToolbarPopupButton(ToolbarButton.ButtonAlign.RIGHT) {
         private static final long serialVersionUID = 1L;

         // The menu is asked from the controller each time the popup opens, so its entries can
         // reflect the current state.
         protected JPopupMenu buildPopupMenu() {
            JMenu toolsMenu = m_controller.buildToolsMenu();
            return ContextMenuUtils.toPopupMenu(toolsMenu);
         }
      };
      toolsButton.setText("Tools");

      m_removeInputModeButton = new ToolbarButton(ToolbarButton.ButtonAlign.LEFT);
      m_removeInputModeButton.setText(Messages.MSG_COMPONENT_REMOVE);
      // Stays disabled until setSelectedKeyMapping receives a non-null controller.
      m_removeInputModeButton.setEnabled(false);
      m_removeInputModeButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            m_controller.removeInputMode(m_selectedMapping.getInputMode());
         }
      });

      // The two left buttons sit side by side, and push moves the Tools button to the right edge.
      ToolbarPanel toolbar = new ToolbarPanel(new MigLayout("fillx", "0[]0[]push[]0", "0[]0"));
      toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
      toolbar.add(addInputModeButton, "wmin 85");
      toolbar.add(m_removeInputModeButton, "wmin 85");
      toolbar.add(toolsButton, "");

      // Create sliding messages panel
      m_messagesHome = new SliderMessagesHome();
      m_messagesHome.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));

      // Create input mode selector
      JLabel keyModeLbl = new JLabel("Input mode:");
      makeBold(keyModeLbl);

      m_inputModeBox = new JComboBox(new DefaultComboBoxModel());
      m_inputModeBox.setRenderer(new KeyModeListCellRenderer());
      m_inputModeBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // Ignore selection changes made programmatically
            if (!m_isValueAdjusting && m_actionListener != null) {
               // The event is sent with this panel as its source, not the combo box; the listener
               // is expected to call getSelectedKeyMode to find out what was chosen.
               m_actionListener.actionPerformed(new ActionEvent(DeviceInputModesPanel.this, 0, ""));
            }
         }
      });

      // Create panel for no key modes available
      JLabel noKeyModesDefined = new JLabel("No input modes defined");
      makeBold(noKeyModesDefined);

      JButton addFirstInputMode = new JButton("Add Input Mode...");
      addFirstInputMode.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            m_controller.addInputMode();
         }
      });

      JPanel noKeyModesPanel = new JPanel(new MigLayout("fill", "9[left]9", "9[]11[]push"));
      makeWhite(noKeyModesPanel);
      noKeyModesPanel.add(noKeyModesDefined, "wrap, align center");
      noKeyModesPanel.add(addFirstInputMode, "gap 18, wmin button, align center, wrap");

      // Create panel for empty state
      JLabel noKeyModeSelected = new JLabel("Input mode not selected");
      makeBold(noKeyModeSelected);

      JPanel emptyPanel = new JPanel(new MigLayout("fill", "9[left]9", "9[]push"));
      makeWhite(emptyPanel);
      emptyPanel.add(noKeyModeSelected, "wrap, align center");

      // Create header
      m_headerPanel = new JPanel(new MigLayout("fillx", "9[]5[]9", "0[]0"));
      makeWhite(m_headerPanel);
      m_headerPanel.add(keyModeLbl, "gap 18");
      m_headerPanel.add(m_inputModeBox, "growx");

      // Create main content panel
      m_contentPanel = new JPanel(new CardLayout());
      m_contentPanel.add(noKeyModesPanel, NO_KEYMAPPINGS_PANEL);
      m_contentPanel.add(emptyPanel, EMPTY_PANEL);

      // Create content panel
      JPanel contentPanel = new JPanel(new MigLayout("fill", "0[]0", "11[]11[]0"));
      makeWhite(contentPanel);
      contentPanel.add(m_headerPanel, "growx, wrap");
      contentPanel.add(m_contentPanel, "gap 27, gapright 9, grow");

      // Assemble this panel
      JPanel mainPanel = new JPanel(new BorderLayout());
      makeWhite(mainPanel);
      mainPanel.add(m_messagesHome, BorderLayout.NORTH);
      mainPanel.add(contentPanel, BorderLayout.CENTER);

      setLayout(new BorderLayout());
      makeWhite(this);
      add(toolbar, BorderLayout.NORTH);
      add(mainPanel, BorderLayout.CENTER);

      // Starts on the no-modes card until the controller supplies modes.
      selectPanel(NO_KEYMAPPINGS_PANEL);
   }

   public void setActionListener(ActionListener listener)
   {
      m_actionListener = listener;
   }

   public void addMessage(UIMessage message)
   {
      m_messagesHome.addMessage(message);
   }

   /**
    * Rebuilds the combo box from a sorted copy of keyModes and keeps the old selection when it is
    * still present. Otherwise the first entry is chosen, and if there are no entries the header
    * and remove button are hidden. For example, with (A, x) selected and a new list of (B, y) and
    * (A, x), (A, x) stays selected after sorting puts it first.
    */
   public void setAvailableKeyModes(Collection<KeyMappingKey> keyModes)
   {
      // Update key mode box
      m_isValueAdjusting = true;
      List<KeyMappingKey> sortedKeyModes = new ArrayList<DeviceInputModesController.KeyMappingKey>(keyModes);
      Collections.sort(sortedKeyModes, s_keyModeKeyComparator);
      // The selection must be read before removeAllElements clears the model.
      KeyMappingKey selectedMode = (KeyMappingKey)m_inputModeBox.getSelectedItem();
      DefaultComboBoxModel model = (DefaultComboBoxModel)m_inputModeBox.getModel();
      model.removeAllElements();
      for (KeyMappingKey keyMode : sortedKeyModes) {
         model.addElement(keyMode);
      }

      if (selectedMode != null && model.getIndexOf(selectedMode) >= 0) {
         m_headerPanel.setVisible(true);
         m_removeInputModeButton.setVisible(true);
         m_inputModeBox.setSelectedItem(selectedMode);
         if (m_actionListener != null) {
            // Called directly because the flag suppresses the combo box's own action event, so the
            // listener still hears about the selection once per rebuild.
            m_actionListener.actionPerformed(new ActionEvent(DeviceInputModesPanel.this, 0, ""));
         }
      } else if (m_inputModeBox.getModel().getSize() > 0) {
         m_headerPanel.setVisible(true);
         m_removeInputModeButton.setVisible(true);
         m_inputModeBox.setSelectedIndex(0);
         if (m_actionListener != null) {
            m_actionListener.actionPerformed(new ActionEvent(DeviceInputModesPanel.this, 0, ""));
         }
      } else {
         // With no modes, only the no-modes card with its own add button remains visible.
         m_headerPanel.setVisible(false);
         m_removeInputModeButton.setVisible(false);
         selectPanel(NO_KEYMAPPINGS_PANEL);
      }

      m_isValueAdjusting = false;
   }

   /**
    * A null controller clears the selection, disables the remove button and shows the not-selected
    * card.
    */
   public void setSelectedKeyMapping(InputModeController controller)
   {
      m_isValueAdjusting = true;
      m_selectedMapping = controller;

      if (controller != null) {
         // Set remove button text
         m_removeInputModeButton.setText(NLS.bind("Remove {0}...", m_selectedMapping.getInputMode()));
         m_removeInputModeButton.setEnabled(true);
         
         // Select appropriate content panel
         String panelKey = createKey(controller);
         // The view is added under its mode:orientation key each time, so that CardLayout.show can
         // find it by that name.
         m_contentPanel.add(controller.getView(), panelKey);
         selectPanel(panelKey);

         // Select appropriate value in the keystrokes mode drop down
         m_inputModeBox.setSelectedItem(new KeyMappingKey(controller.getInputMode(), controller.getOrientation()));
      } else {
         m_removeInputModeButton.setText(Messages.MSG_COMPONENT_REMOVE);
         m_removeInputModeButton.setEnabled(false);
         selectPanel(EMPTY_PANEL);
         m_inputModeBox.setSelectedItem(null);
      }

      m_isValueAdjusting = false;
   }

   private void selectPanel(String panelKey)
   {
      CardLayout cardLayout = (CardLayout)m_contentPanel.getLayout();
      cardLayout.show(m_contentPanel, panelKey);
   }

   /**
    * Builds the card name from the input mode, a colon and the orientation's string form.
    */
   private String createKey(InputModeController controller)
   {
      return controller.getInputMode() + ":" + controller.getOrientation();
   }

   public KeyMappingKey getSelectedKeyMode()
   {
      return (KeyMappingKey)m_inputModeBox.getSelectedItem();
   }
   
   /**
    * Shows each entry as the key mode followed by a lowercased orientation name in brackets,
    * choosing the wording from the device's flip and accelerometer support.
    */
   private class KeyModeListCellRenderer extends DefaultListCellRenderer
   {
      private static final long serialVersionUID = 1L;

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
         boolean cellHasFocus)
      {
         if (value != null) {
            KeyMappingKey key = (KeyMappingKey)value;
            Orientation orientation = key.getOrientation();
            String keyMode = key.getKeyMode();
            String fullName;
            String orientationName;
            boolean hasFlip = m_controller.isFlipSupported();
            boolean hasAccelerometer = m_controller.isAccelerometerSupported();
            // CLOSED_VERTICAL is called closed only on a device with a flip and no accelerometer;
            // otherwise it is called vertical.
            if (orientation == Orientation.CLOSED_VERTICAL) {
               if (hasFlip && !hasAccelerometer) {
                  orientationName = Messages.MSG_COMPONENT_CLOSED.toLowerCase();
               } else {
                  orientationName = Messages.MSG_COMPONENT_VERTICAL.toLowerCase();
               }
            } else if (orientation == Orientation.CLOSED_LEFT) {
               orientationName = Messages.MSG_COMPONENT_LEFT.toLowerCase();
            } else if (orientation == Orientation.CLOSED_RIGHT) {
               orientationName = Messages.MSG_COMPONENT_RIGHT.toLowerCase();
            } else if (orientation == Orientation.CLOSED_DOWN) {
               orientationName = Messages.MSG_COMPONENT_DOWN.toLowerCase();
            } else if (hasFlip) {
               orientationName = Messages.MSG_COMPONENT_OPEN.toLowerCase();
            } else {
               orientationName = "Default".toLowerCase();
            }

            fullName = keyMode + " [" + orientationName.toLowerCase() + "]";
            return super.getListCellRendererComponent(list, fullName, index, isSelected, cellHasFocus);
         }

         // A null value, such as an empty selection shown in the closed combo box, renders as
         // Unknown.
         return super.getListCellRendererComponent(list, "Unknown", index, isSelected, cellHasFocus);
      }
   }
}
