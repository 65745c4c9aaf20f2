/*
 * File-detail entity keyed by a code plus a timestamp. It stores the file bytes in a large-object
 * column together with a string extension.
 */
package com.fp.persistence.pgeneral.image;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;

/** Entidad de detalle de archivos. */
@Entity
public class TgeneFilesDetail extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneFilesDetailKey pk;

	private String extension;

	@Lob
	private byte[] image;

	public TgeneFilesDetailKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneFilesDetailKey pk) {
		this.pk = pk;
	}

	public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public byte[] getImage() {
		return this.image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
