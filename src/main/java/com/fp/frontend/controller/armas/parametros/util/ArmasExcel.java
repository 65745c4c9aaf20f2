/*
 * Holds one row of weapon data as plain values: thirteen String fields plus an int, filled either
 * all at once through the fourteen-argument constructor or one by one through setters on an
 * instance made with the no-argument constructor. Each getter returns its field as stored and each
 * setter replaces it, with no checks, trimming or conversion, so null or empty text passes through
 * unchanged. Being Serializable, instances can be written out with standard Java serialization.
 */
package com.fp.frontend.controller.armas.parametros.util;

import java.io.Serializable;

public class ArmasExcel implements Serializable{

	/**
	 * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	

	/**
	 * The fields have no access modifier, so classes in the same package can read and write them
	 * directly without going through the setters.
	 */
	String orden;
    String longuitud;
    String calibre;
    String clase;
    String tipoArmaExplosivo;
    String marca;
    String tipoFabricacion;
    String serie;
    /**
     * Kept as a String rather than a date type, so no parsing or format check happens here and the
     * getter returns exactly the text that was set.
     */
    String fechaRecepcion;
    String motivo;
    String descripcionProvincia;
    String descripcionCanton;
    String observaciones;
    /**
     * The only primitive field: after the no-argument constructor it is 0, while every String
     * field is null until set.
     */
    int cont;

    // Constructor por defecto
    public ArmasExcel() {
    }

    // Constructor con todos los campos
    public ArmasExcel(String orden, String longuitud, String calibre, String clase, String tipoArmaExplosivo,
                      String marca, String tipoFabricacion, String serie, String fechaRecepcion,
                      String motivo, String descripcionProvincia, String descripcionCanton, String observaciones,
                      int cont) {
        // Arguments are assigned by position, so swapping two String arguments at a call site
        // still compiles and silently stores each value in the other field.
        this.orden = orden;
        this.longuitud = longuitud;
        this.calibre = calibre;
        this.clase = clase;
        this.tipoArmaExplosivo = tipoArmaExplosivo;
        this.marca = marca;
        this.tipoFabricacion = tipoFabricacion;
        this.serie = serie;
        this.fechaRecepcion = fechaRecepcion;
        this.motivo = motivo;
        this.descripcionProvincia = descripcionProvincia;
        this.descripcionCanton = descripcionCanton;
        this.observaciones = observaciones;
        this.cont = cont;
    }

    // Getters y Setters
    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public String getLonguitud() {
        return longuitud;
    }

    public void setLonguitud(String longuitud) {
        this.longuitud = longuitud;
    }

    public String getCalibre() {
        return calibre;
    }

    public void setCalibre(String calibre) {
        this.calibre = calibre;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getTipoArmaExplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoArmaExplosivo(String tipoArmaExplosivo) {
        this.tipoArmaExplosivo = tipoArmaExplosivo;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getTipoFabricacion() {
        return tipoFabricacion;
    }

    public void setTipoFabricacion(String tipoFabricacion) {
        this.tipoFabricacion = tipoFabricacion;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getFechaRecepcion() {
        return fechaRecepcion;
    }

    public void setFechaRecepcion(String fechaRecepcion) {
        this.fechaRecepcion = fechaRecepcion;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getDescripcionProvincia() {
        return descripcionProvincia;
    }

    public void setDescripcionProvincia(String descripcionProvincia) {
        this.descripcionProvincia = descripcionProvincia;
    }

    public String getDescripcionCanton() {
        return descripcionCanton;
    }

    public void setDescripcionCanton(String descripcionCanton) {
        this.descripcionCanton = descripcionCanton;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public int getCont() {
        return cont;
    }

    public void setCont(int cont) {
        this.cont = cont;
    }

}
