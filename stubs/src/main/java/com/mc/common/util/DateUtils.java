// Stand-in for DateUtils of the common library, which is not in this repo: date formatting.
package com.mc.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/** A time in milliseconds as local "yyyy-MM-dd HH:mm:ss". */
	public static String getSimpleDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
