package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms parameter screens.
 */
final class ArmasParamHandlers {

	private ArmasParamHandlers() {
	}

	static void register() {
	}
}
