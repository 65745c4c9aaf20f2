package com.fp.frontend.webservices.snap.modelo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Resultado de la consulta SNAP: datos de la persona, sus tramites, guardias, armas y test psicologico.
 */
@XmlRootElement(name = "Resultado")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "razonSocial", "direccion", "email", "telefonoFijo", "telefonoCelular", "listaTramites",
		"listaGuardias", "listaDatosArma", "testPsicologico" })
public class ResultadoXml implements Serializable {

	private static final long serialVersionUID = -5236405236911370338L;

	public ResultadoXml() {
	}

	public ResultadoXml(String razonSocial, String direccion, String email, String telefonoFijo,
			String telefonoCelular) {
		this.razonSocial = razonSocial;
		this.direccion = direccion;
		this.email = email;
		this.telefonoFijo = telefonoFijo;
		this.telefonoCelular = telefonoCelular;
	}

	@XmlElement(name = "RazonSocial")
	private String razonSocial;

	@XmlElement(name = "Direccion")
	private String direccion;

	@XmlElement(name = "Email")
	private String email;

	@XmlElement(name = "TelefonoFijo")
	private String telefonoFijo;

	@XmlElement(name = "TelefonoCelular")
	private String telefonoCelular;

	@XmlElement(name = "ListaTramites")
	private List<TramiteXml> listaTramites;

	@XmlElement(name = "ListaGuardias")
	private List<GuardiaXml> listaGuardias;

	@XmlElement(name = "ListaDatosArma")
	private List<DatosArmaXml> listaDatosArma;

	@XmlElement(name = "TestPsicologico")
	private ImagenXml testPsicologico;

	/**
	 * @return the razonSocial
	 */
	public String getRazonSocial() {
		return razonSocial;
	}

	/**
	 * @param razonSocial the razonSocial to set
	 */
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	/**
	 * @return the direccion
	 */
	public String getDireccion() {
		return direccion;
	}

	/**
	 * @param direccion the direccion to set
	 */
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the telefonoFijo
	 */
	public String getTelefonoFijo() {
		return telefonoFijo;
	}

	/**
	 * @param telefonoFijo the telefonoFijo to set
	 */
	public void setTelefonoFijo(String telefonoFijo) {
		this.telefonoFijo = telefonoFijo;
	}

	/**
	 * @return the telefonoCelular
	 */
	public String getTelefonoCelular() {
		return telefonoCelular;
	}

	/**
	 * @param telefonoCelular the telefonoCelular to set
	 */
	public void setTelefonoCelular(String telefonoCelular) {
		this.telefonoCelular = telefonoCelular;
	}

	/**
	 * @return the listaTramites
	 */
	public List<TramiteXml> getListaTramites() {
		return listaTramites;
	}

	/**
	 * @param listaTramites the listaTramites to set
	 */
	public void setListaTramites(List<TramiteXml> listaTramites) {
		this.listaTramites = listaTramites;
	}

	/**
	 * @return the listaGuardias
	 */
	public List<GuardiaXml> getListaGuardias() {
		return listaGuardias;
	}

	/**
	 * @param listaGuardias the listaGuardias to set
	 */
	public void setListaGuardias(List<GuardiaXml> listaGuardias) {
		this.listaGuardias = listaGuardias;
	}

	/**
	 * @return the listaDatosArma
	 */
	public List<DatosArmaXml> getListaDatosArma() {
		return listaDatosArma;
	}

	/**
	 * @param listaDatosArma the listaDatosArma to set
	 */
	public void setListaDatosArma(List<DatosArmaXml> listaDatosArma) {
		this.listaDatosArma = listaDatosArma;
	}

	/**
	 * @return the testPsicologico
	 */
	public ImagenXml getTestPsicologico() {
		return testPsicologico;
	}

	/**
	 * @param testPsicologico the testPsicologico to set
	 */
	public void setTestPsicologico(ImagenXml testPsicologico) {
		this.testPsicologico = testPsicologico;
	}

}
