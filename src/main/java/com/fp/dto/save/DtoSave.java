package com.fp.dto.save;

import com.fp.dto.AbstractDataTransport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registros de una entidad a grabar: nuevos, modificados y eliminados, con el orden en que se graban las tablas de
 * una misma transaccion.
 */
public class DtoSave implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<AbstractDataTransport> linsert = new ArrayList<AbstractDataTransport>();
	private final List<AbstractDataTransport> lupdate = new ArrayList<AbstractDataTransport>();
	private final List<AbstractDataTransport> ldelete = new ArrayList<AbstractDataTransport>();
	private Integer position = 0;
	private Boolean returnpk = false;
	private Boolean isForm = false;

	/**
	 * Indica si hay registros que grabar.
	 * @return true si hay nuevos, modificados o eliminados
	 */
	public boolean pendingProcess() {
		return !this.linsert.isEmpty() || !this.lupdate.isEmpty() || !this.ldelete.isEmpty();
	}

	public void addNew(List<? extends AbstractDataTransport> records) {
		this.linsert.addAll(records);
	}

	public void addUpdated(List<? extends AbstractDataTransport> records) {
		this.lupdate.addAll(records);
	}

	public void addDeleted(List<? extends AbstractDataTransport> records) {
		this.ldelete.addAll(records);
	}

	public List<AbstractDataTransport> getLinsert() {
		return this.linsert;
	}

	public List<AbstractDataTransport> getLupdate() {
		return this.lupdate;
	}

	public List<AbstractDataTransport> getLdelete() {
		return this.ldelete;
	}

	public Integer getPosition() {
		return this.position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public Boolean getReturnpk() {
		return this.returnpk;
	}

	public void setReturnpk(Boolean returnpk) {
		this.returnpk = returnpk;
	}

	public Boolean getIsForm() {
		return this.isForm;
	}

	public void setIsForm(Boolean isForm) {
		this.isForm = isForm;
	}
}
