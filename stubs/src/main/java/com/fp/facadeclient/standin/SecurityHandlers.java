package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the security screens.
 */
final class SecurityHandlers {

	private SecurityHandlers() {
	}

	static void register() {
	}
}
