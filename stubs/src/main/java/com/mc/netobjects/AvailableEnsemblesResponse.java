// Stand-in for AvailableEnsemblesResponse of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessage;
import com.mc.net.NetMessageProxy;
import java.util.ArrayList;
import java.util.List;

public class AvailableEnsemblesResponse extends NetMessageProxy
{
	private final List<EnsembleServerSpec> m_ensembleServerSpec = new ArrayList<EnsembleServerSpec>();

	public static AvailableEnsemblesResponse factory(NetMessage message)
	{
		return cast(message, AvailableEnsemblesResponse.class);
	}

	public EnsembleServerSpec[] getEnsembleServerSpec()
	{
		return m_ensembleServerSpec.toArray(new EnsembleServerSpec[0]);
	}

	/** Appends a new element and returns it for filling in. */
	public EnsembleServerSpec growEnsembleServerSpec()
	{
		EnsembleServerSpec element = new EnsembleServerSpec();
		m_ensembleServerSpec.add(element);
		return element;
	}
}
