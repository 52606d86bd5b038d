// Stand-in for NetException of the common library, which is not in this repo: a network failure (checked).
package com.mc.common;

public class NetException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetException(String message) {
		super(message);
	}

	public NetException(String message, Throwable cause) {
		super(message, cause);
	}
}
