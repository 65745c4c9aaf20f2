package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the customer screens.
 */
final class CustomerHandlers {

	private CustomerHandlers() {
	}

	static void register() {
	}
}
