/*
 * Holds one registered item as a JPA entity keyed by a String that the caller supplies. It carries
 * text columns, location codes, two dates, a quantity and a weight. Two extra values, pesoAux and
 * valorAux, stay in memory for the caller and are never written to or read from the database. The
 * provider uses field access because @Id is placed on a field, so the accessor methods carry no
 * mapping and can change without affecting persistence.
 */
package com.fp.persistence.parmas.soli;

import java.math.BigDecimal;
import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/** Entidad de armas y explosivos registrados. */
@Entity
public class TarmArmas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * String key with no generator, so the caller sets it before persist. Within one persistence
	 * context, two instances with the same pk value refer to the same row.
	 */
	@Id
	private String pk;

	/**
	 * Boxed Integer, so an absent quantity stays null, and unboxing it for int arithmetic throws a
	 * NullPointerException on such rows.
	 */
	private Integer cantidad;

	private String cantoncode;

	private String citycode;

	private String codigoarma;

	/**
	 * Several attributes come as text/code pairs: color and colorcodigo, estado and estadocodigo,
	 * marca and marcacodigo, tipofabricacion and tipofabricacioncodigo, and unidadmedidacantidad
	 * and its codigo. Each is an independent column and nothing here keeps a pair consistent, so
	 * whoever sets one must set the other.
	 */
	private String color;

	private String colorcodigo;

	private String countrycode;

	private String cpaisorigen;

	/**
	 * Numeric Long column with no relation mapping, so JPA does not resolve it to another entity.
	 */
	private Long cregistro;

	private String ctipoarmaexplosivo;

	private String direccion;

	private String estado;

	private String estadocodigo;

	private String estadoDecomiso;

	private String estadoventa;

	private Date fdesaduanizacion;

	private Date fecharegistro;

	private String generacertificado;

	private String lote;

	private String marca;

	private String marcacodigo;

	private String modelo;

	private String parroquiacode;

	private String partidaarancelariacodigo;

	/**
	 * BigDecimal keeps the weight exact. Compare values with compareTo, because equals also
	 * compares scale, so 2.0 and 2.00 are not equal.
	 */
	private BigDecimal peso;

	@Transient
	private BigDecimal pesoAux;

	private String provincecode;

	private String seriecanon;

	private String tipofabricacion;

	private String tipofabricacioncodigo;

	private String unidadmedidacantidad;

	private String unidadmedidacantidadcodigo;

	/**
	 * Like pesoAux, this is an in-memory Integer only and is never persisted.
	 */
	@Transient
	private Integer valorAux;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public Integer getCantidad() {
		return this.cantidad;
	}

	public void setCantidad(Integer cantidad) {
		this.cantidad = cantidad;
	}

	public String getCantoncode() {
		return this.cantoncode;
	}

	public void setCantoncode(String cantoncode) {
		this.cantoncode = cantoncode;
	}

	public String getCitycode() {
		return this.citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getCodigoarma() {
		return this.codigoarma;
	}

	public void setCodigoarma(String codigoarma) {
		this.codigoarma = codigoarma;
	}

	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColorcodigo() {
		return this.colorcodigo;
	}

	public void setColorcodigo(String colorcodigo) {
		this.colorcodigo = colorcodigo;
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getCpaisorigen() {
		return this.cpaisorigen;
	}

	public void setCpaisorigen(String cpaisorigen) {
		this.cpaisorigen = cpaisorigen;
	}

	public Long getCregistro() {
		return this.cregistro;
	}

	public void setCregistro(Long cregistro) {
		this.cregistro = cregistro;
	}

	public String getCtipoarmaexplosivo() {
		return this.ctipoarmaexplosivo;
	}

	public void setCtipoarmaexplosivo(String ctipoarmaexplosivo) {
		this.ctipoarmaexplosivo = ctipoarmaexplosivo;
	}

	public String getDireccion() {
		return this.direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getEstadocodigo() {
		return this.estadocodigo;
	}

	public void setEstadocodigo(String estadocodigo) {
		this.estadocodigo = estadocodigo;
	}

	public String getEstadoDecomiso() {
		return this.estadoDecomiso;
	}

	public void setEstadoDecomiso(String estadoDecomiso) {
		this.estadoDecomiso = estadoDecomiso;
	}

	public String getEstadoventa() {
		return this.estadoventa;
	}

	public void setEstadoventa(String estadoventa) {
		this.estadoventa = estadoventa;
	}

	public Date getFdesaduanizacion() {
		return this.fdesaduanizacion;
	}

	public void setFdesaduanizacion(Date fdesaduanizacion) {
		this.fdesaduanizacion = fdesaduanizacion;
	}

	public Date getFecharegistro() {
		return this.fecharegistro;
	}

	public void setFecharegistro(Date fecharegistro) {
		this.fecharegistro = fecharegistro;
	}

	public String getGeneracertificado() {
		return this.generacertificado;
	}

	public void setGeneracertificado(String generacertificado) {
		this.generacertificado = generacertificado;
	}

	public String getLote() {
		return this.lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

	public String getMarca() {
		return this.marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getMarcacodigo() {
		return this.marcacodigo;
	}

	public void setMarcacodigo(String marcacodigo) {
		this.marcacodigo = marcacodigo;
	}

	public String getModelo() {
		return this.modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getParroquiacode() {
		return this.parroquiacode;
	}

	public void setParroquiacode(String parroquiacode) {
		this.parroquiacode = parroquiacode;
	}

	public String getPartidaarancelariacodigo() {
		return this.partidaarancelariacodigo;
	}

	public void setPartidaarancelariacodigo(String partidaarancelariacodigo) {
		this.partidaarancelariacodigo = partidaarancelariacodigo;
	}

	public BigDecimal getPeso() {
		return this.peso;
	}

	public void setPeso(BigDecimal peso) {
		this.peso = peso;
	}

	/**
	 * Returns only what was set on this instance since it was loaded; the database never supplies
	 * this value.
	 */
	public BigDecimal getPesoAux() {
		return this.pesoAux;
	}

	public void setPesoAux(BigDecimal pesoAux) {
		this.pesoAux = pesoAux;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getSeriecanon() {
		return this.seriecanon;
	}

	public void setSeriecanon(String seriecanon) {
		this.seriecanon = seriecanon;
	}

	public String getTipofabricacion() {
		return this.tipofabricacion;
	}

	public void setTipofabricacion(String tipofabricacion) {
		this.tipofabricacion = tipofabricacion;
	}

	public String getTipofabricacioncodigo() {
		return this.tipofabricacioncodigo;
	}

	public void setTipofabricacioncodigo(String tipofabricacioncodigo) {
		this.tipofabricacioncodigo = tipofabricacioncodigo;
	}

	public String getUnidadmedidacantidad() {
		return this.unidadmedidacantidad;
	}

	public void setUnidadmedidacantidad(String unidadmedidacantidad) {
		this.unidadmedidacantidad = unidadmedidacantidad;
	}

	public String getUnidadmedidacantidadcodigo() {
		return this.unidadmedidacantidadcodigo;
	}

	public void setUnidadmedidacantidadcodigo(String unidadmedidacantidadcodigo) {
		this.unidadmedidacantidadcodigo = unidadmedidacantidadcodigo;
	}

	public Integer getValorAux() {
		return this.valorAux;
	}

	public void setValorAux(Integer valorAux) {
		this.valorAux = valorAux;
	}
}
