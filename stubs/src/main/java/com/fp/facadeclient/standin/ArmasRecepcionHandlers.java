package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the request screens of requirements, deposit, reception and inspection.
 */
final class ArmasRecepcionHandlers {

	private ArmasRecepcionHandlers() {
	}

	static void register() {
	}
}
