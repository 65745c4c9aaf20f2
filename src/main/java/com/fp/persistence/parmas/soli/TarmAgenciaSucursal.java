/*
 * JPA entity for an agency or branch keyed by a Long pk. It holds a name, a responsable, location
 * codes for country, province, canton, city and parish, status and type pairs, and an
 * authorization date. The accessors store and return values with no checks or defaults.
 */
package com.fp.persistence.parmas.soli;

import java.util.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de agencias y sucursales de las personas juridicas. */
@Entity
public class TarmAgenciaSucursal extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	private String cantoncode;

	private String citycode;

	/**
	 * Unlike TarmSitioAlmacenamiento, this entity has a citycode and no coordinates, and both keep
	 * location as separate code strings.
	 */
	private String countrycode;

	/**
	 * estado with estadocodigo and tipo with tipocodigo are value and code pairs that the class
	 * does not keep consistent, so set both halves together.
	 */
	private String estado;

	private String estadocodigo;

	/**
	 * fautorizacion is a mutable java.util.Date, and the getter returns the stored instance. A
	 * caller that changes the returned object changes this entity's value.
	 */
	private Date fautorizacion;

	private String nombre;

	private String parroquiacode;

	private String provincecode;

	/**
	 * responsable is a free-text String, not a link to a person record, so no JPA relation is
	 * loaded or checked for it.
	 */
	private String responsable;

	private String tipo;

	private String tipocodigo;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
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

	public String getEstadocodigo() {
		return this.estadocodigo;
	}

	public void setEstadocodigo(String estadocodigo) {
		this.estadocodigo = estadocodigo;
	}

	public Date getFautorizacion() {
		return this.fautorizacion;
	}

	public void setFautorizacion(Date fautorizacion) {
		this.fautorizacion = fautorizacion;
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getParroquiacode() {
		return this.parroquiacode;
	}

	public void setParroquiacode(String parroquiacode) {
		this.parroquiacode = parroquiacode;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getResponsable() {
		return this.responsable;
	}

	public void setResponsable(String responsable) {
		this.responsable = responsable;
	}

	public String getTipo() {
		return this.tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTipocodigo() {
		return this.tipocodigo;
	}

	public void setTipocodigo(String tipocodigo) {
		this.tipocodigo = tipocodigo;
	}
}
