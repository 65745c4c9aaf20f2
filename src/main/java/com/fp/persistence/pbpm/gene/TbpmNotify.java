/*
 * JPA entity with a String primary key, a notifytocatalogcode string, a Timestamp registerdate and
 * a userwhoreg string, all set and read as given.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

import java.sql.Timestamp;

/** Entidad de notificaciones BPM. */
@Entity
public class TbpmNotify extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String notifytocatalogcode;

	/**
	 * java.sql.Timestamp keeps fractional seconds down to nanoseconds, unlike the java.sql.Date
	 * used in other entities here; nothing in this class fills it automatically.
	 */
	private Timestamp registerdate;

	private String userwhoreg;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getNotifytocatalogcode() {
		return this.notifytocatalogcode;
	}

	public void setNotifytocatalogcode(String notifytocatalogcode) {
		this.notifytocatalogcode = notifytocatalogcode;
	}

	public Timestamp getRegisterdate() {
		return this.registerdate;
	}

	public void setRegisterdate(Timestamp registerdate) {
		this.registerdate = registerdate;
	}

	public String getUserwhoreg() {
		return this.userwhoreg;
	}

	public void setUserwhoreg(String userwhoreg) {
		this.userwhoreg = userwhoreg;
	}
}
