package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: an error with the code and user message that the response carries.
 */
public class BackendException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;

	public BackendException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}
}
