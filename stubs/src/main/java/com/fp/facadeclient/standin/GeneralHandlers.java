package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the general parameter screens.
 */
final class GeneralHandlers {

	private GeneralHandlers() {
	}

	static void register() {
	}
}
