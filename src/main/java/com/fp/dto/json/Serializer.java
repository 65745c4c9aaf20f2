/*
 * Wraps one object and turns it into pretty-printed JSON with Gson.
 */
package com.fp.dto.json;

import com.google.gson.GsonBuilder;

/**
 * Convierte un objeto a texto JSON.
 */
public class Serializer {

	private final Object data;

	public Serializer(Object data) {
		this.data = data;
	}

	/**
	 * A new Gson is built on each call; null data yields the text "null".
	 */
	public String toJSON() throws Exception {
		return new GsonBuilder().setPrettyPrinting().create().toJson(this.data);
	}
}
