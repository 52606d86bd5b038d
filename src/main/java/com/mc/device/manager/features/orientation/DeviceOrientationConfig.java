/*
 * Holds a device's orientation capabilities: whether it supports flipping, whether it has an
 * accelerometer, and which rotation applies to each orientation. The factory reads five wait-text
 * rotation angles from a Device and maps them to OPEN and the four CLOSED orientations.
 * getRotation then answers lookups, falling back to R_0.
 */
package com.mc.device.manager.features.orientation;

import com.mc.common.device_bridge.Orientation;
import com.mc.common.device_bridge.RotationType;
import com.mc.obmodel.Device;

import java.util.HashMap;
import java.util.Map;

public class DeviceOrientationConfig {

	private final boolean m_isFlipDevice;

	private final boolean m_isAccelerometerDevice;

	/**
	 * Stored as passed in, not copied, so later changes to the caller's map show through.
	 */
	private final Map<Orientation, RotationType> m_rotations;

	public DeviceOrientationConfig(boolean isFlipDevice, boolean isAccelerometerDevice,
			Map<Orientation, RotationType> rotations) {
		m_isFlipDevice = isFlipDevice;
		m_isAccelerometerDevice = isAccelerometerDevice;
		m_rotations = rotations;
	}

	public RotationType getRotation(Orientation orientation) {
		// Returns R_0 when the orientation is absent from the map or mapped to null, e.g. any
		// Orientation value outside the five keys the factory fills.
		RotationType result = m_rotations.get(orientation);
		return result != null ? result : RotationType.R_0;
	}

	public boolean isFlipSupported() {
		return m_isFlipDevice;
	}

	public boolean isAccelerometerSupported() {
		return m_isAccelerometerDevice;
	}

	public static DeviceOrientationConfig createDeviceOrientationConfig(Device device) {
		Map<Orientation, RotationType> rotations = new HashMap<Orientation, RotationType>();
		rotations.put(Orientation.OPEN, RotationType.fromDegrees(device.getWaitTextRotate()));
		rotations.put(Orientation.CLOSED_VERTICAL, RotationType.fromDegrees(device.getWaitTextVerticalRotate()));
		rotations.put(Orientation.CLOSED_RIGHT, RotationType.fromDegrees(device.getWaitTextRightRotate()));
		rotations.put(Orientation.CLOSED_LEFT, RotationType.fromDegrees(device.getWaitTextLeftRotate()));
		rotations.put(Orientation.CLOSED_DOWN, RotationType.fromDegrees(device.getWaitTextDownRotate()));
		// The flip and accelerometer flags come straight from the device record.
		return new DeviceOrientationConfig(device.getIsFlipControl(), device.getIsAccelerometer(), rotations);
	}
}
