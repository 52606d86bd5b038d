/*
 * A wizard step that lists parsed device XMLs on the left and shows an HTML details card for the
 * selected one on the right, using a CardLayout whose card names come from each device's string
 * form. setDeviceXMLs rebuilds the list and the cards, sorts them and preselects the first entry.
 * List selection events then flow through handleSelectionEvent and switchToDevice, which show the
 * matching card and record the selected device. setErrorMessage replaces all content with a single
 * error card, and setBusy mirrors the busy state onto the selector BusyPanel.
 */
package com.mc.device.manager.views.add_device;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.common.resource.Messages;
import com.mc.common.util.ComponentSupportsBusy;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.utils.DeviceXMLParser;
import com.mc.device.manager.utils.PlatformNameUtils;
import com.mc.device.manager.utils.UserGuideUrlUtils;
import com.mc.ui.framework.components.labels.ReadOnlyHTMLLabel;
import com.mc.ui.framework.components.lists.ListItemLabelBase;
import com.mc.ui.framework.components.panels.BusyPanel;
import com.mc.ui.framework.components.panels.SeamlessSplitPanel;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.TextUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;

/**
 * Step that allows for the user to select which device XML they want.
 */
public class AddDeviceSelectXML extends PanelWizardStep implements ComponentSupportsBusy
{
    private static final long serialVersionUID = 1L;

    /**
     * The user role is checked on every comparison. Super users get numeric MCD order, so MCDs "9"
     * and "12" give 9 - 12 = -3 and 9 sorts first, unlike string order. Everyone else gets name
     * order.
     */
    private static final Comparator<DeviceXMLParser.ParsedDeviceXML> s_deviceXMLComparator = new Comparator<DeviceXMLParser.ParsedDeviceXML>() {
        @Override
        public int compare(DeviceXMLParser.ParsedDeviceXML o1, DeviceXMLParser.ParsedDeviceXML o2)
        {
            if(StaticCustomerModel.isRoleMCSuperUser())
            {
                return Integer.parseInt(o1.getMCD()) - Integer.parseInt(o2.getMCD());
            }
            else
            {
                // String.compareTo is case-sensitive, so names starting with capitals sort before
                // names starting with lowercase letters.
                return o1.getName().compareTo(o2.getName());
            }
        }
        
    };
    
            
    /**
     * Card name of the error panel added by setErrorMessage.
     */
    private static final String ERROR_PANEL_ID = "ERROR_PANEL";

    /**
     * Card name of the blank white panel shown when no device is selected.
     */
    private static final String DEFAULT_PANEL_ID = "DEFAULT_PANEL";

    /**
     * BusyPanel that wraps the scrolled device list and shows the loading label while busy.
     */
    private final BusyPanel m_selectorPanel;

    private final DefaultListSelectionModel m_deviceListSelectionModel;

    private final DefaultListModel m_deviceListModel;

    private final JPanel m_detailsPanel;

    private final JPanel m_defaultPanel;

    /**
     * The last device passed to switchToDevice with a non-null value. Emptying the selection or
     * showing an error does not reset it, so getSelectedDevice keeps returning that device.
     */
    private DeviceXMLParser.ParsedDeviceXML m_selectedDevice = null;

