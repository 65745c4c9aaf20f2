package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Part of the backend stand-in: the backend server's generic query. Each DtoQuery of the request is run over the
 * entity its class name gives (the alias is only the key of the answer), with its filters, conditions, order and
 * paging; the value of each SubQuery goes into the row's modifiedData under the SubQuery's alias.
 */
final class GenericQuery {

	private static final Pattern OPERATOR = Pattern.compile("^\\s*(!=|<>|>=|<=|=|>|<)\\s*(.*)$", Pattern.DOTALL);

	private GenericQuery() {
	}

	static void query(Session session, Request request, Response response) throws Exception {
		Map<String, DtoQuery> tables = request.getQueryTables();
		if (tables == null) {
			return;
		}
		for (Map.Entry<String, DtoQuery> table : tables.entrySet()) {
			response.put(table.getKey(), run(session, table.getValue(), null));
		}
	}

	/**
	 * Runs one query: a list, or one record (or null) when it is not multirecord.
	 * @param extraWhere a further condition over alias t, or null
	 */
	static Object run(Session session, DtoQuery dto, String extraWhere) throws Exception {
		boolean multirecord = !Boolean.FALSE.equals(dto.getMultirecord());
		Class<?> entity = entity(dto.getEntityname());
		if (entity == null) {
			return multirecord ? new ArrayList<Object>() : null;
		}
		StringBuilder where = new StringBuilder();
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> filter : dto.getFilters().entrySet()) {
			condition(entity, filter.getKey(), null, filter.getValue(), where, params);
		}
		for (Filter filter : dto.getFiltros()) {
			if (filter.getSql() != null && !filter.getSql().trim().isEmpty()) {
				where.append(" and (").append(filter.getSql()).append(")");
			} else if (filter.getField() != null) {
				condition(entity, filter.getField(), filter.getOperator(), filter.getValue(), where, params);
			}
		}
		if (extraWhere != null) {
			where.append(" and (").append(extraWhere).append(")");
		}
		String hql = "select t from " + entity.getName() + " t where 1=1" + where + orderBy(entity, dto.getOrderby());
		Query<?> query = session.createQuery(hql);
		for (Map.Entry<String, Object> param : params.entrySet()) {
			query.setParameter(param.getKey(), param.getValue());
		}
		Integer recperpage = dto.getRecperpage();
		if (!multirecord) {
			query.setMaxResults(1);
		} else if (recperpage != null && recperpage > 0) {
			query.setMaxResults(recperpage);
			if (dto.getPage() != null && dto.getPage() > 0) {
				query.setFirstResult(dto.getPage() * recperpage);
			}
		}
		List<Object> rows = new ArrayList<Object>(query.list());
		for (Object row : rows) {
			for (SubQuery sub : dto.getSubqueries()) {
				((AbstractDataTransport) row).put(sub.getAlias(), subquery(session, entity, row, sub));
			}
			session.detach(row);
		}
		if (!multirecord) {
			return rows.isEmpty() ? null : rows.get(0);
		}
		return rows;
	}

	static Class<?> entity(String name) throws ClassNotFoundException {
		if (name == null) {
			return null;
		}
		Class<?> entity = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
		return entity.isAnnotationPresent(Entity.class) ? entity : null;
	}

	private static Object subquery(Session session, Class<?> entity, Object row, SubQuery sub) {
		String hql = "select i." + sub.getField().trim() + " from " + sub.getEntity() + " i, " + entity.getName()
				+ " t where t = :row";
		if (sub.getWhere() != null && !sub.getWhere().trim().isEmpty()) {
			hql += " and (" + sub.getWhere() + ")";
		}
		List<?> values = session.createQuery(hql).setParameter("row", row).setMaxResults(1).list();
		return values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Adds the condition of a filter: the value may begin with its operator; a value with % is compared with like.
	 */
	static void condition(Class<?> entity, String field, String operator, String value, StringBuilder where,
			Map<String, Object> params) throws Exception {
		if (value == null || value.trim().isEmpty()) {
			return;
		}
		String path = field.trim().startsWith("t.") ? field.trim().substring(2) : field.trim();
		String op = operator;
		String v = value;
		if (op == null) {
			Matcher m = OPERATOR.matcher(value);
			op = m.matches() ? m.group(1) : "=";
			v = m.matches() ? m.group(2) : value;
		}
		Class<?> type = Types.typeOf(entity, path);
		String name = "p" + params.size();
		if (v.contains("%") && ("=".equals(op) || "like".equalsIgnoreCase(op))) {
			where.append(type == String.class ? " and t." + path : " and str(t." + path + ")");
			where.append(" like :").append(name);
			params.put(name, v);
			return;
		}
		where.append(" and (t.").append(path).append(' ').append(op).append(" :").append(name).append(")");
		params.put(name, Types.convert(v, type));
	}

	/**
	 * Order by over alias t: names of the entity's properties are qualified, column positions are left out.
	 */
	static String orderBy(Class<?> entity, String orderby) {
		if (orderby == null || orderby.trim().isEmpty()) {
			return "";
		}
		List<String> items = new ArrayList<String>();
		for (String item : orderby.split(",")) {
			String text = item.trim();
			String name = text.split("\\s+")[0];
			if (text.isEmpty() || name.matches("\\d+")) {
				continue;
			}
			if (!name.startsWith("t.") && !name.contains("(") && Types.typeOf(entity, name) != null) {
				text = "t." + text;
			}
			items.add(text);
		}
		return items.isEmpty() ? "" : " order by " + String.join(", ", items);
	}
}
