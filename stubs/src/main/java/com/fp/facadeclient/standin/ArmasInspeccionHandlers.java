package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the inspection, seizure, warehouse and evaluation screens.
 */
final class ArmasInspeccionHandlers {

	private ArmasInspeccionHandlers() {
	}

	static void register() {
	}
}
