// Stand-in for UpdateDeviceCollectionRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class UpdateDeviceCollectionRequest extends NetMessageProxy
{
	private String m_globalID;
	private String m_osType;
	private int m_mCD;
	private String m_manufacturer;
	private String m_model;

	public String getglobalID()
	{
		return m_globalID;
	}

	public void setglobalID(String value)
	{
		m_globalID = value;
	}

	public String getosType()
	{
		return m_osType;
	}

	public void setosType(String value)
	{
		m_osType = value;
	}

	public int getMCD()
	{
		return m_mCD;
	}

	public void setMCD(int value)
	{
		m_mCD = value;
	}

	public String getManufacturer()
	{
		return m_manufacturer;
	}

	public void setManufacturer(String value)
	{
		m_manufacturer = value;
	}

	public String getModel()
	{
		return m_model;
	}

	public void setModel(String value)
	{
		m_model = value;
	}
}
