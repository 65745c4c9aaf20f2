/*
 * Entity whose primary key is the embedded TgeneEntityKey, which holds only tname. log is the one
 * non-key column.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de tablas del sistema. */
@Entity
public class TgeneEntity extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Finding a row needs a TgeneEntityKey with tname set, because that key's equality rests on
	 * tname alone.
	 */
	@EmbeddedId
	private TgeneEntityKey pk;

	private String log;

	public TgeneEntityKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneEntityKey pk) {
		this.pk = pk;
	}

	public String getLog() {
		return this.log;
	}

	public void setLog(String log) {
		this.log = log;
	}
}
