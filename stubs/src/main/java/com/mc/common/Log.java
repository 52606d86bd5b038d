// Stand-in for Log of the common library, which is not in this repo: writes log lines to stderr.
package com.mc.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {
	//-- Debug levels 2 and 3 print only when the system property "debug" is set.
	private static final boolean s_debug = Boolean.getBoolean("debug");

	public static void debug2(String tag, String message) {
		if(s_debug)
			write("DEBUG2", tag + ": " + message, null);
	}

	public static void debug3(String tag, String message) {
		if(s_debug)
			write("DEBUG3", tag + ": " + message, null);
	}

	public static void info(String message) {
		write("INFO", message, null);
	}

	public static void error(String message) {
		write("ERROR", message, null);
	}

	public static void error(Throwable t) {
		write("ERROR", String.valueOf(t), t);
	}

	public static void error(String message, Throwable t) {
		write("ERROR", message, t);
	}

	private static synchronized void write(String level, String message, Throwable t) {
		System.err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + level + " ["
				+ Thread.currentThread().getName() + "] " + message);
		if(t != null)
			t.printStackTrace();
	}
}
