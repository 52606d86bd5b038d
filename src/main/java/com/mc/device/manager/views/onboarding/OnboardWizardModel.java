/*
 * Drives a step-by-step device onboarding wizard. It connects to an ensemble server, checks
 * prerequisites for each platform, lets the user choose connection methods and serial numbers,
 * onboards the device, optionally provisions it, and then shows a finish page. initializePages
 * fixes the page order. setActiveStep runs a hook as each page becomes active; most hooks start a
 * queued background task that marks the page complete and calls nextStep on success. Two pieces of
 * state are shared: the ensemble connection, which gates most hooks and is dropped on some Back
 * moves, and the platform config map, which is built on leaving the serial-number page or fetched
 * for an already onboarded device.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.api.device.DeviceAppSignProvisionManager;
import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.BridgeOnBoardingState;
import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.config.AndroidVNCPlatformConfig;
import com.mc.common.device_bridge.config.PlatformConfig;
import com.mc.common.device_bridge.config.SimplePlatformConfig;
import com.mc.common.device_bridge.config.VNCPlatformConfig;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.connection.EnsembleConnectionManager;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.managers.OnboardingManager;
import com.mc.device.manager.views.SerialNumberSelector;
import com.mc.device.manager.views.platforms.EnsembleUIProvider;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.netobjects.EnsembleServerSpec;
import com.mc.ui.framework.components.wizard.pages.FinishedPage;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.ui_messages.impl.ExceptionMessage;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.pietschy.wizard.PanelWizardStep;
import org.pietschy.wizard.WizardStep;
import org.pietschy.wizard.models.StaticModel;

public class OnboardWizardModel extends StaticModel
{
    /**
     * Profile name that provisionDevice passes to the provisioning manager along with the device
     * ID.
     */
    private static final String DEFAULT_PROVISIONING_PROFILE = "Keynote LLC";

    protected final DeviceManagerContext m_context;
    protected final OnboardingManager m_onboardingManager;
    protected final EnsembleDeviceController m_device;
    protected final DeviceAppSignProvisionManager m_provisionManager;

    protected OnboardSelectEnsemble m_selectEnsemblePage;
    protected OnboardCheckPrerequisites m_prerequisitesPage;
    protected OnboardPickConnectionMethod m_pickConnectionMethod;
    protected OnboardReadyToConnect m_readyToConnect;
    protected OnboardPickSerialsNumber m_pickSerialNumbersPage;
    protected List<PanelWizardStep> m_platformPages;
    protected OnboardProgress m_onboardProgressPage;
    protected ProvisionDeviceToAppSign m_provisionPage;
    protected ProvisionDeviceProgress m_provisionProgressPage;
    protected FinishedPage m_finishedPage;

    /**
     * Null means not connected. While it is null, the setActiveStep hooks for the pages that need
     * a connection do nothing, and nextStep on the select-ensemble page connects instead of
     * advancing.
     */
    protected EnsembleConnection m_ensembleConnection = null;
    /**
     * Stays UNKNOWN until connectToEnsemble asks the onboarding manager; any other value makes
     * that task load the device's earlier connection specs.
     */
    protected BridgeOnBoardingState m_deviceOnboardState = BridgeOnBoardingState.UNKNOWN;
    /**
     * Null until connectToEnsemble fetches existing specs or the user leaves the serial-number
     * page. It is read by onboardDevice, by the provision pages and by the serial pre-fill in
     * refreshConnectedDevices.
     */
    protected Map<Platform, PlatformConfig> m_platformConfigs = null;

    /**
     * Arguments are checked in the order context, manager, device, so only the first null one is
     * reported. Pages are built last because their constructors read the device and the context.
     */
    public OnboardWizardModel(OnboardingManager onboardingManager, EnsembleDeviceController device, DeviceManagerContext context)
    {
        if(context == null)
            throw new IllegalArgumentException("No context specified");
        else if(onboardingManager == null)
            throw new IllegalArgumentException("No onboard device specified");
        else if(device == null)
            throw new IllegalArgumentException("No device specified");

        m_context = context;
        m_onboardingManager = onboardingManager;
        m_device = device;
        m_provisionManager = new DeviceAppSignProvisionManager(m_context.getDataAccess());

        initializePages();
    }

    /**
     * Connecting is asynchronous, so with a single server this returns before the wizard moves on;
     * an empty or multi-entry collection only fills the page and waits for the user.
     */
    public void setEnsembleServers(Collection<EnsembleServerSpec> ensembles)
    {
        m_selectEnsemblePage.setEnsembleServers(ensembles);

        // With only one ensemble available, select it and connect right away
        if(ensembles.size() == 1)
        {
            m_selectEnsemblePage.setSelectedEnsemble(ensembles.iterator().next());
            connectToEnsemble();
        }
    }

    /**
     * A non-null connection advances at once. Because m_ensembleConnection is then set, nextStep
     * on the select-ensemble page moves forward instead of opening a new connection. Passing null
     * only clears the connection.
     */
    public void setEnsembleConnection(EnsembleConnection ensembleConnection)
    {
        m_ensembleConnection = ensembleConnection;

        if(ensembleConnection != null)
            nextStep();
    }

    /**
     * Compares by identity, so only this model's own finish page instance counts as last.
     */
    public boolean isLastStep(WizardStep step)
    {
        return step == m_finishedPage;
    }

    public boolean isLastAvailable()
    {
        return getActiveStep() == m_finishedPage;
    }

    @Override
    public void nextStep()
    {
        // On the select-ensemble page with no connection, Next starts connectToEnsemble and stays
        // put. That task calls nextStep again on success, which then takes the else branch because
        // the connection is now set.
        WizardStep currentStep = getActiveStep();

        if(currentStep == m_selectEnsemblePage && m_ensembleConnection == null)
        {
            connectToEnsemble();
        }
        else
        {
            // Before we leave the select serial numbers step, we need to get them from the page
            if(currentStep == m_pickSerialNumbersPage)
                m_platformConfigs = getPlatformConfigs();

            super.nextStep();
        }
    }

    /**
     * The platforms whose prerequisites and attached devices are checked.
     */
    protected List<Platform> getPlatforms()
    {
        // Overridable list used by checkPrerequisites and refreshConnectedDevices; initializePages
        // builds its pages from m_device.getPlatforms() directly.
        return m_device.getPlatforms();
    }

    /**
     * Combines each platform's selected connection type with its selected serial number into one
     * config. Only platforms that have a connection type appear in the result, and a platform with
     * no selected serial gets an empty string.
     */
    private Map<Platform, PlatformConfig> getPlatformConfigs()
    {
        Map<Platform, PlatformConfig> result = new HashMap<Platform, PlatformConfig>();
        Map<Platform, String> serialNumbers = m_pickSerialNumbersPage.getSelectedSerialNumbers();

        for(final Map.Entry<Platform, CompleteIntegrationType> entry : m_pickConnectionMethod.getSelectedConnectionTypes().entrySet())
        {
            final Platform platform = entry.getKey();
            final CompleteIntegrationType integrationType = entry.getValue();
            final String serialNumber = (serialNumbers.get(platform) != null) ? serialNumbers.get(platform) : "";
            final PlatformConfig config;

            // Example: Android with AGENT integration gets an AndroidVNCPlatformConfig that starts
            // the agent via ADB. Any other platform with AGENT gets a plain VNCPlatformConfig, and
            // NATIVE maps to SimplePlatformConfig with the same transport and serial.
            if(integrationType.getIntegrationType() == IntegrationType.AGENT)
            {
                if(platform == Platform.ANDROID)
                    config = new AndroidVNCPlatformConfig(integrationType.getTransportType(), AndroidVNCPlatformConfig.AgentMode.START_VIA_ADB, serialNumber);
                else
                    config = new VNCPlatformConfig(platform, integrationType.getTransportType(), serialNumber);
            }
            else if(integrationType.getIntegrationType() == IntegrationType.NATIVE)
            {
                config = new SimplePlatformConfig(platform, integrationType.getTransportType(), serialNumber);
            }
            else
            {
                // An integration type other than AGENT or NATIVE aborts the whole loop, so callers
                // never get a partial map.
                throw new RuntimeException("Programming error: unknown integration type: " + integrationType.getIntegrationType());
            }

            result.put(platform, config);
        }

        return result;
    }

    @Override
    public boolean isPreviousAvailable()
    {
        WizardStep activeStep = getActiveStep();
        // Back is refused on the connection-method page, so the user cannot return to ensemble
        // selection from there, and on the finish page, which comes after onboarding and
        // provisioning have run.
        return super.isPreviousAvailable() && activeStep != m_pickConnectionMethod && activeStep != m_finishedPage;
    }

    @Override
    protected void setActiveStep(WizardStep activeStep)
    {
        // The base call must come first: several hooks below call nextStep, which reads
        // getActiveStep and must see the new page.
        super.setActiveStep(activeStep);

        if(activeStep == m_selectEnsemblePage)
        {
            // Arriving here while still connected advances straight away. previousStep clears the
            // connection when leaving the prerequisites page backwards, so the user can pick
            // again.
            if(m_ensembleConnection != null)
                nextStep();
        }
        else if(activeStep == m_prerequisitesPage)
        {
            if(m_ensembleConnection != null)
                checkPrerequisites();
        }
        else if(activeStep == m_readyToConnect)
        {
            if(m_ensembleConnection != null)
                m_readyToConnect.setConnections(m_pickConnectionMethod.getSelectedConnectionTypes(), m_ensembleConnection.getDisplayName());
        }
        else if(activeStep == m_pickConnectionMethod)
        {
            // The device refresh fills the serial-number page, not this one, so the lookup starts
            // before that page is shown; it runs again when that page itself becomes active.
            if(m_ensembleConnection != null)
                refreshConnectedDevices();
        }
        else if(activeStep == m_pickSerialNumbersPage)
        {
            if(m_ensembleConnection != null)
                refreshConnectedDevices();
        }
        else if(activeStep == m_onboardProgressPage)
        {
            // Onboarding starts on entry; with no connection the page stays idle.
            if(m_ensembleConnection != null)
                onboardDevice();
        }
        else if(activeStep == m_provisionPage)
        {
            // The provision page is shown only when a config exists for Platform.ENSEMBLE_BRIDGE;
            // without one, this hook skips it by advancing at once.
            m_provisionPage.setPlatformConfigs(m_platformConfigs);

            if(!m_provisionPage.shouldDisplay())
                nextStep();
        }
        else if(activeStep == m_provisionProgressPage)
        {
            // Provisioning runs only when the checkbox was both enabled and ticked. Otherwise the
            // page is marked done and passed through, so the wizard still reaches the finish page.
            if(m_provisionPage.shouldPerformProvision())
            {
                provisionDevice();
            }
            else
            {
                m_provisionProgressPage.setBusy(false);
                m_provisionProgressPage.setComplete(true);
                nextStep();
            }
        }
        else if(activeStep == m_finishedPage)
        {
            m_finishedPage.setCompletedText(NLS.bind("{0} onboarded successfully", m_device.getName()));
        }
    }

    @Override
    public void previousStep()
    {
        WizardStep activeStep = getActiveStep();

        // Leaving these pages backwards drops the connection. The select-ensemble hook then does
        // not jump forward again, and the pages that need a connection stay idle until the user
        // reconnects. Going back to the connection-method page keeps it, as that page offers no
        // Back towards the select-ensemble page.
        if(activeStep == m_prerequisitesPage || (activeStep == m_readyToConnect && !m_pickConnectionMethod.isSelectionAvailable()) || activeStep == m_pickConnectionMethod)
            m_ensembleConnection = null;

        // goToPreviousStep is protected and overridable, and by default calls the base
        // previousStep after the connection handling above.
        goToPreviousStep();
    }

    /**
     * The order of the add calls is the wizard's page order. The connection-method page is left
     * out entirely when it offers no choice, and each platform's extra pages sit between the
     * serial-number page and the onboarding progress page.
     */
    protected void initializePages()
    {
        m_selectEnsemblePage = new OnboardSelectEnsemble();
        m_prerequisitesPage = new OnboardCheckPrerequisites(m_device.getPlatforms(), m_context);
        m_pickConnectionMethod = new OnboardPickConnectionMethod(m_device.getPlatforms(), m_context);
        m_readyToConnect = new OnboardReadyToConnect(m_device, m_context);
        m_pickSerialNumbersPage = new OnboardPickSerialsNumber(m_device.getPlatforms(), m_context);
        m_platformPages = retrievePlatformPages(m_device.getPlatforms());
        m_onboardProgressPage = new OnboardProgress();
        m_provisionPage = new ProvisionDeviceToAppSign();
        m_provisionProgressPage = new ProvisionDeviceProgress();
        m_finishedPage = new FinishedPage();

        //
        //  Add in the pages
        //
        add(m_selectEnsemblePage);
        add(m_prerequisitesPage);

        if(m_pickConnectionMethod.isSelectionAvailable())
            add(m_pickConnectionMethod);

        add(m_readyToConnect);
        add(m_pickSerialNumbersPage);

        for(PanelWizardStep platformPage : m_platformPages)
            add(platformPage);

        add(m_onboardProgressPage);
        add(m_provisionPage);
        add(m_provisionProgressPage);
        add(m_finishedPage);
        // Hides the base model's Last control, so the user moves one page at a time and each
        // setActiveStep hook runs.
        setLastVisible(false);
    }

    protected void connectToEnsemble()
    {
        // Runs on the background task queue; the page stays busy until the task ends, whether it
        // succeeds or fails.
        m_selectEnsemblePage.setBusy(true);
        m_context.getBackgroundTaskManager().executeQueuedTask("connect to ensemble", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    EnsembleServerSpec selectedEnsemble = m_selectEnsemblePage.getSelectedEnsemble();
                    EnsembleAddress address = EnsembleAddress.createEnsembleAddress(selectedEnsemble);
                    EnsembleConnectionManager manager = m_context.getConnectionManager();

                    // The connection is stored before the onboarding check so that the check and
                    // the later steps use it. A BridgeException anywhere in the try clears it
                    // again.
                    m_ensembleConnection = manager.connectTo(address);
                    m_selectEnsemblePage.setComplete(true);
                    m_deviceOnboardState = m_onboardingManager.ensureDeviceCanBeOnboarded(m_device.getMCD(), m_ensembleConnection);

                    // Device is already onboarded, we will pre-fill in the device config for them
                    if(m_deviceOnboardState != BridgeOnBoardingState.UNKNOWN)
                    {
                        // The fetched specs pre-fill the connection-method page and also become
                        // m_platformConfigs, so the serial pre-fill in refreshConnectedDevices
                        // finds the earlier choices.
                        m_platformConfigs = m_onboardingManager.fetchDeviceConnectionSpecs(m_device.getMCD(), m_ensembleConnection);
                        m_pickConnectionMethod.setPlatformConfigurations(toCompleteIntegrationTypeMap(m_platformConfigs));
                    }

                    // The connection is now set, so this advances instead of reconnecting.
                    nextStep();
                }
                catch(BridgeException e)
                {
                    EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveDefaultProvider(m_device, m_context);
                    ErrorMessage errorMessage = uiProvider.retrieveErrorMessage(e.getErrorMessage(), e.getDetails());

                    m_selectEnsemblePage.setErrorMessage(errorMessage);
                    // Clearing the connection makes the next Next press try a fresh connection.
                    m_ensembleConnection = null;
                }
                finally
                {
                    m_selectEnsemblePage.setBusy(false);
                }
            }
        });
    }

    protected void checkPrerequisites()
    {
        // Validates each platform in turn on the background queue. A failure is shown against that
        // platform and the loop carries on, so every platform's result is visible together.
        m_context.getBackgroundTaskManager().executeQueuedTask("check prerequisistes", new Runnable()
        {
            @Override
            public void run()
            {
                boolean allPlatformsValid = true;

                for(final Platform platform : getPlatforms())
                {
                    // 'Unknown' is the name used in messages when there is no connection.
                    String ensembleName = (m_ensembleConnection != null) ? m_ensembleConnection.getDisplayName() : "Unknown";
                    EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context);
                    uiProvider.setEnsembleName(ensembleName);

                    try
                    {
                        m_prerequisitesPage.setPrerequisitesBusy(platform);
                        m_onboardingManager.validatePrerequisites(platform, m_ensembleConnection);
                        m_prerequisitesPage.setPrerequisitesCompleted(platform, ensembleName);
                    }
                    catch(BridgeException e)
                    {
                        ErrorMessage errorMessage = uiProvider.retrieveErrorMessage(e.getErrorMessage(), e.getDetails());
                        m_prerequisitesPage.setErrorMessage(platform, errorMessage, ensembleName);
                        allPlatformsValid = false;
                    }
                }

                // The page is complete only if every platform passed; otherwise the wizard stays
                // on it with the errors shown.
                m_prerequisitesPage.setComplete(allPlatformsValid);
                m_prerequisitesPage.setBusy(false);

                if(allPlatformsValid)
                {
                    // The advance is posted to the UI thread instead of being called from the
                    // background task.
                    UIThreadUtils.runInUIThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            nextStep();
                        }
                    });
                }
            }
        });
    }

    /**
     * Queries each platform for attached devices, using configs built from the current selections
     * rather than the stored m_platformConfigs. Each platform's serial-number selector is then
     * handed to the serial page.
     */
    protected void refreshConnectedDevices()
    {
        m_pickSerialNumbersPage.setBusy(true);
        m_context.getBackgroundTaskManager().executeQueuedTask("refresh devices", new Runnable()
        {
            @Override
            public void run()
            {
                // A platform with no selected connection type has no entry here, so
                // fetchConnectedDevices receives a null config for it.
                Map<Platform, PlatformConfig> platformConfigs = getPlatformConfigs();

                for(final Platform platform : getPlatforms())
                {
                    EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context);
                    m_pickSerialNumbersPage.setCheckingDevices(platform);

                    try
                    {
                        PlatformConfig config = platformConfigs.get(platform);
                        Collection<DeviceSerialNumber> serialNumbers = m_onboardingManager.fetchConnectedDevices(config, m_device.getMCD(), m_ensembleConnection);
                        SerialNumberSelector selector = uiProvider.retrieveSerialNumberSelector(serialNumbers);

                        // If re-onboarding, pre-fill in the previously selected serial number
                        if(m_platformConfigs != null && selector != null)
                        {
                            // m_platformConfigs holds either the specs fetched for an already
                            // onboarded device or the snapshot from an earlier pass through the
                            // serial page. Its config ID is the serial number that gets selected.
                            PlatformConfig previousSelection = m_platformConfigs.get(platform);

                            if(previousSelection != null)
                                selector.setSelectedSerialNumber(previousSelection.getID());
                        }

                        m_pickSerialNumbersPage.setDeviceSelector(platform, selector);
                    }
                    catch(BridgeException e)
                    {
                        // A failure is shown against that platform only and marks the page
                        // incomplete; the loop still checks the remaining platforms.
                        Log.error("Unable to refresh connected devices", e);
                        ErrorMessage errorMessage = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context)
                                .retrieveErrorMessage(e.getErrorMessage(), e.getDetails());

                        m_pickSerialNumbersPage.setErrorMessage(platform,  errorMessage);
                        m_pickSerialNumbersPage.setComplete(false);
                    }
                    catch(Exception e)
                    {
                        Log.error("Unable to refresh connected devices", e);
                        // Exceptions that are not BridgeExceptions are reported as an
                        // unhandled-exception error that carries the exception text.
                        ErrorMessage errorMessage = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context)
                                .retrieveErrorMessage(BridgeErrorMessage.CAUGHT_UNHANDLED_EXCEPTION, e.getMessage());

                        m_pickSerialNumbersPage.setErrorMessage(platform,  errorMessage);
                        m_pickSerialNumbersPage.setComplete(false);
                    }
                }

                // The page stays busy until every platform has been queried.
                m_pickSerialNumbersPage.setBusy(false);
            }
        });
    }

    protected void onboardDevice()
    {
        // Sends the device model, the stored configs and the connection to the onboarding manager
        // on the background queue. Success advances; failure leaves the wizard on this page with
        // the error.
        m_onboardProgressPage.setBusyLabel(NLS.bind("Onboarding {0}...", m_device.getName()));
        m_onboardProgressPage.setBusy(true);
        m_context.getBackgroundTaskManager().executeQueuedTask("onboard device", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // m_platformConfigs is the snapshot taken in nextStep when leaving the serial
                    // page, which always comes before this page.
                    m_onboardingManager.onboardDevice(m_device.getModel(), m_platformConfigs, m_ensembleConnection);
                    m_onboardProgressPage.setComplete(true);
                    nextStep();
                }
                catch(BridgeException e)
                {
                    Log.error("Unable to onboard device", e);
                    ErrorMessage errorMessage = EnsembleUIProviderFactory.retrieveDefaultProvider(m_device, m_context)
                            .retrieveErrorMessage(e.getErrorMessage(), e.getDetails());

                    m_onboardProgressPage.setErrorMessage(errorMessage);
                    m_onboardProgressPage.setComplete(false);
                }
                finally
                {
                    m_onboardProgressPage.setBusy(false);
                }
            }
        });
    }

    protected void goToPreviousStep()
    {
        super.previousStep();
    }

    /**
     * Collects each platform's agent pages in platform order; the 5 is only the list's initial
     * capacity.
     */
    protected List<PanelWizardStep> retrievePlatformPages(List<Platform> platforms)
    {
        final List<PanelWizardStep> result = new ArrayList<PanelWizardStep>(5);

        for(Platform platform : platforms)
        {
            EnsembleUIProvider uiProvider = EnsembleUIProviderFactory.retrieveProvider(platform, m_device, m_context);
            result.addAll(uiProvider.retrieveAgentPages());
        }

        return result;
    }

    /**
     * Reduces each config to its platform, integration and transport so the connection-method page
     * can pre-select them; the serial number in each config is not carried over.
     */
    private static Map<Platform, CompleteIntegrationType> toCompleteIntegrationTypeMap(Map<Platform, PlatformConfig> platformConfigs)
    {
        final Map<Platform, CompleteIntegrationType> result = new HashMap<Platform, CompleteIntegrationType>();

        for(Map.Entry<Platform, PlatformConfig> entry : platformConfigs.entrySet())
        {
            result.put(entry.getKey(),
                       new CompleteIntegrationType(entry.getKey(),
                                                   entry.getValue().getIntegration(),
                                                   entry.getValue().getTransport()));
        }

        return result;
    }

    protected void provisionDevice()
    {
        // Provisions using the ID of the Platform.ENSEMBLE_BRIDGE config as the device identity.
        // The provision page enables this path only when that key is in the map.
        m_provisionProgressPage.setBusyLabel(NLS.bind("Provisioning {0} to AppSign Tool...", m_device.getName()));
        m_provisionProgressPage.setBusy(true);
        m_context.getBackgroundTaskManager().executeQueuedTask("provision device to AppSign", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    PlatformConfig platformConfig = m_platformConfigs.get(Platform.ENSEMBLE_BRIDGE);
                    m_provisionManager.provisionDevice(Platform.ENSEMBLE_BRIDGE, platformConfig.getID(), DEFAULT_PROVISIONING_PROFILE);

                    m_provisionProgressPage.setComplete(true);
                    nextStep();
                }
                catch(Exception e)
                {
                    Log.error("Unable to provision device to AppSign tool", e);
                    m_provisionProgressPage.setErrorMessage(new ExceptionMessage(e, "Provisioning failed", m_context));
                    m_provisionProgressPage.setComplete(false);
                }
                finally
                {
                    m_provisionProgressPage.setBusy(false);
                }
            }
        });
    }
}
