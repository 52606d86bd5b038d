/*
 * Adapts the default provider to devices that sit in an express tray. Errors about a device
 * missing from an ensemble become tray-specific messages. The serial number chooser becomes a
 * label-only panel. retrieveSerialNumberSelector asks TrayManager for the tray ID of the device
 * model. TraySelector reports that ID as the selected serial only when it matches one of the
 * detected serial numbers, and it ignores listeners and manual selection, so its answer is fixed
 * by what it was built with.
 */
package com.mc.device.manager.views.platforms.tray;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.managers.TrayManager;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.device.manager.views.platforms.common.DefaultEnsembleUIProvider;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.eclipse.osgi.util.NLS;

public class TrayUIProvider extends DefaultEnsembleUIProvider {
    public TrayUIProvider(EnsembleDeviceController device, DeviceManagerContext context) {
        super(device, context);
    }

    @Override
    public ErrorMessage retrieveErrorMessage(BridgeErrorMessage message, String details) {
        // For this code, a non-null details picks the message naming this device's ensemble. A
        // null details gives the generic any-servers text, the same one used for
        // USER_DEVICE_HAS_NO_ENSEMBLE. The content of details is never shown.
        if (message == BridgeErrorMessage.USER_DEVICE_NOT_ON_ENSEMBLE) {
            if (details != null) {
                return new EnsembleUIErrorMessage(NLS.bind("Device was not detected on \"{0}\". Please make sure the device is physically " +
                		"connected to the server.", getEnsembleName()), m_context);
            } else {
                return new EnsembleUIErrorMessage("Express tray with the device was not found on any servers. Please make sure the tray is " +
                		"plugged into express box connected to the preferred server.", m_context);
            }
        } else if (message == BridgeErrorMessage.USER_DEVICE_HAS_NO_ENSEMBLE) {
            return new EnsembleUIErrorMessage("Express tray with the device was not found on any servers. Please make sure the tray is plugged" +
            		" into express box connected to the preferred server.", m_context);
        } else if (message == BridgeErrorMessage.DEVICE_CANT_CONNECT) {
            // Only this branch passes the bridge's details on to the error message.
            return new EnsembleUIErrorMessage("Express tray with the device can not be found on the ensemble server. Make sure the tray is in " +
            		"the express box.", details, m_context);
        }
        // Any code not handled above gets the parent provider's message.
        return super.retrieveErrorMessage(message, details);
    }

    @Override
    public SerialNumberSelector retrieveSerialNumberSelector(Collection<DeviceSerialNumber> serialNumbers) {
        // A new TrayManager is built on each call. The tray ID depends only on the device model.
        TrayManager trayManager = new TrayManager(m_context);
        int trayID = trayManager.retrieveTrayID(m_device.getModel());
        return new TraySelector(trayID, serialNumbers);
    }
    
    /**
     * Serial number selector that holds no user choice: it shows whether the tray was found and
     * exposes the tray ID as the selection.
     */
    protected static class TraySelector extends JPanel implements SerialNumberSelector {
        private static final long serialVersionUID = 1L;

        private final int m_trayID;
        private final Collection<DeviceSerialNumber> m_serialNumbers;

        /**
         * The label is chosen once here. Later calls to getSelectedSerialNumber repeat the same
         * check against the same collection reference.
         */
        private TraySelector(int trayID, Collection<DeviceSerialNumber> serialNumbers) {
            m_trayID = trayID;
            m_serialNumbers = serialNumbers;
            JLabel autoDetectLabel = new JLabel();
            if (isTrayConnected()) {
                autoDetectLabel.setText("Express tray is available.");
            } else {
                autoDetectLabel.setText("Please ensure the tray is plugged into express box that is connected to the server.");
            }
            setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            add(autoDetectLabel);
        }
        
        /**
         * Left empty: the panel has nothing the user can change, so no change event is ever
         * raised.
         */
        @Override
        public void addChangeListener(ChangeListener listener) {
        }

        @Override
        public String getSelectedSerialNumber() {
            // Example: trayID 7 with a detected serial "7" gives "7". Without a match it gives
            // null, meaning no selection is available.
            if (isTrayConnected()) {
                return String.valueOf(m_trayID);
            }
            return null;
        }

        /**
         * Ignored; the selection is derived only from the tray ID and the detected serials.
         */
        @Override
        public void setSelectedSerialNumber(String serialNumber) {
        }

        private boolean isTrayConnected() {
            // The match is an exact string compare against the decimal form of the ID. For trayID
            // 7, "7" matches but "07" does not. An empty collection always gives false.
            String trayIdString = String.valueOf(m_trayID);
            for (DeviceSerialNumber serialNumber : m_serialNumbers) {
                if (trayIdString.equals(serialNumber.getSerialNumber())) {
                    return true;
                }
            }
            return false;
        }
    }
}
