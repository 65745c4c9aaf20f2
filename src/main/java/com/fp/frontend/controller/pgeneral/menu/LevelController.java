/*
 * Backs menu level rows (TgeneMenuLevel) but never queries or saves them itself: querydatabase and
 * save only post error messages. New rows arrive through addNew from LevelDescController.update.
 * MenuController.save sends this bean's pending DtoSave in the same request as the level
 * descriptions. getLevelCode supplies the next free level number for a menu.
 */
package com.fp.frontend.controller.pgeneral.menu;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.menu.TgeneMenuLevel;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean @ViewScoped
public class LevelController extends AbstractController<TgeneMenuLevel> {

	private static final long serialVersionUID = 1L;	

	public LevelController() throws Exception {
		super(TgeneMenuLevel.class);				
	}
	
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}	
	
	private void init() {
		try {
			recperpage  = 10;
			lrecord = new ArrayList<TgeneMenuLevel>();
			beanalias = "TGENEMENULEVEL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}	
	
	@Override
	protected void querydatabase() {
		// Direct queries are refused; this bean only collects new level rows that
		// MenuController.save writes.
		MessageHelper.setMessageError("msg_notQuery");
	}	
	
	@Override
	public void save() {
		MessageHelper.setMessageError("msg_notSave");
	}	
	
	/**
	 * Returns the menu's largest level code plus one. For example, levels 1, 2 and 5 give 6, and a
	 * menu with no levels gives 0+1 = 1. Returns null when the response code is not "0" or the
	 * call throws.
	 */
	public Integer getLevelCode(Integer menucode) {
		Integer levelcode = null;
		try {
			Request request = callerhelper.getRequest();
			request.put("queryalias", "EXECUTESQL");
			request.put("querytype", "P");
			// A single value is expected and is read back under "result" as a BigDecimal.
			request.put("isUniqueResult", "Y");
			request.put("sql", "select coalesce(max(LEVELCODE), 0)+1 from TGENEMENULEVEL where MENUCODE = " + menucode);
			Response resp = callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0) {
				levelcode = null;
				MessageHelper.setMessageError(resp);
			} else levelcode = ((BigDecimal)resp.get("result")).intValue();
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}	
		return levelcode;
	}		
	
}
