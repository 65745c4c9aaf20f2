/*
 * Carries one row of certificate print data as a JPA entity whose identity is the composite
 * TarmCertificadoArmasKey rather than a single column. The remaining fields are flat text, three
 * dates and an Integer ticket, with no relations to other entities. Any join to other tables
 * therefore happens in the code or query that fills these rows.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de datos de armas para la impresion de certificados. */
@Entity
public class TarmCertificadoArmas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmCertificadoArmasKey pk;

	private String calibre;

	private String clase;

	private String estado;

	/**
	 * These java.sql.Date columns map to SQL DATE, so the emission, expiration and register dates
	 * keep the day only. No check here enforces that fechaexpiracion falls after fechaemison.
	 */
	private Date fechaemison;

	private Date fechaexpiracion;

	private String identification;

	private String lote;

	private String marca;

	private String name;

	private String paisfabricacion;

	private String permiso;

	private Date registerdate;

	private Integer ticket;

	private String tipoarmaexplosivo;

	private String usercode;

	/**
	 * Returns the key object itself, not a copy. JPA does not support changing the identity of a
	 * managed entity, so assign a new key instance rather than mutating this one.
	 */
	public TarmCertificadoArmasKey getPk() {
		return this.pk;
	}

	public void setPk(TarmCertificadoArmasKey pk) {
		this.pk = pk;
	}

	public String getCalibre() {
		return this.calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaemison() {
		return this.fechaemison;
	}

	public void setFechaemison(Date fechaemison) {
		this.fechaemison = fechaemison;
	}

	public Date getFechaexpiracion() {
		return this.fechaexpiracion;
	}

	public void setFechaexpiracion(Date fechaexpiracion) {
		this.fechaexpiracion = fechaexpiracion;
	}

	public String getIdentification() {
		return this.identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getLote() {
		return this.lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

	public String getMarca() {
		return this.marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPaisfabricacion() {
		return this.paisfabricacion;
	}

	public void setPaisfabricacion(String paisfabricacion) {
		this.paisfabricacion = paisfabricacion;
	}

	public String getPermiso() {
		return this.permiso;
	}

	public void setPermiso(String permiso) {
		this.permiso = permiso;
	}

	public Date getRegisterdate() {
		return this.registerdate;
	}

	public void setRegisterdate(Date registerdate) {
		this.registerdate = registerdate;
	}

	public Integer getTicket() {
		return this.ticket;
	}

	public void setTicket(Integer ticket) {
		this.ticket = ticket;
	}

	public String getTipoarmaexplosivo() {
		return this.tipoarmaexplosivo;
	}

	public void setTipoarmaexplosivo(String tipoarmaexplosivo) {
		this.tipoarmaexplosivo = tipoarmaexplosivo;
	}

	public String getUsercode() {
		return this.usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
}
