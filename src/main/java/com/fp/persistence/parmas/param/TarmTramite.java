/*
 * JPA entity for a tramite definition keyed by a Long pk. It holds document layout text (cabecera,
 * pie, logo), classification pairs stored as a value plus a codigo or code field, references to
 * other tramites as raw Long numbers, a weapon limit, and many single-string flags such as
 * requiereinspeccion and reimpresion. The class only stores and returns these values and applies
 * no rule to any of them.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de tramites. */
@Entity
public class TarmTramite extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The identifier is a Long, the same type as the ctramite fields in TarmOrigenTramiteKey,
	 * TarmRequisitoPorTipoTramiteKey and TarmTramitesAtendidos.
	 */
	@Id
	private Long pk;

	private String cabecera;

	/**
	 * categoria and categoriacodigo are the first of several value and codigo pairs, and the class
	 * never keeps the two halves of a pair in step.
	 */
	private String categoria;

	private String categoriacodigo;

	/**
	 * Both parent fields are bare Long values rather than mapped associations. JPA therefore never
	 * loads the referenced tramite or checks that it exists, and null means no value was set.
	 */
	private Long ctramitepadre;

	private Long ctramitepadrealt;

	private String documentohabilitante;

	private String estados;

	/**
	 * flujotramitecode stands without a value partner, while jurisdiccion pairs with
	 * jurisdiccioncode. Both use the code suffix rather than codigo, so query strings must match
	 * the exact spelling.
	 */
	private String flujotramitecode;

	private String jurisdiccion;

	private String jurisdiccioncode;

	private String logo;

	/**
	 * numeromaxarmas is a nullable Long. A comparison such as count > numeromaxarmas unboxes it
	 * and throws NullPointerException when it is null, so check for null first.
	 */
	private Long numeromaxarmas;

	private String pie;

	/**
	 * The registro, reimpresion, requiere and sancionable fields are strings, not booleans. A new
	 * instance leaves them null, and callers must treat null as distinct from any stored marker
	 * value.
	 */
	private String registroagenciasucursal;

	private String registroarmas;

	private String registroguardia;

	private String reimpresion;

	private String requiereevaluacion;

	private String requiereinspeccion;

	private String sancionable;

	/**
	 * Each tipo field from here on except tipofabricacion has a partner ending in codigo or, for
	 * tipopersona, in code. Both forms occur in this class, so use the exact accessor names.
	 */
	private String tipoarchivo;

	private String tipoarchivocodigo;

	private String tipoautorizacion;

	private String tipoautorizacioncodigo;

	private String tipocosto;

	private String tipocostocodigo;

	private String tipofabricacion;

	private String tipopersona;

	private String tipopersonacode;

	private String tipotramite;

	private String tipotramitecodigo;

	private String usoactividad;

	private String usoactividadcodigo;

	private String validaFechaExpiracion;

	/**
	 * validacaducidadpadre and validacaducidadpadrealt match ctramitepadre and ctramitepadrealt by
	 * name only; nothing in this class links a flag to its parent field.
	 */
	private String validacaducidadpadre;

	private String validacaducidadpadrealt;

	/**
	 * vigencia and vigenciacodigo are text, so any period they describe must be parsed by callers;
	 * this class computes no dates.
	 */
	private String vigencia;

	private String vigenciacodigo;

	private String visualizarPorFechaExpiracion;

	/**
	 * The getters and setters below return and store field references directly, with no copies,
	 * defaults or validation.
	 */
	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCabecera() {
		return this.cabecera;
	}

	public void setCabecera(String cabecera) {
		this.cabecera = cabecera;
	}

	public String getCategoria() {
		return this.categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getCategoriacodigo() {
		return this.categoriacodigo;
	}

	public void setCategoriacodigo(String categoriacodigo) {
		this.categoriacodigo = categoriacodigo;
	}

	public Long getCtramitepadre() {
		return this.ctramitepadre;
	}

	public void setCtramitepadre(Long ctramitepadre) {
		this.ctramitepadre = ctramitepadre;
	}

	public Long getCtramitepadrealt() {
		return this.ctramitepadrealt;
	}

	public void setCtramitepadrealt(Long ctramitepadrealt) {
		this.ctramitepadrealt = ctramitepadrealt;
	}

	public String getDocumentohabilitante() {
		return this.documentohabilitante;
	}

	public void setDocumentohabilitante(String documentohabilitante) {
		this.documentohabilitante = documentohabilitante;
	}

	public String getEstados() {
		return this.estados;
	}

	public void setEstados(String estados) {
		this.estados = estados;
	}

	public String getFlujotramitecode() {
		return this.flujotramitecode;
	}

	public void setFlujotramitecode(String flujotramitecode) {
		this.flujotramitecode = flujotramitecode;
	}

	public String getJurisdiccion() {
		return this.jurisdiccion;
	}

	public void setJurisdiccion(String jurisdiccion) {
		this.jurisdiccion = jurisdiccion;
	}

	public String getJurisdiccioncode() {
		return this.jurisdiccioncode;
	}

	public void setJurisdiccioncode(String jurisdiccioncode) {
		this.jurisdiccioncode = jurisdiccioncode;
	}

	public String getLogo() {
		return this.logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Long getNumeromaxarmas() {
		return this.numeromaxarmas;
	}

	public void setNumeromaxarmas(Long numeromaxarmas) {
		this.numeromaxarmas = numeromaxarmas;
	}

	public String getPie() {
		return this.pie;
	}

	public void setPie(String pie) {
		this.pie = pie;
	}

	public String getRegistroagenciasucursal() {
		return this.registroagenciasucursal;
	}

	public void setRegistroagenciasucursal(String registroagenciasucursal) {
		this.registroagenciasucursal = registroagenciasucursal;
	}

	public String getRegistroarmas() {
		return this.registroarmas;
	}

	public void setRegistroarmas(String registroarmas) {
		this.registroarmas = registroarmas;
	}

	public String getRegistroguardia() {
		return this.registroguardia;
	}

	public void setRegistroguardia(String registroguardia) {
		this.registroguardia = registroguardia;
	}

	public String getReimpresion() {
		return this.reimpresion;
	}

	public void setReimpresion(String reimpresion) {
		this.reimpresion = reimpresion;
	}

	public String getRequiereevaluacion() {
		return this.requiereevaluacion;
	}

	public void setRequiereevaluacion(String requiereevaluacion) {
		this.requiereevaluacion = requiereevaluacion;
	}

	public String getRequiereinspeccion() {
		return this.requiereinspeccion;
	}

	public void setRequiereinspeccion(String requiereinspeccion) {
		this.requiereinspeccion = requiereinspeccion;
	}

	public String getSancionable() {
		return this.sancionable;
	}

	public void setSancionable(String sancionable) {
		this.sancionable = sancionable;
	}

	public String getTipoarchivo() {
		return this.tipoarchivo;
	}

	public void setTipoarchivo(String tipoarchivo) {
		this.tipoarchivo = tipoarchivo;
	}

	public String getTipoarchivocodigo() {
		return this.tipoarchivocodigo;
	}

	public void setTipoarchivocodigo(String tipoarchivocodigo) {
		this.tipoarchivocodigo = tipoarchivocodigo;
	}

	public String getTipoautorizacion() {
		return this.tipoautorizacion;
	}

	public void setTipoautorizacion(String tipoautorizacion) {
		this.tipoautorizacion = tipoautorizacion;
	}

	public String getTipoautorizacioncodigo() {
		return this.tipoautorizacioncodigo;
	}

	public void setTipoautorizacioncodigo(String tipoautorizacioncodigo) {
		this.tipoautorizacioncodigo = tipoautorizacioncodigo;
	}

	public String getTipocosto() {
		return this.tipocosto;
	}

	public void setTipocosto(String tipocosto) {
		this.tipocosto = tipocosto;
	}

	public String getTipocostocodigo() {
		return this.tipocostocodigo;
	}

	public void setTipocostocodigo(String tipocostocodigo) {
		this.tipocostocodigo = tipocostocodigo;
	}

	public String getTipofabricacion() {
		return this.tipofabricacion;
	}

	public void setTipofabricacion(String tipofabricacion) {
		this.tipofabricacion = tipofabricacion;
	}

	public String getTipopersona() {
		return this.tipopersona;
	}

	public void setTipopersona(String tipopersona) {
		this.tipopersona = tipopersona;
	}

	public String getTipopersonacode() {
		return this.tipopersonacode;
	}

	public void setTipopersonacode(String tipopersonacode) {
		this.tipopersonacode = tipopersonacode;
	}

	public String getTipotramite() {
		return this.tipotramite;
	}

	public void setTipotramite(String tipotramite) {
		this.tipotramite = tipotramite;
	}

	public String getTipotramitecodigo() {
		return this.tipotramitecodigo;
	}

	public void setTipotramitecodigo(String tipotramitecodigo) {
		this.tipotramitecodigo = tipotramitecodigo;
	}

	public String getUsoactividad() {
		return this.usoactividad;
	}

	public void setUsoactividad(String usoactividad) {
		this.usoactividad = usoactividad;
	}

	public String getUsoactividadcodigo() {
		return this.usoactividadcodigo;
	}

	public void setUsoactividadcodigo(String usoactividadcodigo) {
		this.usoactividadcodigo = usoactividadcodigo;
	}

	public String getValidaFechaExpiracion() {
		return this.validaFechaExpiracion;
	}

	public void setValidaFechaExpiracion(String validaFechaExpiracion) {
		this.validaFechaExpiracion = validaFechaExpiracion;
	}

	public String getValidacaducidadpadre() {
		return this.validacaducidadpadre;
	}

	public void setValidacaducidadpadre(String validacaducidadpadre) {
		this.validacaducidadpadre = validacaducidadpadre;
	}

	public String getValidacaducidadpadrealt() {
		return this.validacaducidadpadrealt;
	}

	public void setValidacaducidadpadrealt(String validacaducidadpadrealt) {
		this.validacaducidadpadrealt = validacaducidadpadrealt;
	}

	public String getVigencia() {
		return this.vigencia;
	}

	public void setVigencia(String vigencia) {
		this.vigencia = vigencia;
	}

	public String getVigenciacodigo() {
		return this.vigenciacodigo;
	}

	public void setVigenciacodigo(String vigenciacodigo) {
		this.vigenciacodigo = vigenciacodigo;
	}

	public String getVisualizarPorFechaExpiracion() {
		return this.visualizarPorFechaExpiracion;
	}

	public void setVisualizarPorFechaExpiracion(String visualizarPorFechaExpiracion) {
		this.visualizarPorFechaExpiracion = visualizarPorFechaExpiracion;
	}
}
