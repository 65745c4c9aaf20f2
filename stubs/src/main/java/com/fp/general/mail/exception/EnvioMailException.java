package com.fp.general.mail.exception;

/**
 * Stand-in for the maker's general mail library's error: a message could not be built or sent. Checked, because
 * the callers catch it apart from other errors.
 */
public class EnvioMailException extends Exception {

	private static final long serialVersionUID = 1L;

	public EnvioMailException(String message) {
		super(message);
	}

	public EnvioMailException(String message, Throwable cause) {
		super(message, cause);
	}
}
