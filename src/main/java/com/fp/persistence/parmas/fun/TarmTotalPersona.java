/*
 * Records a per-person balance line for weapons or explosives as a JPA entity: a class and type,
 * each as text plus code, an in-or-out indicator with its code, a unit of weight with its code, a
 * date, and three BigDecimal amounts for the previous balance, the moved quantity and the total.
 * The class computes nothing; it stores the amounts exactly as set, so any arithmetic linking them
 * is done before the setters are called. All members are plain accessors with no null or range
 * checks.
 */
package com.fp.persistence.parmas.fun;

import java.math.BigDecimal;
import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de totales de armas y explosivos por persona. */
@Entity
public class TarmTotalPersona extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * BigDecimal keeps exact decimal amounts, so a quantity such as 0.1 is stored without the
	 * rounding a double would add.
	 */
	private BigDecimal cantidadmovimiento;

	private String carma;

	/**
	 * Each descriptive field here comes with a matching code field (clase/clasecodigo,
	 * ingresoegreso/ingresoegresocodigo, tipoarmaexplosivo/tipoarmaexplosivocodigo,
	 * unidadmedidapeso/unidadmedidapesocodigo), and no pair is kept in step automatically.
	 */
	private String clase;

	private String clasecodigo;

	private Timestamp fecha;

	private String ingresoegreso;

	private String ingresoegresocodigo;

	/**
	 * Named personcodigo here, while several sibling entities use personcode for their person
	 * reference.
	 */
	private Integer personcodigo;

	/**
	 * saldoanterior, cantidadmovimiento and total are independent: setting saldoanterior to 10 and
	 * cantidadmovimiento to 3 leaves total unchanged until setTotal is called with whatever value
	 * the caller computed.
	 */
	private BigDecimal saldoanterior;

	private String tipoarmaexplosivo;

	private String tipoarmaexplosivocodigo;

	private BigDecimal total;

	/**
	 * The unit is stored as text only, so the amounts carry no unit and comparing amounts from
	 * rows with different units is left to the caller.
	 */
	private String unidadmedidapeso;

	private String unidadmedidapesocodigo;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public BigDecimal getCantidadmovimiento() {
		return this.cantidadmovimiento;
	}

	public void setCantidadmovimiento(BigDecimal cantidadmovimiento) {
		this.cantidadmovimiento = cantidadmovimiento;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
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

	public Timestamp getFecha() {
		return this.fecha;
	}

	public void setFecha(Timestamp fecha) {
		this.fecha = fecha;
	}

	public String getIngresoegreso() {
		return this.ingresoegreso;
	}

	public void setIngresoegreso(String ingresoegreso) {
		this.ingresoegreso = ingresoegreso;
	}

	public String getIngresoegresocodigo() {
		return this.ingresoegresocodigo;
	}

	public void setIngresoegresocodigo(String ingresoegresocodigo) {
		this.ingresoegresocodigo = ingresoegresocodigo;
	}

	public Integer getPersoncodigo() {
		return this.personcodigo;
	}

	public void setPersoncodigo(Integer personcodigo) {
		this.personcodigo = personcodigo;
	}

	public BigDecimal getSaldoanterior() {
		return this.saldoanterior;
	}

	public void setSaldoanterior(BigDecimal saldoanterior) {
		this.saldoanterior = saldoanterior;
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

	public BigDecimal getTotal() {
		return this.total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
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
