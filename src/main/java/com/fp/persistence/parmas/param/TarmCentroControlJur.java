/*
 * Links a control center to one province as a JPA entity, storing the center reference and the
 * country and province codes, plus a display-only province name. The name field is @Transient, so
 * JPA neither saves it nor fills it when loading, and a caller must set it after reading the row
 * if it is needed.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/** Entidad de jurisdicciones (provincias) de los centros de control. */
@Entity
public class TarmCentroControlJur extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * Center reference held as a String, the same type as the control center entity's key.
	 */
	private String ccentrocontrol;

	private String countrycode;

	private String provincecode;

	/**
	 * Excluded from persistence: it starts null on every loaded instance, and values set here are
	 * lost when the entity is reloaded.
	 */
	@Transient
	private String provincianombre;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getProvincianombre() {
		return this.provincianombre;
	}

	public void setProvincianombre(String provincianombre) {
		this.provincianombre = provincianombre;
	}
}
