/*
 * Holds one spreadsheet row of weapons as a serializable bean with no logic of its own: the raw
 * cell texts, the numbers parsed from them, the catalog entries and weapon-type record resolved
 * for them, the person's balance, and the flags that record how validating the row came out.
 * Callers fill and read every field through its getter and setter, in whatever order they choose.
 * Text fields and their matching objects are stored independently, so setting clase leaves
 * catalogoClase untouched, and whoever fills the row must keep the two in step.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.io.Serializable;

/**
 * Una fila del archivo Excel de armas que se carga en importaciones, produccion e inventarios, con el
 * resultado de su validacion.
 */
public class ArmaExcell implements Serializable {

	/**
	 * The version id is fixed, so a row serialized before a field is added still deserializes,
	 * with the new field at its type default; for the Boolean flags that default is null, not
	 * FALSE, because field initializers do not run on deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/** Arma a grabar, nueva o la existente en la base de datos. */
	private TarmArmas arma;
	/** Columnas de la fila, como texto. */
	private String serie;
	/**
	 * Kept only as text; unlike textoCantidad and textoPeso, it has no numeric twin in this class.
	 */
	private String textoNumero;
	private String clase;
	private String longitud;
	private String tipo;
	private String calibre;
	private String color;
	private String marca;
	/**
	 * Raw quantity cell; cantidad is set separately, so it stays null until a caller stores a
	 * parsed value, even when this text is present.
	 */
	private String textoCantidad;
	/** Cantidad o peso numericos de la fila. */
	private Double cantidad;
	/**
	 * The unit stays as text; no catalog object is held for it, unlike clase, longitud, tipo,
	 * calibre, color and marca.
	 */
	private String unidadMedidaCantidad;
	/**
	 * Weight repeats the quantity pattern: the raw text here, the parsed peso (null until set),
	 * and its unit as text.
	 */
	private String textoPeso;
	private Double peso;
	private String unidadMedidaPeso;
	/** Catalogos que corresponden a los textos de la fila. */
	private TgeneCatalogDetail catalogoClase;
	/**
	 * Each catalog object matches the text field of the same name (catalogoTipoArma matches tipo)
	 * and is null until a caller resolves it.
	 */
	private TgeneCatalogDetail catalogoLongitud;
	private TgeneCatalogDetail catalogoTipoArma;
	private TgeneCatalogDetail catalogoCalibre;
	private TgeneCatalogDetail catalogoColor;
	private TgeneCatalogDetail catalogoMarca;
	/** Tipo de arma explosivo de la clase, longitud, tipo y calibre de la fila. */
	private TarmTipoArmaExplosivo tipoArmaExplosivo;
	/** Saldo de la persona para el tipo de arma de la fila. */
	private TarmTotalPersona totalPersona;
	/** Resultados de la validacion de la fila; falsos hasta que la validacion los marque. */
	private Boolean camposIncompletos = Boolean.FALSE;
	/**
	 * The flags start as Boolean.FALSE, so a fresh row's flags unbox to false; the setters accept
	 * null, and unboxing a null flag throws NullPointerException.
	 */
	private Boolean duplicada = Boolean.FALSE;
	private Boolean existeCatalogo = Boolean.FALSE;
	/**
	 * Accessor names derive from this field name as written, so renaming it changes the property
	 * name that callers use.
	 */
	private Boolean existeTARMTIPOARMAEXPLOSIVO = Boolean.FALSE;
	private Boolean existeBaseDatos = Boolean.FALSE;

	public ArmaExcell() {
	}

	/**
	 * Returns the stored reference, not a copy, so changes made to the returned TarmArmas show up
	 * in this row.
	 */
	public TarmArmas getArma() {
		return arma;
	}

