package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the SOAP services and the REST API.
 */
final class WebServiceHandlers {

	private WebServiceHandlers() {
	}

	static void register() {
	}
}