    public AddDeviceSelectXML()
    {
        JLabel titleLabel = new JLabel("Select device to add:");

        m_deviceListSelectionModel = new DefaultListSelectionModel();
        // Single selection guarantees that getMinSelectionIndex is the one selected row.
        m_deviceListSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_deviceListSelectionModel.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                handleSelectionEvent();
            }
        });

        m_deviceListModel = new DefaultListModel();

        JList selectorList = new JList(m_deviceListModel);
        selectorList.setSelectionModel(m_deviceListSelectionModel);
        selectorList.setCellRenderer(new DeviceXMLRenderer());

        JScrollPane listWrapper = new JScrollPane(selectorList);
        listWrapper.setOpaque(true);
        listWrapper.setBackground(Color.white);
        ComponentUtils.removeBorder(listWrapper);

        m_selectorPanel = new BusyPanel();
        // Caps the list side at 350px wide while leaving its height unbounded.
        m_selectorPanel.setMaximumSize(new Dimension(350, Integer.MAX_VALUE));
        m_selectorPanel.setBusyLabel(Messages.MSG_COMPONENT_LOADING_DEVICES);
        m_selectorPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        m_selectorPanel.setLayout(new BorderLayout());
        m_selectorPanel.add(listWrapper, BorderLayout.CENTER);

        m_defaultPanel = new JPanel(new BorderLayout());
        ComponentUtils.makeWhite(m_defaultPanel);

        m_detailsPanel = new JPanel(new CardLayout());
        m_detailsPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        m_detailsPanel.add(m_defaultPanel, DEFAULT_PANEL_ID);

        JSplitPane mainSplit = new SeamlessSplitPanel();
        mainSplit.setDividerLocation(0.3);
        mainSplit.setLeftComponent(m_selectorPanel);
        mainSplit.setRightComponent(m_detailsPanel);

        setLayout(new MigLayout("fill", "11[fill]11", "9[]5[]9"));
        add(titleLabel, "span 2, wrap");
        add(mainSplit, "gap 15, grow");

        // The step opens on the blank card until setDeviceXMLs or setErrorMessage fills it.
        switchToPanel(DEFAULT_PANEL_ID);
    }

    /**
     * Set the XMLs displayed in this selector
     * 
     * @param deviceXMLs device xmls
     */
    public void setDeviceXMLs(Collection<DeviceXMLParser.ParsedDeviceXML> deviceXMLs)
    {
        // The list and the detail cards are both rebuilt: the blank default card is put back, and
        // each device gets its own card named by createKey.
        m_detailsPanel.removeAll();
        // removeAll also drops the default card, so it must be re-added or
        // switchToPanel(DEFAULT_PANEL_ID) would find no card of that name.
        m_detailsPanel.add(m_defaultPanel, DEFAULT_PANEL_ID);
        m_deviceListModel.removeAllElements();
        
        // Sorting a copy leaves the caller's collection untouched and gives an indexable list for
        // picking the first entry.
        List<DeviceXMLParser.ParsedDeviceXML> sortedDeviceXMLs = new ArrayList<DeviceXMLParser.ParsedDeviceXML>(deviceXMLs);
        Collections.sort(sortedDeviceXMLs, s_deviceXMLComparator);

        for (DeviceXMLParser.ParsedDeviceXML deviceXML : sortedDeviceXMLs)
        {
            m_deviceListModel.addElement(deviceXML);
            // Every list entry gets a card named by createKey, the same key switchToDevice later
            // uses to show it.
            m_detailsPanel.add(new DevicePanel(deviceXML), createKey(deviceXML));
        }

        // With devices present, the top one is preselected and the step is complete; with none
        // the user cannot move on.
        if (!deviceXMLs.isEmpty())
        {
            // switchToDevice also selects the row, which fires handleSelectionEvent and shows the
            // same card a second time with the same result.
            switchToDevice(sortedDeviceXMLs.get(0));
            setComplete(true);
        }
        else
        {
            switchToPanel(DEFAULT_PANEL_ID);
            setComplete(false);
        }
    }

    /**
     * Set a general error message to be displayed instead of the typical selector panel.
     * 
     * @param errorMessage error to display
     */
    public void setErrorMessage(String errorMessage)
    {
        // The default card is not re-added here, so after an error only the error card exists; the
        // completion state is left as it was.
        m_detailsPanel.removeAll();
        m_deviceListModel.removeAllElements();

        m_detailsPanel.add(new ErrorPanel(errorMessage), ERROR_PANEL_ID);

        // Ends the selector's busy state so the error is not left behind the loading label.
        setBusy(false);

        switchToPanel(ERROR_PANEL_ID);
    }

    public DeviceXMLParser.ParsedDeviceXML getSelectedDevice()
    {
        return m_selectedDevice;
    }

    @Override
    public void setBusy(boolean busy)
    {
        super.setBusy(busy);

        m_selectorPanel.setBusy(busy);
    }

    private void handleSelectionEvent()
    {
        // Events fired while a selection change is still in progress, such as during a mouse drag,
        // are ignored; only the final one switches cards.
        if (!m_deviceListSelectionModel.getValueIsAdjusting())
        {
            if (!m_deviceListSelectionModel.isSelectionEmpty())
            {
                int selectedIndex = m_deviceListSelectionModel.getMinSelectionIndex();
                DeviceXMLParser.ParsedDeviceXML selectedDevice = (DeviceXMLParser.ParsedDeviceXML)m_deviceListModel.get(selectedIndex);
                switchToDevice(selectedDevice);
            }
            else
            {
                // An empty selection shows the blank card but keeps m_selectedDevice as it was.
                switchToDevice(null);
            }
        }
    }

    private void switchToDevice(DeviceXMLParser.ParsedDeviceXML selectedDevice)
    {
        if (selectedDevice != null)
        {
            // The list highlight is set here too, so calls made from code rather than from a click
            // keep the list and the shown card in step.
            int ix = m_deviceListModel.indexOf(selectedDevice);
            m_deviceListSelectionModel.setSelectionInterval(ix, ix);

            m_selectedDevice = selectedDevice;
            switchToPanel(createKey(selectedDevice));
        }
        else
        {
            switchToPanel(DEFAULT_PANEL_ID);
        }
    }

    private void switchToPanel(String panelID)
    {
        // The cast relies on the CardLayout installed in the constructor.
        CardLayout cardLayout = (CardLayout)m_detailsPanel.getLayout();
        cardLayout.show(m_detailsPanel, panelID);
    }

    private String createKey(DeviceXMLParser.ParsedDeviceXML selectedDevice)
    {
        // The card key is the device's toString form; this method is only called with non-null
        // devices.
        return String.valueOf(selectedDevice);
    }

    /** Display an error */
    private static class ErrorPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        ErrorPanel(String errorMessage)
        {
            JLabel errorLabel = new JLabel();
            errorLabel.setIcon(DeviceManagerUIDefines.s_errorIcon16);
            // The message is wrapped by TextUtils with a limit of 250 next to the 16px error icon.
            errorLabel.setText(TextUtils.wrapLabelText(errorLabel, errorMessage, 250));

            // One centered column with no side gaps; the label sits 15% of the height down, and
            // push takes the rest.
            JPanel centerPanel = new JPanel(new MigLayout("fill", "0[center]0", "15%[]push"));
            centerPanel.setOpaque(false);
            centerPanel.add(errorLabel);

            setLayout(new BorderLayout());
            add(centerPanel, BorderLayout.CENTER);
        }
    }

    /** Display a device in a details panel */
    private static class DevicePanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        DevicePanel(DeviceXMLParser.ParsedDeviceXML deviceXML)
        {
            String deviceInfo = createDeviceInfo(deviceXML);
            ReadOnlyHTMLLabel contentLabel = new ReadOnlyHTMLLabel();
            contentLabel.setHTML(deviceInfo);

            setLayout(new MigLayout("fill", "9[]push", "9[]9"));
            ComponentUtils.makeWhite(this);

            add(contentLabel, "growx, aligny top");
        }

        private String createDeviceInfo(DeviceXMLParser.ParsedDeviceXML deviceXML)
        {
            // The HTML shows the device name as a heading, then the bold platform label, then one
            // link per installation guide.
            StringBuffer info = new StringBuffer("<html>");

            info.append("<h3>").append(deviceXML.getName()).append("</h3>");

            info.append("<p><b>");
            info.append(getPlatformName(deviceXML));
            info.append("</b>");
            info.append("</p>");

            info.append("<p>");
            Map<String, String> links = getDocumentationLinks(deviceXML);
            for (Map.Entry<String, String> entry : links.entrySet())
            {
                info.append("<a href=\"").append(entry.getValue()).append("\">");
                info.append(entry.getKey());
                info.append("</a><br>");
            }
            
            info.append("</p>");
            info.append("</html>");

            return info.toString();
        }

        private String getPlatformName(DeviceXMLParser.ParsedDeviceXML deviceXML)
        {
            // The loop sets four flags from each component's platform, and the returns below are
            // chosen from them.
            boolean isTrayVideo = false;
            boolean isTrayOtherComponent = false;
            boolean allSoftwareComponents = true;
            boolean hasSoftwareComponents = false;

            // Worked cases: VIDEO and another component both on EXPRESS_TRAY with nothing else
            // gives "Express hardware". Only VIDEO on EXPRESS_TRAY gives "Express software". An
            // empty map leaves allSoftwareComponents true and gives "Software".
            for (Map.Entry<PlatformComponentType, Platform> entry : deviceXML.getPlatforms().entrySet())
            {
                PlatformComponentType componentType = entry.getKey();
                Platform componentPlatform = entry.getValue();

                if ((componentType == PlatformComponentType.VIDEO) && (componentPlatform == Platform.EXPRESS_TRAY))
                    isTrayVideo = true;
                if ((componentType != PlatformComponentType.VIDEO) && (componentPlatform == Platform.EXPRESS_TRAY))
                    isTrayOtherComponent = true;

                // Any platform other than HARDWARE and EXPRESS_TRAY counts as software.
                if ((componentPlatform != Platform.HARDWARE) && (componentPlatform != Platform.EXPRESS_TRAY))
                {
                    hasSoftwareComponents = true;
                }

                if ((componentPlatform == Platform.HARDWARE) || (componentPlatform == Platform.EXPRESS_TRAY))
                {
                    allSoftwareComponents = false;
                }
            }

            // Once the video component is on the tray, the tray labels win. Without a non-video
            // component on the tray the answer is "Express software", even if HARDWARE components
            // are present.
            if (isTrayVideo)
            {
                if (isTrayOtherComponent)
                {
                    if (hasSoftwareComponents)
                        return "Express hybrid";
                    else
                        return "Express hardware";
                }
                else
                    return "Express software";
            }

            // Outside the tray case, a mix of HARDWARE and software components gives "Hybrid", and
            // only HARDWARE or tray components give "Hardware".
            if (allSoftwareComponents)
                return "Software";
            else if (hasSoftwareComponents)
                return "Hybrid";
            else
                return "Hardware";
        }
        
        private Map<String, String> getDocumentationLinks(DeviceXMLParser.ParsedDeviceXML deviceXML)
        {
            // A HashSet yields one link per distinct platform; the links appear in the result
            // HashMap's iteration order, which is not sorted.
            Collection<Platform> platforms = new HashSet<Platform>();
            
            // Get a distinct set of the platforms required
            platforms.addAll(deviceXML.getPlatforms().values());
            
            Map<String,String> result = new HashMap<String, String>();
            
            // Create a pair of the name of the installation guide -> URL to it for each distinct platform
            for (Platform platform : platforms)
            {
                // Platforms for which UserGuideUrlUtils returns null get no link at all.
                final String url = UserGuideUrlUtils.getUserGuideUrl(platform);
                
                // Don't add the link if there is no installation guide for this component's platform
                if(url != null)
                {
                    String label = NLS.bind("{0} installation guide...", PlatformNameUtils.getPlatformName(platform));
                    result.put(label, url);
                }
            }
            
            return result;
        }
    }

    /** Render a Parsed Device XML */
    private static class DeviceXMLRenderer implements ListCellRenderer
    {
        /**
         * Each device keeps one reused label, so the map relies on ParsedDeviceXML's equals and
         * hashCode and grows by one entry per distinct device rendered.
         */
        private final Map<DeviceXMLParser.ParsedDeviceXML, ListItemLabelBase> m_labels = new HashMap<DeviceXMLParser.ParsedDeviceXML, ListItemLabelBase>();

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // Rendering anything other than a ParsedDeviceXML throws instead of drawing a fallback
            // row.
            if (!(value instanceof DeviceXMLParser.ParsedDeviceXML))
                throw new IllegalArgumentException("Value is not a parsed device XML: " + value);

            DeviceXMLParser.ParsedDeviceXML device = (DeviceXMLParser.ParsedDeviceXML)value;

            ListItemLabelBase label = m_labels.get(device);
            if (label == null)
            {
                label = new ListItemLabelBase();
                m_labels.put(device, label);
            }
            
            // Super users see the MCD in brackets before the name, for example "[42] Name". All
            // users get the MCD in the tooltip.
            final String mcdPrefix = StaticCustomerModel.isRoleMCSuperUser() ? "[" + device.getMCD() + "] " : "";
            final String name = device.getName();
            final String tooltip = NLS.bind("Device MCD is {0}", device.getMCD());

            label.setText(mcdPrefix + name);
            label.setToolTipText(tooltip);

            // Passes both the selection and the list's enabled state, so a disabled list can be
            // drawn differently.
            label.setSelected(isSelected, list.isEnabled());

            return label;
        }
    }
}
