/*
 * Holds one item line as a JPA entity keyed by a caller-assigned String. It carries a BigDecimal
 * quantity and unit, several numeric and text reference columns, state fields and a timestamp.
 * None of the references (carma, ccustemp, cdecomiso and the transaction columns) is mapped as a
 * relation, so keeping them consistent with other rows is up to the code that writes them.
 */
package com.fp.persistence.parmas.soli;

import java.math.BigDecimal;
import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de armas decomisadas. */
@Entity
public class TarmDecomisoArma extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String adestruirse;

	private String adestruirsecode;

	/**
	 * Unlike the Integer cantidad in TarmArmas, this quantity is a BigDecimal, so fractional
	 * amounts such as 2.5 are kept exactly. Compare with compareTo, since equals also checks
	 * scale.
	 */
	private BigDecimal cantidad;

	private String carma;

	private String ccustemp;

	private Long cdecarmtranrecepcion;

	/**
	 * cdecomiso is a Long, the same type as TarmDecomiso's key, but it is a plain column, so
	 * loading this entity does not load any TarmDecomiso.
	 */
	private Long cdecomiso;

	private Long cdecomisoarmatransaccion;

	private String coperaciontransaccion;

	/**
	 * enbodega and adestruirse are free String values; nothing here limits them to a fixed set.
	 */
	private String enbodega;

	/**
	 * estado and estadoanterior are independent columns, and no setter copies the current value
	 * into estadoanterior. The caller must save the old state before overwriting estado.
	 */
	private String estado;

	private String estadoanterior;

	private String estadocode;

	/**
	 * java.sql.Timestamp keeps date, time and nanoseconds, unlike the day-only java.sql.Date used
	 * in TarmDecomiso.
	 */
	private Timestamp fdecomiso;

	private String motivodecomiso;

	/**
	 * Text/code pair with motivodecomiso; the two are set separately and not checked against each
	 * other.
	 */
	private String motivodecomisocodigo;

	private String observacion;

	private String unidadmedida;

	private String unidadmedidacode;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getAdestruirse() {
		return this.adestruirse;
	}

	public void setAdestruirse(String adestruirse) {
		this.adestruirse = adestruirse;
	}

	public String getAdestruirsecode() {
		return this.adestruirsecode;
	}

	public void setAdestruirsecode(String adestruirsecode) {
		this.adestruirsecode = adestruirsecode;
	}

	public BigDecimal getCantidad() {
		return this.cantidad;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public String getCcustemp() {
		return this.ccustemp;
	}

	public void setCcustemp(String ccustemp) {
		this.ccustemp = ccustemp;
	}

	public Long getCdecarmtranrecepcion() {
		return this.cdecarmtranrecepcion;
	}

	public void setCdecarmtranrecepcion(Long cdecarmtranrecepcion) {
		this.cdecarmtranrecepcion = cdecarmtranrecepcion;
	}

	public Long getCdecomiso() {
		return this.cdecomiso;
	}

	public void setCdecomiso(Long cdecomiso) {
		this.cdecomiso = cdecomiso;
	}

	public Long getCdecomisoarmatransaccion() {
		return this.cdecomisoarmatransaccion;
	}

	public void setCdecomisoarmatransaccion(Long cdecomisoarmatransaccion) {
		this.cdecomisoarmatransaccion = cdecomisoarmatransaccion;
	}

	public String getCoperaciontransaccion() {
		return this.coperaciontransaccion;
	}

	public void setCoperaciontransaccion(String coperaciontransaccion) {
		this.coperaciontransaccion = coperaciontransaccion;
	}

	public String getEnbodega() {
		return this.enbodega;
	}

	public void setEnbodega(String enbodega) {
		this.enbodega = enbodega;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getEstadoanterior() {
		return this.estadoanterior;
	}

	public void setEstadoanterior(String estadoanterior) {
		this.estadoanterior = estadoanterior;
	}

	public String getEstadocode() {
		return this.estadocode;
	}

	public void setEstadocode(String estadocode) {
		this.estadocode = estadocode;
	}

	public Timestamp getFdecomiso() {
		return this.fdecomiso;
	}

	public void setFdecomiso(Timestamp fdecomiso) {
		this.fdecomiso = fdecomiso;
	}

	public String getMotivodecomiso() {
		return this.motivodecomiso;
	}

	public void setMotivodecomiso(String motivodecomiso) {
		this.motivodecomiso = motivodecomiso;
	}

	public String getMotivodecomisocodigo() {
		return this.motivodecomisocodigo;
	}

	public void setMotivodecomisocodigo(String motivodecomisocodigo) {
		this.motivodecomisocodigo = motivodecomisocodigo;
	}

	public String getObservacion() {
		return this.observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public String getUnidadmedida() {
		return this.unidadmedida;
	}

	public void setUnidadmedida(String unidadmedida) {
		this.unidadmedida = unidadmedida;
	}

	public String getUnidadmedidacode() {
		return this.unidadmedidacode;
	}

	public void setUnidadmedidacode(String unidadmedidacode) {
		this.unidadmedidacode = unidadmedidacode;
	}
}
