// Stand-in for FeatureException of the host program (the Studio): a feature provider failed to start or to build its editor.
package com.mc.studio.features.manager;

public class FeatureException extends Exception {

	private static final long serialVersionUID = 1L;

	public FeatureException(String message, Throwable cause) {
		super(message, cause);
	}
}
