/*
 * Declares an empty class with no fields or methods.
 */
package com.mc.device.manager.views;

public class EnsembleErrorMessagePanel {
}
