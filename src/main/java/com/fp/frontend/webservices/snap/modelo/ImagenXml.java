package com.fp.frontend.webservices.snap.modelo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Imagen o documento que se entrega en el servicio SNAP: contenido en Base64, nombre y extension del archivo.
 */
@XmlRootElement(name = "Imagen")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "contenido", "nombre", "extension" })
public class ImagenXml implements Serializable {

	private static final long serialVersionUID = -2214850389641672271L;

	public ImagenXml() {
	}

	public ImagenXml(String contenido, String nombre, String extension) {
		this.contenido = contenido;
		this.nombre = nombre;
		this.extension = extension;
	}

	/** Contenido del archivo codificado en Base64. */
	@XmlElement(name = "Contenido")
	private String contenido;

	/** Nombre de la imagen, por ejemplo ImagenArma o TestPsicologico. */
	@XmlElement(name = "Nombre")
	private String nombre;

	/** Extension del archivo original. */
	@XmlElement(name = "Extension")
	private String extension;

	/**
	 * @return the contenido
	 */
	public String getContenido() {
		return contenido;
	}

	/**
	 * @param contenido the contenido to set
	 */
	public void setContenido(String contenido) {
		this.contenido = contenido;
	}

	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

}
