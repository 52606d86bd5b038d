/*
 * Holds shared constants for the camera views: direction and speed codes; limits and defaults for
 * focus, zoom, gain, exposure, brightness, contrast, white balance and color intensity; small size
 * and border values; and fonts. CameraControlPanel implements this interface, so it uses
 * DIALOG_FONT and BUTTON_FONT by their simple names.
 */
package com.mc.device.manager.views.configCamera;

import java.awt.Font;

/**
 * This interface defines constants used throughout the Video Camera functions.
 */
public interface CameraDefines {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_DOWN = 3;

    public static final int FAST_SPEED = 1;
    public static final int SLOW_SPEED = 2;

    public static final int MAX_FOCUS = 255;
    public static final int MIN_FOCUS = 0;
    public static final int MAX_ZOOM = 400;
    public static final int MIN_ZOOM = 100;
    public static final int MIN_GAIN = 0;
    public static final int MAX_GAIN = 255;
    public static final int MIN_EXPOSURE = 10;
    public static final int MAX_EXPOSURE = 1800;
    public static final int MAX_BRIGHTNESS = 255;
    public static final int MIN_BRIGHTNESS = 0;
    public static final int MAX_CONTRAST = 255;
    public static final int MIN_CONTRAST = 0;

    /**
     * White balance values run from 0 to 10000, so a step of WHITEBALANCE_STEP gives 1000 steps
     * across the range.
     */
    public static final int MAX_WHITEBALANCE = 10000;
    public static final int MIN_WHITEBALANCE = 0;

    public static final int WHITEBALANCE_STEP = 10;
    public static final int MAX_COLOR_INTENSITY = 255;
    public static final int MIN_COLOR_INTENSITY = 0;

    public static final int DEFAULT_FOCUS = 50;
    public static final int DEFAULT_ZOOM = 0;
    public static final int DEFAULT_EXPOSURE = 30;
    public static final int DEFAULT_GAIN = 10;
    public static final int DEFAULT_CONTRAST = 15;
    public static final int DEFAULT_COLOR = 15;
    public static final int DEFAULT_BRIGHTNESS = 15;
    public static final int DEFAULT_WHITEBALANCE = 15;

    public static final int width = 30;
    public static final int height = 30;
    public static final int borderX = 20;
    public static final int borderY = 20;
    public static final int borderX1 = 20;
    public static final int borderY1 = 20;
    /**
     * The fonts are created once, when the interface is initialized, and every user shares the
     * same instances; DIALOG_FONT styles the spinner labels in CameraControlPanel and BUTTON_FONT
     * styles its buttons.
     */
    public static final Font DIALOG_FONT = new Font("SansSerif", Font.BOLD, 12);
    public static final Font SLIDER_FONT = new Font("SansSerif", Font.BOLD, 10);
    public static final Font BUTTON_FONT = new Font("SansSerif", Font.PLAIN, 12);
}
