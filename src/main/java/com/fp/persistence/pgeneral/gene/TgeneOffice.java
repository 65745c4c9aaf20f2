/*
 * Office entity keyed by the three-part TgeneOfficeKey of company, branch and office codes. It
 * holds a description plus country, province and canton codes as plain string columns.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de oficinas. */
@Entity
public class TgeneOffice extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneOfficeKey pk;

	private String description;

	/**
	 * These three location codes are plain columns with no mapped relation. Nothing in this class
	 * looks them up in the province or city tables or checks them against those tables.
	 */
	private String countrycode;

	private String provincecode;

	private String cantoncode;

	public TgeneOfficeKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneOfficeKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getCantoncode() {
		return this.cantoncode;
	}

	public void setCantoncode(String cantoncode) {
		this.cantoncode = cantoncode;
	}
}
