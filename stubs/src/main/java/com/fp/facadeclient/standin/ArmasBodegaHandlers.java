package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the warehouse shipping and reception and the destruction screens.
 */
final class ArmasBodegaHandlers {

	private ArmasBodegaHandlers() {
	}

	static void register() {
	}
}
