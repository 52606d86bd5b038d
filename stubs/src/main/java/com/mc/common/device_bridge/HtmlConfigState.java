// Stand-in for HtmlConfigState of the common library, which is not in this repo: a device's HTML5 configuration state, stored in the DB by code.
package com.mc.common.device_bridge;

public enum HtmlConfigState {
	NOT_CONFIGURED, FULLY_CONFIGURED;

	/** The DB code; the information panel uses it as a combo index, so it equals ordinal(). */
	public int getCode() {
		return ordinal();
	}

	/** The stored name; equals name() and toString(). */
	public String getName() {
		return name();
	}
}
