/*
 * Carries an uploaded file's name, content type, extension, declared size and raw bytes. Nothing
 * here checks or links these values to each other.
 */
package com.fp.dto.helper;

import java.io.Serializable;

/**
 * Archivo subido desde una pagina (foto, firma, logo) que se envia al backend para su almacenamiento.
 */
public class FileHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String contentType;
	private String extension;
	/**
	 * Size is set separately and never computed from image, so it may be null or differ from
	 * image.length.
	 */
	private Integer size;
	private byte[] image;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContentType() {
		return this.contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public Integer getSize() {
		return this.size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	/**
	 * Returns the array itself, not a copy, so writes by the caller change this object's content.
	 */
	public byte[] getImage() {
		return this.image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
