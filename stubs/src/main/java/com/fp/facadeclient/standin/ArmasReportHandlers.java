package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms report screens.
 */
final class ArmasReportHandlers {

	private ArmasReportHandlers() {
	}

	static void register() {
	}
}
