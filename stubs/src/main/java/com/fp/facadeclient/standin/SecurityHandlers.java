package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the rules of the security screens. A change of a user's own password, from the menu
 * (1-122, and 1-123 for an expired one) or at the first login, carries the old password (SHA-1 in modifiedData
 * oldpassword), which must be the stored one before the save writes the new one.
 */
final class SecurityHandlers {

	private SecurityHandlers() {
	}

	static void checkOldPassword(Session session, AbstractDataTransport record) throws Exception {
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
