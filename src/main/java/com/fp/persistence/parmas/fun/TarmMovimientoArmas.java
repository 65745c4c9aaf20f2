/*
 * Stores one weapons movement as a JPA entity: a String key, the weapon reference, invoice, date,
 * justification, registry number, the buyer's and seller's person codes, and a movement type kept
 * both as text and as a code. All members are plain accessors with no validation or derived
 * values, so keeping the paired fields consistent is up to whoever sets them.
 */
package com.fp.persistence.parmas.fun;

import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de movimientos de armas. */
@Entity
public class TarmMovimientoArmas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * Weapon reference held as a String, unlike the numeric keys used in some other entities.
	 */
	private String carma;

	private String factura;

	private Timestamp fecha;

	private String justificacion;

	private String noregistro;

	/**
	 * Buyer and seller are separate Integer person codes; nothing here stops both from holding the
	 * same value or from being null.
	 */
	private Integer personcodecomprador;

	private Integer personcodevendedor;

	/**
	 * tipomovimiento and tipomovimientocodigo are written independently, so changing one does not
	 * update the other.
	 */
	private String tipomovimiento;

	private String tipomovimientocodigo;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public String getFactura() {
		return this.factura;
	}

	public void setFactura(String factura) {
		this.factura = factura;
	}

	public Timestamp getFecha() {
		return this.fecha;
	}

	public void setFecha(Timestamp fecha) {
		this.fecha = fecha;
	}

	public String getJustificacion() {
		return this.justificacion;
	}

	public void setJustificacion(String justificacion) {
		this.justificacion = justificacion;
	}

	public String getNoregistro() {
		return this.noregistro;
	}

	public void setNoregistro(String noregistro) {
		this.noregistro = noregistro;
	}

	public Integer getPersoncodecomprador() {
		return this.personcodecomprador;
	}

	public void setPersoncodecomprador(Integer personcodecomprador) {
		this.personcodecomprador = personcodecomprador;
	}

	public Integer getPersoncodevendedor() {
		return this.personcodevendedor;
	}

	public void setPersoncodevendedor(Integer personcodevendedor) {
		this.personcodevendedor = personcodevendedor;
	}

	public String getTipomovimiento() {
		return this.tipomovimiento;
	}

	public void setTipomovimiento(String tipomovimiento) {
		this.tipomovimiento = tipomovimiento;
	}

	public String getTipomovimientocodigo() {
		return this.tipomovimientocodigo;
	}

	public void setTipomovimientocodigo(String tipomovimientocodigo) {
		this.tipomovimientocodigo = tipomovimientocodigo;
	}
}
