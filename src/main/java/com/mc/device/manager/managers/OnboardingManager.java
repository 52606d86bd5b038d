package com.mc.device.manager.managers;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.BridgeOnBoardingState;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.config.PlatformConfig;
import com.mc.device.access.models.DeviceLockState;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceModelEventListenerAdapter;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.net.NetMessage;
import com.mc.netobjects.CheckCanOnboardDeviceRequest;
import com.mc.netobjects.CheckCanOnboardDeviceResponse;
import com.mc.netobjects.CheckPlatformPrerequisitesRequest;
import com.mc.netobjects.CheckPlatformPrerequisitesResponse;
import com.mc.netobjects.DeviceConnectionSpec;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.netobjects.FetchConnectedDevicesRequest;
import com.mc.netobjects.FetchConnectedDevicesResponse;
import com.mc.netobjects.FetchDeviceConnectionSpecRequest;
import com.mc.netobjects.FetchDeviceConnectionSpecResponse;
import com.mc.netobjects.InstallDeviceAgentRequest;
import com.mc.netobjects.OnBoardDeviceRequest;
import com.mc.netobjects.OperationResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Provides methods for on boarding devices to the ensemble service
 */
public class OnboardingManager
{
   
   /**
    * Also used by ensureDeviceCanBeOnboarded and fetchDeviceConnectionSpecs. Fetching devices and
    * installing the agent get longer limits (240 and 360).
    */
   private static final int PREREQUISITES_TIMEOUT = 60;
   
   private static final int FETCH_DEVICES_TIMEOUT = 240;
   
   private static final int ONBOARD_DEVICE_TIMEOUT = 60;
   
   private static final int INSTALL_DEVICE_AGENT_TIMEOUT = 360;
   
   /**
    * Retrieves whether or not the target device can be onboarded to the target server
    * 
    * @param deviceMCD
    *            The device it is checking
    * @param ensembleConnection
    *            The connection to the device server
    * @return The on-boarding state reported by the ensemble server
    * @throws BridgeException
    *             if the device is not configured. The details provide information on how to resolve the issue.
    */
   public BridgeOnBoardingState ensureDeviceCanBeOnboarded(int deviceMCD, EnsembleConnection ensembleConnection) throws BridgeException
   {
      if (ensembleConnection == null) {
         throw new IllegalArgumentException("No ensemble connection specified");
      }
      CheckCanOnboardDeviceRequest request = new CheckCanOnboardDeviceRequest();
      request.setDeviceMCD(deviceMCD);
      NetMessage resultMessage = ensembleConnection.sendSync(request, PREREQUISITES_TIMEOUT);
      CheckCanOnboardDeviceResponse response = CheckCanOnboardDeviceResponse.factory(resultMessage);
      // Every request in this class follows the same pattern. A null reply becomes
      // NET_UNEXPECTED_RESPONSE. An unsuccessful reply throws with the server's own error details.
      if (response != null) {
         if (response.getSuccess()) {
            return BridgeOnBoardingState.valueOf(response.getOnBoardingState());
         }
         throw new BridgeException(response.getErrorDetails());
      }
      throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
   }
   
   /**
    * Retrieves the device connection specification from the target ensemble server.
    * 
    * @param deviceMCD
    *            The MCD to retrieve the connection specifications for
    * @param ensembleConnection
    *            The connection to the device server
    * @return The device connection specification for the target ensemble server
    * @throws BridgeException
    *             if the device is not configured to indicate how to connect.
    */
   public Map<Platform, PlatformConfig> fetchDeviceConnectionSpecs(int deviceMCD, EnsembleConnection ensembleConnection) throws BridgeException
   {
      if (ensembleConnection == null) {
         throw new IllegalArgumentException("No ensemble connection specified");
      }
      FetchDeviceConnectionSpecRequest request = new FetchDeviceConnectionSpecRequest();
      request.setDeviceMCD(deviceMCD);
      NetMessage resultMessage = ensembleConnection.sendSync(request, PREREQUISITES_TIMEOUT);
      FetchDeviceConnectionSpecResponse response = FetchDeviceConnectionSpecResponse.factory(resultMessage);
      if (response != null) {
         if (response.getSuccess()) {
            Map<Platform, PlatformConfig> result = new HashMap<>();
            for (DeviceConnectionSpec spec : response.getDeviceConnectionSpec()) {
               PlatformConfig config = PlatformConfig.fromNetObject(spec);
               // The result is keyed by platform, so a later spec for the same platform replaces
               // an earlier one.
               result.put(config.getPlatform(), config);
            }
            return result;
         }
         throw new BridgeException(response.getErrorDetails());
      }
      throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
   }
   
