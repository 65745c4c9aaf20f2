/*
 * Shows a dialog list of entities, ten per page, ordered by primary key, optionally narrowed by a
 * log parameter from the caller. postConstruct sets up the list state, adds that filter and runs
 * query. querydatabase sends the inherited filters under the TGENEENTITY alias and keeps the rows
 * in lrecord. A setentity overload closes the dialog with the chosen entity.
 */
package com.fp.frontend.controller.pgeneral.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class EntityLovController extends AbstractController<TgeneEntity> {
	public EntityLovController() throws Exception {
		super(TgeneEntity.class);
	}

	@PostConstruct
	public void postConstruct() {
	
		// init runs before the try, so the alias and empty list are set before the filter and
		// query steps run.
		init();
		try {
			String log = CallerHelper.getLovParameter("log");
			if(log != null) {
				addFilter("log", log);
			}
			query();
		} catch (Exception e) {
			// Failures here are only printed to standard error, not shown to the user as a page
			// message the way querydatabase does.
			e.printStackTrace();
		}
	}
	
	
	private void init() {
		lrecord = new ArrayList<TgeneEntity>();
		beanalias = "TGENEENTITY";
		recperpage = 10;
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, com.fp.dto.query.DtoQuery> mtables = new HashMap<String, com.fp.dto.query.DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" empties lrecord and shows the backend error instead
			// of the rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneEntity>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneEntity>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setentity() {
		// Returns the record currently held by the controller, while the overload below returns
		// the row passed in from the page.
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void setentity(TgeneEntity tgeneEntity) {
		RequestContext.getCurrentInstance().closeDialog(tgeneEntity);
	}

	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/general/lov/entityLov.xhtml", options, params);
	}

}
