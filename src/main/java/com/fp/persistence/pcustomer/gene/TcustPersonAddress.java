/*
 * JPA entity keyed by TcustPersonAddressKey (personcode, addressnumber, dateto). It stores
 * address, the catalog pair addresstypecatalog and addresstypecatalogcode, five location code
 * strings, principal and two user code strings, all as plain values without checks.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de direcciones de personas. */
@Entity
public class TcustPersonAddress extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The key includes dateto, so one personcode and addressnumber can have several rows that
	 * differ only in that Timestamp.
	 */
	@EmbeddedId
	private TcustPersonAddressKey pk;

	private String address;

	/**
	 * addresstypecatalog and addresstypecatalogcode are set separately; nothing here checks that
	 * the pair refers to an existing catalog entry.
	 */
	private String addresstypecatalog;

	private String addresstypecatalogcode;

	/**
	 * countrycode, provincecode, cantoncode, citycode and parroquiacode are independent strings;
	 * no check in this class ties them to each other.
	 */
	private String countrycode;

	private String provincecode;

	private String cantoncode;

	private String citycode;

	private String parroquiacode;

	/**
	 * principal is a String, not a boolean, so this class accepts any text or null and callers
	 * agree on its values themselves.
	 */
	private String principal;

	private String ingressusercode;

	private String modifyusercode;

	public TcustPersonAddressKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonAddressKey pk) {
		this.pk = pk;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddresstypecatalog() {
		return this.addresstypecatalog;
	}

	public void setAddresstypecatalog(String addresstypecatalog) {
		this.addresstypecatalog = addresstypecatalog;
	}

	public String getAddresstypecatalogcode() {
		return this.addresstypecatalogcode;
	}

	public void setAddresstypecatalogcode(String addresstypecatalogcode) {
		this.addresstypecatalogcode = addresstypecatalogcode;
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

	public String getCitycode() {
		return this.citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getParroquiacode() {
		return this.parroquiacode;
	}

	public void setParroquiacode(String parroquiacode) {
		this.parroquiacode = parroquiacode;
	}

	public String getPrincipal() {
		return this.principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getIngressusercode() {
		return this.ingressusercode;
	}

	public void setIngressusercode(String ingressusercode) {
		this.ingressusercode = ingressusercode;
	}

	public String getModifyusercode() {
		return this.modifyusercode;
	}

	public void setModifyusercode(String modifyusercode) {
		this.modifyusercode = modifyusercode;
	}
}
