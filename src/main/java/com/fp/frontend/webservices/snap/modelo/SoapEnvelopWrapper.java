/*
 * JAXB root element "Respuesta" that groups a header, an execution part and a result part. Create
 * it empty for unmarshalling, or pass all three parts to the full constructor when building a
 * response to marshal.
 */
package com.fp.frontend.webservices.snap.modelo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "Respuesta")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "cabeceraXml", "ejecucionXml", "resultadoXml" })
public class SoapEnvelopWrapper implements Serializable {

	private static final long serialVersionUID = 3927908598537900589L;
	
	// JAXB needs this no-argument constructor to instantiate the object while unmarshalling.
	public SoapEnvelopWrapper() {
	}

	public SoapEnvelopWrapper(CabeceraXml cabeceraXml, EjecucionXml ejecucionXml, ResultadoXml resultadoXml) { 
		this.cabeceraXml = cabeceraXml; 
		this.ejecucionXml = ejecucionXml; 
		this.resultadoXml = resultadoXml;
	} 
	
	// With element references, each child's element name and namespace come from the referenced
	// class's own root-element declaration, so renaming is done there, not here.
	@XmlElementRef
	private CabeceraXml cabeceraXml;
	@XmlElementRef
	private EjecucionXml ejecucionXml;
	@XmlElementRef
	private ResultadoXml resultadoXml;

	/**
	 * @return the cabeceraXml
	 */
	public CabeceraXml getCabeceraXml() {
		return cabeceraXml;
	}

	/**
	 * @param cabeceraXml the cabeceraXml to set
	 */
	public void setCabeceraXml(CabeceraXml cabeceraXml) {
		this.cabeceraXml = cabeceraXml;
	}

	/**
	 * @return the ejecucionXml
	 */
	public EjecucionXml getEjecucionXml() {
		return ejecucionXml;
	}

	/**
	 * @param ejecucionXml the ejecucionXml to set
	 */
	public void setEjecucionXml(EjecucionXml ejecucionXml) {
		this.ejecucionXml = ejecucionXml;
	}

	/**
	 * @return the resultadoXml
	 */
	public ResultadoXml getResultadoXml() {
		return resultadoXml;
	}

	/**
	 * @param resultadoXml the resultadoXml to set
	 */
	public void setResultadoXml(ResultadoXml resultadoXml) {
		this.resultadoXml = resultadoXml;
	}


	
	
}
