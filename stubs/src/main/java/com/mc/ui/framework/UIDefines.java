// Stand-in for UIDefines of the maker's Swing framework: the image URLs and colour the device manager uses; each image URL points to a blank placeholder PNG of the named size.
package com.mc.ui.framework;

import java.awt.Color;
import java.net.URL;

public class UIDefines {

	/** Background of alternate (odd) rows. */
	public static final Color COLOR_ALMOST_WHITE = new Color(0xf7f8fa);

	public static final URL IMG_SMARTPHONE_LOGO_32 = image("smartphone_logo_32");
	public static final URL IMG_SMARTPHONE_LOGO_24 = image("smartphone_logo_24");
	public static final URL IMG_TRAY_SAMPLE_IMAGE = image("tray_sample_image");
	public static final URL IMG_ENSEMBLE_SERVER_16 = image("ensemble_server_16");
	public static final URL IMG_ENSEMBLE_SERVER_24 = image("ensemble_server_24");
	public static final URL IMG_PLAY_BLACK14 = image("play_black_14");
	public static final URL IMG_FLIP_ONLY_FLIP_OPEN_40 = image("flip_only_flip_open_40");
	public static final URL IMG_FLIP_ONLY_FLIP_CLOSE_40 = image("flip_only_flip_close_40");
	public static final URL IMG_DEVICE_FLIP_OPEN_40 = image("device_flip_open_40");
	public static final URL IMG_DEVICE_ROTATED_VERICAL_40 = image("device_rotated_vertical_40");
	public static final URL IMG_DEVICE_ROTATED_RIGHT_40 = image("device_rotated_right_40");
	public static final URL IMG_DEVICE_ROTATED_LEFT_40 = image("device_rotated_left_40");
	public static final URL IMG_DEVICE_ROTATED_DOWN_40 = image("device_rotated_down_40");
	public static final URL IMG_SEND_KEYS24 = image("send_keys_24");
	public static final URL IMAGE_RECORDING_RED_16 = image("recording_red_16");

	/** Resolves /images/&lt;name&gt;.png on the class path; a missing file is a build error, so it fails loudly. */
	static URL image(String name) {
		URL result = UIDefines.class.getResource("/images/" + name + ".png");
		if (result == null) {
			throw new IllegalStateException("Missing image resource: /images/" + name + ".png");
		}
		return result;
	}
}
