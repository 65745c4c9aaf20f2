/*
 * Groups what the frontend sends in one call: session context (company, branch, office, channel,
 * terminal, language, profile, user), the transaction being run, the query and save definitions
 * keyed by name, and a map of extra values. Apart from the map helpers, every member is a plain
 * getter or setter, so nothing here validates or fills in a field.
 */
package com.fp.dto;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Mensaje que el frontend envia al backend: datos de la sesion, transaccion, tablas a consultar o grabar y datos
 * adicionales. Los datos adicionales que se fijan con put se leen con get o en modifiedData.
 */
public class Request implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer company;
	private Integer branchCode;
	private Integer officeCode;
	private String channelCode;
	private String terminalCode;
	private String language;
	private String profile;
	private String user;
	private String centrocontrol;
	private String unidad;
	private String browser;
	private String operativesystem;
	private String transactionModule;
	/**
	 * Transaction code and version are boxed, so they stay null until set and must be checked
	 * before unboxing.
	 */
	private Integer transactionCode;
	private Integer transactionVersion;
	private String logsolicitude;
	/**
	 * queryTables and saveTables have no initializer and stay null until their setters run, so
	 * callers must check for null before iterating or adding entries.
	 */
	private Map<String, DtoQuery> queryTables;
	private Map<String, DtoSave> saveTables;
	/**
	 * The map is created with the object and has no setter, so put, get, containsKey and remove
	 * never meet a null map. Both accessors return this same instance rather than a copy.
	 */
	private Map<String, Object> modifiedData = new HashMap<String, Object>();

	/**
	 * A second put with an existing key replaces the earlier value. HashMap also accepts a null
	 * key and null values.
	 */
	public void put(String key, Object value) {
		this.modifiedData.put(key, value);
	}

	/**
	 * Returns null both for a missing key and for a key stored with null. Use containsKey to tell
	 * the two apart.
	 */
	public Object get(String key) {
		return this.modifiedData.get(key);
	}

	public boolean containsKey(String key) {
		return this.modifiedData.containsKey(key);
	}

	/**
	 * Returns the value that was removed, or null when the key was absent.
	 */
	public Object remove(String key) {
		return this.modifiedData.remove(key);
	}

	/**
	 * Returns the live map, so clearing it also empties everything added with put.
	 */
	public Map<String, Object> modifiedData() {
		return this.modifiedData;
	}

	public Map<String, Object> getModifiedData() {
		return this.modifiedData;
	}

	public Integer getCompany() {
		return this.company;
	}

	public void setCompany(Integer company) {
		this.company = company;
	}

	public Integer getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(Integer branchCode) {
		this.branchCode = branchCode;
	}

	public Integer getOfficeCode() {
		return this.officeCode;
	}

	public void setOfficeCode(Integer officeCode) {
		this.officeCode = officeCode;
	}

	public String getChannelCode() {
		return this.channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getTerminalCode() {
		return this.terminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}

	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getProfile() {
		return this.profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getUser() {
		return this.user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getCentrocontrol() {
		return this.centrocontrol;
	}

	public void setCentrocontrol(String centrocontrol) {
		this.centrocontrol = centrocontrol;
	}

	public String getUnidad() {
		return this.unidad;
	}

	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}

	public String getBrowser() {
		return this.browser;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public String getOperativesystem() {
		return this.operativesystem;
	}

	public void setOperativesystem(String operativesystem) {
		this.operativesystem = operativesystem;
	}

	public String getTransactionModule() {
		return this.transactionModule;
	}

	public void setTransactionModule(String transactionModule) {
		this.transactionModule = transactionModule;
	}

	public Integer getTransactionCode() {
		return this.transactionCode;
	}

	public void setTransactionCode(Integer transactionCode) {
		this.transactionCode = transactionCode;
	}

	public Integer getTransactionVersion() {
		return this.transactionVersion;
	}

	public void setTransactionVersion(Integer transactionVersion) {
		this.transactionVersion = transactionVersion;
	}

	public String getLogsolicitude() {
		return this.logsolicitude;
	}

	public void setLogsolicitude(String logsolicitude) {
		this.logsolicitude = logsolicitude;
	}

	public Map<String, DtoQuery> getQueryTables() {
		return this.queryTables;
	}

	public void setQueryTables(Map<String, DtoQuery> queryTables) {
		this.queryTables = queryTables;
	}

	public Map<String, DtoSave> getSaveTables() {
		return this.saveTables;
	}

	public void setSaveTables(Map<String, DtoSave> saveTables) {
		this.saveTables = saveTables;
	}
}
