package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the seizure screens and their follow-up.
 */
final class ArmasDecomisoHandlers {

	private ArmasDecomisoHandlers() {
	}

	static void register() {
	}
}
