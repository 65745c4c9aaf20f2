/*
 * Loads weapon and explosive type records for a list view, 15 per page, under the alias
 * IMPORTETIPOARMAEXPLOSIVO, and commits through the generic handling for that alias. A static
 * lookup builds its own instance, applies five filters and returns the first match.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ImporteTipoArmaExplosivoController extends AbstractController<TarmTipoArmaExplosivo> {
	public ImporteTipoArmaExplosivoController() throws Exception {
		super(TarmTipoArmaExplosivo.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	// ONSTARTUP
	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "IMPORTETIPOARMAEXPLOSIVO";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		super.create();
	}

	@Override
	protected void querydatabase() {
		try {

			DtoQuery dto = super.getDtoQuery(true);
			// Sorting by primary key gives the same row order on every page request.
			dto.setOrderby("t.pk");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// A non-zero response code empties the list and shows the error, while a thrown error
			// only shows a message and leaves lrecord as it was.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTipoArmaExplosivo>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	/**
	 * Builds a standalone instance and calls init directly instead of the post-construct hook, so
	 * no initial query runs. The page size of 300 and filters on length, calibre, class, type and
	 * weight unit select the candidates, and the first row is returned. Returns null when nothing
	 * matches or on any error, which is shown as a message.
	 */
	public static TarmTipoArmaExplosivo findpk(String longitud, String calibre,String clase,String tipoarmaexplosivo,String unidadmedidapeso) {
		try {
			ImporteTipoArmaExplosivoController cc = new ImporteTipoArmaExplosivoController();
			cc.init();
			cc.recperpage = 300;

			cc.addFilter("longitud", longitud);
			cc.addFilter("calibre", calibre);
			cc.addFilter("clase", clase);
			cc.addFilter("tipoarmaexplosivo", tipoarmaexplosivo);
			cc.addFilter("unidadmedidapeso", unidadmedidapeso);

			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord.get(0);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}


}
