/*
 * JPA entity with field-based persistence and plain accessors, carrying a documento reference, the
 * catalogo and catalogoCode pair and an Integer perfil, with no relationships or logic.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de documentos de alfresco visibles por perfil. */
@Entity
public class TarmDocumentoAlfresco extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so pk must be set by the caller before persisting.
	 */
	@Id
	private Long pk;

	private String catalogo;

	/**
	 * catalogoCode is a separate column beside catalogo; setting one never updates the other.
	 */
	private String catalogoCode;

	private String documento;

	private Integer perfil;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCatalogo() {
		return this.catalogo;
	}

	public void setCatalogo(String catalogo) {
		this.catalogo = catalogo;
	}

	public String getCatalogoCode() {
		return this.catalogoCode;
	}

	public void setCatalogoCode(String catalogoCode) {
		this.catalogoCode = catalogoCode;
	}

	public String getDocumento() {
		return this.documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public Integer getPerfil() {
		return this.perfil;
	}

	public void setPerfil(Integer perfil) {
		this.perfil = perfil;
	}
}
