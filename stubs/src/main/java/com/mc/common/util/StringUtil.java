// Stand-in for StringUtil of the common library, which is not in this repo: string helpers.
package com.mc.common.util;

public class StringUtil {
	/** True for null, empty or whitespace-only text. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}
}
