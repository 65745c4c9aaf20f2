package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the accounting date, transaction, process, menu and product screens.
 */
final class SystemHandlers {

	private SystemHandlers() {
	}

	static void register() {
	}
}
