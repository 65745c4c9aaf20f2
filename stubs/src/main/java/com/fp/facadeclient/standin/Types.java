package com.fp.facadeclient.standin;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Part of the backend stand-in: entity property types and the conversion of text values to them.
 */
final class Types {

	private Types() {
	}

	/**
	 * Type of a property path such as pk.personcode, or null when the entity has no such property.
	 */
	static Class<?> typeOf(Class<?> entity, String path) {
		Class<?> type = entity;
		for (String name : path.trim().split("\\.")) {
			Field field = field(type, name);
			if (field == null) {
				return null;
			}
			type = field.getType();
		}
		return type;
	}

	static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// se busca en la superclase
			}
		}
		return null;
	}

	static Object get(Object bean, String name) throws Exception {
		Field field = field(bean.getClass(), name);
		field.setAccessible(true);
		return field.get(bean);
	}

	static void set(Object bean, String name, Object value) throws Exception {
		Field field = field(bean.getClass(), name);
		field.setAccessible(true);
		field.set(bean, value);
	}

	/**
	 * Converts a text value to the given type.
	 */
	static Object convert(String value, Class<?> type) throws Exception {
		String v = value.trim();
		if (type == null || type == String.class) {
			return value;
		}
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(v);
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf(v);
		}
		if (type == Short.class || type == short.class) {
			return Short.valueOf(v);
		}
		if (type == BigDecimal.class) {
			return new BigDecimal(v);
		}
		if (type == Double.class || type == double.class) {
			return Double.valueOf(v);
		}
		if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf(v);
		}
		if (java.util.Date.class.isAssignableFrom(type)) {
			java.util.Date date = parseDate(v);
			if (type == java.sql.Date.class) {
				return new java.sql.Date(date.getTime());
			}
			if (type == Timestamp.class) {
				return new Timestamp(date.getTime());
			}
			return date;
		}
		return value;
	}

	private static java.util.Date parseDate(String v) throws Exception {
		String[] patterns = { "yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss",
				"dd/MM/yyyy", "EEE MMM dd HH:mm:ss zzz yyyy" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern,
						pattern.startsWith("EEE") ? java.util.Locale.ENGLISH : java.util.Locale.getDefault());
				format.setLenient(false);
				return format.parse(v);
			} catch (java.text.ParseException e) {
				// se prueba el siguiente formato
			}
		}
		throw new IllegalArgumentException("Fecha no valida: " + v);
	}
}
