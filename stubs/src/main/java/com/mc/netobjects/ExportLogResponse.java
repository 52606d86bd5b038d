// Stand-in for ExportLogResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;

public class ExportLogResponse extends ReplyBase
{
	private LogFile m_logFile;

	public static ExportLogResponse factory(NetMessage message)
	{
		return cast(message, ExportLogResponse.class);
	}

	public LogFile getLogFile()
	{
		return m_logFile;
	}

	public void setLogFile(LogFile value)
	{
		m_logFile = value;
	}
}
