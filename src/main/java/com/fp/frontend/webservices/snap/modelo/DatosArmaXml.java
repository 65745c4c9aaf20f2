/*
 * JAXB-mapped bean for one record with lot, class and type descriptions, manufacturer type, brand,
 * calibre, model, state and a list of images. All values are text except the image list. It has no
 * logic of its own: JAXB fills and reads the fields, and other code uses the getters and setters.
 */
package com.fp.frontend.webservices.snap.modelo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access means JAXB reads and writes the private fields directly, so the XML names come only
 * from the name attributes below and not from field or accessor names.
 */
@XmlRootElement(name = "DatosArma")
@XmlAccessorType(XmlAccessType.FIELD)
public class DatosArmaXml implements Serializable {

	private static final long serialVersionUID = -431606681146448613L;

	@XmlElement(name = "Lote")
	private String lote;

	@XmlElement(name = "DescripcionClase")
	private String descripcionClase;

	@XmlElement(name = "DescripcionTipo")
	private String descripcionTipo;
	
	@XmlElement(name = "Tipofabricante")
	private String tipofabricante;
	
	/**
	 * This element name is lowercase, unlike its neighbours, and matching is case-sensitive, so
	 * incoming XML must spell it exactly "marca" for the field to be filled.
	 */
	@XmlElement(name = "marca")
	private String marca;

	@XmlElement(name = "Calibre")
	private String calibre;

	@XmlElement(name = "ModeloArma")
	private String modeloArma;

	@XmlElement(name = "EstadoArma")
	private String estadoArma;

	/**
	 * Without a wrapper annotation, each ImagenXml is written as its own repeated ListaImagen
	 * element; the field has no initializer, so it stays null unless a list is set or elements are
	 * read.
	 */
	@XmlElement(name = "ListaImagen")
	private List<ImagenXml> listaImagen;

	public String getLote() {
		return lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

	public String getDescripcionClase() {
		return descripcionClase;
	}

	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
	}

	public String getDescripcionTipo() {
		return descripcionTipo;
	}

	public void setDescripcionTipo(String descripcionTipo) {
		this.descripcionTipo = descripcionTipo;
	}

	public String getTipofabricante() {
		return tipofabricante;
	}

	public void setTipofabricante(String tipofabricante) {
		this.tipofabricante = tipofabricante;
	}
	
	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getCalibre() {
		return calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getModeloArma() {
		return modeloArma;
	}

	public void setModeloArma(String modeloArma) {
		this.modeloArma = modeloArma;
	}

	public String getEstadoArma() {
		return estadoArma;
	}

	public void setEstadoArma(String estadoArma) {
		this.estadoArma = estadoArma;
	}

	public List<ImagenXml> getListaImagen() {
		return listaImagen;
	}

	public void setListaImagen(List<ImagenXml> listaImagen) {
		this.listaImagen = listaImagen;
	}

}
