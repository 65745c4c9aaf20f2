/*
 * Entity keyed by a single string pk that maps it to one Integer menucode. With pk as the whole
 * key, each pk value holds at most one menu code.
 */
package com.fp.persistence.pgeneral.menu;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de menu asignado a un perfil. */
@Entity
public class TgeneMenuProfile extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private Integer menucode;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public Integer getMenucode() {
		return this.menucode;
	}

	public void setMenucode(Integer menucode) {
		this.menucode = menucode;
	}
}
