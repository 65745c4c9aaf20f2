/*
 * JPA entity keyed by the embedded TarmSolicitudTramiteKey, holding status strings, two
 * java.sql.Date columns, several BigDecimal values and path strings. Each is exposed through a
 * plain getter and setter with no validation or derived values.
 */
package com.fp.persistence.parmas.soli;

import java.math.BigDecimal;
import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de tramites de una solicitud. */
@Entity
public class TarmSolicitudTramite extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The key declares no generated value, so callers fill both of its fields themselves before
	 * persisting.
	 */
	@EmbeddedId
	private TarmSolicitudTramiteKey pk;

	/**
	 * estadotramite and estadotramitecodigo are independent strings and nothing in this class
	 * keeps them in step; a caller that changes one sets the other itself if they are meant to
	 * agree.
	 */
	private String estadotramite;

	private String estadotramitecodigo;

	/**
	 * java.sql.Date maps to an SQL DATE column type, which carries no time of day.
	 */
	private Date fechacomprobante;

	private Date fentregaarmas;

	private String incashreport;

	private String numerocomprobante;

	private String numerotramite;

	private String observacionnovedad;

	private String usuariocambio;

	/**
	 * BigDecimal keeps values exact in decimal; the setters store whatever scale the caller
	 * passes, with no rounding here.
	 */
	private BigDecimal valorapagar;

	private BigDecimal valorcustodios;

	private BigDecimal valormulta;

	private BigDecimal valortramitearmas;

	private BigDecimal valorverificado;

	private String xpathcomprobante;

	private String xpathcomprobanteorignal;

	/**
	 * Returns the stored key object itself, so changing its fields through the returned reference
	 * changes this entity's identity in memory.
	 */
	public TarmSolicitudTramiteKey getPk() {
		return this.pk;
	}

	public void setPk(TarmSolicitudTramiteKey pk) {
		this.pk = pk;
	}

	public String getEstadotramite() {
		return this.estadotramite;
	}

	public void setEstadotramite(String estadotramite) {
		this.estadotramite = estadotramite;
	}

	public String getEstadotramitecodigo() {
		return this.estadotramitecodigo;
	}

	public void setEstadotramitecodigo(String estadotramitecodigo) {
		this.estadotramitecodigo = estadotramitecodigo;
	}

	public Date getFechacomprobante() {
		return this.fechacomprobante;
	}

	/**
	 * Stores the reference passed in; java.sql.Date is mutable, so later changes to that object
	 * show through the getter.
	 */
	public void setFechacomprobante(Date fechacomprobante) {
		this.fechacomprobante = fechacomprobante;
	}

	public Date getFentregaarmas() {
		return this.fentregaarmas;
	}

	public void setFentregaarmas(Date fentregaarmas) {
		this.fentregaarmas = fentregaarmas;
	}

	public String getIncashreport() {
		return this.incashreport;
	}

	public void setIncashreport(String incashreport) {
		this.incashreport = incashreport;
	}

	public String getNumerocomprobante() {
		return this.numerocomprobante;
	}

	public void setNumerocomprobante(String numerocomprobante) {
		this.numerocomprobante = numerocomprobante;
	}

	public String getNumerotramite() {
		return this.numerotramite;
	}

	public void setNumerotramite(String numerotramite) {
		this.numerotramite = numerotramite;
	}

	public String getObservacionnovedad() {
		return this.observacionnovedad;
	}

	public void setObservacionnovedad(String observacionnovedad) {
		this.observacionnovedad = observacionnovedad;
	}

	public String getUsuariocambio() {
		return this.usuariocambio;
	}

	public void setUsuariocambio(String usuariocambio) {
		this.usuariocambio = usuariocambio;
	}

	public BigDecimal getValorapagar() {
		return this.valorapagar;
	}

	/**
	 * Accepts null and any sign. No value here is computed from the others, so valorapagar is not
	 * derived from valortramitearmas, valormulta or valorcustodios by this class.
	 */
	public void setValorapagar(BigDecimal valorapagar) {
		this.valorapagar = valorapagar;
	}

	public BigDecimal getValorcustodios() {
		return this.valorcustodios;
	}

	public void setValorcustodios(BigDecimal valorcustodios) {
		this.valorcustodios = valorcustodios;
	}

	public BigDecimal getValormulta() {
		return this.valormulta;
	}

	public void setValormulta(BigDecimal valormulta) {
		this.valormulta = valormulta;
	}

	public BigDecimal getValortramitearmas() {
		return this.valortramitearmas;
	}

	public void setValortramitearmas(BigDecimal valortramitearmas) {
		this.valortramitearmas = valortramitearmas;
	}

	public BigDecimal getValorverificado() {
		return this.valorverificado;
	}

	public void setValorverificado(BigDecimal valorverificado) {
		this.valorverificado = valorverificado;
	}

	public String getXpathcomprobante() {
		return this.xpathcomprobante;
	}

	public void setXpathcomprobante(String xpathcomprobante) {
		this.xpathcomprobante = xpathcomprobante;
	}

	public String getXpathcomprobanteorignal() {
		return this.xpathcomprobanteorignal;
	}

	public void setXpathcomprobanteorignal(String xpathcomprobanteorignal) {
		this.xpathcomprobanteorignal = xpathcomprobanteorignal;
	}
}
