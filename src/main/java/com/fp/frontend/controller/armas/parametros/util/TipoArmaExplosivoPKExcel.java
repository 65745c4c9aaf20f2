/*
 * Groups five String values with a TarmTipoArmaExplosivo reference, all supplied together through
 * the single constructor and afterwards read or replaced through getters and setters, with no
 * validation.
 */
package com.fp.frontend.controller.armas.parametros.util;

import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;

public class TipoArmaExplosivoPKExcel {
	
	private String longitud;
	private String calibre;
	private String clase;
	private String tipoarmaexplosivo;
	private String unidadmedidapeso;
	/**
	 * Stores the reference passed in, not a copy, so changes made to that TarmTipoArmaExplosivo
	 * elsewhere are visible through the getter.
	 */
	private TarmTipoArmaExplosivo tipoArmaExplosivoClase;
	
	public TipoArmaExplosivoPKExcel(String longitud, String calibre, String clase, String tipoarmaexplosivo,
			String unidadmedidapeso, TarmTipoArmaExplosivo tipoArmaExplosivoClase) {
		super();
		this.longitud = longitud;
		this.calibre = calibre;
		this.clase = clase;
		this.tipoarmaexplosivo = tipoarmaexplosivo;
		this.unidadmedidapeso = unidadmedidapeso;
		this.tipoArmaExplosivoClase = tipoArmaExplosivoClase;
	}
	
	public String getLongitud() {
		return longitud;
	}
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}
	public String getCalibre() {
		return calibre;
	}
	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}
	public String getClase() {
		return clase;
	}
	public void setClase(String clase) {
		this.clase = clase;
	}
	public String getTipoarmaexplosivo() {
		return tipoarmaexplosivo;
	}
	public void setTipoarmaexplosivo(String tipoarmaexplosivo) {
		this.tipoarmaexplosivo = tipoarmaexplosivo;
	}
	public String getUnidadmedidapeso() {
		return unidadmedidapeso;
	}
	public void setUnidadmedidapeso(String unidadmedidapeso) {
		this.unidadmedidapeso = unidadmedidapeso;
	}

	public TarmTipoArmaExplosivo getTipoArmaExplosivoClase() {
		return tipoArmaExplosivoClase;
	}

	public void setTipoArmaExplosivoClase(TarmTipoArmaExplosivo tipoArmaExplosivoClase) {
		this.tipoArmaExplosivoClase = tipoArmaExplosivoClase;
	}

}
