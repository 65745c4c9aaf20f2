/*
 * Records one decomiso as a JPA entity keyed by a caller-assigned Long. It holds where the event
 * happened (location codes, address, latitude and longitude), when it happened and was registered,
 * the officer and document involved, and receipt and transaction numbers. The class has no
 * collection or relation field, so per-item rows live in separate entities, linked only by values
 * the calling code writes. All columns are nullable at the Java level, and no setter validates its
 * input.
 */
package com.fp.persistence.parmas.soli;

import java.math.BigDecimal;
import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de decomisos e incautaciones. */
@Entity
public class TarmDecomiso extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Long key with no generator, so the caller assigns it before persist. The provider uses field
	 * access because the annotation sits on the field.
	 */
	@Id
	private Long pk;

	private String cantoncode;

	/**
	 * Plain String column, not a relation, so JPA does not verify it against any other table.
	 */
	private String ccentrocontrol;

	private String cedulafuncionario;

	private String citycode;

	/**
	 * comprobantexpath and xpath are two separate String columns, and the class does not read or
	 * check what they point to.
	 */
	private String comprobantexpath;

	private String countrycode;

	private String direccion;

	/**
	 * fechadecomiso and fecharegistro are separate java.sql.Date columns holding day values only.
	 * Nothing here orders them, so a registration date earlier than the event date is accepted.
	 */
	private Date fechadecomiso;

	private Date fecharegistro;

	private String funcionario;

	/**
	 * The text/code pairs (gradofuncionario, tipodocumento, tipoproceso and their code columns)
	 * are independent columns, and setting one does not update the other.
	 */
	private String gradofuncionario;

	private String gradofuncionariocode;

	private BigDecimal latitud;

	private BigDecimal longitud;

	private String nombrerazonsocial;

	private String numerodocumento;

	/**
	 * numerorecibo, numerotransaccion, numerodocumento and telefono are Strings, so leading zeros
	 * and separators survive exactly as entered.
	 */
	private String numerorecibo;

	private String numerotransaccion;

	private String organismocontrol;

	private String parroquiacode;

	/**
	 * personcode and personcoderegistra are two independent Integer columns; nothing here ties
	 * either one to the cedulafuncionario text.
	 */
	private Integer personcode;

	private Integer personcoderegistra;

	private String provincecode;

	private String telefono;

	private String tipodocumento;

	private String tipodocumentocode;

	private String tipoproceso;

	private String tipoprocesocode;

	private String xpath;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCantoncode() {
		return this.cantoncode;
	}

	public void setCantoncode(String cantoncode) {
		this.cantoncode = cantoncode;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getCedulafuncionario() {
		return this.cedulafuncionario;
	}

	public void setCedulafuncionario(String cedulafuncionario) {
		this.cedulafuncionario = cedulafuncionario;
	}

	public String getCitycode() {
		return this.citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getComprobantexpath() {
		return this.comprobantexpath;
	}

	public void setComprobantexpath(String comprobantexpath) {
		this.comprobantexpath = comprobantexpath;
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getDireccion() {
		return this.direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public Date getFechadecomiso() {
		return this.fechadecomiso;
	}

	public void setFechadecomiso(Date fechadecomiso) {
		this.fechadecomiso = fechadecomiso;
	}

	public Date getFecharegistro() {
		return this.fecharegistro;
	}

	public void setFecharegistro(Date fecharegistro) {
		this.fecharegistro = fecharegistro;
	}

	public String getFuncionario() {
		return this.funcionario;
	}

	public void setFuncionario(String funcionario) {
		this.funcionario = funcionario;
	}

	public String getGradofuncionario() {
		return this.gradofuncionario;
	}

	public void setGradofuncionario(String gradofuncionario) {
		this.gradofuncionario = gradofuncionario;
	}

	public String getGradofuncionariocode() {
		return this.gradofuncionariocode;
	}

	public void setGradofuncionariocode(String gradofuncionariocode) {
		this.gradofuncionariocode = gradofuncionariocode;
	}

	public BigDecimal getLatitud() {
		return this.latitud;
	}

	public void setLatitud(BigDecimal latitud) {
		this.latitud = latitud;
	}

	public BigDecimal getLongitud() {
		return this.longitud;
	}

	public void setLongitud(BigDecimal longitud) {
		this.longitud = longitud;
	}

	public String getNombrerazonsocial() {
		return this.nombrerazonsocial;
	}

	public void setNombrerazonsocial(String nombrerazonsocial) {
		this.nombrerazonsocial = nombrerazonsocial;
	}

	public String getNumerodocumento() {
		return this.numerodocumento;
	}

	public void setNumerodocumento(String numerodocumento) {
		this.numerodocumento = numerodocumento;
	}

	public String getNumerorecibo() {
		return this.numerorecibo;
	}

	public void setNumerorecibo(String numerorecibo) {
		this.numerorecibo = numerorecibo;
	}

	public String getNumerotransaccion() {
		return this.numerotransaccion;
	}

	public void setNumerotransaccion(String numerotransaccion) {
		this.numerotransaccion = numerotransaccion;
	}

	public String getOrganismocontrol() {
		return this.organismocontrol;
	}

	public void setOrganismocontrol(String organismocontrol) {
		this.organismocontrol = organismocontrol;
	}

	public String getParroquiacode() {
		return this.parroquiacode;
	}

	public void setParroquiacode(String parroquiacode) {
		this.parroquiacode = parroquiacode;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public Integer getPersoncoderegistra() {
		return this.personcoderegistra;
	}

	public void setPersoncoderegistra(Integer personcoderegistra) {
		this.personcoderegistra = personcoderegistra;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getTelefono() {
		return this.telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getTipodocumento() {
		return this.tipodocumento;
	}

	public void setTipodocumento(String tipodocumento) {
		this.tipodocumento = tipodocumento;
	}

	public String getTipodocumentocode() {
		return this.tipodocumentocode;
	}

	public void setTipodocumentocode(String tipodocumentocode) {
		this.tipodocumentocode = tipodocumentocode;
	}

	public String getTipoproceso() {
		return this.tipoproceso;
	}

	public void setTipoproceso(String tipoproceso) {
		this.tipoproceso = tipoproceso;
	}

	public String getTipoprocesocode() {
		return this.tipoprocesocode;
	}

	public void setTipoprocesocode(String tipoprocesocode) {
		this.tipoprocesocode = tipoprocesocode;
	}

	public String getXpath() {
		return this.xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
}
