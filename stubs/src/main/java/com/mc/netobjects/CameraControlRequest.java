// Stand-in for CameraControlRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

/**
 * Carries a camera ID and eight integer picture settings in plain fields; setters store any value
 * unchecked, and unset settings read as zero.
 */
public class CameraControlRequest extends NetMessageProxy
{
	private String m_cameraID;
	private int m_brightness;
	private int m_exposure;
	private int m_colorIntensity;
	private int m_contrast;
	private int m_focus;
	private int m_zoom;
	private int m_gain;
	private int m_whiteBalance;

	public String getCameraID()
	{
		return m_cameraID;
	}

	public void setCameraID(String value)
	{
		m_cameraID = value;
	}

	public int getBrightness()
	{
		return m_brightness;
	}

	public void setBrightness(int value)
	{
		m_brightness = value;
	}

	public int getExposure()
	{
		return m_exposure;
	}

	public void setExposure(int value)
	{
		m_exposure = value;
	}

	public int getColorIntensity()
	{
		return m_colorIntensity;
	}

	public void setColorIntensity(int value)
	{
		m_colorIntensity = value;
	}

	public int getContrast()
	{
		return m_contrast;
	}

	public void setContrast(int value)
	{
		m_contrast = value;
	}

	public int getFocus()
	{
		return m_focus;
	}

	public void setFocus(int value)
	{
		m_focus = value;
	}

	public int getZoom()
	{
		return m_zoom;
	}

	public void setZoom(int value)
	{
		m_zoom = value;
	}

	public int getGain()
	{
		return m_gain;
	}

	public void setGain(int value)
	{
		m_gain = value;
	}

	public int getWhiteBalance()
	{
		return m_whiteBalance;
	}

	public void setWhiteBalance(int value)
	{
		m_whiteBalance = value;
	}
}
