/*
 * Per-language text for a menu level. Its key, TgeneMenuLevelDescKey, adds a language code to the
 * menu and level codes, so each level can carry one description per language.
 */
package com.fp.persistence.pgeneral.menu;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de descripciones de niveles de menu por idioma. */
@Entity
public class TgeneMenuLevelDesc extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneMenuLevelDescKey pk;

	private String description;

	public TgeneMenuLevelDescKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneMenuLevelDescKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
