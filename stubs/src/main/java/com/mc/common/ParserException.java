// Stand-in for ParserException of the common library, which is not in this repo: a parse failure (checked).
package com.mc.common;

public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}

	public ParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
