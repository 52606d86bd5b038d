/*
 * Shows one device's information settings and feature list as editable controls, and turns each
 * user edit into a new config for the controller. The controller fills the panel through
 * setDeviceInformationConfig and setDeviceFeatureConfig. Both are guarded by the m_isChanging
 * flag, which also makes the change listeners ignore the events those setters cause. Text, combo
 * and checkbox edits rebuild the whole config from the controls, while each feature checkbox sends
 * only its own feature entry. The update button copies the agent reported version into the
 * unabridged field, derives the three version numbers and sends them before committing.
 */
package com.mc.device.manager.features.information.views;

import com.mc.common.device_bridge.HtmlConfigState;
import com.mc.common.resource.Messages;
import com.mc.common.util.CommonUtils;
import com.mc.common.util.DocumentListenerAdapter;
import com.mc.common.util.StringUtil;
import com.mc.device.feature.DeviceFeatureInformation;
import com.mc.device.manager.features.information.DeviceInformationConfig;
import com.mc.device.manager.features.information.controllers.DeviceInformationConfigController;
import com.mc.ui.framework.components.text_inputs.IntegerTextField;
import com.mc.ui.framework.components.text_inputs.LimitedTextField;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class DeviceInformationConfigPanel extends JPanel {
  
    private static final long serialVersionUID = 1L;

    /**
     * Character cap handed to the LimitedTextField used for the global ID.
     */
    private static final int MAX_GLOBAL_ID_LENGTH = 64;

    protected final DeviceInformationConfigController m_controller;

    private final JTextField m_globalIdField;
    private final JComboBox m_osTypeCombo;
    private final IntegerTextField m_majorVersionField;
    private final IntegerTextField m_minorVersionField;
    private final IntegerTextField m_minorMinorVersionField;
    private final JTextField m_expectedOsField;
    private final JTextField m_detectedOsField;
    private final JButton m_acceptOsVerChangeButton;
    private final JComboBox m_html5Combo;
    private JPanel m_deviceFeaturePanel;
    private final JCheckBox m_appActivity;
    private final JCheckBox m_monitoring;
    /**
     * The array the controller passed in; a checkbox click changes its matching entry in place.
     */
    protected DeviceFeatureInformation[] m_currentFeatures;
    /**
     * The config last set by the controller or last built from the controls.
     */
    protected DeviceInformationConfig m_currentConfig;
    /**
     * This flag is shared by both setters. A call that arrives while another one is filling the
     * panel is skipped, not queued. It also guards handleSettingsChanged, so field listeners do
     * not commit while fields are being set.
     */
    protected AtomicBoolean m_isChanging = new AtomicBoolean(false);

    public DeviceInformationConfigPanel(DeviceInformationConfigController controller, DeviceInformationConfig defaultConfiguration, DeviceFeatureInformation[] featureInformation) {
        if(controller == null) {
            throw new IllegalArgumentException("No controller specified");
        }
        m_controller = controller;

        // One listener instance is shared by all four text fields.
        DocumentListener changeListener = new DocumentListenerAdapter() {
            @Override
            public void documentChanged(DocumentEvent e) {
                handleSettingsChanged();
            }
        };
        
        JLabel globalIdLabel = new JLabel("Device Global ID:");
        m_globalIdField = new LimitedTextField(MAX_GLOBAL_ID_LENGTH);
        JLabel osTypeLabel = new JLabel("Operating System:");
        // The combo items are the enum constants themselves; OsTypeRenderer turns them into
        // display labels.
        m_osTypeCombo = new JComboBox(DeviceInformationConfig.OsType.values());
        m_osTypeCombo.setRenderer(new OsTypeRenderer());
        JLabel majorVersionLabel = new JLabel("Major OS Version:");
        m_majorVersionField = new IntegerTextField(false);
        JLabel minorVersionLabel = new JLabel("Minor OS Version:");
        m_minorVersionField = new IntegerTextField(false);
        JLabel minorMinorVersionLabel = new JLabel("Minor minor OS Version:");
        m_minorMinorVersionField = new IntegerTextField(false);
        JLabel detectedOSVersionLabel = new JLabel("Agent Reported Version:");
        m_detectedOsField = new JTextField();
        m_detectedOsField.setEditable(false);
        JLabel expectedOSVersionLabel = new JLabel("Unabridged Version:");
        m_expectedOsField = new JTextField();
        m_expectedOsField.setEditable(false);
        JLabel html5Label = new JLabel("HTML5 Support Level:");
        m_html5Combo = new JComboBox(HtmlConfigState.values());
        m_html5Combo.setRenderer(new HtmlConfigStateRenderer());
        
        JLabel deviceFeatureLabel = new JLabel("Device features");
        ComponentUtils.makeBold(deviceFeatureLabel);
        
        JLabel tempFailureLabel = new JLabel("Report Failure:");
        m_appActivity = new JCheckBox("App Activity");
        m_monitoring = new JCheckBox("Monitoring");
        // Outside MAM mode the two checkboxes are hidden, yet their selected state is still read
        // into every config built from the controls.
        if (CommonUtils.isMAMMode()) {
            ComponentUtils.makeWhite(m_appActivity);
            ComponentUtils.makeWhite(m_monitoring);
        } else {
        	m_appActivity.setVisible(false);
        	m_monitoring.setVisible(false);
        }
        
        m_deviceFeaturePanel = new JPanel();
        m_deviceFeaturePanel.setLayout(new MigLayout("fillx", "0[]0", "0[]0"));
        ComponentUtils.makeWhiteRecurse(m_deviceFeaturePanel);
        // With no feature list, the feature panel stays empty until setDeviceFeatureConfig is
        // called.
        if (featureInformation != null) {
        	setDeviceFeatureConfig(featureInformation);        
        }
        
        m_acceptOsVerChangeButton = new JButton("Update From Unabridged Version");

        if(defaultConfiguration != null) {
        	setDeviceInformationConfig(defaultConfiguration);
        }
       
        // The listeners are added only after the initial values are set, so filling the controls
        // above commits nothing back to the controller.
        createAllControlListeners(changeListener);
        
        JLabel globalInfoLabel = new JLabel("Global Information");
        ComponentUtils.makeBold(globalInfoLabel);
        JLabel osInfoLabel = new JLabel("Operating System");
        ComponentUtils.makeBold(osInfoLabel);
        JLabel osComponentsLabel = new JLabel("OS Components");
        ComponentUtils.makeBold(osComponentsLabel);

        setLayout(new MigLayout("fill", "9[]5[]push", "9[]7[]11[]7[]7[]7[]7[]7[]7[]11[]7[]7[]7[]7[]7[]push"));
        ComponentUtils.makeWhite(this);
        add(globalInfoLabel,"spanx 2, wrap");
        add(globalIdLabel, "align right");
        add(m_globalIdField, "wmin 300, wrap");
        add(osInfoLabel,"spanx 2, wrap");
        add(osTypeLabel, "align right");
        add(m_osTypeCombo, "wmin 300, wrap");
        add(majorVersionLabel, "align right");
        add(m_majorVersionField, "wmin 300, wrap");
        add(minorVersionLabel, "align right");
        add(m_minorVersionField, "wmin 300, wrap");
        add(minorMinorVersionLabel, "align right");
        add(m_minorMinorVersionField, "wmin 300, wrap");
        add(expectedOSVersionLabel, "align right");
        add(m_expectedOsField, "wmin 150, wrap");
        add(detectedOSVersionLabel, "align right");
        // "split 2" places the detected version field and the update button in the same cell.
        add(m_detectedOsField, "wmin 150, split 2");
        add(m_acceptOsVerChangeButton, "wmin 150, wrap");
        add(osComponentsLabel,"spanx 2, wrap");
        add(html5Label, "align right");
        add(m_html5Combo, "wmin 300, wrap");
        add(deviceFeatureLabel,"spanx 2, gaptop 5, wrap");
        add(m_appActivity, "gapleft 30,wrap");
        add(m_monitoring, "gapleft 30,wrap");
        add(tempFailureLabel, "alignx right, aligny top");
        add(m_deviceFeaturePanel, "wmin 300, wrap");
    }
    
    /**
     * The feature is found by the checkbox text, which is its feature name. Only the updated entry
     * is sent, with this panel as sender, so the controller does not refresh the panel.
     */
    private void handleTempFailure(int deviceFeatureDeviceId,JCheckBox control) {     	     	
    	    String featureName = control.getText();
    	    boolean tempFailure = control.isSelected();
    	    DeviceFeatureInformation updatedDeviceInfo = updateDeviceFeatureConfig(featureName, tempFailure);    	    
    	    m_controller.setNewDeviceFeatureInformation(updatedDeviceInfo, this);
    }
    
    /**
     * Sets the flag on the first entry whose name equals featureName and returns that entry, or
     * returns null when none matches. Because the entry is changed in place, m_currentFeatures
     * already reflects the click.
     */
    private DeviceFeatureInformation updateDeviceFeatureConfig(String featureName, boolean tempFailure) {
    	for(DeviceFeatureInformation deviceInfo : m_currentFeatures){
    		if (deviceInfo.getFeatureName().equals(featureName)){
    			deviceInfo.setTempFailure(tempFailure);
        		return deviceInfo;
    		}
    	}   	
    	return null;
    }
    
    /**
     * Example: "x~4.2/y" gives "4.2", which splits into "4" and "2"; the minor minor field gets
     * "0" because there is no third part. Blank or unmatched input changes no field and sends
     * nothing. Each setText also fires the shared document listener, so handleSettingsChanged runs
     * while the fields change.
     */
    private void autoFillVersionInfo(String versionInfo) {
    	String osVersionDetected = extractVersion(versionInfo);
    	
    	if(!StringUtil.isBlank(osVersionDetected)) {
    		// The dot is escaped because split takes a regular expression.
    		String versions[] = osVersionDetected.split("\\.");
    		
    		if(versions.length > 0) {
    			m_majorVersionField.setText(versions[0]);
    				
    			if(versions.length > 1) {
    				m_minorVersionField.setText(versions[1]);
    					
    					if(versions.length > 2) {
    						m_minorMinorVersionField.setText(versions[2]);
    					}else {
    						m_minorMinorVersionField.setText("0");
    					}
    			}
    			else {
    				m_minorVersionField.setText("0");
    				m_minorMinorVersionField.setText("0");
    			}
    						
				// Each field now holds the digits of one part from extractVersion, so Integer.valueOf
				// parses it. The OS type is sent as null.
				m_controller.sendDeviceUpdateInformation(m_globalIdField.getText(), Integer.valueOf(m_majorVersionField.getText()), 
						Integer.valueOf(m_minorVersionField.getText()), Integer.valueOf(m_minorMinorVersionField.getText()), null);
	    	}
    	}    	
	}
    
    /**
     * Returns the text between the first "~" and the following "/", or the whole string when it is
     * a bare version, and otherwise an empty string. Each part is one or more digits: "x~4.2/y"
     * gives "4.2", "4.2.1" and "10.2" give themselves, and "4.x" gives "".
     */
    private String extractVersion(String version) {
    	String detectedVersion = "";
    	
    	if(StringUtil.isBlank(version)) {
    		return detectedVersion;
    	}

    	if(version.length() > 0) {
    		if(version.matches(".*~[0-9]+(\\.[0-9]+)*/.*")) {
    			detectedVersion = version.substring(version.indexOf("~") + 1);
    			detectedVersion = detectedVersion.substring(0 , detectedVersion.indexOf("/"));
    		}
    		else if(version.matches("[0-9]+(\\.[0-9]+)*")) {
    			detectedVersion = version;
    		}
    	}
    	
    	return detectedVersion;
    }


    /**
     * The config must be non-null, since a getter is called on it for every control. If the flag
     * is already set, the call does nothing and the config is not stored. The document, item and
     * action events fired by these control setters reach handleSettingsChanged, which ignores them
     * while the flag is set.
     */
    public void setDeviceInformationConfig(DeviceInformationConfig config) {
    	if(m_isChanging.compareAndSet(false, true)) {
            try {
                m_currentConfig = config;
                m_globalIdField.setText(config.getGlobalID());
                m_majorVersionField.setIntegerValue(config.getMajorOsVersion());
                m_minorVersionField.setIntegerValue(config.getMinorOsVersion());
                m_minorMinorVersionField.setIntegerValue(config.getMinorMinorOsVersion());
                m_expectedOsField.setText(config.getExpectedOsVersion());
                m_detectedOsField.setText(config.getDetectedOsVersion());
                // The HTML5 value is used as an index into the HtmlConfigState values listed in
                // the combo.
                m_html5Combo.setSelectedIndex(config.getHTML5());
                m_appActivity.setSelected(config.getAppActivity());
                m_monitoring.setSelected(config.getMonitoring());
                // The OS type is set last; the action event it fires is skipped like the others,
                // since the controller already holds this config.
                m_osTypeCombo.setSelectedItem(config.getOsType());
            } finally {
                m_isChanging.set(false);
            }
        }
    }

    /**
     * Rebuilds the feature checkboxes from scratch. The old ones are removed, then one checkbox is
     * added per entry and checked when the entry has a temp failure. The array must be non-null,
     * since it is iterated. Action listeners do not fire on setSelected, so only user clicks reach
     * handleTempFailure.
     */
    public void setDeviceFeatureConfig(DeviceFeatureInformation[] deviceFeatureInformation) {
    	if(m_isChanging.compareAndSet(false, true)) {
            try {
            	m_currentFeatures = deviceFeatureInformation;
            	m_deviceFeaturePanel.removeAll();
            	m_deviceFeaturePanel.revalidate();
            	m_deviceFeaturePanel.repaint();
            	for(final DeviceFeatureInformation deviceFeatureInfo : deviceFeatureInformation) {
            		final JCheckBox newFeatureCheckBox = new JCheckBox(deviceFeatureInfo.getFeatureName());
            		if (deviceFeatureInfo.isTempFailure() == true) {
            			newFeatureCheckBox.setSelected(true);
            		}
            		newFeatureCheckBox.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e) {
                        	handleTempFailure(deviceFeatureInfo.getFeatureDeviceId(), newFeatureCheckBox);
                        }
                    });
            		m_deviceFeaturePanel.add(newFeatureCheckBox, "wrap");
            	}               
            } finally {
                m_isChanging.set(false);
                // The new checkboxes get the white styling here, after they were added. The
                // finally block also clears the flag if building a checkbox throws.
                ComponentUtils.makeWhiteRecurse(m_deviceFeaturePanel);
            }
        }
    }

    /**
     * Each call adds a fresh set of listeners, so a second call would make every change commit
     * twice. The constructor calls it once, after the initial fill.
     */
    public void createAllControlListeners(DocumentListener changeListener) {
        m_globalIdField.getDocument().addDocumentListener(changeListener);
        m_majorVersionField.getDocument().addDocumentListener(changeListener);
        m_minorVersionField.getDocument().addDocumentListener(changeListener);
        m_minorMinorVersionField.getDocument().addDocumentListener(changeListener);
        m_html5Combo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleSettingsChanged();
            }
        });
        m_osTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleSettingsChanged();
            }
        });
        // Item listeners also fire when setSelected changes the state, which is why the setter's
        // flag matters for these two checkboxes.
        m_appActivity.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
            	handleSettingsChanged();
            }
            
        });
        m_monitoring.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
            	handleSettingsChanged();
            }
            
        });
        // The steps run in order: copy, auto-fill, then commit. The final commit reads the fields
        // after the copy, so the config carries both the new unabridged version and the derived
        // numbers.
        m_acceptOsVerChangeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	m_expectedOsField.setText(m_detectedOsField.getText());
            	autoFillVersionInfo(m_expectedOsField.getText());
            	handleSettingsChanged();
            }
        });
        
    }

    /**
     * Every change outside the setters rebuilds the config from all controls and commits it.
     * Passing this as the sender keeps the controller from pushing the config back into the panel.
     */
    private void handleSettingsChanged() {
        if(m_isChanging.get()) {
            return;
        }
        m_currentConfig = createDeviceInformationConfig();
        m_controller.setNewDeviceInformationConfig(m_currentConfig, this);
    }

    /**
     * Reads the current state of every control. The detected text is passed before the expected
     * text, and the HTML5 selection is passed as its toString value.
     */
    private DeviceInformationConfig createDeviceInformationConfig() {
        return new DeviceInformationConfig(
            m_globalIdField.getText(),
            (DeviceInformationConfig.OsType)m_osTypeCombo.getSelectedItem(),
            m_majorVersionField.intValue(),
            m_minorVersionField.intValue(),
            m_minorMinorVersionField.intValue(),
            m_detectedOsField.getText(),
            m_expectedOsField.getText(),
            m_html5Combo.getSelectedItem().toString(),
            m_appActivity.isSelected(),
            m_monitoring.isSelected());
    }

    /**
     * Gives the display labels for the OS combo; any constant not listed shows the
     * unknown-component message.
     */
    private static class OsTypeRenderer extends DefaultListCellRenderer {     

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            return super.getListCellRendererComponent(list, toString((DeviceInformationConfig.OsType) value), index, isSelected, cellHasFocus);
        }

        private String toString(DeviceInformationConfig.OsType osType) {
            switch(osType) {
                case BLACKBERRY:
                    return "Blackberry";
                case WINDOWS_MOBILE:
                    return "Windows Mobile";
                case IPHONE:
                    return "iPhone";
                case ANDROID:
                    return "Android";
                case PALM_OS:
                    return "Web OS";
                case SYMBIAN:
                	return "Symbian";
                case WINDOWS_PHONE7:
                	return "Windows Phone 7";
                default:
                    return Messages.MSG_COMPONENT_UNKNOWN;
            }
        }
    }

    /**
     * Every state other than FULLY_CONFIGURED is shown as "Not Configured".
     */
    private static class HtmlConfigStateRenderer extends DefaultListCellRenderer {     

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            return super.getListCellRendererComponent(list, toString((HtmlConfigState) value), index, isSelected, cellHasFocus);
        }

        private String toString(HtmlConfigState htmlConfigState) {
            switch(htmlConfigState) {
                case NOT_CONFIGURED:
                    return "Not Configured";
                case FULLY_CONFIGURED:
                    return "Fully Configured";
                default:
                    return "Not Configured";
            }
        }
    }
}
