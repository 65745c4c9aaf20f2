/*
 * JPA entity for one user detail row: nickname, company, branch, office and area codes, channel
 * and language codes, a status catalog pair, password and modifying user. They sit under a key of
 * user code, person code and a timestamp. The timestamp is part of the key, so one user can have
 * several rows that differ only in that date.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de detalle (historico) de usuarios del sistema. */
@Entity
public class TsafeUserDetail extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Embedded key of user code, person code and a Timestamp; callers assign all three.
	 */
	@EmbeddedId
	private TsafeUserDetailKey pk;

	private String nickname;

	/**
	 * The company, branch, office and area codes are nullable Integer wrappers, so an unassigned
	 * code reads as null.
	 */
	private Integer companycode;

	private Integer branchcode;

	private Integer officecode;

	private Integer areacode;

	private String channelcode;

	private String languagecode;

	private String ccentrocontrol;

	/**
	 * changepassword and isuserbpm are held as String rather than boolean, so this class stores
	 * whatever text callers set without changing it.
	 */
	private String changepassword;

	private String isuserbpm;

	private String password;

	/**
	 * userstatuscatalog and userstatuscatalogcode form a pair, named like catalogtypeprocess and
	 * catalogcodetypeprocess in TgeneProcessKey.
	 */
	private String userstatuscatalog;

	private String userstatuscatalogcode;

	private String modifyuser;

	public TsafeUserDetailKey getPk() {
		return this.pk;
	}

	public void setPk(TsafeUserDetailKey pk) {
		this.pk = pk;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public Integer getBranchcode() {
		return this.branchcode;
	}

	public void setBranchcode(Integer branchcode) {
		this.branchcode = branchcode;
	}

	public Integer getOfficecode() {
		return this.officecode;
	}

	public void setOfficecode(Integer officecode) {
		this.officecode = officecode;
	}

	public String getChannelcode() {
		return this.channelcode;
	}

	public void setChannelcode(String channelcode) {
		this.channelcode = channelcode;
	}

	public String getLanguagecode() {
		return this.languagecode;
	}

	public void setLanguagecode(String languagecode) {
		this.languagecode = languagecode;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getChangepassword() {
		return this.changepassword;
	}

	public void setChangepassword(String changepassword) {
		this.changepassword = changepassword;
	}

	public String getIsuserbpm() {
		return this.isuserbpm;
	}

	public void setIsuserbpm(String isuserbpm) {
		this.isuserbpm = isuserbpm;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserstatuscatalog() {
		return this.userstatuscatalog;
	}

	public void setUserstatuscatalog(String userstatuscatalog) {
		this.userstatuscatalog = userstatuscatalog;
	}

	public String getUserstatuscatalogcode() {
		return this.userstatuscatalogcode;
	}

	public void setUserstatuscatalogcode(String userstatuscatalogcode) {
		this.userstatuscatalogcode = userstatuscatalogcode;
	}

	public String getModifyuser() {
		return this.modifyuser;
	}

	public void setModifyuser(String modifyuser) {
		this.modifyuser = modifyuser;
	}

	/**
	 * The areacode accessors sit after modifyuser rather than beside the other location codes.
	 * They read and write the field declared next to branchcode and officecode.
	 */
	public Integer getAreacode() {
		return this.areacode;
	}

	public void setAreacode(Integer areacode) {
		this.areacode = areacode;
	}
}
