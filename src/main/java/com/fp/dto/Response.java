/*
 * Holds a result code and a user message fixed when the object is built, plus a map of named
 * results that the backend fills with put and the frontend reads with get.
 */
package com.fp.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Respuesta del backend: codigo ("0" es correcto), mensaje para el usuario y los datos entregados por nombre.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private String responseCode;
	private String responseUserMessage;
	/**
	 * Created once and final with no setter, so every put and get works on the same map.
	 */
	private final Map<String, Object> data = new HashMap<String, Object>();

	public Response(String responseCode, String responseUserMessage) {
		this.responseCode = responseCode;
		this.responseUserMessage = responseUserMessage;
	}

	/**
	 * The cast is unchecked, so a wrong type fails only where the result is assigned. For example,
	 * an Integer stored under a key and read into a String raises ClassCastException at the
	 * caller.
	 */
	@SuppressWarnings("unchecked")
	public <X> X get(String key) {
		return (X) this.data.get(key);
	}

	public void put(String key, Object value) {
		this.data.put(key, value);
	}

	public String getResponseCode() {
		return this.responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseUserMessage() {
		return this.responseUserMessage;
	}

	public void setResponseUserMessage(String responseUserMessage) {
		this.responseUserMessage = responseUserMessage;
	}
}
