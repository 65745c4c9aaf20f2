/*
 * Composite primary key of user code, profile code and a Timestamp for TsafeUserProfile. The
 * timestamp is part of equality, so the same user and profile can appear in several keys with
 * different dates.
 */
package com.fp.persistence.pgeneral.safe;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/** Clave primaria de TsafeUserProfile. */
@Embeddable
public class TsafeUserProfileKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String usercode;

	private String profilecode;

	private Timestamp dateto;

	public TsafeUserProfileKey() {
	}

	public String getUsercode() {
		return this.usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getProfilecode() {
		return this.profilecode;
	}

	public void setProfilecode(String profilecode) {
		this.profilecode = profilecode;
	}

	public Timestamp getDateto() {
		return this.dateto;
	}

	public void setDateto(Timestamp dateto) {
		this.dateto = dateto;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TsafeUserProfileKey)) {
			return false;
		}
		TsafeUserProfileKey other = (TsafeUserProfileKey) obj;
		// The fields compare with Objects.equals, so a null dateto matches only another null
		// dateto, and a Timestamp matches only another Timestamp.
		return Objects.equals(this.usercode, other.usercode)
				&& Objects.equals(this.profilecode, other.profilecode)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields, in the order equals checks them.
		return Objects.hash(this.usercode, this.profilecode, this.dateto);
	}
}
