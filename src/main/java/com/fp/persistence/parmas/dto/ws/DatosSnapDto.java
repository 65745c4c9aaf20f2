/*
 * Gathers one person's contact data into a single serializable bean, together with lists of
 * tramites, guards and weapons. Its property names match those of ResultadoXml, except that
 * testPsicologico is a String here and xPathLocation has no counterpart there. The lists are held
 * by reference and stay null until they are set.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;
import java.util.List;

/** Datos de una persona entregados al servicio web del SNAP. */
public class DatosSnapDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String razonSocial;

	private String direccion;

	private String email;

	private String telefonoFijo;

	private String telefonoCelular;

	private String testPsicologico;

	private String xPathLocation;

	/**
	 * The lists are stored and returned as given, with no copy, so adding to a returned list
	 * changes this object; an unset list is null, not empty.
	 */
	private List<TramiteDto> listaTramites;

	private List<InfoGuardiaDto> listaGuardias;

	private List<DatosArmaDto> listaDatosArma;

	public DatosSnapDto() {
	}

	public String getRazonSocial() {
		return this.razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getDireccion() {
		return this.direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefonoFijo() {
		return this.telefonoFijo;
	}

	public void setTelefonoFijo(String telefonoFijo) {
		this.telefonoFijo = telefonoFijo;
	}

	public String getTelefonoCelular() {
		return this.telefonoCelular;
	}

	public void setTelefonoCelular(String telefonoCelular) {
		this.telefonoCelular = telefonoCelular;
	}

	public String getTestPsicologico() {
		return this.testPsicologico;
	}

	public void setTestPsicologico(String testPsicologico) {
		this.testPsicologico = testPsicologico;
	}

	/**
	 * The lowercase x after get keeps the JavaBeans property name as xPathLocation;
	 * getXPathLocation would instead give XPathLocation, because a name that starts with two
	 * capitals is left unchanged.
	 */
	public String getxPathLocation() {
		return this.xPathLocation;
	}

	public void setxPathLocation(String xPathLocation) {
		this.xPathLocation = xPathLocation;
	}

	public List<TramiteDto> getListaTramites() {
		return this.listaTramites;
	}

	public void setListaTramites(List<TramiteDto> listaTramites) {
		this.listaTramites = listaTramites;
	}

	public List<InfoGuardiaDto> getListaGuardias() {
		return this.listaGuardias;
	}

	public void setListaGuardias(List<InfoGuardiaDto> listaGuardias) {
		this.listaGuardias = listaGuardias;
	}

	public List<DatosArmaDto> getListaDatosArma() {
		return this.listaDatosArma;
	}

	public void setListaDatosArma(List<DatosArmaDto> listaDatosArma) {
		this.listaDatosArma = listaDatosArma;
	}
}
