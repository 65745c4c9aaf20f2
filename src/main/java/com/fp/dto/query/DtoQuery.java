package com.fp.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Definicion de una consulta sobre una entidad: filtros por campo, condiciones, subconsultas, orden y paginacion.
 */
public class DtoQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityname;
	private Integer page;
	private Integer recperpage;
	private Boolean multirecord;
	private final Map<String, String> filters = new HashMap<String, String>();
	private final List<Filter> filtros = new ArrayList<Filter>();
	private final List<SubQuery> subqueries = new ArrayList<SubQuery>();
	private String orderby;

	/**
	 * Crea la consulta.
	 * @param entityname nombre completo de la clase de la entidad
	 * @param page pagina, empieza en 0
	 * @param recperpage registros por pagina
	 * @param multirecord true entrega una lista, false un solo registro
	 * @param filters filtros campo - valor
	 */
	public DtoQuery(String entityname, Integer page, Integer recperpage, Boolean multirecord,
			Map<String, String> filters) {
		this.entityname = entityname;
		this.page = page;
		this.recperpage = recperpage;
		this.multirecord = multirecord;
		this.addCriterios(filters);
	}

	public void addCriterios(Map<String, String> criterios) {
		if (criterios != null) {
			this.filters.putAll(criterios);
		}
	}

	public void addFiltro(Filter filter) {
		this.filtros.add(filter);
	}

	public void addSubQuery(SubQuery subquery) {
		this.subqueries.add(subquery);
	}

	public String getEntityname() {
		return this.entityname;
	}

	public Integer getPage() {
		return this.page;
	}

	public Integer getRecperpage() {
		return this.recperpage;
	}

	public Boolean getMultirecord() {
		return this.multirecord;
	}

	public void setMultirecord(Boolean multirecord) {
		this.multirecord = multirecord;
	}

	public Map<String, String> getFilters() {
		return this.filters;
	}

	public List<Filter> getFiltros() {
		return this.filtros;
	}

	public List<SubQuery> getSubqueries() {
		return this.subqueries;
	}

	public String getOrderby() {
		return this.orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
}
