package com.fp.alfresco.exception;

/**
 * Stand-in for the Alfresco client library's error of a failed repository call (a web script answering with an
 * error). Checked, because the callers catch it apart from other exceptions and show its message.
 */
public class ExceptionWebscript extends Exception {

	private static final long serialVersionUID = 1L;

	public ExceptionWebscript(String message) {
		super(message);
	}

	public ExceptionWebscript(String message, Throwable cause) {
		super(message, cause);
	}
}
