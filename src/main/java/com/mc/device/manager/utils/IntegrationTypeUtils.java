/*
 * Maps transport and integration types to display text, and throws IllegalArgumentException for
 * any value that has no text.
 */
package com.mc.device.manager.utils;

import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.TransportType;

public class IntegrationTypeUtils
{
	public static String getUserFriendlyName(TransportType p_transportType)
	{
		if (p_transportType == TransportType.BLUETOOTH)
		{
			return "Bluetooth";
		}
		else if (p_transportType == TransportType.NATIVE)
		{
			return "USB Cable";
		}
		else if (p_transportType == TransportType.NETWORK)
		{
			return "Wi-fi";
		}
		else if (p_transportType == TransportType.SERIAL)
		{
			return "Serial port";
		}
		else
		{
			// A null argument also lands here, since it matches none of the comparisons, and the
			// message then ends in null.
			throw new IllegalArgumentException("Unknown trasport type: " + p_transportType);
		}
	}
	
	public static String getUserFriendlyName(IntegrationType p_integrationType)
	{
		if (p_integrationType == IntegrationType.AGENT)
		{
			return "on-device agent";
		}
		else if (p_integrationType == IntegrationType.NATIVE)
		{
			return "direct device connection";
		}
		else
		{
			// The same applies to integration types: only AGENT and NATIVE have text.
			throw new IllegalArgumentException("Unknown integration type: " + p_integrationType);
		}
	}
}
