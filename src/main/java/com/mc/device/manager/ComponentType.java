/*
 * Lists three kinds of device component: touchscreen, keyboard and accelerometer.
 */
package com.mc.device.manager;

public enum ComponentType
{
    TOUCHSCREEN,
    KEYBOARD,
    ACCELEROMETER
}
