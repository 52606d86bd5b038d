// Stand-in for ExportLogRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class ExportLogRequest extends NetMessageProxy
{
	private int m_numLines;

	public int getNumLines()
	{
		return m_numLines;
	}

	public void setNumLines(int value)
	{
		m_numLines = value;
	}
}
