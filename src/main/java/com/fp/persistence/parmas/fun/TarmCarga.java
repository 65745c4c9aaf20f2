/*
 * Holds one weapons load record as a JPA entity: a String key, location codes, a request and
 * registry reference, a category and load type, a flag and a timestamp. Every member is a plain
 * accessor, so callers fill and read the fields in any order and the entity itself validates
 * nothing. No constructor is declared, so Java supplies the public no-argument one that JPA needs
 * to build instances when loading rows.
 */
package com.fp.persistence.parmas.fun;

import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de cargas de armas. */
@Entity
public class TarmCarga extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String aucp;

	/**
	 * Province, canton and city codes are three independent Strings; nothing here checks that they
	 * name a consistent place.
	 */
	private String cantoncode;

	private String categoria;

	private String citycode;

	/**
	 * cregistro is a Long while csolicitud below is a String, so the two references use different
	 * key types.
	 */
	private Long cregistro;

	private String csolicitud;

	/**
	 * Flag kept as text; no allowed values are enforced here.
	 */
	private String esdesaduanizado;

	/**
	 * A Timestamp keeps time of day as well as the date, unlike the java.sql.Date fields used by
	 * some sibling entities.
	 */
	private Timestamp fecha;

	private Integer personcode;

	private String provincecode;

	private String tipocarga;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getAucp() {
		return this.aucp;
	}

	public void setAucp(String aucp) {
		this.aucp = aucp;
	}

	public String getCantoncode() {
		return this.cantoncode;
	}

	public void setCantoncode(String cantoncode) {
		this.cantoncode = cantoncode;
	}

	public String getCategoria() {
		return this.categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getCitycode() {
		return this.citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public Long getCregistro() {
		return this.cregistro;
	}

	public void setCregistro(Long cregistro) {
		this.cregistro = cregistro;
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public String getEsdesaduanizado() {
		return this.esdesaduanizado;
	}

	public void setEsdesaduanizado(String esdesaduanizado) {
		this.esdesaduanizado = esdesaduanizado;
	}

	public Timestamp getFecha() {
		return this.fecha;
	}

	public void setFecha(Timestamp fecha) {
		this.fecha = fecha;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getTipocarga() {
		return this.tipocarga;
	}

	public void setTipocarga(String tipocarga) {
		this.tipocarga = tipocarga;
	}
}
