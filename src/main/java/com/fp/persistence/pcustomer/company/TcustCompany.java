/*
 * JPA entity keyed by TcustCompanyKey (a personcode plus a dateto Timestamp). It holds an Integer
 * logo, a picture stored as a large object and two catalog strings.
 */
package com.fp.persistence.pcustomer.company;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;

/** Entidad de companias (personas juridicas). */
@Entity
public class TcustCompany extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyKey pk;

	private Integer logo;

	@Lob
	private byte[] picture;

	private String institutiontypecatalog;

	private String institutiontypecatalogcode;

	public TcustCompanyKey getPk() {
		return this.pk;
	}

	public void setPk(TcustCompanyKey pk) {
		this.pk = pk;
	}

	public Integer getLogo() {
		return this.logo;
	}

	public void setLogo(Integer logo) {
		this.logo = logo;
	}

	/**
	 * Returns the stored array itself, not a copy, so writes into the returned array change this
	 * entity's picture.
	 */
	public byte[] getPicture() {
		return this.picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public String getInstitutiontypecatalog() {
		return this.institutiontypecatalog;
	}

	public void setInstitutiontypecatalog(String institutiontypecatalog) {
		this.institutiontypecatalog = institutiontypecatalog;
	}

	public String getInstitutiontypecatalogcode() {
		return this.institutiontypecatalogcode;
	}

	public void setInstitutiontypecatalogcode(String institutiontypecatalogcode) {
		this.institutiontypecatalogcode = institutiontypecatalogcode;
	}
}
