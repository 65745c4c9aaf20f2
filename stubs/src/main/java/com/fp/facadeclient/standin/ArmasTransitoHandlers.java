package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the request screens of free transit, returns, custodians, guards and deposit change.
 */
final class ArmasTransitoHandlers {

	private ArmasTransitoHandlers() {
	}

	static void register() {
	}
}
