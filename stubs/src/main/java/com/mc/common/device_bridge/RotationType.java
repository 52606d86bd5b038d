// Stand-in for RotationType of the common library, which is not in this repo: a clockwise screen rotation in 90 degree steps.
package com.mc.common.device_bridge;

public enum RotationType {
	R_0(0), R_90(90), R_180(180), R_270(270);

	private final int m_degrees;

	RotationType(int degrees) {
		m_degrees = degrees;
	}

	public int getDegrees() {
		return m_degrees;
	}

	/** Any angle, negative or above 360 included, maps to its quarter turn; between steps it rounds down. */
	public static RotationType fromDegrees(int degrees) {
		return values()[Math.floorMod(degrees, 360) / 90];
	}
}
