// Stand-in for CommonUtils of the common library, which is not in this repo: product-wide settings (base URLs, MAM mode).
package com.mc.common.util;

import com.mc.common.Config;

public class CommonUtils {
	/** Base URL of the getting-started pages (setting "harmony.getting_started_server"). */
	public static String getGettingStartedSever() {
		return Config.get("harmony.getting_started_server", "");
	}

	/** Base URL of the product's web site (setting "harmony.da_http_url"). */
	public static String getDAHttpUrl() {
		return Config.get("harmony.da_http_url", "");
	}

	/** Whether the product runs in MAM (app monitoring) mode (setting "product.mam_mode"). */
	public static boolean isMAMMode() {
		return Boolean.parseBoolean(Config.get("product.mam_mode", "false"));
	}
}
