package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the request screens of free transit, returns, custodians, guards and deposit change.
 */
final class ArmasTransitoHandlers {

	/** First number of the custodians' work orders. */
	private static final long FIRST_ORDER = 16300;

	private ArmasTransitoHandlers() {
	}

	static void register() {
		FacadeBean.register("T:30-354", ArmasTransitoHandlers::secuencialOrdenTrabajo);
	}

	/**
	 * SECUENCIALSOLORDENTRABAJO: the number of the next work order of custodians, the one after the highest stored
	 * (TarmOrdenTrabajo.pk).
	 */
	private static void secuencialOrdenTrabajo(Session session, Request request, Response response) {
		Object max = session.createQuery("select max(o.pk) from TarmOrdenTrabajo o").uniqueResult();
		response.put("SECUENCIALSOLORDENTRABAJO",
				String.valueOf(max == null ? FIRST_ORDER : Math.max(FIRST_ORDER, ((Number) max).longValue() + 1)));
	}
}
