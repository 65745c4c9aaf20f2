package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the request screens of enabling documents, their notice, verification and reprint.
 */
final class ArmasDocumentoHandlers {

	private ArmasDocumentoHandlers() {
	}

	static void register() {
	}
}
