package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the menu of a profile (MENU). The profile's menu (TgeneMenuProfile) has levels,
 * each with its sub-levels; the transactions of a level or sub-level are the leaves, with the page of the
 * transaction. The answer is rootmenu: a map whose items are the levels, each with its label t and items.
 */
final class MenuBuilder {

	private MenuBuilder() {
	}

	static void menu(Session session, Request request, Response response) {
		List<Map<String, Object>> levels = new ArrayList<Map<String, Object>>();
		Integer menu = (Integer) SessionHandlers.first(session,
				"select m.menucode from TgeneMenuProfile m where m.pk = ?1", request.getProfile());
		String language = request.getLanguage();
		for (Object level : rows(session, "select l.pk.levelcode from TgeneMenuLevel l where l.pk.menucode = ?1"
				+ " order by l.presentationorder, l.pk.levelcode", menu)) {
			List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
			for (Object sublevel : rows(session, "select s.pk.sublevel from TgeneMenuSubLevel s where s.pk.menucode = ?1"
					+ " and s.pk.levelcode = ?2 order by s.presentationorder, s.pk.sublevel", menu, level)) {
				List<Map<String, Object>> leaves = leaves(session, "TgeneMenuSubLevelTran",
						" and r.pk.sublevel = " + sublevel, menu, level);
				if (!leaves.isEmpty()) {
					children.add(item(SessionHandlers.first(session, "select d.description from TgeneMenuSubLevelDesc d"
							+ " where d.pk.menucode = ?1 and d.pk.levelcode = ?2 and d.pk.sublevel = ?3"
							+ " and d.pk.languagecode = ?4", menu, level, sublevel, language), leaves));
				}
			}
			children.addAll(leaves(session, "TgeneMenuLevelTran", "", menu, level));
			if (!children.isEmpty()) {
				levels.add(item(SessionHandlers.first(session, "select d.description from TgeneMenuLevelDesc d"
						+ " where d.pk.menucode = ?1 and d.pk.levelcode = ?2 and d.pk.languagecode = ?3", menu, level,
						language), children));
			}
		}
		Map<String, Object> root = new HashMap<String, Object>();
		root.put("items", levels);
		response.put("rootmenu", root);
	}

	private static Map<String, Object> item(Object label, List<Map<String, Object>> items) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("t", label);
		item.put("items", items);
		return item;
	}

	/**
	 * Transactions of a level or sub-level that have a page.
	 */
	private static List<Map<String, Object>> leaves(Session session, String entity, String condition, Object menu,
			Object level) {
		List<Map<String, Object>> leaves = new ArrayList<Map<String, Object>>();
		for (Object row : rows(session, "select t.name, t.pk.transactionmodule, t.pk.transactioncode,"
				+ " t.pk.transactionversion, t.page, t.autoquery from " + entity + " r, TgeneTransaction t"
				+ " where r.pk.menucode = ?1 and r.pk.levelcode = ?2" + condition
				+ " and t.pk.transactionmodule = r.pk.transactionmodule and t.pk.transactioncode = r.pk.transactioncode"
				+ " and t.pk.transactionversion = r.pk.transactionversion and t.page is not null"
				+ " order by r.presentationorder, t.pk.transactioncode", menu, level)) {
			Object[] values = (Object[]) row;
			Map<String, Object> leaf = new HashMap<String, Object>();
			leaf.put("t", values[0]);
			leaf.put("m", values[1]);
			leaf.put("tr", values[2]);
			leaf.put("v", values[3]);
			leaf.put("jsfp", values[4]);
			leaf.put("a", values[5] == null ? "N" : values[5]);
			leaves.add(leaf);
		}
		return leaves;
	}

	private static List<?> rows(Session session, String hql, Object... params) {
		org.hibernate.query.Query<?> query = session.createQuery(hql);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
		return query.list();
	}
}
