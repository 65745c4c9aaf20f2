/*
 * Records one custody entry as a JPA entity with a caller-assigned String key. It holds origin and
 * destination location codes, an airline code, a custody date, a transaction number and two person
 * codes. Every field is a plain column with no relation mapping, so the provider does no joins or
 * cascades and reads the fields directly because @Id sits on a field.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de custodia temporal de armas en aeropuertos. */
@Entity
public class TarmCustodiaTemporal extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so setPk must be called with a unique value before persist.
	 */
	@Id
	private String pk;

	private String aerolineacode;

	/**
	 * Origin and destination are parallel columns for country, province, canton and airport. The
	 * origin airport has both a text and a code column while the destination has only a code, so
	 * code that copies origin into destination must leave out aeropuertoorig.
	 */
	private String aeropuertodestcode;

	private String aeropuertoorig;

	private String aeropuertoorigcode;

	private String cantoncodedest;

	private String cantoncodeorigen;

	/**
	 * Plain String column of the same type as ccentrocontrol in TarmBodega and TarmDecomiso, with
	 * no relation mapping.
	 */
	private String ccentrocontrol;

	private String countrycodedest;

	private String countrycodeorigen;

	/**
	 * java.sql.Date, so the custody time of day is not meant to be kept.
	 */
	private Date fechacustodios;

	private String notransaccion;

	/**
	 * personcode and personcodeprop are two independent Integer columns; nothing here requires
	 * them to differ or to be set together.
	 */
	private Integer personcode;

	private Integer personcodeprop;

	private String provincecodedest;

	private String provincecodeorigen;

	/**
	 * tiporegistro and tiporegistrocode form a text/code pair that the setters do not keep in
	 * step.
	 */
	private String tiporegistro;

	private String tiporegistrocode;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getAerolineacode() {
		return this.aerolineacode;
	}

	public void setAerolineacode(String aerolineacode) {
		this.aerolineacode = aerolineacode;
	}

	public String getAeropuertodestcode() {
		return this.aeropuertodestcode;
	}

	public void setAeropuertodestcode(String aeropuertodestcode) {
		this.aeropuertodestcode = aeropuertodestcode;
	}

	public String getAeropuertoorig() {
		return this.aeropuertoorig;
	}

	public void setAeropuertoorig(String aeropuertoorig) {
		this.aeropuertoorig = aeropuertoorig;
	}

	public String getAeropuertoorigcode() {
		return this.aeropuertoorigcode;
	}

	public void setAeropuertoorigcode(String aeropuertoorigcode) {
		this.aeropuertoorigcode = aeropuertoorigcode;
	}

	public String getCantoncodedest() {
		return this.cantoncodedest;
	}

	public void setCantoncodedest(String cantoncodedest) {
		this.cantoncodedest = cantoncodedest;
	}

	public String getCantoncodeorigen() {
		return this.cantoncodeorigen;
	}

	public void setCantoncodeorigen(String cantoncodeorigen) {
		this.cantoncodeorigen = cantoncodeorigen;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getCountrycodedest() {
		return this.countrycodedest;
	}

	public void setCountrycodedest(String countrycodedest) {
		this.countrycodedest = countrycodedest;
	}

	public String getCountrycodeorigen() {
		return this.countrycodeorigen;
	}

	public void setCountrycodeorigen(String countrycodeorigen) {
		this.countrycodeorigen = countrycodeorigen;
	}

	public Date getFechacustodios() {
		return this.fechacustodios;
	}

	public void setFechacustodios(Date fechacustodios) {
		this.fechacustodios = fechacustodios;
	}

	public String getNotransaccion() {
		return this.notransaccion;
	}

	public void setNotransaccion(String notransaccion) {
		this.notransaccion = notransaccion;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public Integer getPersoncodeprop() {
		return this.personcodeprop;
	}

	public void setPersoncodeprop(Integer personcodeprop) {
		this.personcodeprop = personcodeprop;
	}

	public String getProvincecodedest() {
		return this.provincecodedest;
	}

	public void setProvincecodedest(String provincecodedest) {
		this.provincecodedest = provincecodedest;
	}

	public String getProvincecodeorigen() {
		return this.provincecodeorigen;
	}

	public void setProvincecodeorigen(String provincecodeorigen) {
		this.provincecodeorigen = provincecodeorigen;
	}

	public String getTiporegistro() {
		return this.tiporegistro;
	}

	public void setTiporegistro(String tiporegistro) {
		this.tiporegistro = tiporegistro;
	}

	public String getTiporegistrocode() {
		return this.tiporegistrocode;
	}

	public void setTiporegistrocode(String tiporegistrocode) {
		this.tiporegistrocode = tiporegistrocode;
	}
}
