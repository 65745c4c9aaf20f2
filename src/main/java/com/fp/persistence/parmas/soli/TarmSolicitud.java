/*
 * Maps one request row as a JPA entity whose fields persist directly, since the id annotation is
 * on a field, and are reached only through plain getters and setters. Its String key has the same
 * type as the csolicitud fields in other entities here, including those inside the composite keys
 * of TarmSolicitudArmas, TarmSolicitudDocumento and TarmSolicitudAgenciaSucursal. No relationships
 * are declared, so loading a request loads none of those rows. The origin and destination columns
 * are not checked against one another.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de solicitudes. */
@Entity
public class TarmSolicitud extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is a String supplied by the caller, not a generated number, and it must be set
	 * before persisting.
	 */
	@Id
	private String pk;

	private String aucp;

	/**
	 * The cpais, cprovincia, ccanton and lugar columns for origin and destination are independent,
	 * so nothing here checks that a province code belongs to its country.
	 */
	private String ccantondestino;

	private String ccantonorigen;

	private String ccentrocontrol;

	private String cpaisdestino;

	private String cpaisorigen;

	private String cprovinciadestino;

	private String cprovinciaorigen;

	private Long ctramite;

	/**
	 * estado and estadocodigo are separate columns; updating one does not update the other.
	 */
	private String estado;

	private String estadocodigo;

	/**
	 * Mapped as SQL DATE, so the time of registration within the day is not kept.
	 */
	private Date fregistro;

	/**
	 * inicioFlujo is a free String, and this class enforces no set of allowed values for it.
	 */
	private String inicioFlujo;

	private String lugardestino;

	private String lugarorigen;

	private String nombrerazonsocialorigen;

	/**
	 * Boxed Integer, so a new instance holds null rather than 0; unboxing it for arithmetic
	 * without a null check throws NullPointerException. This class keeps no custodian collection
	 * to compare the count against.
	 */
	private Integer numerocustodios;

	private String numerodocumentoorigen;

	/**
	 * numerosolicitud is separate from pk, so the two can differ, and only pk is unique at the JPA
	 * level.
	 */
	private String numerosolicitud;

	private Integer personcode;

	private String tipodocumentoorigen;

	/**
	 * Holds a path string only; the file itself is not stored in this row.
	 */
	private String xpathacta;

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

	public String getCcantondestino() {
		return this.ccantondestino;
	}

	public void setCcantondestino(String ccantondestino) {
		this.ccantondestino = ccantondestino;
	}

	public String getCcantonorigen() {
		return this.ccantonorigen;
	}

	public void setCcantonorigen(String ccantonorigen) {
		this.ccantonorigen = ccantonorigen;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getCpaisdestino() {
		return this.cpaisdestino;
	}

	public void setCpaisdestino(String cpaisdestino) {
		this.cpaisdestino = cpaisdestino;
	}

	public String getCpaisorigen() {
		return this.cpaisorigen;
	}

	public void setCpaisorigen(String cpaisorigen) {
		this.cpaisorigen = cpaisorigen;
	}

	public String getCprovinciadestino() {
		return this.cprovinciadestino;
	}

	public void setCprovinciadestino(String cprovinciadestino) {
		this.cprovinciadestino = cprovinciadestino;
	}

	public String getCprovinciaorigen() {
		return this.cprovinciaorigen;
	}

	public void setCprovinciaorigen(String cprovinciaorigen) {
		this.cprovinciaorigen = cprovinciaorigen;
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public void setCtramite(Long ctramite) {
		this.ctramite = ctramite;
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

	public Date getFregistro() {
		return this.fregistro;
	}

	public void setFregistro(Date fregistro) {
		this.fregistro = fregistro;
	}

	public String getInicioFlujo() {
		return this.inicioFlujo;
	}

	public void setInicioFlujo(String inicioFlujo) {
		this.inicioFlujo = inicioFlujo;
	}

	public String getLugardestino() {
		return this.lugardestino;
	}

	public void setLugardestino(String lugardestino) {
		this.lugardestino = lugardestino;
	}

	public String getLugarorigen() {
		return this.lugarorigen;
	}

	public void setLugarorigen(String lugarorigen) {
		this.lugarorigen = lugarorigen;
	}

	public String getNombrerazonsocialorigen() {
		return this.nombrerazonsocialorigen;
	}

	public void setNombrerazonsocialorigen(String nombrerazonsocialorigen) {
		this.nombrerazonsocialorigen = nombrerazonsocialorigen;
	}

	public Integer getNumerocustodios() {
		return this.numerocustodios;
	}

	public void setNumerocustodios(Integer numerocustodios) {
		this.numerocustodios = numerocustodios;
	}

	public String getNumerodocumentoorigen() {
		return this.numerodocumentoorigen;
	}

	public void setNumerodocumentoorigen(String numerodocumentoorigen) {
		this.numerodocumentoorigen = numerodocumentoorigen;
	}

	public String getNumerosolicitud() {
		return this.numerosolicitud;
	}

	public void setNumerosolicitud(String numerosolicitud) {
		this.numerosolicitud = numerosolicitud;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getTipodocumentoorigen() {
		return this.tipodocumentoorigen;
	}

	public void setTipodocumentoorigen(String tipodocumentoorigen) {
		this.tipodocumentoorigen = tipodocumentoorigen;
	}

	public String getXpathacta() {
		return this.xpathacta;
	}

	public void setXpathacta(String xpathacta) {
		this.xpathacta = xpathacta;
	}
}
