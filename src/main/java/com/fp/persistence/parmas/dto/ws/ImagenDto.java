/*
 * Pairs raw image bytes with their extension in a serializable bean.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/** Fotografia de una persona. */
public class ImagenDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] imagen;

	private String extension;

	public ImagenDto() {
	}

	/**
	 * Returns the stored array itself, so changes made to it show up in this object.
	 */
	public byte[] getImagen() {
		return this.imagen;
	}

	public void setImagen(byte[] imagen) {
		this.imagen = imagen;
	}

	public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
