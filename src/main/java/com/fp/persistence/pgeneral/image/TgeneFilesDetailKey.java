/*
 * Composite key for file details: an Integer code plus a java.sql.Timestamp dateto. The same code
 * can therefore have several rows, each with a different timestamp.
 */
package com.fp.persistence.pgeneral.image;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneFilesDetail. */
@Embeddable
public class TgeneFilesDetailKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer code;

	private Timestamp dateto;

	public TgeneFilesDetailKey() {
	}

	public Integer getCode() {
		return this.code;
	}

	public void setCode(Integer code) {
		this.code = code;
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
		if (!(obj instanceof TgeneFilesDetailKey)) {
			return false;
		}
		TgeneFilesDetailKey other = (TgeneFilesDetailKey) obj;
		// Timestamp equality includes nanoseconds. Two keys with the same code whose dateto values
		// differ only in fractional seconds are different keys.
		return Objects.equals(this.code, other.code)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields as equals, so keys that compare equal land in the same hash
		// bucket.
		return Objects.hash(this.code, this.dateto);
	}
}
