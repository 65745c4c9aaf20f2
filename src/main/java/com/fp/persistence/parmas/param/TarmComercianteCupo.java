/*
 * Records the quota granted to a weapons dealer as a JPA entity: the person code, the class, the
 * weapon or explosive type, the registration type and the unit of weight, each held as text plus
 * code, with a BigDecimal quota amount and a registration timestamp. Values are only stored and
 * returned; the class neither checks the quota nor subtracts usage from it.
 */
package com.fp.persistence.parmas.param;

import java.math.BigDecimal;
import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de cupos asignados a comerciantes de armas. */
@Entity
public class TarmComercianteCupo extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * Each descriptive field comes with a code field (clase, tipoarmaexplosivo, tiporegistro and
	 * unidadmedidapeso), and the pairs are not linked, so updating one half leaves the other
	 * unchanged.
	 */
	private String clase;

	private String clasecodigo;

	/**
	 * BigDecimal keeps the quota as an exact decimal; no sign or range check is applied, so zero,
	 * negative values and null are all stored as given.
	 */
	private BigDecimal cupounidad;

	/**
	 * Timestamp keeps the time of registration, not only the day.
	 */
	private Timestamp fecharegistro;

	/**
	 * Uses the name personcodigo, matching the per-person total entity rather than the personcode
	 * used elsewhere.
	 */
	private Integer personcodigo;

	private String tipoarmaexplosivo;

	private String tipoarmaexplosivocodigo;

	private String tiporegistro;

	private String tiporegistrocodigo;

	/**
	 * The unit is stored beside the quota but not applied to it, so a quota of 5 means different
	 * amounts under different units.
	 */
	private String unidadmedidapeso;

	private String unidadmedidapesocodigo;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getClasecodigo() {
		return this.clasecodigo;
	}

	public void setClasecodigo(String clasecodigo) {
		this.clasecodigo = clasecodigo;
	}

	public BigDecimal getCupounidad() {
		return this.cupounidad;
	}

	public void setCupounidad(BigDecimal cupounidad) {
		this.cupounidad = cupounidad;
	}

	public Timestamp getFecharegistro() {
		return this.fecharegistro;
	}

	public void setFecharegistro(Timestamp fecharegistro) {
		this.fecharegistro = fecharegistro;
	}

	public Integer getPersoncodigo() {
		return this.personcodigo;
	}

	public void setPersoncodigo(Integer personcodigo) {
		this.personcodigo = personcodigo;
	}

	public String getTipoarmaexplosivo() {
		return this.tipoarmaexplosivo;
	}

	public void setTipoarmaexplosivo(String tipoarmaexplosivo) {
		this.tipoarmaexplosivo = tipoarmaexplosivo;
	}

	public String getTipoarmaexplosivocodigo() {
		return this.tipoarmaexplosivocodigo;
	}

	public void setTipoarmaexplosivocodigo(String tipoarmaexplosivocodigo) {
		this.tipoarmaexplosivocodigo = tipoarmaexplosivocodigo;
	}

	public String getTiporegistro() {
		return this.tiporegistro;
	}

	public void setTiporegistro(String tiporegistro) {
		this.tiporegistro = tiporegistro;
	}

	public String getTiporegistrocodigo() {
		return this.tiporegistrocodigo;
	}

	public void setTiporegistrocodigo(String tiporegistrocodigo) {
		this.tiporegistrocodigo = tiporegistrocodigo;
	}

	public String getUnidadmedidapeso() {
		return this.unidadmedidapeso;
	}

	public void setUnidadmedidapeso(String unidadmedidapeso) {
		this.unidadmedidapeso = unidadmedidapeso;
	}

	public String getUnidadmedidapesocodigo() {
		return this.unidadmedidapesocodigo;
	}

	public void setUnidadmedidapesocodigo(String unidadmedidapesocodigo) {
		this.unidadmedidapesocodigo = unidadmedidapesocodigo;
	}
}
