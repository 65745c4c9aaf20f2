package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms registry and sales screens.
 */
final class ArmasRegistroHandlers {

	private ArmasRegistroHandlers() {
	}

	static void register() {
	}
}
