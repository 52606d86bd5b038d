// Stand-in for PackageType of the common library, which is not in this repo: the kinds of device package, by DB code.
package com.mc.common.lookup;

public enum PackageType {
	ON_BOARD(1);

	private final int m_code;

	PackageType(int code) {
		m_code = code;
	}

	public int getCode() {
		return m_code;
	}
}
