/*
 * JPA entity keyed by TcustPersonDetailKey. It holds name and identification strings, catalog
 * value and code pairs, an Integer companycode, a Timestamp datefrom, a java.sql.Date
 * registerdate, further code strings and two @Lob byte arrays. Accessors store and return values
 * unchanged, with no validation or derived field, so any consistency between fields is up to the
 * caller.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;

import java.sql.Date;
import java.sql.Timestamp;

/** Entidad de detalle (historico) de personas. */
@Entity
public class TcustPersonDetail extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is not generated here; callers build the key object and set it before persisting.
	 */
	@EmbeddedId
	private TcustPersonDetailKey pk;

	private String name;

	private String identification;

	/**
	 * identificationcatalog and identificationcatalogcode are stored independently and nothing
	 * here ensures they form a valid pair; the same holds for persontypecatalog with
	 * persontypecatalogcode.
	 */
	private String identificationcatalog;

	private String identificationcatalogcode;

	private String persontypecatalog;

	private String persontypecatalogcode;

	/**
	 * militarygrade and militarygradecode likewise have no link enforced between them.
	 */
	private String militarygrade;

	private String militarygradecode;

	/**
	 * legalrepresent and legalrepresentidentification are plain strings with no check that both
	 * are set together.
	 */
	private String legalrepresent;

	private String legalrepresentidentification;

	private String activitycode;

	/**
	 * companycode is an ordinary Integer column here, not part of pk and not an association, so
	 * changing it does not change the row's identity.
	 */
	private Integer companycode;

	/**
	 * datefrom is a Timestamp with fractional seconds, while registerdate uses java.sql.Date,
	 * which maps to an SQL DATE without time of day.
	 */
	private Timestamp datefrom;

	private Date registerdate;

	private String languagecode;

	/**
	 * sbsemployee and taxexempt are Strings rather than booleans, so this class accepts any text
	 * or null for them.
	 */
	private String sbsemployee;

	private String sbsusercode;

	private String taxexempt;

	private String clienttypecatalogcode;

	private String economicsectorcatalogcode;

	private String ingressuser;

	private String modifyuser;

	@Lob
	private byte[] picture;

	@Lob
	private byte[] sign;

	public TcustPersonDetailKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonDetailKey pk) {
		this.pk = pk;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentification() {
		return this.identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getIdentificationcatalog() {
		return this.identificationcatalog;
	}

	public void setIdentificationcatalog(String identificationcatalog) {
		this.identificationcatalog = identificationcatalog;
	}

	public String getIdentificationcatalogcode() {
		return this.identificationcatalogcode;
	}

	public void setIdentificationcatalogcode(String identificationcatalogcode) {
		this.identificationcatalogcode = identificationcatalogcode;
	}

	public String getPersontypecatalog() {
		return this.persontypecatalog;
	}

	public void setPersontypecatalog(String persontypecatalog) {
		this.persontypecatalog = persontypecatalog;
	}

	public String getPersontypecatalogcode() {
		return this.persontypecatalogcode;
	}

	public void setPersontypecatalogcode(String persontypecatalogcode) {
		this.persontypecatalogcode = persontypecatalogcode;
	}

	public String getMilitarygrade() {
		return this.militarygrade;
	}

	public void setMilitarygrade(String militarygrade) {
		this.militarygrade = militarygrade;
	}

	public String getMilitarygradecode() {
		return this.militarygradecode;
	}

	public void setMilitarygradecode(String militarygradecode) {
		this.militarygradecode = militarygradecode;
	}

	public String getLegalrepresent() {
		return this.legalrepresent;
	}

	public void setLegalrepresent(String legalrepresent) {
		this.legalrepresent = legalrepresent;
	}

	public String getLegalrepresentidentification() {
		return this.legalrepresentidentification;
	}

	public void setLegalrepresentidentification(String legalrepresentidentification) {
		this.legalrepresentidentification = legalrepresentidentification;
	}

	public String getActivitycode() {
		return this.activitycode;
	}

	public void setActivitycode(String activitycode) {
		this.activitycode = activitycode;
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	/**
	 * Returns the stored Timestamp object, which is mutable, so calling setTime or setNanos on it
	 * alters this entity's value.
	 */
	public Timestamp getDatefrom() {
		return this.datefrom;
	}

	public void setDatefrom(Timestamp datefrom) {
		this.datefrom = datefrom;
	}

	public Date getRegisterdate() {
		return this.registerdate;
	}

	public void setRegisterdate(Date registerdate) {
		this.registerdate = registerdate;
	}

	public String getLanguagecode() {
		return this.languagecode;
	}

	public void setLanguagecode(String languagecode) {
		this.languagecode = languagecode;
	}

	public String getSbsemployee() {
		return this.sbsemployee;
	}

	public void setSbsemployee(String sbsemployee) {
		this.sbsemployee = sbsemployee;
	}

	public String getSbsusercode() {
		return this.sbsusercode;
	}

	public void setSbsusercode(String sbsusercode) {
		this.sbsusercode = sbsusercode;
	}

	public String getTaxexempt() {
		return this.taxexempt;
	}

	public void setTaxexempt(String taxexempt) {
		this.taxexempt = taxexempt;
	}

	public String getClienttypecatalogcode() {
		return this.clienttypecatalogcode;
	}

	public void setClienttypecatalogcode(String clienttypecatalogcode) {
		this.clienttypecatalogcode = clienttypecatalogcode;
	}

	public String getEconomicsectorcatalogcode() {
		return this.economicsectorcatalogcode;
	}

	public void setEconomicsectorcatalogcode(String economicsectorcatalogcode) {
		this.economicsectorcatalogcode = economicsectorcatalogcode;
	}

	public String getIngressuser() {
		return this.ingressuser;
	}

	public void setIngressuser(String ingressuser) {
		this.ingressuser = ingressuser;
	}

	public String getModifyuser() {
		return this.modifyuser;
	}

	public void setModifyuser(String modifyuser) {
		this.modifyuser = modifyuser;
	}

	public byte[] getPicture() {
		return this.picture;
	}

	/**
	 * Stores the caller's array without copying; later changes the caller makes to that array show
	 * up here.
	 */
	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public byte[] getSign() {
		return this.sign;
	}

	public void setSign(byte[] sign) {
		this.sign = sign;
	}
}
