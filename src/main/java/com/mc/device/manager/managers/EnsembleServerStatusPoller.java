package com.mc.device.manager.managers;

import com.mc.common.Log;
import com.mc.common.ensemble.EnsembleAddress;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleServerController;
import com.mc.net.NetMessage;
import com.mc.netobjects.AvailableEnsemblesRequest;
import com.mc.netobjects.AvailableEnsemblesResponse;
import com.mc.netobjects.EnsembleServerSpec;
import com.mc.obmodel.DataAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Utility for polling the MC access server to retrieve the status of the ensemble servers
 * registered to the access server. Also maintains a list of ensemble server controllers.
 */
public final class EnsembleServerStatusPoller
{
    
    /**
     * One scheduler thread is shared by every poller instance, so all polls, refreshes and
     * periodic runs run one at a time, in the order they come due.
     */
    private static final ScheduledExecutorService s_executorService;
    
    /**
     * In seconds. The periodic poll uses it directly, and scheduleRefresh uses twice this value (2
     * * 20 = 40 seconds).
     */
    private static final long ENSEMBLE_SERVERS_POLL_INTERVAL = 20L;
    
    static {
        ThreadFactory threadFactory = new ThreadFactory() {
            
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ensemble status poller");
            }
        };
        s_executorService = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }
    
    /* Runnable to use for polling operation */
    private final Runnable m_pollTask;
    
    /**
     * Creates an EnsembleServerStatusPoller
     * 
     * @param context
     *            The context to use to manage resources in response to messages from the access server
     */
    public EnsembleServerStatusPoller(DeviceManagerContext context)
    {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
        m_pollTask = new EnsembleServersPollTask(context);
    }
    
    /**
     * Schedules the refresh to run in 40 seconds
     */
    public void scheduleRefresh()
    {
        s_executorService.schedule(m_pollTask, 2 * ENSEMBLE_SERVERS_POLL_INTERVAL, TimeUnit.SECONDS);
    }
    
    /**
     * Refreshes all of the ensemble servers in 0 seconds
     */
    public void refreshNow()
    {
        s_executorService.schedule(m_pollTask, 0, TimeUnit.SECONDS);
    }
    
    /**
     * Starts a periodic poll for the status of the ensemble servers
     */
    public void startPolling()
    {
        // The first poll runs after 20 seconds, then every 20 seconds. Each call adds another
        // periodic schedule. Under scheduleAtFixedRate, an exception escaping run() cancels all
        // later runs, so per-server failures are caught inside the loop.
        s_executorService.scheduleAtFixedRate(m_pollTask, ENSEMBLE_SERVERS_POLL_INTERVAL, ENSEMBLE_SERVERS_POLL_INTERVAL, TimeUnit.SECONDS);
    }
    
    /* Runnable for polling the MC access server to retrieve the status of any ensemble servers registered to it */
    private static class EnsembleServersPollTask implements Runnable 
    {
        
        private static final int RETRIEVE_ENSEMBLES_TIMEOUT = 60;
        
        private final DeviceManagerContext m_context;
        
        private Map<EnsembleAddress, EnsembleServerController> m_previousServers = new HashMap<>();
        
        private EnsembleServersPollTask(DeviceManagerContext context)
        {
            m_context = context;
        }

        @Override
        public void run() 
        {
            // Locks this task's m_previousServers, so two runs of the same task cannot interleave
            // their offline bookkeeping.
            synchronized (this) {
                Map<EnsembleAddress, EnsembleServerController> newServers = new HashMap<>();
                // An empty result, including the null-response case below, marks every server from
                // the previous poll offline.
                Collection<EnsembleServerSpec> activeServers = retrieveEnsembles();
                for (EnsembleServerSpec activeServer : activeServers) {
                    try {
                        EnsembleAddress ensembleAddress = EnsembleAddress.createEnsembleAddress(activeServer);
                        // Find the ensemble controller
                        EnsembleServerController ensembleController = m_context.findEnsembleServer(ensembleAddress);
                        if (ensembleController == null) {
                            // The controller has not been configured, configure an ensemble controller for it now.
                            ensembleController = EnsembleServerController.createEnsembleServerController(ensembleAddress, m_context);
                            m_context.registerEnsembleController(ensembleController);
                        }
                
                        // Initialize the status of the server
                        ensembleController.setConnectedDevices(activeServer.getDeviceCount());
                        ensembleController.setIsOnline(true);
                        
                        // Add the server to new servers
                        m_previousServers.remove(ensembleAddress);
                        newServers.put(ensembleAddress, ensembleController);
                    } catch (Exception e) {
                        m_context.reportException("Unable to process ensemble server update", e);
                    }
                }
                
                // Servers known from the previous poll that were not reported this time are marked offline
                Collection<EnsembleServerController> offlineServers = m_previousServers.values();
                for (EnsembleServerController server : offlineServers) {
                    server.setIsOnline(false);
                }
                // Only servers handled without error this poll are kept as the baseline for the
                // next one.
                m_previousServers = newServers;
            }
        }
        
        /**
         * Retrieves the object representations of all of the active ensemble connections from the access server
         * 
         * @return The currently known ensemble servers
         */
        private Collection<EnsembleServerSpec> retrieveEnsembles()
        {
            DataAccess dataAccess = m_context.getDataAccess();
            AvailableEnsemblesRequest request = new AvailableEnsemblesRequest();
            NetMessage resultMessage = request.sendSync(dataAccess.getDataNetwork(), RETRIEVE_ENSEMBLES_TIMEOUT);
            AvailableEnsemblesResponse response = AvailableEnsemblesResponse.factory(resultMessage);
            if (response != null) {
                Collection<EnsembleServerSpec> result = new ArrayList<>();
                for (EnsembleServerSpec serverSpec : response.getEnsembleServerSpec()) {
                    result.add(serverSpec);
                }
                return result;
            }
            
            // A null response is logged as a timeout. It produces no exception.
            Log.error("Timed out waiting for ensemble server list from the access server");
            return Collections.emptySet();
        }
    }
}
