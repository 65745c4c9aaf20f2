/*
 * JPA entity keyed by TbpmRulesKey (companycode plus rulecode), carrying description and type
 * strings, an Integer messagecode and a snapshot string, with plain accessors and no logic.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de reglas y flujos BPM. */
@Entity
public class TbpmRules extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbpmRulesKey pk;

	private String description;

	private String filetype;

	/**
	 * Integer rather than int, so an unset messagecode stays null instead of defaulting to 0.
	 */
	private Integer messagecode;

	private String packagename;

	private String parametertype;

	private String snapshot;

	public TbpmRulesKey getPk() {
		return this.pk;
	}

	public void setPk(TbpmRulesKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFiletype() {
		return this.filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public Integer getMessagecode() {
		return this.messagecode;
	}

	public void setMessagecode(Integer messagecode) {
		this.messagecode = messagecode;
	}

	public String getPackagename() {
		return this.packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getParametertype() {
		return this.parametertype;
	}

	public void setParametertype(String parametertype) {
		this.parametertype = parametertype;
	}

	public String getSnapshot() {
		return this.snapshot;
	}

	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}
}
