package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms request (solicitud) screens.
 */
final class ArmasSolicitudHandlers {

	private ArmasSolicitudHandlers() {
	}

	static void register() {
	}
}
