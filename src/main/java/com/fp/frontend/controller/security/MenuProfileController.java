/*
 * Backs a view-scoped screen that lists and edits links between security profiles and menus. After
 * init prepares an empty list, a new record and the TGENEMENUPROFILE alias, postconstruct loads
 * all profiles and menus once, so the description setters can fill labels without another query.
 * querydatabase sends one DtoQuery keyed by the alias, and its two subqueries add profiledesc and
 * menudesc to each row. save sends the pending changes under the same alias. The static find
 * builds a separate instance to fetch rows for other controllers.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.menu.MenuController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.menu.TgeneMenu;
import com.fp.persistence.pgeneral.menu.TgeneMenuProfile;
import com.fp.persistence.pgeneral.safe.TsafeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class MenuProfileController extends AbstractController<TgeneMenuProfile>{

	private static final long serialVersionUID = 1L;
	
	private List<TsafeProfile> lprofile;
	private List<TgeneMenu> lMenu;

	@PostConstruct
	private void postconstruct(){
		init();
		super.startQuery();
		// Both setters below loop over these cached lists, so the lists must be loaded before
		// either setter is called.
		lprofile=ProfileController.find();
		lMenu=MenuController.find();
	}
	
	private void init() {
		try {
			this.recperpage=10;
			create();
			
			lrecord = new ArrayList<TgeneMenuProfile>();
			beanalias="TGENEMENUPROFILE";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public MenuProfileController() throws Exception {
		super(TgeneMenuProfile.class);
	}
	
	
	@Override
	protected void querydatabase() {
		try {
			Request request=callerhelper.getRequest();
						
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			
			// Each subquery adds a named column to every returned row, taken from the description
			// of the matching TsafeProfile or TgeneMenu row under the join condition in the last
			// argument.
			SubQuery subquery=new SubQuery("TsafeProfile", "description", "profiledesc", "i.pk = t.pk");
			dto.addSubQuery(subquery);
			
			subquery = new SubQuery("TgeneMenu", "description", "menudesc", "i.pk = t.menucode");
			dto.addSubQuery(subquery);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			
			Response resp = callerhelper.executeQuery(request);
			// A response code other than "0" means failure, so the list is emptied and the view
			// does not keep old rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneMenuProfile>();
				MessageHelper.setMessageError(resp);
			}else{	
				this.lrecord = (List<TgeneMenuProfile>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
					
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		try{
			Request request=callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			if (!dtosave.pendingProcess()) return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias,  dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0){	
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else{
				MessageHelper.setMessageError(resp);
			} 
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}	
	}
	
	@Override
	public void create() throws Exception{
		super.create();
		// A new record takes its profile code from the current pk filter, so rows created while
		// one profile is filtered belong to it.
		this.record.setPk((String) super.getMfilters().get("pk"));		
	}
		
	
	public static List<TgeneMenuProfile> find(){
		List<TgeneMenuProfile> lp = null;
		try {
			MenuProfileController cc = new MenuProfileController();
			cc.init();
			// 300 replaces the page size of 10 set by init, so callers get a larger single page.
			cc.recperpage=300;
			cc.querydatabase();			
			// Callers get null, not an empty list, when nothing is found or the query failed.
			if(cc.lrecord==null || cc.lrecord.isEmpty()) return null;
			lp = cc.lrecord;
			
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return lp;
	}
	
	public void setProfileDesc(){
		for (TsafeProfile p : lprofile) {
			// Every cached profile is checked, so if several matched, the last description found
			// would remain.
			if(p.getPk().compareTo(this.record.getPk())==0){
				this.record.put("profiledesc", p.getDescription());
			}			
		}
	}
	
	public void setMenuDesc(){
		for (TgeneMenu m : lMenu) {
			if(m.getPk().compareTo(this.record.getMenucode())==0){
				this.record.put("menudesc", m.getDescription());
			}			
		}
	}

	public List<TsafeProfile> getLprofile() {
		return lprofile;
	}

	public void setLprofile(List<TsafeProfile> lprofile) {
		this.lprofile = lprofile;
	}

	public List<TgeneMenu> getlMenu() {
		return lMenu;
	}

	public void setlMenu(List<TgeneMenu> lMenu) {
		this.lMenu = lMenu;
	}
}
