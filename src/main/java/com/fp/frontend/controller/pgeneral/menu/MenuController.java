/*
 * Backs the menu maintenance page: it lists menus four per page and, for the chosen menu, drives
 * child controllers for level descriptions, levels, sub-level descriptions, sub-levels, and the
 * transactions attached to levels and sub-levels. Choosing a menu through update or generateQuery
 * hands it to each child, empties their lists and clears the lookup display fields kept in
 * getMfilelds. Picking a level or sub-level from a lookup then loads the matching child list. save
 * sends pending menu changes alone, then calls itself to send child changes in a second request.
 * The static finders reuse the query logic on a fresh instance.
 */
package com.fp.frontend.controller.pgeneral.menu;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.LevelLovController;
import com.fp.frontend.controller.pgeneral.lov.SubLevelLovController;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.menu.TgeneMenu;
import com.fp.persistence.pgeneral.menu.TgeneMenuLevelDesc;
import com.fp.persistence.pgeneral.menu.TgeneMenuSubLevelDesc;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class MenuController extends AbstractController<TgeneMenu> {

	private static final long serialVersionUID = 1L;

	/**
	 * Child controllers injected by JSF; save gathers their DtoSave objects and commits them
	 * against one response.
	 */
	@ManagedProperty("#{levelDescController}")
	private LevelDescController levelDesc;
	@ManagedProperty("#{levelController}")
	private LevelController level;
	@ManagedProperty("#{subLevelDescController}")
	private SubLevelDescController subLevelDesc;
	@ManagedProperty("#{subLevelController}")
	private SubLevelController subLevel;	
	
	@ManagedProperty("#{menuLevelTranController}")
	private MenuLevelTranController levelTran;
	@ManagedProperty("#{menuSubLevelTranController}")
	private MenuSubLevelTranController subLevelTran;
	
	/**
	 * Level chosen in the sub-level transaction lookup; openMenuSubLevelLov refuses to open until
	 * it is set.
	 */
	private TgeneMenuLevelDesc menuleveldesc;	
	
	public MenuController() throws Exception {
		super(TgeneMenu.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
		// The explicit querydatabase call loads the menu list as soon as the view is built.
		querydatabase();
	}

	private void init() {
		try {
			menuleveldesc = null;
			recperpage = 4;
			lrecord = new ArrayList<TgeneMenu>();
			beanalias = "TGENEMENU";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void update() {
		try {
			// Each child is pointed at the selected menu and its list emptied so rows of the
			// previously chosen menu vanish; unlike generateQuery, level descriptions are not
			// queried here.
			levelDesc.setGenemenu(record);
			levelDesc.initRecPage();
			levelDesc.setLrecord(new ArrayList<TgeneMenuLevelDesc>());	
			// The level code and description shown for earlier lookup picks are cleared too, since
			// they belonged to the previous menu.
			super.getMfilelds().put("pk.levelcode", null);          
			super.getMfilelds().put("leveldescription", null);
			
			
			subLevelDesc.setGenemenu(record);
			subLevelDesc.setLrecord(new ArrayList<TgeneMenuSubLevelDesc>());		
			super.getMfilelds().put("pk.levelcodetran", null);          
			super.getMfilelds().put("leveldescriptiontran", null);

			levelTran.setGenemenu(record);
			levelTran.setLrecord(new ArrayList<>());
			// Clearing menuleveldesc forces a new level pick before the sub-level lookup can open.
			menuleveldesc = null;		
			super.getMfilelds().put("pk.levelcodesubtran", null);          
			super.getMfilelds().put("leveldescriptionsubtran", null);
			super.getMfilelds().put("pk.sublevelcodesubtran", null);          
			super.getMfilelds().put("subLeveldescriptionsubtran", null);

			subLevelTran.setGenemenu(record);
			subLevelTran.setLrecord(new ArrayList<>());			
			
			super.update();
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	
	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneMenu>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneMenu>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			// parentSave stays true only when the menu itself has nothing pending; only then does
			// this request carry the child tables.
			boolean parentSave=true;
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			DtoSave dtosaveleveldesc = levelDesc.getDtoSave();
			DtoSave dtosavelevel = level.getDtoSave();
			DtoSave dtosavesubleveldesc = subLevelDesc.getDtoSave();
			DtoSave dtosavesublevel = subLevel.getDtoSave();
			DtoSave dtosaveleveltran = levelTran.getDtoSave();
			DtoSave dtosavesubleveltran = subLevelTran.getDtoSave();
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			if(dtosave.pendingProcess()) {
				msave.put(beanalias, dtosave);
				parentSave=false;
			}
			if(parentSave) {
				// Descriptions travel with their parent rows: the level table is sent only with
				// pending level descriptions, which is how LevelDescController.update gets its
				// queued levels saved; sub-levels are paired with sub-level descriptions the same
				// way.
				if (dtosaveleveldesc.pendingProcess()){
					msave.put(levelDesc.getBeanalias(), dtosaveleveldesc);
					msave.put(level.getBeanalias(), dtosavelevel);
				}
				if (dtosavesubleveldesc.pendingProcess()){
					msave.put(subLevelDesc.getBeanalias(), dtosavesubleveldesc);
					msave.put(subLevel.getBeanalias(), dtosavesublevel);
				}
				if (dtosaveleveltran.pendingProcess()){
					msave.put(levelTran.getBeanalias(), dtosaveleveltran);
				}
				if (dtosavesubleveltran.pendingProcess()){
					msave.put(subLevelTran.getBeanalias(), dtosavesubleveltran);
				}
			}
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				// After a menu change commits, save runs again so the child tables go in a
				// separate request, which also posts the info message.
				if (!parentSave) save();
				else {
					// Every child runs postCommit on the same response, including children whose
					// tables were not sent.
					levelDesc.postCommit(resp);
					level.postCommit(resp);
					subLevelDesc.postCommit(resp);
					subLevel.postCommit(resp);
					levelTran.postCommit(resp);
					subLevelTran.postCommit(resp);
				
					MessageHelper.setMessageInfo(resp);	
				}
			}else MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}	
	
	/**
	 * Makes the given menu the current record and loads its level descriptions right away.
	 */
	public void generateQuery(TgeneMenu tgenemenu) throws Exception {		
		record = tgenemenu;	
		generateQuery();
	}
	
	public void generateQuery() throws Exception {	
		
		levelDesc.setGenemenu(record);
		levelDesc.initRecPage();
		// The query runs after initRecPage so paging restarts at the first page and the level code
		// counter is seeded for this menu.
		levelDesc.query();	                
		super.getMfilelds().put("pk.levelcode", null);          
		super.getMfilelds().put("leveldescription", null);
		
		subLevelDesc.setGenemenu(record);
		subLevelDesc.setLrecord(new ArrayList<TgeneMenuSubLevelDesc>());			
		super.getMfilelds().put("pk.levelcodetran", null);          
		super.getMfilelds().put("leveldescriptiontran", null);
		
		levelTran.setGenemenu(record);
		levelTran.setLrecord(new ArrayList<>());
		menuleveldesc = null;		
		super.getMfilelds().put("pk.levelcodesubtran", null);          
		super.getMfilelds().put("leveldescriptionsubtran", null);
		super.getMfilelds().put("pk.sublevelcodesubtran", null);          
		super.getMfilelds().put("subLeveldescriptionsubtran", null);
		
		subLevelTran.setGenemenu(record);
		subLevelTran.setLrecord(new ArrayList<>());		
		
	}
	
	// ---------------------------------- Static Functions

	public static List<TgeneMenu> find() {
		try {
			// An instance built with new is not a JSF bean, so its injected child controllers stay
			// null; only init and querydatabase are called, and neither touches the children.
			MenuController cc = new MenuController();
			cc.init();
			// Allows up to 300 menus in one page instead of 4.
			cc.recperpage = 300;
			cc.querydatabase();
			// An empty result is returned as null, so callers must test for null rather than for
			// an empty list.
			return cc.lrecord == null || cc.lrecord.isEmpty() ? 
					null : cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null; 
		}
	}
	
	public static TgeneMenu findPerfil(Integer id) {
		try {
			// Zero is treated like null: no query is made and null is returned.
			if(id == null || id == 0) return null;
			MenuController cc = new MenuController();
			cc.init();
			cc.recperpage = 300;
			// Filters on the menu primary key, so at most one row is expected and the first one is
			// returned.
			cc.addFilter("pk", id.toString());			
			cc.querydatabase();			
			return cc.lrecord == null || cc.lrecord.isEmpty() ? 
					null : cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}	
	
	// ---------------------------------- Page Functions

	public void openMenuLevelLov() {
		if(record == null) {
			MessageHelper.setMessageError("msg_menucodeRequired");
			return;
		}
		
		List<String> values = new ArrayList<String>();
		// Limits the lookup to the levels of the current menu; each parameter maps to a list of
		// values, here a single menu key.
		values.add(record.getPk().toString()); 
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		params.put("pk.menucode", values);
		LevelLovController.openLov(params);
	}	

	public void openMenuSubLevelLov() {
		if(record == null) {
			MessageHelper.setMessageError("msg_menucodeRequired");
			return;
		}
		// menuleveldesc is set only by onReturnMenuLevelTran2Lov, so that level must be picked
		// first.
		if(menuleveldesc == null) {
			MessageHelper.setMessageError("msg_menuLevelRequired");
			return;
		}
		
		List<String> menucode = new ArrayList<String>();
		List<String> levelcode = new ArrayList<String>();
		menucode.add(menuleveldesc.getPk().getMenucode().toString()); 
		levelcode.add(menuleveldesc.getPk().getLevelcode().toString());
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		params.put("pk.menucode", menucode);
		params.put("pk.levelcode", levelcode);
		SubLevelLovController.openLov(params);
	}	

	public void onReturnMenuLevelLov(SelectEvent event) throws Exception {
		TgeneMenuLevelDesc t = (TgeneMenuLevelDesc) event.getObject();
		// The picked level's code and description are shown as fields, then that level's sub-level
		// descriptions are loaded from the first page.
		super.addField("pk.levelcode", t.getPk().getLevelcode().toString());          
		super.addField("leveldescription", t.getDescription());

		subLevelDesc.setGenemenulevel(t);
		subLevelDesc.initRecPage();
		subLevelDesc.query();
	}
	
	public void onReturnMenuLevelTranLov(SelectEvent event) throws Exception {
		TgeneMenuLevelDesc t = (TgeneMenuLevelDesc) event.getObject();
		// Same flow as the level lookup, but it fills the level-transaction fields and loads that
		// level's transactions.
		super.addField("pk.levelcodetran", t.getPk().getLevelcode().toString());          
		super.addField("leveldescriptiontran", t.getDescription());
		
		levelTran.setGenemenulevel(t);
		levelTran.initRecPage();
		levelTran.query();
	}	
	
	public void onReturnMenuLevelTran2Lov(SelectEvent event) throws Exception {
		TgeneMenuLevelDesc t = (TgeneMenuLevelDesc) event.getObject();
		// The picked level is kept for openMenuSubLevelLov; sub-level fields and the sub-level
		// transaction list are cleared because an earlier sub-level no longer applies, and nothing
		// is queried until a sub-level is picked.
		menuleveldesc = t;
		super.addField("pk.levelcodesubtran", t.getPk().getLevelcode().toString());          
		super.addField("leveldescriptionsubtran", t.getDescription());		
		super.addField("pk.sublevelcodesubtran", null);          
		super.addField("subLeveldescriptionsubtran", null); 
		subLevelTran.setLrecord(null);
		
		subLevelTran.setGenemenulevel(t);
	}	
	
	public void onReturnMenuSubLevelLov(SelectEvent event) throws Exception {
		TgeneMenuSubLevelDesc t = (TgeneMenuSubLevelDesc) event.getObject();
		super.addField("pk.sublevelcodesubtran", t.getPk().getSublevel().toString());          
		super.addField("subLeveldescriptionsubtran", t.getDescription());
		
		// Sub-level transactions are queried only here, once both the level and the sub-level are
		// known.
		subLevelTran.setGenemenusublevel(t);
		subLevelTran.initRecPage();
		subLevelTran.query();
	}
	
	public void openTransactionLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		// Only transactions whose processtype is TRANSACTION are offered.
		l.add("TRANSACTION");
		params.put("processtype", l);
		TransactionLovController.openLov(params);
	}
	
	public void onReturnTransactionLov(SelectEvent event) throws Exception {
		TgeneTransaction t = (TgeneTransaction) event.getObject();
		// Copies the three key parts (module, code, version) into the level-transaction record
		// being edited, which must already exist; the name is stored in the record with put.
		levelTran.getRecord().getPk().setTransactionmodule(t.getPk().getTransactionmodule());
		levelTran.getRecord().getPk().setTransactioncode(t.getPk().getTransactioncode());
		levelTran.getRecord().getPk().setTransactionversion(t.getPk().getTransactionversion());
		levelTran.getRecord().put("name", t.getName());
	}	

	public void onReturnSubTransactionLov(SelectEvent event) throws Exception {
		TgeneTransaction t = (TgeneTransaction) event.getObject();
		// Same copy into the sub-level transaction record being edited.
		subLevelTran.getRecord().getPk().setTransactionmodule(t.getPk().getTransactionmodule());
		subLevelTran.getRecord().getPk().setTransactioncode(t.getPk().getTransactioncode());
		subLevelTran.getRecord().getPk().setTransactionversion(t.getPk().getTransactionversion());
		subLevelTran.getRecord().put("name", t.getName());
	}	
	
	public LevelDescController getLevelDesc() {
		return levelDesc;
	}

	public void setLevelDesc(LevelDescController levelDesc) {
		this.levelDesc = levelDesc;
	}

	public LevelController getLevel() {
		return level;
	}

	public void setLevel(LevelController level) {
		this.level = level;
	}

	public SubLevelDescController getSubLevelDesc() {
		return subLevelDesc;
	}

	public void setSubLevelDesc(SubLevelDescController subLevelDesc) {
		this.subLevelDesc = subLevelDesc;
	}

	public MenuLevelTranController getLevelTran() {
		return levelTran;
	}

	public void setLevelTran(MenuLevelTranController levelTran) {
		this.levelTran = levelTran;
	}

	public MenuSubLevelTranController getSubLevelTran() {
		return subLevelTran;
	}

	public void setSubLevelTran(MenuSubLevelTranController subLevelTran) {
		this.subLevelTran = subLevelTran;
	}

	public SubLevelController getSubLevel() {
		return subLevel;
	}

	public void setSubLevel(SubLevelController subLevel) {
		this.subLevel = subLevel;
	}

}
