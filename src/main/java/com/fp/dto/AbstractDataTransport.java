package com.fp.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * Clase base de todas las entidades que viajan entre el frontend y el backend. Ademas de las columnas de la
 * entidad lleva un mapa de datos adicionales (descripciones de subconsultas, parametros de proceso) y el indicador
 * de registro nuevo.
 */
@MappedSuperclass
public abstract class AbstractDataTransport implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private static long rowsequence = 0;

	/** Datos adicionales del registro. */
	@Transient
	public Map<String, Object> modifiedData = new HashMap<String, Object>();

	/** Indica si el registro es nuevo, es decir que no esta en la base de datos. */
	@Transient
	public boolean isnew = false;

	@Transient
	private String rowkey;

	public Map<String, Object> modifiedData() {
		return this.getModifiedData();
	}

	public Map<String, Object> getModifiedData() {
		if (this.modifiedData == null) {
			this.modifiedData = new HashMap<String, Object>();
		}
		return this.modifiedData;
	}

	public void setModifiedData(Map<String, Object> modifiedData) {
		this.modifiedData = modifiedData;
	}

	/**
	 * Entrega un dato adicional del registro.
	 * @param key nombre del dato
	 * @return valor del dato o null
	 */
	public Object get(String key) {
		return this.getModifiedData().get(key);
	}

	/**
	 * Fija un dato adicional del registro.
	 * @param key nombre del dato
	 * @param value valor del dato
	 */
	public void put(String key, Object value) {
		this.getModifiedData().put(key, value);
	}

	public void addAddtionalInfo(String key, Object value) {
		this.put(key, value);
	}

	public boolean isIsnew() {
		return this.isnew;
	}

	public boolean getIsnew() {
		return this.isnew;
	}

	public void setIsnew(Boolean isnew) {
		this.isnew = isnew != null && isnew;
	}

	/**
	 * Clave unica del registro dentro de la sesion, sirve para identificar filas en las tablas de las paginas.
	 * @return clave del registro, siempre la misma instancia para el mismo registro
	 */
	public Object rowkey() {
		if (this.rowkey == null) {
			synchronized (AbstractDataTransport.class) {
				this.rowkey = String.valueOf(++rowsequence);
			}
		}
		return this.rowkey;
	}

	public Object getRowkey() {
		return this.rowkey();
	}

	/**
	 * Entrega una copia del registro con su propio mapa de datos adicionales.
	 * @return copia del registro
	 */
	public Object cloneMe() {
		try {
			AbstractDataTransport copy = (AbstractDataTransport) super.clone();
			copy.modifiedData = new HashMap<String, Object>(this.getModifiedData());
			copy.rowkey = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
