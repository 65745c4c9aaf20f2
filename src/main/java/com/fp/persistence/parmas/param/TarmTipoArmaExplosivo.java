/*
 * JPA entity for a weapon or explosive type keyed by a String pk, described by five attributes:
 * calibre, clase, longitud, tipoarmaexplosivo and unidadmedidapeso. Each attribute is stored
 * twice, as a value and as a matching codigo field, and both are plain strings.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de tipos de armas y explosivos. */
@Entity
public class TarmTipoArmaExplosivo extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * Nothing in the class keeps a value and its codigo partner consistent. A caller that changes
	 * one must set the other, or the row carries a mismatched pair.
	 */
	private String calibre;

	private String calibrecodigo;

	private String clase;

	private String clasecodigo;

	/**
	 * longitud here is a String catalog value, unlike the BigDecimal longitud coordinate in
	 * TarmSitioAlmacenamiento, so the two cannot be compared numerically.
	 */
	private String longitud;

	private String longitudcodigo;

	private String tipoarmaexplosivo;

	private String tipoarmaexplosivocodigo;

	/**
	 * This pair has the same names as the unidadmedidapeso fields of TarmUnidadTipoKey, but no JPA
	 * relation joins the two classes.
	 */
	private String unidadmedidapeso;

	private String unidadmedidapesocodigo;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCalibre() {
		return this.calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getCalibrecodigo() {
		return this.calibrecodigo;
	}

	public void setCalibrecodigo(String calibrecodigo) {
		this.calibrecodigo = calibrecodigo;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getClasecodigo() {
		return this.clasecodigo;
	}

	public void setClasecodigo(String clasecodigo) {
		this.clasecodigo = clasecodigo;
	}

	public String getLongitud() {
		return this.longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getLongitudcodigo() {
		return this.longitudcodigo;
	}

	public void setLongitudcodigo(String longitudcodigo) {
		this.longitudcodigo = longitudcodigo;
	}

	public String getTipoarmaexplosivo() {
		return this.tipoarmaexplosivo;
	}

	public void setTipoarmaexplosivo(String tipoarmaexplosivo) {
		this.tipoarmaexplosivo = tipoarmaexplosivo;
	}

	public String getTipoarmaexplosivocodigo() {
		return this.tipoarmaexplosivocodigo;
	}

	public void setTipoarmaexplosivocodigo(String tipoarmaexplosivocodigo) {
		this.tipoarmaexplosivocodigo = tipoarmaexplosivocodigo;
	}

	public String getUnidadmedidapeso() {
		return this.unidadmedidapeso;
	}

	public void setUnidadmedidapeso(String unidadmedidapeso) {
		this.unidadmedidapeso = unidadmedidapeso;
	}

	public String getUnidadmedidapesocodigo() {
		return this.unidadmedidapesocodigo;
	}

	public void setUnidadmedidapesocodigo(String unidadmedidapesocodigo) {
		this.unidadmedidapesocodigo = unidadmedidapesocodigo;
	}
}