	public void setArma(TarmArmas arma) {
		this.arma = arma;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getTextoNumero() {
		return textoNumero;
	}

	public void setTextoNumero(String textoNumero) {
		this.textoNumero = textoNumero;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCalibre() {
		return calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getTextoCantidad() {
		return textoCantidad;
	}

	public void setTextoCantidad(String textoCantidad) {
		this.textoCantidad = textoCantidad;
	}

	/**
	 * May return null; unboxing the result to double without a check throws NullPointerException.
	 */
	public Double getCantidad() {
		return cantidad;
	}

	public void setCantidad(Double cantidad) {
		this.cantidad = cantidad;
	}

	public String getUnidadMedidaCantidad() {
		return unidadMedidaCantidad;
	}

	public void setUnidadMedidaCantidad(String unidadMedidaCantidad) {
		this.unidadMedidaCantidad = unidadMedidaCantidad;
	}

	public String getTextoPeso() {
		return textoPeso;
	}

	public void setTextoPeso(String textoPeso) {
		this.textoPeso = textoPeso;
	}

	public Double getPeso() {
		return peso;
	}

	public void setPeso(Double peso) {
		this.peso = peso;
	}

	public String getUnidadMedidaPeso() {
		return unidadMedidaPeso;
	}

	public void setUnidadMedidaPeso(String unidadMedidaPeso) {
		this.unidadMedidaPeso = unidadMedidaPeso;
	}

	public TgeneCatalogDetail getCatalogoClase() {
		return catalogoClase;
	}

	public void setCatalogoClase(TgeneCatalogDetail catalogoClase) {
		this.catalogoClase = catalogoClase;
	}

	public TgeneCatalogDetail getCatalogoLongitud() {
		return catalogoLongitud;
	}

	public void setCatalogoLongitud(TgeneCatalogDetail catalogoLongitud) {
		this.catalogoLongitud = catalogoLongitud;
	}

	public TgeneCatalogDetail getCatalogoTipoArma() {
		return catalogoTipoArma;
	}

	public void setCatalogoTipoArma(TgeneCatalogDetail catalogoTipoArma) {
		this.catalogoTipoArma = catalogoTipoArma;
	}

	public TgeneCatalogDetail getCatalogoCalibre() {
		return catalogoCalibre;
	}

	public void setCatalogoCalibre(TgeneCatalogDetail catalogoCalibre) {
		this.catalogoCalibre = catalogoCalibre;
	}

	public TgeneCatalogDetail getCatalogoColor() {
		return catalogoColor;
	}

	public void setCatalogoColor(TgeneCatalogDetail catalogoColor) {
		this.catalogoColor = catalogoColor;
	}

	public TgeneCatalogDetail getCatalogoMarca() {
		return catalogoMarca;
	}

	public void setCatalogoMarca(TgeneCatalogDetail catalogoMarca) {
		this.catalogoMarca = catalogoMarca;
	}

	public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
		return tipoArmaExplosivo;
	}

	public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
		this.tipoArmaExplosivo = tipoArmaExplosivo;
	}

	public TarmTotalPersona getTotalPersona() {
		return totalPersona;
	}

	public void setTotalPersona(TarmTotalPersona totalPersona) {
		this.totalPersona = totalPersona;
	}

	public Boolean getCamposIncompletos() {
		return camposIncompletos;
	}

	public void setCamposIncompletos(Boolean camposIncompletos) {
		this.camposIncompletos = camposIncompletos;
	}

	public Boolean getDuplicada() {
		return duplicada;
	}

	public void setDuplicada(Boolean duplicada) {
		this.duplicada = duplicada;
	}

	public Boolean getExisteCatalogo() {
		return existeCatalogo;
	}

	public void setExisteCatalogo(Boolean existeCatalogo) {
		this.existeCatalogo = existeCatalogo;
	}

	public Boolean getExisteTARMTIPOARMAEXPLOSIVO() {
		return existeTARMTIPOARMAEXPLOSIVO;
	}

	public void setExisteTARMTIPOARMAEXPLOSIVO(Boolean existeTARMTIPOARMAEXPLOSIVO) {
		this.existeTARMTIPOARMAEXPLOSIVO = existeTARMTIPOARMAEXPLOSIVO;
	}

	public Boolean getExisteBaseDatos() {
		return existeBaseDatos;
	}

	public void setExisteBaseDatos(Boolean existeBaseDatos) {
		this.existeBaseDatos = existeBaseDatos;
	}
}