   /**
    * Retrieves whether or not all the prerequisites of the target platform are satisfied
    * 
    * @param platform
    *            The platform to retrieve the unmet prerequisites for
    * @param ensembleConnection
    *            The ensemble connection hosting the platform
    * @throws BridgeException
    *             if the prerequisites are not satisfied, the details of the exception list the unmet conditions
    */
   public void validatePrerequisites(Platform platform, EnsembleConnection ensembleConnection) throws BridgeException
   {
      if (ensembleConnection == null) {
         throw new IllegalArgumentException("No ensemble connection specified");
      }
      if (platform == null) {
         throw new IllegalArgumentException("No platform specified");
      }
      CheckPlatformPrerequisitesRequest request = new CheckPlatformPrerequisitesRequest();
      request.setPlatformID(platform.getCode());
      NetMessage resultMessage = ensembleConnection.sendSync(request, PREREQUISITES_TIMEOUT);
      CheckPlatformPrerequisitesResponse response = CheckPlatformPrerequisitesResponse.factory(resultMessage);
      if (response != null) {
         if (response.getSuccess()) {
            return;
         }
         throw new BridgeException(response.getErrorDetails());
      }
      throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
   }
   
   /**
    * Fetches the collection of devices of the target platform visible on the target ensemble server
    * 
    * @param config
    *            The configuration of the device to retrieve
    * @param deviceMCD
    *            The device MCD to include devices for (if any), regardless if it is software on-boarded
    * @param ensembleConnection
    *            The connection to the ensemble server hosting the devices
    * @return The collection of devices recognized for the target platform
    * @throws BridgeException
    *             if an exception occurs attempting to fetch the collection of devices
    */
   public Collection<DeviceSerialNumber> fetchConnectedDevices(PlatformConfig config, int deviceMCD, EnsembleConnection ensembleConnection) throws BridgeException
   {
      if (ensembleConnection == null) {
         throw new IllegalArgumentException("No ensemble connection specified");
      }
      if (config == null) {
         throw new IllegalArgumentException("No platform config specified");
      }
      FetchConnectedDevicesRequest request = new FetchConnectedDevicesRequest(ensembleConnection);
      // The given MCD is listed even if it is not software on-boarded.
      request.setIncludeMCD(deviceMCD);
      config.toNetObject(request.getDeviceConnectionSpec());
      NetMessage resultMessage = ensembleConnection.sendSync(request, FETCH_DEVICES_TIMEOUT);
      FetchConnectedDevicesResponse response = FetchConnectedDevicesResponse.factory(resultMessage);
      if (response != null) {
         if (response.getSuccess()) {
            // Arrays.asList gives a fixed-size list backed by the reply's array, so callers cannot
            // add or remove entries.
            return Arrays.asList(response.getDeviceSerialNumber());
         }
         throw new BridgeException(response.getErrorDetails());
      }
      throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
   }
   
   /**
    * Installs the device agent onto the target device.
    * 
    * @param platform
    *            The platform to install the agent on
    * @param serialNumber
    *            The serial number of the device to install the agent on
    * @param ensembleConnection
    *            The ensemble connection the device is hosted behind
    * @throws BridgeException
    *             if an exception occurs installing the agent
    */
   public void installAgent(Platform platform, String serialNumber, EnsembleConnection ensembleConnection) throws BridgeException
   {
      if (platform == null) {
         throw new IllegalArgumentException("No platform specified");
      }
      if (serialNumber == null) {
         throw new IllegalArgumentException("No serial number specified");
      }
      if (ensembleConnection == null) {
         throw new IllegalArgumentException("No ensemble connection specified");
      }
      InstallDeviceAgentRequest request = new InstallDeviceAgentRequest();
      request.setPlatformID(platform.getCode());
      request.setSerialNumber(serialNumber);
      NetMessage resultMessage = ensembleConnection.sendSync(request, INSTALL_DEVICE_AGENT_TIMEOUT);
      OperationResult response = OperationResult.factory(resultMessage);
      if (response != null) {
         if (response.getSuccess()) {
            return;
         }
         throw new BridgeException(response.getErrorDetails());
      }
      throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
   }
   
