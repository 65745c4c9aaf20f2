/*
 * Maps a Tramite XML element to a serializable bean whose four string children JAXB reads and
 * writes straight from the fields. No propOrder is declared, so unlike its sibling types this
 * class does not fix the order of the child elements.
 */
package com.fp.frontend.webservices.snap.modelo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Tramite")
@XmlAccessorType(XmlAccessType.FIELD)
public class TramiteXml implements Serializable {

	private static final long serialVersionUID = -431606681146448613L;

	public TramiteXml() {
	}

	/**
	 * Leaves tramite null, and JAXB skips null fields when marshalling, so the nested Tramite
	 * element appears only after setTramite is called.
	 */
	public TramiteXml(String fechaEmision, String fechaExpiracion, String numeroDocumento) { 
		this.fechaEmision = fechaEmision; 
		this.fechaExpiracion = fechaExpiracion; 
		this.numeroDocumento = numeroDocumento; 
	} 	
	
	/**
	 * The nested element shares the root's name, so XML from this class holds Tramite inside
	 * Tramite.
	 */
	@XmlElement(name = "Tramite")
	private String tramite;

	/**
	 * Dates are kept as plain strings, and no format is checked here.
	 */
	@XmlElement(name = "FechaEmision")
	private String fechaEmision;

	@XmlElement(name = "FechaExpiracion")
	private String fechaExpiracion;

	@XmlElement(name = "NumeroDocumento")
	private String numeroDocumento;

	/**
	 * @return the tramite
	 */
	public String getTramite() {
		return tramite;
	}

	/**
	 * @param tramite the tramite to set
	 */
	public void setTramite(String tramite) {
		this.tramite = tramite;
	}

	/**
	 * @return the fechaEmision
	 */
	public String getFechaEmision() {
		return fechaEmision;
	}

	/**
	 * @param fechaEmision the fechaEmision to set
	 */
	public void setFechaEmision(String fechaEmision) {
		this.fechaEmision = fechaEmision;
	}

	/**
	 * @return the fechaExpiracion
	 */
	public String getFechaExpiracion() {
		return fechaExpiracion;
	}

	/**
	 * @param fechaExpiracion the fechaExpiracion to set
	 */
	public void setFechaExpiracion(String fechaExpiracion) {
		this.fechaExpiracion = fechaExpiracion;
	}

	/**
	 * @return the numeroDocumento
	 */
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * @param numeroDocumento the numeroDocumento to set
	 */
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	
	
		
}
