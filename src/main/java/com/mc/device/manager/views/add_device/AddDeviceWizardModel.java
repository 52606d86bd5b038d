/*
 * Runs a four-step add-device wizard: pick a device XML, optionally name the device, wait while it
 * is added, then show the result. Every step's work is started from setActiveStep when that step
 * becomes active, not from button handlers. Entering the XML page reloads the list in a background
 * task. The name page is skipped unless a software device is selected. The progress page copies
 * the name and XML into the shared parameters and adds the device in the background. That task
 * moves to the finished page itself, which loads the device and decides whether onboarding is
 * offered.
 */
package com.mc.device.manager.views.add_device;

import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.Platform;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.AddDevice;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.utils.DeviceXMLParser;
import com.mc.device.manager.utils.EnsembleDeviceUtils;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.util.Collection;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.WizardStep;
import org.pietschy.wizard.models.StaticModel;

/**
 * Wizard model for adding a device.
 * 
 */
public class AddDeviceWizardModel extends StaticModel {
    private final DeviceManagerContext m_context;
    private final AddDevice m_addDevice;

    private final AddDeviceEnterName m_enterNamePage;
    private final AddDeviceSelectXML m_selectXMLPage;
    private final AddDeviceProgress m_progressPage;
    private final AddDeviceFinishedPage m_finishedPage;

    /**
     * Filled in only when the progress step activates, then read by the background add task.
     */
    private final AddDevice.NewDeviceParameters m_deviceParameters = new AddDevice.NewDeviceParameters();

    /**
     * Set only by a successful background add; while it is null, the finished page neither loads a
     * device nor offers onboarding.
     */
    private EnsembleDeviceController m_addedDevice;

    /**
     * Default Constructor
     * 
     * @param addDevice
     *            Reference to the {@link AddDevice} action.
     * @param context
     *            {@link DeviceManagerContext}
     */
    public AddDeviceWizardModel(AddDevice addDevice, DeviceManagerContext context) {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
        if (addDevice == null) {
            throw new IllegalArgumentException("No add device specified");
        }

        m_context = context;
        m_addDevice = addDevice;
        m_selectXMLPage = new AddDeviceSelectXML();
        m_enterNamePage = new AddDeviceEnterName();
        m_progressPage = new AddDeviceProgress();
        m_progressPage.setName("Adding device...");
        m_finishedPage = new AddDeviceFinishedPage();
        m_finishedPage.setName("Device {0} added");

        // The order of these calls fixes the step order that nextStep follows: XML, name,
        // progress, finished.
        add(m_selectXMLPage);
        add(m_enterNamePage);
        add(m_progressPage);
        add(m_finishedPage);

        setLastVisible(false);
    }

    /**
     * @return {@code true} if the user selected 'onboard now' on the final page. {@code false} otherwise.
     */
    public boolean isOnboardNow() {
        // Returns false on every earlier step, even if the finished page's checkbox state is
        // already set.
        return getActiveStep() == m_finishedPage && m_finishedPage.isOnboardNow();
    }

    /**
     * @return The added device or {@code null}
     */
    public EnsembleDeviceController getAddedDevice() {
        return m_addedDevice;
    }

    public boolean isLastStep(WizardStep step) {
        return step == m_finishedPage;
    }

    public boolean isLastAvailable() {
        return getActiveStep() == m_finishedPage;
    }

    /*
     * (non-Javadoc)
     * @see org.pietschy.wizard.models.StaticModel#isPreviousAvailable()
     */
    @Override
    public boolean isPreviousAvailable() {
        // Going back is blocked once the add has started (progress) or completed (finished), so
        // the add cannot be re-entered from an earlier page.
        return super.isPreviousAvailable() && getActiveStep() != m_finishedPage && getActiveStep() != m_progressPage;
    }

