/*
 * Maps a small JPA entity with a Long key the caller assigns and two String columns, carma and
 * ccentrocontrol. Neither column is a relation, and the provider accesses them through the fields.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de armas ingresadas en bodega. */
@Entity
public class TarmBodega extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	private String carma;

	private String ccentrocontrol;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}
}
