package com.fp.dto.query;

import java.io.Serializable;

/**
 * Condicion de una consulta: un campo con su valor (el valor puede empezar con su operador, por ejemplo "=5" o
 * "!=A"), un campo con operador y valor, o una condicion escrita en el lenguaje de consultas sobre el alias t.
 */
public class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String operator;
	private String value;
	private String sql;

	public Filter() {
	}

	public Filter(String field, String value) {
		this.field = field;
		this.value = value;
	}

	public Filter(String field, String operator, String value) {
		this.field = field;
		this.operator = operator;
		this.value = value;
	}

	public String getField() {
		return this.field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOperator() {
		return this.operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSql() {
		return this.sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
