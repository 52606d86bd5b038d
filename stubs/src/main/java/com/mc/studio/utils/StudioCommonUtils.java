// Stand-in for StudioCommonUtils of the host program (the Studio): the stand-in host is never the TCE edition.
package com.mc.studio.utils;

public final class StudioCommonUtils {

	private StudioCommonUtils() {
	}

	public static boolean isTCE() {
		return false;
	}
}
