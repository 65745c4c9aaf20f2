package com.fp.facadeclient.standin;

/**
 * Part of the backend stand-in: registers the named queries and fixed transactions it answers.
 */
final class Handlers {

	private static boolean loaded;

	private Handlers() {
	}

	static synchronized void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		SessionHandlers.register();
		GeneralHandlers.register();
		CustomerHandlers.register();
		BpmEngine.register();
		SystemHandlers.register();
		ArmasParamHandlers.register();
		ArmasRegistroHandlers.register();
		ArmasSolicitudHandlers.register();
		ArmasRecepcionHandlers.register();
		ArmasTransitoHandlers.register();
		ArmasInspeccionHandlers.register();
		ArmasDecomisoHandlers.register();
		ArmasBodegaHandlers.register();
		ArmasReportHandlers.register();
		WebServiceHandlers.register();
	}
}
