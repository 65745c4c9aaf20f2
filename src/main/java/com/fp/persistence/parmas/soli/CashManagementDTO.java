/*
 * Plain serializable bean, not a JPA entity, with thirteen String fields covering service,
 * contract, currency, amount, collection method, account, reference, client identity, taxable base
 * and csolicitud. Values go in and out only through getters and setters, with no other logic.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;

/** Datos de una linea del reporte de cobros de cash management. */
public class CashManagementDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoServicio;

	private String contrato;

	private String moneda;

	/**
	 * valorapagar and baseImponible hold amounts as text, so whoever fills them fixes the format.
	 * Both "10.50" and "10,50" are accepted here, and summing needs parsing first, for example new
	 * BigDecimal("10.50").
	 */
	private String valorapagar;

	private String formaCobro;

	private String tipoCuenta;

	private String numeroCuenta;

	private String referencia;

	private String tipoIDCliente;

	private String numeroIDCliente;

	private String nombreCliente;

	private String baseImponible;

	/**
	 * csolicitud is a String, so it keeps leading zeros that a numeric type would drop; "007"
	 * stays three characters.
	 */
	private String csolicitud;

	/**
	 * The explicit no-argument constructor lets bean tools and reflection-based mappers create an
	 * empty instance, with every field null, before calling the setters.
	 */
	public CashManagementDTO() {
	}

	public String getCodigoServicio() {
		return this.codigoServicio;
	}

	public void setCodigoServicio(String codigoServicio) {
		this.codigoServicio = codigoServicio;
	}

	public String getContrato() {
		return this.contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public String getMoneda() {
		return this.moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getValorapagar() {
		return this.valorapagar;
	}

	public void setValorapagar(String valorapagar) {
		this.valorapagar = valorapagar;
	}

	public String getFormaCobro() {
		return this.formaCobro;
	}

	public void setFormaCobro(String formaCobro) {
		this.formaCobro = formaCobro;
	}

	public String getTipoCuenta() {
		return this.tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public String getNumeroCuenta() {
		return this.numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getReferencia() {
		return this.referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getTipoIDCliente() {
		return this.tipoIDCliente;
	}

	public void setTipoIDCliente(String tipoIDCliente) {
		this.tipoIDCliente = tipoIDCliente;
	}

	public String getNumeroIDCliente() {
		return this.numeroIDCliente;
	}

	public void setNumeroIDCliente(String numeroIDCliente) {
		this.numeroIDCliente = numeroIDCliente;
	}

	public String getNombreCliente() {
		return this.nombreCliente;
	}

	public void setNombreCliente(String nombreCliente) {
		this.nombreCliente = nombreCliente;
	}

	public String getBaseImponible() {
		return this.baseImponible;
	}

	public void setBaseImponible(String baseImponible) {
		this.baseImponible = baseImponible;
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}
}
