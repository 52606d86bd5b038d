// Stand-in for IDeviceRecordEvent of the common library, which is not in this repo: what the user does on a device while recording.
package com.mc.common.event.callback;

import java.awt.Point;

public interface IDeviceRecordEvent {
	/** Where an input came from: a click on the device panel or the computer keyboard. */
	enum KeySource {
		DEVICE_PANEL, KEYBOARD
	}

	void eventDeviceKeyDown(KeySource source, String keyCodes);

	void eventDeviceKeyDown(KeySource source, String keyCodes, boolean isShiftDown);

	void eventDeviceKey(KeySource source, String keyCodes, String mode);

	void eventSwipe(KeySource source, Point from, Point to, long duration);

	void eventDeviceKeySent();

	void eventStringSent(KeySource source, String text, String mode);

	void eventDeviceKeyUp(KeySource source);

	void eventDeviceKeyUp(KeySource source, String keys);

	void eventStopRecording();
}
