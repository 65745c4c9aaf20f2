/*
 * Maps one natural person to a database row through JPA, keyed by the embedded TcustPeopleKey.
 * Names, gender, catalog references, and the photo and signature codes are plain columns with
 * getters and setters. The class holds values only and computes nothing from them.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de personas naturales. */
@Entity
public class TcustPeople extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleKey pk;

	private String firstname;

	private String middlename;

	private String lastname;

	/**
	 * This is stored separately from lastname. Neither is joined, trimmed or checked here.
	 */
	private String surename;

	private String gender;

	/**
	 * This pairs with notactivitycatalogcode. The two are independent columns, and nothing here
	 * keeps them consistent.
	 */
	private String notactivitycatalog;

	private String notactivitycatalogcode;

	/**
	 * It is an Integer wrapper, not an int, so it can hold null when no value is stored;
	 * signaturecode works the same way.
	 */
	private Integer photocode;

	private Integer signaturecode;

	/**
	 * Unlike notactivitycatalog, this field and maritalstatuscatalog have no matching code field
	 * in this entity.
	 */
	private String professioncatalog;

	private String maritalstatuscatalog;

	public TcustPeopleKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleKey pk) {
		this.pk = pk;
	}

	public String getFirstname() {
		return this.firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getMiddlename() {
		return this.middlename;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public String getLastname() {
		return this.lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getSurename() {
		return this.surename;
	}

	public void setSurename(String surename) {
		this.surename = surename;
	}

	public String getGender() {
		return this.gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNotactivitycatalog() {
		return this.notactivitycatalog;
	}

	public void setNotactivitycatalog(String notactivitycatalog) {
		this.notactivitycatalog = notactivitycatalog;
	}

	public String getNotactivitycatalogcode() {
		return this.notactivitycatalogcode;
	}

	public void setNotactivitycatalogcode(String notactivitycatalogcode) {
		this.notactivitycatalogcode = notactivitycatalogcode;
	}

	public Integer getPhotocode() {
		return this.photocode;
	}

	public void setPhotocode(Integer photocode) {
		this.photocode = photocode;
	}

	public Integer getSignaturecode() {
		return this.signaturecode;
	}

	public void setSignaturecode(Integer signaturecode) {
		this.signaturecode = signaturecode;
	}

	public String getProfessioncatalog() {
		return this.professioncatalog;
	}

	public void setProfessioncatalog(String professioncatalog) {
		this.professioncatalog = professioncatalog;
	}

	public String getMaritalstatuscatalog() {
		return this.maritalstatuscatalog;
	}

	public void setMaritalstatuscatalog(String maritalstatuscatalog) {
		this.maritalstatuscatalog = maritalstatuscatalog;
	}
}