   /**
    * Onboards the target device, blocking until the device comes online.
    * 
    * @param device
    *            The device to onboard
    * @param selectedConfig
    *            The multiple platform options for device connectivity
    * @param ensembleConnection
    *            The ensemble connection hosting the device
    * @throws BridgeException
    *             if an exception occurs onboarding the device
    */
   public void onboardDevice(DeviceModel device, Map<Platform, PlatformConfig> selectedConfig, EnsembleConnection ensembleConnection) throws BridgeException
   {
      if (device == null) {
         throw new IllegalArgumentException("No device specified");
      }
      if (selectedConfig == null) {
         throw new IllegalArgumentException("No selected configuration specified");
      }
      if (ensembleConnection == null) {
         throw new IllegalArgumentException("No ensemble connection specified");
      }
      OnBoardDeviceRequest request = new OnBoardDeviceRequest(ensembleConnection);
      request.setDeviceMCD(device.getMCD());
      // Each selected platform config becomes one connection spec. An empty map sends a request
      // with no specs.
      for (Map.Entry<Platform, PlatformConfig> entry : selectedConfig.entrySet()) {
         DeviceConnectionSpec spec = request.growDeviceConnectionSpec();
         entry.getValue().toNetObject(spec);
      }
      // The latch is created before the request is sent. That way an online event that fires while
      // sendSync is still waiting is counted, not missed.
      CountDownLatch onboardLatch = createOnboardingLatch(device);
      NetMessage resultMessage = ensembleConnection.sendSync(request, ONBOARD_DEVICE_TIMEOUT);
      OperationResult response = OperationResult.factory(resultMessage);
      if (response != null) {
         if (response.getSuccess()) {
            try {
               // The total wait can reach twice ONBOARD_DEVICE_TIMEOUT: up to 60 for the reply,
               // then up to 60 for the device to come online.
               onboardLatch.await(ONBOARD_DEVICE_TIMEOUT, TimeUnit.SECONDS);
               // A count still at 1 means the device never reported online within the wait, so it
               // is treated as a failed onboarding.
               if (onboardLatch.getCount() != 0) {
                  throw new BridgeException(BridgeErrorMessage.DEVICE_CANT_ONBOARD);
               }
               return;
            } catch (InterruptedException e) {
               // An interrupt during the wait is reported the same way as a wait that ran out.
               throw new BridgeException(BridgeErrorMessage.DEVICE_CANT_ONBOARD);
            }
         }
         throw new BridgeException(response.getErrorDetails());
      }
      throw new BridgeException(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE);
   }
   
   /**
    * Creates a latch used to denote when the target device comes online
    * 
    * @param device
    *            The device to create the latch for
    * @return The latch indicating when a device becomes online
    */
   private CountDownLatch createOnboardingLatch(DeviceModel device)
   {
      // Create the latch and add the necessary listeners to the device model.
      final CountDownLatch deviceOnlineLatch = new CountDownLatch(1);
      // The listener is attached before the current state is checked. A transition to online
      // between the two steps is then still caught by one of them.
      device.addDeviceEventListener(new DeviceModelEventListenerAdapter() {
         
         @Override
         public void deviceLockUpdated(DeviceLockState lockState)
         {
            if (lockState.isOnline) {
               deviceOnlineLatch.countDown();
            }
         }
      });
      // This covers a device that is already online, which would produce no further lock update.
      if (device.getDeviceLockState().isOnline) {
         deviceOnlineLatch.countDown();
      }
      return deviceOnlineLatch;
   }
   
}
