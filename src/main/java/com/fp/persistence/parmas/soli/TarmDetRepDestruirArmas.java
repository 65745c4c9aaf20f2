/*
 * Represents one detail row as a JPA entity. Its fields persist directly because the id annotation
 * is on a field, and plain getters and setters expose them. No relationships are declared:
 * creporte and cdecomisoarma are plain columns, so loading a row never loads the rows they may
 * point to.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de detalle de reportes de armas a destruir. */
@Entity
public class TarmDetRepDestruirArmas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * pk is application-assigned because no generator is declared, so the caller must set a unique
	 * value before persisting.
	 */
	@Id
	private Long pk;

	private String calibre;

	/**
	 * cantidad is stored as text, so no numeric check happens here and sums or comparisons need
	 * the caller to parse it; compared as strings, "10" sorts before "9".
	 */
	private String cantidad;

	private String cdecomisoarma;

	private String clase;

	/**
	 * creporte is an Integer, unlike the Long keys used elsewhere in this package, so it holds
	 * values only up to 2147483647.
	 */
	private Integer creporte;

	/**
	 * fdecomiso maps to a SQL DATE, so any time of day is dropped.
	 */
	private Date fdecomiso;

	private String marca;

	private String nrecibo;

	private String propietario;

	private String serie;

	private String tipo;

	private String unidad;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCalibre() {
		return this.calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getCantidad() {
		return this.cantidad;
	}

	public void setCantidad(String cantidad) {
		this.cantidad = cantidad;
	}

	public String getCdecomisoarma() {
		return this.cdecomisoarma;
	}

	public void setCdecomisoarma(String cdecomisoarma) {
		this.cdecomisoarma = cdecomisoarma;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public Integer getCreporte() {
		return this.creporte;
	}

	public void setCreporte(Integer creporte) {
		this.creporte = creporte;
	}

	public Date getFdecomiso() {
		return this.fdecomiso;
	}

	public void setFdecomiso(Date fdecomiso) {
		this.fdecomiso = fdecomiso;
	}

	public String getMarca() {
		return this.marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getNrecibo() {
		return this.nrecibo;
	}

	public void setNrecibo(String nrecibo) {
		this.nrecibo = nrecibo;
	}

	public String getPropietario() {
		return this.propietario;
	}

	public void setPropietario(String propietario) {
		this.propietario = propietario;
	}

	public String getSerie() {
		return this.serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getTipo() {
		return this.tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getUnidad() {
		return this.unidad;
	}

	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}
}
