package com.fp.dto.query;

import java.io.Serializable;

/**
 * Subconsulta que entrega, por cada registro de la consulta principal (alias t), el campo de otra entidad (alias i)
 * que cumple la condicion. El valor se entrega en los datos adicionales del registro con el nombre del alias.
 */
public class SubQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String entity;
	private final String field;
	private final String alias;
	private final String where;

	public SubQuery(String entity, String field, String alias, String where) {
		this.entity = entity;
		this.field = field;
		this.alias = alias;
		this.where = where;
	}

	public String getEntity() {
		return this.entity;
	}

	public String getField() {
		return this.field;
	}

	public String getAlias() {
		return this.alias;
	}

	public String getWhere() {
		return this.where;
	}
}
