/*
 * JSF view-scoped controller that lists and edits TgeneMenuLevelTran rows for one menu and one
 * menu level chosen on the page. After construction, postconstruct clears both selections and the
 * paging state, then starts the base-class query. querydatabase turns the two selections into
 * filters and will not run until both are set. It also adds subqueries that bring in the
 * transaction name, the level description in the login language and the menu description for each
 * row. create uses the same selections to fill the key and display fields of a new record, and
 * save sends pending changes under the alias TGENEMENULEVELTRAN.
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
import com.fp.persistence.pgeneral.menu.TgeneMenuLevelTran;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@SuppressWarnings({ "rawtypes", "unchecked"})
@ManagedBean
@ViewScoped
public class MenuLevelTranController extends AbstractController<TgeneMenuLevelTran> {
	private static final long serialVersionUID = 1L;

	// Menu picked on the page; null until its setter runs, and while null both querydatabase and
	// create stop with an error message.
	private TgeneMenu genemenu;
	// Level picked on the page; its key supplies both the menu code and the level code that create
	// writes into new records.
	private TgeneMenuLevelDesc genemenulevel;

	public MenuLevelTranController() throws Exception {
		super(TgeneMenuLevelTran.class);		
	}
	
	@PostConstruct
	private void postconstruct() {
		// init runs first so the alias, page size and empty list are already set when the
		// base-class query starts.
		init();
		super.startQuery();
	}
	
	private void init() {
		try {
			this.genemenu = null;
			this.genemenulevel = null;
			super.recperpage = 10;
			super.lrecord = new ArrayList();
			super.beanalias = "TGENEMENULEVELTRAN";
		} catch(Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	// Puts paging back at the first page with 10 rows per page.
	public void initRecPage(){
		super.page = 0;
		super.recperpage = 10;
	}
	
	@Override
	protected void querydatabase() {
		try {
			// Filters are strings. The whole menu key is rendered with toString, but only the
			// levelcode part of the level key is used. A null put replaces any earlier value, so a
			// cleared selection is caught by the checks below.
			super.getMfilters().put("pk.menucode", genemenu != null ? genemenu.getPk().toString() : null); 
			super.getMfilters().put("pk.levelcode", genemenulevel != null ? genemenulevel.getPk().getLevelcode().toString() : null); 
			  					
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
			// Rows come back sorted by their presentation order within the level.
			dto.setOrderby("t.presentationorder");

			// Adds the transaction's name as "name", matching on all three parts of the
			// transaction key: module, code and version.
			SubQuery subquery = new SubQuery("TgeneTransaction", "name", 
					"name", "i.pk.transactionmodule = t.pk.transactionmodule and i.pk.transactioncode = t.pk.transactioncode and i.pk.transactionversion = t.pk.transactionversion");
			dto.addSubQuery(subquery);
			
			// The login language code is concatenated, in quotes, into the condition, so only the
			// level description in that language is returned.
			SubQuery subquery1 = new SubQuery("TgeneMenuLevelDesc", "description", 
					"leveldescription", "i.pk.menucode = t.pk.menucode and i.pk.levelcode = t.pk.levelcode and i.pk.languagecode = '"+ this.getLoginController().getRequest().getLanguage() +"'");
			dto.addSubQuery(subquery1);
			
			// The menu key is compared directly with the row's menucode, so the menu has a
			// single-value key.
			SubQuery subquery2 = new SubQuery("TgeneMenu", "description", 
					"menudesc", "i.pk = t.pk.menucode");
			dto.addSubQuery(subquery2);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as a failure; the list is emptied so that no
			// rows from an earlier query stay on screen.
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
			// When nothing is pending, the method returns without calling the server and without
			// showing a message.
			if(!dtosave.pendingProcess()){
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);						
			Response resp = callerhelper.executeSave(request);			
			// postCommit runs only after a successful save.
			if(resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}			
		} catch(Throwable e) {
			MessageHelper.setMessageError(e);
		}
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
		
		// The base class creates the new record first; the lines below fill in its display fields
		// and its key.
		super.create();
		System.out.println("REGISTRO "+record);

		record.put("menudesc", this.genemenu.getDescription());
		record.put("leveldescription", this.genemenulevel.getDescription());
		
		// Both key parts come from the level's own key, not from genemenu, so the chosen level has
		// to belong to the chosen menu.
		record.getPk().setMenucode(this.genemenulevel.getPk().getMenucode());
		record.getPk().setLevelcode(this.genemenulevel.getPk().getLevelcode());
	}
	
	/*****GETTER Y SETTER*****/
	
	public TgeneMenuLevelDesc getGenemenulevel() {
		return genemenulevel;
	}
	public void setGenemenulevel(TgeneMenuLevelDesc genemenulevel) {
		this.genemenulevel = genemenulevel;
	}
	public TgeneMenu getGenemenu() {
		return genemenu;
	}
	public void setGenemenu(TgeneMenu genemenu) {
		this.genemenu = genemenu;
	}
}
