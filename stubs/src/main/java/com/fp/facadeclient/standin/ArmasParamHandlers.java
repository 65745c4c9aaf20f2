package com.fp.facadeclient.standin;

import com.fp.dto.query.DtoQuery;
import com.fp.persistence.parmas.soli.TarmDocumentoAlfresco;
import com.fp.persistence.pgeneral.menu.TgeneMenu;

import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms parameter screens.
 */
final class ArmasParamHandlers {

	private ArmasParamHandlers() {
	}

	static void register() {
		// documents required per profile: the profile of a row is the code of its menu, named by the menu
		FacadeBean.register("Q:DOCUMENTOALFRESCOCOMPLETE", (session, request, response) -> {
			for (Map.Entry<String, DtoQuery> table : request.getQueryTables().entrySet()) {
				table.getValue().getSubqueries().removeIf(sub -> "TsafeProfile".equals(sub.getEntity()));
				List<?> rows = (List<?>) GenericQuery.run(session, table.getValue(), null);
				for (Object row : rows) {
					TarmDocumentoAlfresco document = (TarmDocumentoAlfresco) row;
					TgeneMenu menu = document.getPerfil() == null ? null
							: session.get(TgeneMenu.class, document.getPerfil());
					document.put("perfilDescription", menu == null ? null : menu.getDescription());
				}
				response.put(table.getKey(), rows);
			}
		});
	}
}
