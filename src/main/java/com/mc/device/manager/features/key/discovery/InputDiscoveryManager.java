/*
 * Asks a locked device, over the device bridge, which input it reports for a given key code or
 * touch coordinate. Each public method builds a DiscoverDeviceInputRequest carrying the command
 * type, the device's platform for the key or touch component, and the inputs as name/value pairs.
 * It sends the request synchronously to the device interface and passes the parsed response to
 * processResponse. That method turns failures into BridgeException and a successful reply into a
 * name-to-value map, from which the caller picks its single result.
 */
package com.mc.device.manager.features.key.discovery;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.DiscoverInputCommandType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.access.models.DeviceModel;
import com.mc.net.NetMessage;
import com.mc.netobjects.DiscoverDeviceInputRequest;
import com.mc.netobjects.DiscoverDeviceInputResponse;
import com.mc.netobjects.NameValuePair;

import java.util.HashMap;
import java.util.Map;

public class InputDiscoveryManager
{
  /**
   * Wait limit passed to sendSync by both key and touch discovery.
   */
  private static final int	DISCOVER_KEY_TIMEOUT	= 20;
  private final DeviceModel	m_device;

  public InputDiscoveryManager(final DeviceModel deviceModel)
  {
    if (deviceModel == null)
      throw new IllegalArgumentException("No device specified");
    m_device = deviceModel;
  }

  public String discoverKey(final int keyCode) throws BridgeException
  {
    // Discovery needs a locked device; otherwise IllegalArgumentException is thrown before any
    // request is built or sent.
    if (!m_device.isLocked())
      throw new IllegalArgumentException("Device " + m_device+ " is not locked");
    DiscoverDeviceInputRequest discoveryRequest = new DiscoverDeviceInputRequest();
    discoveryRequest.setCommandType(DiscoverInputCommandType.KEY_CODE.toString());
    discoveryRequest.setPlatform(Platform.getDevicePlatform(m_device.getDevice(), PlatformComponentType.KEY).toString());
    NameValuePair keyCodePair = discoveryRequest.growNameValuePair();
    keyCodePair.setName("KeyCode");
    keyCodePair.setValue(String.valueOf(keyCode));
    // Blocks until the device replies or the timeout elapses; the reply is then parsed by the
    // response factory.
    NetMessage response = discoveryRequest.sendSync(m_device.getDeviceIF(), DISCOVER_KEY_TIMEOUT);
    DiscoverDeviceInputResponse discoveryResponse = DiscoverDeviceInputResponse.factory(response);
    // Returns the value paired with the name "Key" in the reply, or null when the device sent no
    // such pair.
    return processResponse(discoveryResponse).get("Key");
  }

  public String discoverTouch(final int x, final int y) throws BridgeException
  {
    if (!m_device.isLocked())
      throw new IllegalArgumentException("Device " + m_device+ " is not locked");
    DiscoverDeviceInputRequest discoveryRequest = new DiscoverDeviceInputRequest();
    discoveryRequest.setCommandType(DiscoverInputCommandType.TOUCHSCREEN.toString());
    discoveryRequest.setPlatform(Platform.getDevicePlatform(m_device.getDevice(), PlatformComponentType.TOUCH).toString());
    NameValuePair pair = discoveryRequest.growNameValuePair();
    pair.setName("X");
    pair.setValue(String.valueOf(x));
    // growNameValuePair is called a second time so that X and Y travel as two separate pairs on
    // the same request.
    pair = discoveryRequest.growNameValuePair();
    pair.setName("Y");
    pair.setValue(String.valueOf(y));
    NetMessage response = discoveryRequest.sendSync(m_device.getDeviceIF(), DISCOVER_KEY_TIMEOUT);
    DiscoverDeviceInputResponse discoveryResponse = DiscoverDeviceInputResponse.factory(response);
    return processResponse(discoveryResponse).get("Touch");
  }

  /**
   * A null response is treated as a timed-out request and an unsuccessful one raises its error
   * details, both as BridgeException. Otherwise every returned pair is copied into a map, and if a
   * name repeats, the later pair wins.
   */
  private Map<String, String> processResponse(final DiscoverDeviceInputResponse discoveryResponse) throws BridgeException
  {
    if (discoveryResponse == null || !discoveryResponse.getSuccess())
    {
      if (discoveryResponse == null)
        throw new BridgeException(BridgeErrorMessage.NET_REQUEST_TIMED_OUT);
      else if (!discoveryResponse.getSuccess())
        throw new BridgeException(discoveryResponse.getErrorDetails());
      else
        throw new RuntimeException("Programming error: unable to process reposne");
    } 
    NameValuePair[] pairs = discoveryResponse.getNameValuePair();
    Map<String, String> result = new HashMap<String, String>(pairs.length);
    for (NameValuePair pair: pairs)
      result.put(pair.getName(), pair.getValue());
    return result;
  }
}
