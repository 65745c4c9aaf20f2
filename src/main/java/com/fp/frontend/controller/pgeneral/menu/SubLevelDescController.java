/*
 * Lists, creates and saves the per-language descriptions of the sublevels under one selected menu
 * level, working with the injected sublevel controller. Opening the view runs init and then the
 * inherited query, which filters by the selected menu, the selected level and the login language,
 * and joins each row's presentation order, level description and menu description. Creating a new
 * description also queues a matching sublevel row in the sublevel controller through update. Save
 * then sends both controllers' pending changes in one request, and on success both run postCommit.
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
import com.fp.persistence.pgeneral.menu.TgeneMenuLevelDesc;
import com.fp.persistence.pgeneral.menu.TgeneMenuSubLevel;
import com.fp.persistence.pgeneral.menu.TgeneMenuSubLevelDesc;
import com.fp.persistence.pgeneral.menu.TgeneMenuSubLevelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@SuppressWarnings({ "rawtypes", "unchecked"})
@ManagedBean
@ViewScoped
public class SubLevelDescController extends AbstractController<TgeneMenuSubLevelDesc> {
	private static final long serialVersionUID = 1L;

	// Injected view bean that holds the sublevel rows; new sublevels built in update are queued
	// there, and save sends them together with the descriptions.
	@ManagedProperty("#{subLevelController}")
	private SubLevelController subLevel;
	
	// Selected menu and level; querydatabase and create both stop with an error message while
	// either is null.
	private TgeneMenu genemenu;
	private TgeneMenuLevelDesc genemenulevel;
	// Next sublevel code to assign; it is filled by initRecPage and must be set before create,
	// because create unboxes and increments it.
	private Integer sublevelcode;
	
	public SubLevelDescController() throws Exception {
		super(TgeneMenuSubLevelDesc.class);		
	}
	
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}
	
	private void init() {
		try {
			this.genemenu = null;
			this.genemenulevel = null;
			super.recperpage = 10;
			super.lrecord = new ArrayList();
			super.beanalias = "TGENEMENUSUBLEVELDESC";
		} catch(Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	// Requires genemenulevel to be set, since the code lookup reads its menu and level keys.
	public void initRecPage(){
		super.page = 0;
		super.recperpage = 10;
		sublevelcode = this.subLevel.getSubLevelCode(genemenulevel.getPk().getMenucode(),genemenulevel.getPk().getLevelcode());
	}
	
	@Override
	protected void querydatabase() {
		try {
			// The menu filter uses the whole primary key's toString, while the level filter uses
			// only the level code.
			super.getMfilters().put("pk.menucode", genemenu != null ? genemenu.getPk().toString() : null); 
			super.getMfilters().put("pk.levelcode", genemenulevel != null ? genemenulevel.getPk().getLevelcode().toString() : null); 
			super.getMfilters().put("pk.languagecode", this.getLoginController().getRequest().getLanguage());  
			  					
			if(super.getMfilters().get("pk.menucode") == null) {
				MessageHelper.setMessageError("msg_menucodeRequired");
				return;
			}
			
			if(super.getMfilters().get("pk.levelcode") == null) {
				MessageHelper.setMessageError("msg_menuLevelRequired");
				return;
			}
						
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.levelcode");

			// The three subquery aliases (presentationorder, leveldescription, menudesc) are the
			// same names that create fills by hand, so new rows show the same columns as queried
			// rows.
			SubQuery subquery = new SubQuery("TgeneMenuSubLevel", "presentationorder", 
					"presentationorder", "i.pk.menucode = t.pk.menucode and i.pk.levelcode = t.pk.levelcode and i.pk.sublevel = t.pk.sublevel");
			dto.addSubQuery(subquery);			

			SubQuery subquery1 = new SubQuery("TgeneMenuLevelDesc", "description", 
					"leveldescription", "i.pk.menucode = t.pk.menucode and i.pk.levelcode = t.pk.levelcode and i.pk.languagecode = t.pk.languagecode");
			dto.addSubQuery(subquery1);
			
			SubQuery subquery2 = new SubQuery("TgeneMenu", "description", 
					"menudesc", "i.pk = t.pk.menucode");
			dto.addSubQuery(subquery2);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			
			Response resp = callerhelper.executeQuery(request);
			// A response code other than "0" is a failure; the list is emptied so stale rows are
			// not shown with the error.
			if(resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList();
				MessageHelper.setMessageError(resp);
			}else{
				lrecord = (List) resp.get(beanalias);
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
			// Only this controller's pending changes are checked; if there are none here, nothing
			// is sent even when the sublevel controller has changes.
			if(!dtosave.pendingProcess()){
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			msave.put(subLevel.getBeanalias(), subLevel.getDtoSave());
			request.setSaveTables(msave);						
			Response resp = callerhelper.executeSave(request);			
			if(resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				subLevel.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}			
		} catch(Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Un subnivel nuevo se graba con su descripcion: el menu graba los subniveles junto con las descripciones.
	 */
	@Override
	public void update() throws Exception {
		// A new description brings a new sublevel with the same menu, level and sublevel key, and
		// with its presentation order equal to the sublevel number; for example, sublevel 4 gets
		// order 4.
		if (record != null && record.isnew) {
			TgeneMenuSubLevel menusublevel = new TgeneMenuSubLevel();
			menusublevel.setPk(new TgeneMenuSubLevelKey());
			menusublevel.getPk().setMenucode(record.getPk().getMenucode());
			menusublevel.getPk().setLevelcode(record.getPk().getLevelcode());
			menusublevel.getPk().setSublevel(record.getPk().getSublevel());
			menusublevel.setPresentationorder(record.getPk().getSublevel());
			subLevel.addNew(menusublevel);
		}
		super.update();
	}

	@Override
	public void create() throws Exception {
		if(this.genemenu == null){
			MessageHelper.setMessageError("msg_menucodeRequired");
			return;
		}
		if(this.genemenulevel == null){
			MessageHelper.setMessageError("msg_menuLevelRequired");
			return;
		}
		
		super.create();
		
		// Fills the joined display columns that a created row cannot get from the query.
		record.put("menudesc", this.genemenu.getDescription());
		record.put("leveldescription", this.genemenulevel.getDescription());
				
		// With the post-increment below, if initRecPage set the code to 5, the first create gets 5
		// and the next gets 6 without another lookup.
		record.getPk().setMenucode(this.genemenulevel.getPk().getMenucode());
		record.getPk().setLevelcode(this.genemenulevel.getPk().getLevelcode());
		// each new record takes the next free sublevel code
		record.getPk().setSublevel(sublevelcode++);
		
		// Uses the same language as the query filter, so the new row belongs to the list being
		// shown.
		record.getPk().setLanguagecode(this.getLoginController().getRequest().getLanguage());
		System.out.println("RECORDDDDDDDDDDDD "+record);
	}
	
	/*****GETTER Y SETTER*****/
	
	public TgeneMenuLevelDesc getGenemenulevel() {
		return genemenulevel;
	}
	public void setGenemenulevel(TgeneMenuLevelDesc genemenulevel) {
		this.genemenulevel = genemenulevel;
	}
	public SubLevelController getSubLevel() {
		return subLevel;
	}
	public void setSubLevel(SubLevelController subLevel) {
		this.subLevel = subLevel;
	}
	public TgeneMenu getGenemenu() {
		return genemenu;
	}
	public void setGenemenu(TgeneMenu genemenu) {
		this.genemenu = genemenu;
	}
}
