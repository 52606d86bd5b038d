// Stand-in for Config of the common library, which is not in this repo: the application settings, read from one properties file.
package com.mc.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Defaults come from "standin/settings.properties" on the classpath. They are overridden by the file named by the
 * system property "settings.file" or, when that is not set, by "settings.properties" in the working directory.
 */
public class Config {
	private static final String DEFAULTS = "/standin/settings.properties";
	private static Properties s_settings;

	public static String get(String key) {
		return settings().getProperty(key);
	}

	public static String get(String key, String def) {
		return settings().getProperty(key, def);
	}

	/** Sets one setting for this run (the stand-in servers' ports once taken). */
	public static void set(String key, String value) {
		settings().setProperty(key, value);
	}

	/** Key "install_dir"; the working directory when unset. */
	public static String getInstallDir() {
		return get("install_dir", System.getProperty("user.dir"));
	}

	private static synchronized Properties settings() {
		if(s_settings == null) {
			Properties settings = new Properties();
			try(InputStream in = Config.class.getResourceAsStream(DEFAULTS)) {
				if(in != null)
					settings.load(in);
				else
					Log.error("Default settings " + DEFAULTS + " not found on the classpath");
			} catch(IOException e) {
				Log.error("Unable to read default settings " + DEFAULTS, e);
			}
			String named = System.getProperty("settings.file");
			File file = new File(named != null ? named : "settings.properties");
			if(file.isFile()) {
				try(InputStream in = new FileInputStream(file)) {
					settings.load(in);
				} catch(IOException e) {
					Log.error("Unable to read settings " + file.getAbsolutePath(), e);
				}
			} else if(named != null)
				Log.error("Settings file " + file.getAbsolutePath() + " not found");
			s_settings = settings;
		}
		return s_settings;
	}
}
