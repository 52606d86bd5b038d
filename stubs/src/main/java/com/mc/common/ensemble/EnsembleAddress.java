// Stand-in for EnsembleAddress of the common library, which is not in this repo: the address of one ensemble server, compared by value.
package com.mc.common.ensemble;

import java.util.Locale;

import com.mc.netobjects.EnsembleServerSpec;
import com.mc.obmodel.Ensemble;

public final class EnsembleAddress {
	private final String m_hostname;
	private final int m_port;
	private final boolean m_isSslPort;

	private EnsembleAddress(String hostname, int port, boolean isSslPort) {
		if(hostname == null || hostname.trim().isEmpty())
			throw new IllegalArgumentException("No hostname specified");
		m_hostname = hostname.trim();
		m_port = port;
		m_isSslPort = isSslPort;
	}

	public static EnsembleAddress createEnsembleAddress(String hostname, int port, boolean isSslPort) {
		return new EnsembleAddress(hostname, port, isSslPort);
	}

	public static EnsembleAddress createEnsembleAddress(Ensemble ensemble) {
		return new EnsembleAddress(ensemble.getHostname(), ensemble.getPort(), ensemble.getIsSslPort());
	}

	public static EnsembleAddress createEnsembleAddress(EnsembleServerSpec spec) {
		return new EnsembleAddress(spec.getHostname(), spec.getPort(), spec.getIsSslPort());
	}

	/** The display name: "host:port" (servers on one host differ by port). */
	public String getName() {
		return m_hostname + ":" + m_port;
	}

	public String getHostname() {
		return m_hostname;
	}

	public int getPort() {
		return m_port;
	}

	public boolean getIsSslPort() {
		return m_isSslPort;
	}

	//-- Host names compare without case, as DNS does.
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof EnsembleAddress))
			return false;
		EnsembleAddress other = (EnsembleAddress) obj;
		return m_port == other.m_port && m_isSslPort == other.m_isSslPort && m_hostname.equalsIgnoreCase(other.m_hostname);
	}

	@Override
	public int hashCode() {
		return (m_hostname.toLowerCase(Locale.ROOT).hashCode() * 31 + m_port) * 31 + (m_isSslPort ? 1 : 0);
	}

	@Override
	public String toString() {
		return (m_isSslPort ? "ssl://" : "tcp://") + m_hostname + ":" + m_port;
	}
}
