/*
 * Maps one phone entry of a person to a database row through JPA: the embedded TcustPersonPhoneKey
 * identifies the row, and each other field is a plain column. The class only holds values and does
 * not validate or derive any of them.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de telefonos de personas. */
@Entity
public class TcustPersonPhone extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPersonPhoneKey pk;

	private String phonenumber;

	private String phonetypecatalog;

	/**
	 * This is a separate string from phonetypecatalog. The two are set independently, and nothing
	 * here ties them together.
	 */
	private String phonetypecatalogcode;

	private String ingressusercode;

	private String modifyusercode;

	public TcustPersonPhoneKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonPhoneKey pk) {
		this.pk = pk;
	}

	public String getPhonenumber() {
		return this.phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getPhonetypecatalog() {
		return this.phonetypecatalog;
	}

	public void setPhonetypecatalog(String phonetypecatalog) {
		this.phonetypecatalog = phonetypecatalog;
	}

	public String getPhonetypecatalogcode() {
		return this.phonetypecatalogcode;
	}

	public void setPhonetypecatalogcode(String phonetypecatalogcode) {
		this.phonetypecatalogcode = phonetypecatalogcode;
	}

	public String getIngressusercode() {
		return this.ingressusercode;
	}

	public void setIngressusercode(String ingressusercode) {
		this.ingressusercode = ingressusercode;
	}

	public String getModifyusercode() {
		return this.modifyusercode;
	}

	public void setModifyusercode(String modifyusercode) {
		this.modifyusercode = modifyusercode;
	}
}
