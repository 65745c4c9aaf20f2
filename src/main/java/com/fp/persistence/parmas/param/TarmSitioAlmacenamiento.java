/*
 * JPA entity for a storage site keyed by a String pk. It records the owner as a personcode, the
 * location as country, province, canton and parish codes plus latitude and longitude, and a
 * warehouse, status and commerce type. Every field is read and written through plain accessors
 * with no checks.
 */
package com.fp.persistence.parmas.param;

import java.math.BigDecimal;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de sitios de almacenamiento de armas. */
@Entity
public class TarmSitioAlmacenamiento extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String bodega;

	private String cantoncode;

	private String countrycode;

	private String estado;

	/**
	 * Precision 22 with scale 12 declares 10 digits before the decimal point and 12 after, since
	 * 22 − 12 = 10, so a value such as -78.5 fits with room to spare. These limits shape the
	 * database column; the BigDecimal held here is not checked against them.
	 */
	@Column(precision = 22, scale = 12)
	private BigDecimal latitud;

	@Column(precision = 22, scale = 12)
	private BigDecimal longitud;

	private String parroquiacode;

	/**
	 * personcode is an Integer while the other codes here are strings. It is a plain value with no
	 * JPA association, so this class never checks that a matching person exists.
	 */
	private Integer personcode;

	private String provincecode;

	private String tipocomercio;

	private String tipocomerciocodigo;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getBodega() {
		return this.bodega;
	}

	public void setBodega(String bodega) {
		this.bodega = bodega;
	}

	public String getCantoncode() {
		return this.cantoncode;
	}

	public void setCantoncode(String cantoncode) {
		this.cantoncode = cantoncode;
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public BigDecimal getLatitud() {
		return this.latitud;
	}

	public void setLatitud(BigDecimal latitud) {
		this.latitud = latitud;
	}

	public BigDecimal getLongitud() {
		return this.longitud;
	}

	public void setLongitud(BigDecimal longitud) {
		this.longitud = longitud;
	}

	public String getParroquiacode() {
		return this.parroquiacode;
	}

	public void setParroquiacode(String parroquiacode) {
		this.parroquiacode = parroquiacode;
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

	public String getTipocomercio() {
		return this.tipocomercio;
	}

	public void setTipocomercio(String tipocomercio) {
		this.tipocomercio = tipocomercio;
	}

	public String getTipocomerciocodigo() {
		return this.tipocomerciocodigo;
	}

	public void setTipocomerciocodigo(String tipocomerciocodigo) {
		this.tipocomerciocodigo = tipocomerciocodigo;
	}
}
