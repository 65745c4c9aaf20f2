/*
 * Backs a modal lookup dialog that lists menu sub-level descriptions for one menu and level, and
 * hands the chosen row back to whoever opened it. openLov opens the dialog page with the caller's
 * parameters. On construction the controller reads the menu and level codes, stores them as query
 * filters and starts the query. querydatabase adds the user's language, orders by level code and
 * fills lrecord. Either setMenuSubLevel overload closes the dialog with a record.
 */
package com.fp.frontend.controller.pgeneral.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.menu.TgeneMenuSubLevelDesc;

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

public class SubLevelLovController extends AbstractController<TgeneMenuSubLevelDesc> {
	private static final long serialVersionUID = 1L;

	public SubLevelLovController() throws Exception {
		super(TgeneMenuSubLevelDesc.class);

	}

	@PostConstruct
	private void postconstruct() {
		try {

		// init runs first so the page size, the empty list and the alias exist before the query
		// uses them.
		init();
		String menucode = CallerHelper.getLovParameter("pk.menucode");
		String levelcode = CallerHelper.getLovParameter("pk.levelcode");
		// If either code is missing, a message is shown and the method returns without querying,
		// so lrecord stays empty.
		if (menucode == null) {
			MessageHelper.setMessageError("msg_menuNotFound");
			return;
		}
		if (levelcode == null) {
			MessageHelper.setMessageError("msg_levelNotFound");
			return;
		}
		super.getMfilters().put("pk.menucode", menucode);
		super.getMfilters().put("pk.levelcode", levelcode);
		super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	private void init() {

		try {
			 
			recperpage = 15;
			lrecord = new ArrayList<TgeneMenuSubLevelDesc>();

			// The alias is the key for both the query table sent in the request and the result
			// read back from the response, so the two must match.
			beanalias = "MENUSUBLEVELLOV";


			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	

	 

	@Override
	protected void querydatabase() {
		try {
			// valida se pegou o item menucode e levelcode
			if (super.getMfilters().get("pk.menucode") == null) {
				MessageHelper.setMessageError("msg_menucodeRequired");
				return;
			} else if (super.getMfilters().get("pk.levelcode") == null) {
				MessageHelper.setMessageError("msg_menuLevelRequired");
				return;
			}
			
			// The language is taken from the logged-in user's request, so only rows in that
			// language come back.
			getMfilters().put("pk.languagecode", getLoginController().getRequest().getLanguage());

			Request request = callerhelper.getRequest();
			 
			DtoQuery dto = super.getDtoQuery(true);

			dto.setOrderby("t.pk.levelcode");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as a failure, and the list is reset to empty
			// instead of keeping stale rows.
			if (resp.getResponseCode().compareTo("0") != 0) {

				lrecord = new ArrayList<TgeneMenuSubLevelDesc>();
				MessageHelper.setMessageError(resp);
			} else {

				lrecord = (List<TgeneMenuSubLevelDesc>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	public void setMenuSubLevel() {
		// Closes the dialog and passes the currently selected record back to the opener.
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void setMenuSubLevel(TgeneMenuSubLevelDesc tgeneMenuSubLevelDesc) {
		RequestContext.getCurrentInstance().closeDialog(tgeneMenuSubLevelDesc);
	}

	/**
	 * The dialog looks up LOV parameters named pk.menucode and pk.levelcode, so callers should
	 * include both in params.
	 */
	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();
		options.put("modal", true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);

		RequestContext.getCurrentInstance().openDialog("/pages/general/lov/menusublevelLov.xhtml", options, params);

	}

}
