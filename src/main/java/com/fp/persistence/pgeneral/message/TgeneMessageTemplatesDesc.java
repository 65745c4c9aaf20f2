/*
 * Language-specific message template text. It is keyed by TgeneMessageTemplatesDescKey, which
 * pairs a template code with a language code, and stores the text in the template column.
 */
package com.fp.persistence.pgeneral.message;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de textos de plantillas de mensajes. */
@Entity
public class TgeneMessageTemplatesDesc extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneMessageTemplatesDescKey pk;

	private String template;

	public TgeneMessageTemplatesDescKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneMessageTemplatesDescKey pk) {
		this.pk = pk;
	}

	public String getTemplate() {
		return this.template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
