package com.fp.general.mail.factory;

import com.fp.general.mail.EnvioMail;

/**
 * Stand-in for the maker's general mail library's factory: hands out the one {@link EnvioMail}, configured from
 * {@code /envio-mail.properties}.
 */
public final class EnvioMailFactory {

	private static EnvioMail instancia;

	private EnvioMailFactory() {
	}

	public static synchronized EnvioMail getInstancia() {
		if (instancia == null) {
			instancia = new EnvioMail();
		}
		return instancia;
	}
}
