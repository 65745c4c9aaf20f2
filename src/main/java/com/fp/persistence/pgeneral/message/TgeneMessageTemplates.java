/*
 * Message template header entity keyed by an Integer pk with a description. The template texts
 * themselves live in TgeneMessageTemplatesDesc, one per language.
 */
package com.fp.persistence.pgeneral.message;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de plantillas de mensajes. */
@Entity
public class TgeneMessageTemplates extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer pk;

	private String description;

	public Integer getPk() {
		return this.pk;
	}

	public void setPk(Integer pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
