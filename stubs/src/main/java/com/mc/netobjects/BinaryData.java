// Stand-in for the binary payload object of the protocol's message classes (what GetCameraImageResponse.getBinaryData returns).
package com.mc.netobjects;

import java.io.Serializable;

public class BinaryData implements Serializable
{
	private final byte[] m_data;

	public BinaryData(byte[] data)
	{
		m_data = data;
	}

	public byte[] getData()
	{
		return m_data;
	}
}
