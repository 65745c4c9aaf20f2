/*
 * JPA entity with a single Long id, holding the strings carma, ccentrocontrolorigen,
 * ccentrocontroldestino and operacion plus the Long cdecomisoarmatransaccion. All values are
 * stored as given through plain setters.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de movimientos de armas entre bodegas. */
@Entity
public class TarmTransaccionArmaBodega extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is assigned by callers, as no generation strategy is declared.
	 */
	@Id
	private Long pk;

	private String carma;

	private String ccentrocontroldestino;

	private String ccentrocontrolorigen;

	/**
	 * A plain Long rather than an entity reference, so this mapping declares no JPA association;
	 * the value is stored and read only as a number.
	 */
	private Long cdecomisoarmatransaccion;

	private String operacion;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public String getCcentrocontroldestino() {
		return this.ccentrocontroldestino;
	}

	/**
	 * No check ties ccentrocontroldestino to ccentrocontrolorigen; the two may be equal or null.
	 */
	public void setCcentrocontroldestino(String ccentrocontroldestino) {
		this.ccentrocontroldestino = ccentrocontroldestino;
	}

	public String getCcentrocontrolorigen() {
		return this.ccentrocontrolorigen;
	}

	public void setCcentrocontrolorigen(String ccentrocontrolorigen) {
		this.ccentrocontrolorigen = ccentrocontrolorigen;
	}

	public Long getCdecomisoarmatransaccion() {
		return this.cdecomisoarmatransaccion;
	}

	public void setCdecomisoarmatransaccion(Long cdecomisoarmatransaccion) {
		this.cdecomisoarmatransaccion = cdecomisoarmatransaccion;
	}

	public String getOperacion() {
		return this.operacion;
	}

	public void setOperacion(String operacion) {
		this.operacion = operacion;
	}
}