    /*
     * (non-Javadoc)
     * @see org.pietschy.wizard.models.AbstractWizardModel#setActiveStep(org.pietschy.wizard.WizardStep)
     */
    @Override
    protected void setActiveStep(WizardStep activeStep) {
        // Called first so the new step is already active when the branches below call nextStep
        // from it.
        super.setActiveStep(activeStep);

        if (activeStep == m_selectXMLPage) {
            refreshXMLList();
        } else if (activeStep == m_enterNamePage) {
            // Software devices show the name page pre-filled with the XML's name; any other
            // selection calls nextStep at once, which re-enters this method for the progress page.
            if (isSoftwareDeviceSelected()) {
                DeviceXMLParser.ParsedDeviceXML selectedDevice = m_selectXMLPage.getSelectedDevice();
                m_enterNamePage.setSelectedName(selectedDevice != null ? selectedDevice.getName() : null);
            } else {
                // don't display the name page for anything other than software device
                nextStep();
            }
        } else if (activeStep == m_progressPage) {
            // For example, a hardware XML takes its name from the XML. A software XML takes
            // whatever was typed on the name page. With no selection, the name page value is used
            // and the XML is null.
            DeviceXMLParser.ParsedDeviceXML selectedDevice = m_selectXMLPage.getSelectedDevice();
            // The name page is skipped for hardware and express devices: they keep the XML's name.
            m_deviceParameters.setName(isSoftwareDeviceSelected() || selectedDevice == null ? m_enterNamePage.getSelectedName() : selectedDevice.getName());
            m_deviceParameters.setDeviceXML(selectedDevice != null ? selectedDevice.getXML() : null);
            // The title strip reads a step's name when the step becomes active.
            m_finishedPage.setName(NLS.bind("Device {0} added", getDeviceName()));
            // Must come after the parameters are set, because the background task reads them.
            addDevice();
        } else if (activeStep == m_finishedPage) {
            //load the device here so it will appear
            if (m_addedDevice != null) {
                // Skipped when the add failed, so there is nothing to load.
                m_context.getDeviceAccessContext().getDeviceManager().loadDevice(m_addedDevice.getModel());
            }
            m_finishedPage.setOnboardVisible(canOnboardNewDevice());
            m_finishedPage.setCompletedText(NLS.bind("Device {0} added", getDeviceName()));
            m_finishedPage.setComplete(true);
        }
    }

    /**
     * Returns false if any platform of the selected XML is HARDWARE or EXPRESS_TRAY. An XML with
     * no platforms counts as software, and no selection counts as not software.
     */
    private boolean isSoftwareDeviceSelected() {
        DeviceXMLParser.ParsedDeviceXML selectedDevice = m_selectXMLPage.getSelectedDevice();
        if (selectedDevice != null) {
            for (Platform p : selectedDevice.getPlatforms().values()) {
                if (p == Platform.HARDWARE || p == Platform.EXPRESS_TRAY) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    void refreshXMLList() {
        // Busy is set before the task starts and cleared in finally, so the page never stays busy
        // whether listing succeeds or throws.
        m_selectXMLPage.setBusy(true);
        m_context.getBackgroundTaskManager().executeTask("refresh device XML list", new Runnable() {
            @Override
            public void run() {
                try {
                    Collection<DeviceXMLParser.ParsedDeviceXML> deviceXMLs = m_addDevice.listAvailableXMLs();
                    m_selectXMLPage.setDeviceXMLs(deviceXMLs);
                } catch (Exception e) {
                    Log.error("Unable to list device XMLs", e);
                    String errorMessage = NLS.bind("Unable to read device XMLs. Error code: {0}", e.getMessage());
                    m_selectXMLPage.setErrorMessage(errorMessage);
                    // Marking the page incomplete stops the user from advancing with a list that
                    // failed to load.
                    m_selectXMLPage.setComplete(false);
                } finally {
                    m_selectXMLPage.setBusy(false);
                }
            }
        });
    }

    /**
     * @return The device parameters captured while in the wizard.
     */
    AddDevice.NewDeviceParameters getDeviceParameters() {
        return m_deviceParameters;
    }

    /**
     * @return The device name or empty.
     */
    String getDeviceName() {
        return m_deviceParameters != null ? m_deviceParameters.getName() : "";
    }

    private boolean canOnboardNewDevice() {
        // Onboarding is offered only for a device that was actually added and whose model is
        // software.
        return m_addedDevice != null && EnsembleDeviceUtils.isSoftware(m_addedDevice.getModel());
    }

    private void addDevice() {
        String message = NLS.bind("Adding device {0}...", getDeviceName());
        m_progressPage.setBusyLabel(message);
        m_progressPage.setBusy(true);
        m_context.getBackgroundTaskManager().executeTask("add device", new Runnable() {
            @Override
            public void run() {
                try {
                    m_addedDevice = m_addDevice.addDevice(m_deviceParameters);
                    // Completed before nextStep so the wizard accepts the move to the finished
                    // page.
                    m_progressPage.setComplete(true);
                    nextStep();
                } catch (BridgeException e) {
                    // m_addedDevice is passed as it stands, which is null unless an earlier add
                    // succeeded. The page stays on progress, marked incomplete, showing the error,
                    // with back disabled.
                    ErrorMessage errorMessage = EnsembleUIProviderFactory
                            .retrieveDefaultProvider(m_addedDevice, m_context)
                            .retrieveErrorMessage(e.getErrorMessage(), e.getDetails());
                    m_progressPage.setErrorMessage(errorMessage);
                    m_progressPage.setComplete(false);
                } finally {
                    m_progressPage.setBusy(false);
                }
            }
        });
    }
}
