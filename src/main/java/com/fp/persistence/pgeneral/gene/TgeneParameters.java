/*
 * General parameter entity keyed by a parameter code plus a company code. A row can carry a text
 * value, a BigDecimal number value, or both; this class does not require either.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de parametros generales. */
@Entity
public class TgeneParameters extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneParametersKey pk;

	private String textvalue;

	/**
	 * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal. Use compareTo when
	 * only the numeric value matters.
	 */
	private BigDecimal numbervalue;

	public TgeneParametersKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneParametersKey pk) {
		this.pk = pk;
	}

	public String getTextvalue() {
		return this.textvalue;
	}

	public void setTextvalue(String textvalue) {
		this.textvalue = textvalue;
	}

	public BigDecimal getNumbervalue() {
		return this.numbervalue;
	}

	public void setNumbervalue(BigDecimal numbervalue) {
		this.numbervalue = numbervalue;
	}
}
