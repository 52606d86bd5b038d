// Stand-in for BridgeOnBoardingState of the common library, which is not in this repo: a device's onboarding state on one ensemble server (the server sends the name).
package com.mc.common.device_bridge;

public enum BridgeOnBoardingState {
	//-- UNKNOWN: the server has no connection spec for the device; ONBOARDED: it has one.
	UNKNOWN, ONBOARDED
}
