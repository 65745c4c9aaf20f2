/*
 * Lists and edits the per-language descriptions of the levels of one menu, which is chosen by
 * setting genemenu. querydatabase filters by that menu and the login language, and adds each
 * level's presentation order and the menu description through subqueries. create numbers new
 * levels from a counter that initRecPage seeds from LevelController. update queues a matching
 * TgeneMenuLevel row in that controller, so save sends both tables in one request and commits both
 * on success. initRecPage must run after setGenemenu and before create.
 */
package com.fp.frontend.controller.pgeneral.menu;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.menu.TgeneMenu;
import com.fp.persistence.pgeneral.menu.TgeneMenuLevel;
import com.fp.persistence.pgeneral.menu.TgeneMenuLevelDesc;
import com.fp.persistence.pgeneral.menu.TgeneMenuLevelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean @ViewScoped
public class LevelDescController extends AbstractController<TgeneMenuLevelDesc> {

	private static final long serialVersionUID = 1L;	
	
	/**
	 * The view's LevelController bean; it supplies the next level code and holds the
	 * TgeneMenuLevel rows that go with new descriptions.
	 */
	@ManagedProperty("#{levelController}")
	private LevelController level;	
	/**
	 * Menu whose levels are shown; null means no menu is selected, which blocks both querying and
	 * creation.
	 */
	private TgeneMenu genemenu;
	
	/**
	 * Next level code to hand out in create; it goes up by one for each new record.
	 */
	private Integer levelcode;
	
	public LevelDescController() throws Exception {
		super(TgeneMenuLevelDesc.class);				
	}
	
	@PostConstruct
	private void postconstruct() {
		// init runs first so recperpage, lrecord and beanalias are set before the first query
		// cycle starts.
		init();
		super.startQuery();
	}	
	
	private void init() {
		try {
			genemenu=null;
			recperpage  = 10;
			lrecord = new ArrayList<TgeneMenuLevelDesc>();
			beanalias = "TGENEMENULEVELDESC";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}	
	
	public void initRecPage() {
		page = 0;
		recperpage  = 10;
		// Seeds the counter from LevelController for the current menu; for example, if it returns
		// 3, the next two new records get levels 3 and 4.
		levelcode = level.getLevelCode(genemenu.getPk());		
	}	
		
	@Override
	protected void querydatabase() {
		try {
			// Both filters are rewritten on every query so they follow the current menu and
			// language; a null menu code is stored and then caught by the check below.
			getMfilters().put("pk.menucode", genemenu !=null ? genemenu.getPk().toString():null);
			getMfilters().put("pk.languagecode", getLoginController().getRequest().getLanguage());
			if(super.getMfilters().get("pk.menucode") == null) {
				MessageHelper.setMessageError("msg_menucodeRequired");
				return;
			}
			
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.levelcode");
			// Joins each row to its TgeneMenuLevel (same menu and level) to add presentationorder;
			// the next subquery adds the menu description as menudesc.
			SubQuery subquery = new SubQuery("TgeneMenuLevel", "presentationorder", "presentationorder", "i.pk.menucode = t.pk.menucode and i.pk.levelcode = t.pk.levelcode");
			dto.addSubQuery(subquery); 
			SubQuery subquery1 = new SubQuery("TgeneMenu", "description", "menudesc", "i.pk = t.pk.menucode");
			dto.addSubQuery(subquery1); 
			
			HashMap<String,DtoQuery> mtables = new HashMap<String,DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);			
			// Any response code other than "0" is a failure, and the list is emptied so rows from
			// the previous menu are not shown.
			if(resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneMenuLevelDesc>();
				MessageHelper.setMessageError(resp);
			} else {			
				lrecord = (List<TgeneMenuLevelDesc>)resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}	
	}	
	
	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// When this table has nothing pending, nothing is sent, not even pending level rows.
			if(!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			// The level table goes in the same request so the levels queued by update are written
			// together with their descriptions.
			msave.put(level.getBeanalias(), level.getDtoSave());
			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);
			if(resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				level.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else MessageHelper.setMessageError(resp);
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}	
	
	/**
	 * Un nivel nuevo se graba con su descripcion: el menu graba los niveles junto con las descripciones.
	 */
	@Override
	public void update() throws Exception {
		if (record != null && record.isnew) {
			TgeneMenuLevel menulevel = new TgeneMenuLevel();
			menulevel.setPk(new TgeneMenuLevelKey());
			menulevel.getPk().setMenucode(record.getPk().getMenucode());
			menulevel.getPk().setLevelcode(record.getPk().getLevelcode());
			// Presentation order starts equal to the level code, so new levels sort in the order
			// they were created.
			menulevel.setPresentationorder(record.getPk().getLevelcode());
			level.addNew(menulevel);
		}
		super.update();
	}

	@Override
	public void create() throws Exception {
		// The menu code filter is only set by querydatabase, so a query for a selected menu must
		// have run before creating.
		if(super.getMfilters().get("pk.menucode") == null) {
			MessageHelper.setMessageError("msg_menucodeRequired");
			return;
		}
		
		super.create();
		record.put("menudesc", genemenu.getDescription());
		record.getPk().setMenucode(genemenu.getPk());
		// Post-increment: the record takes the current value and the counter moves on for the next
		// create.
		record.getPk().setLevelcode(levelcode++);
		record.getPk().setLanguagecode(getLoginController().getRequest().getLanguage());                                             		
	}	
	
	

	public TgeneMenu getGenemenu() {
		return genemenu;
	}

	public void setGenemenu(TgeneMenu genemenu) {
		this.genemenu = genemenu;
	}

	public LevelController getLevel() {
		return level;
	}

	public void setLevel(LevelController level) {
		this.level = level;
	}
	
}
