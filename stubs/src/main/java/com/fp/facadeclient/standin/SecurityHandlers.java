package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the security screens. The own password
 * change (1-122, and 1-123 for an expired one) checks the old password (SHA-1 in modifiedData oldpassword) against
 * the stored one before the generic save writes the new one.
 */
final class SecurityHandlers {

	private SecurityHandlers() {
	}

	static void register() {
		FacadeBean.register("S:1-122", SecurityHandlers::changePassword);
		FacadeBean.register("S:1-123", SecurityHandlers::changePassword);
	}

	private static void changePassword(Session session, Request request, Response response) throws Exception {
		if (request.getSaveTables() != null) {
			for (DtoSave dto : request.getSaveTables().values()) {
				for (AbstractDataTransport record : dto.getLupdate()) {
					if (record instanceof TsafeUserDetail && record.get("oldpassword") != null) {
						TsafeUserDetail user = (TsafeUserDetail) record;
						TsafeUserDetail stored = session.get(TsafeUserDetail.class, user.getPk());
						if (stored == null || !record.get("oldpassword").toString().equalsIgnoreCase(stored.getPassword())) {
							throw new BackendException("SEG-005", "LA CLAVE ACTUAL ES INCORRECTA");
						}
						session.detach(stored);
					}
				}
			}
		}
		GenericSave.save(session, request, response);
	}
}
