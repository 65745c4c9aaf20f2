/*
 * Controller for TgeneMenuSubLevel rows that does not query or save by itself: querydatabase and
 * save only post error messages. SubLevelDescController injects it to get the next free sublevel
 * code from getSubLevelCode, and hands it new sublevel rows through the base-class addNew.
 */
package com.fp.frontend.controller.pgeneral.menu;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.menu.TgeneMenuSubLevel;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@SuppressWarnings({ "rawtypes", "unchecked" })
@ManagedBean
@ViewScoped
public class SubLevelController extends AbstractController<TgeneMenuSubLevel> {

	private static final long serialVersionUID = 1L;

	public SubLevelController() throws Exception {
		super(TgeneMenuSubLevel.class);		
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}
		
	private void init() {
		try {
			super.recperpage = 10;
			super.lrecord = new ArrayList();
			super.beanalias = "TGENEMENUSUBLEVEL";
		} catch(Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		MessageHelper.setMessageError("msg_notQuery");		
	}
	
	@Override
	public void save() {
		MessageHelper.setMessageError("msg_notSave");
	}
	
	// Returns the largest SUBLEVEL stored for the menu and level, plus one, or 1 when there is
	// none, because coalesce turns the empty max into 0. For example, stored sublevels 1, 2 and 5
	// give 6. If the server rejects the query or any Throwable is caught, the method shows a
	// message and returns null.
	public Integer getSubLevelCode(Integer menucode, Integer levelcode) {
		Integer sublevelcode = null;
		try {
			Request request = callerhelper.getRequest();
			request.put("queryalias", "EXECUTESQL");
			request.put("querytype", "P");
			request.put("isUniqueResult", "Y");
			// The two codes are concatenated straight into the SQL text, which runs as a
			// unique-result query through the EXECUTESQL alias.
			request.put("sql", "select coalesce(max(SUBLEVEL), 0)+1 from TGENEMENUSUBLEVEL where MENUCODE = "+menucode+" and LEVELCODE = "+levelcode);
			Response resp = callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0) {
				sublevelcode = null;
				MessageHelper.setMessageError(resp);
			} else {
				// The single value comes back under "result" as a BigDecimal and is narrowed to an
				// int.
				sublevelcode = ((BigDecimal)resp.get("result")).intValue();
			}						
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}	
		return sublevelcode;
	}
}
