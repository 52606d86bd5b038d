// Stand-in for Orientation of the common library, which is not in this repo: a device's physical orientation, with its protocol id.
package com.mc.common.device_bridge;

public enum Orientation {
	OPEN, CLOSED_VERTICAL, CLOSED_RIGHT, CLOSED_LEFT, CLOSED_DOWN;

	/** The orientation id of a key pattern on the wire and in the data model; OPEN is 0. */
	public int getNetID() {
		return ordinal();
	}
}
