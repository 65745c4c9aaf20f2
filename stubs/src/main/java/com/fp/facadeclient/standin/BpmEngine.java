package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the process engine: flows, tasks and the inbox.
 */
final class BpmEngine {

	private BpmEngine() {
	}

	static void register() {
	}
}
