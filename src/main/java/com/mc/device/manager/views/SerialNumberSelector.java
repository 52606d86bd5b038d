package com.mc.device.manager.views;

import javax.swing.event.ChangeListener;

/**
 * 
 * Describes a component that allows the user to select a serial number.
 * 
 */
public interface SerialNumberSelector {

	/**
	 * Gets the currently selected serial number.
	 * 
	 * @return the currently selected serial number; null if no serial number is selected
	 */
	String getSelectedSerialNumber();

	/**
	 * Sets the current serial number.
	 * 
	 * @param serialNumber the serial number to be selected
	 */
	void setSelectedSerialNumber(String serialNumber);

	/**
	 * Adds a change listener to the selector. Change listeners will be notified when
	 * the selected serial number changes. 
	 * 
	 * @param listener the change listener to add
	 */
	void addChangeListener(ChangeListener listener);

}
