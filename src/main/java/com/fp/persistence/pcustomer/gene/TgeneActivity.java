/*
 * Maps an activity row through JPA, keyed by a single string id instead of an embedded key class;
 * the remaining fields are plain columns with getters and setters.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de actividades economicas. */
@Entity
public class TgeneActivity extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String description;

	private String segmenttypecatalog;

	private String segmenttypecatalogcode;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSegmenttypecatalog() {
		return this.segmenttypecatalog;
	}

	public void setSegmenttypecatalog(String segmenttypecatalog) {
		this.segmenttypecatalog = segmenttypecatalog;
	}

	public String getSegmenttypecatalogcode() {
		return this.segmenttypecatalogcode;
	}

	public void setSegmenttypecatalogcode(String segmenttypecatalogcode) {
		this.segmenttypecatalogcode = segmenttypecatalogcode;
	}
}
