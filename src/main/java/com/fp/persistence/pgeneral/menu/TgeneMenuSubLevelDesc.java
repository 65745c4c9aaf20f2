/*
 * Per-language text for a menu sub-level. Its key, TgeneMenuSubLevelDescKey, adds a language code
 * to the menu, level and sub-level codes, so each sub-level can carry one description per
 * language.
 */
package com.fp.persistence.pgeneral.menu;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de descripciones de subniveles de menu por idioma. */
@Entity
public class TgeneMenuSubLevelDesc extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneMenuSubLevelDescKey pk;

	private String description;

	public TgeneMenuSubLevelDescKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneMenuSubLevelDescKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
