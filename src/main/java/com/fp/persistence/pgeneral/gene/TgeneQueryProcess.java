/*
 * Query-process entity keyed by a single string pk. Each row links that key to a process code and
 * to a pair of catalog fields, catalogtypeprocess and catalogcodetypeprocess. All fields are plain
 * strings with getters and setters; the class adds no behaviour of its own.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de procesos de consulta. */
@Entity
public class TgeneQueryProcess extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String processcode;

	/**
	 * Stored as its own column alongside catalogcodetypeprocess. This class sets and reads each of
	 * the two independently.
	 */
	private String catalogtypeprocess;

	private String catalogcodetypeprocess;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getProcesscode() {
		return this.processcode;
	}

	public void setProcesscode(String processcode) {
		this.processcode = processcode;
	}

	public String getCatalogtypeprocess() {
		return this.catalogtypeprocess;
	}

	public void setCatalogtypeprocess(String catalogtypeprocess) {
		this.catalogtypeprocess = catalogtypeprocess;
	}

	public String getCatalogcodetypeprocess() {
		return this.catalogcodetypeprocess;
	}

	public void setCatalogcodetypeprocess(String catalogcodetypeprocess) {
		this.catalogcodetypeprocess = catalogcodetypeprocess;
	}
}
