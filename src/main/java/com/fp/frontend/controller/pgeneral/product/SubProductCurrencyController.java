/*
 * Maintains the currencies allowed for one sub-product, whose rows are keyed by module, product
 * and sub-product codes held in the filter map. The view narrows the choice step by step: a module
 * loads its products, a product loads its sub-products, and a sub-product runs the query. Each
 * step also clears the lower filters and the shown records. Queries and saves are sent through the
 * caller helper under the bean alias. The static find runs the same query outside a view.
 */
package com.fp.frontend.controller.pgeneral.product;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CurrencyController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCurrency;
import com.fp.persistence.pgeneral.product.TgeneModule;
import com.fp.persistence.pgeneral.product.TgeneProduct;
import com.fp.persistence.pgeneral.product.TgeneSubProduct;
import com.fp.persistence.pgeneral.product.TgeneSubProductCurrency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SubProductCurrencyController extends AbstractController<TgeneSubProductCurrency> {

	/**
	 * Modules and currencies are loaded once after construction; products and sub-products are
	 * refilled by the change handlers.
	 */
	List<TgeneModule> lmodules;
	List<TgeneCurrency> lcurrency;
	List<TgeneProduct> lproduct;
	List<TgeneSubProduct> lsubproduct;
	
	public SubProductCurrencyController() throws Exception {
		super(TgeneSubProductCurrency.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init sets the alias, page size and empty lists before the base class starts its query.
		init();
		super.startQuery();
		lmodules = ModuleController.find();
		lcurrency = CurrencyController.find();
	}

	private void init() {
		try {
			recperpage = 500;
			lrecord = new ArrayList<>();
			beanalias = "SUBPRODUCTCURRENCY";
			lproduct = new ArrayList<>();
			lsubproduct = new ArrayList<>();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
		
	@Override
	public void create() throws Exception {
		super.create();
		// A new row takes its key codes from the current filters, so it belongs to the selected
		// sub-product.
		record.getPk().setModulecode((String) super.getMfilters().get("pk.modulecode"));
		record.getPk().setProductcode((String) super.getMfilters().get("pk.productcode"));
		record.getPk().setSubproductcode((String) super.getMfilters().get("pk.subproductcode"));
	}

	@Override
	protected void querydatabase() {
		try {
			String module = (String) super.getMfilters().get("pk.modulecode");
			String product = (String) super.getMfilters().get("pk.productcode");
			String subproduct = (String) super.getMfilters().get("pk.subproductcode");
			// All three codes must be non-empty. The first missing one shows a message and
			// returns, leaving lrecord as it was.
			if (module == null || module.isEmpty()) {
				MessageHelper.setMessageError("msg_modulerequird");
				return;
			}
			if (product == null || product.isEmpty()) {
				MessageHelper.setMessageError("msg_productrequird");
				return;
			}
			if (subproduct == null || subproduct.isEmpty()) {
				MessageHelper.setMessageError("msg_subproductrequird");
				return;
			}
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.currencycode");
			// Adds the currency description as "currencydesc" to each row, taken from
			// TgeneCurrency where its key equals the row's currency code.
			SubQuery subquery = new SubQuery("TgeneCurrency", "description", "currencydesc", "i.pk = t.pk.currencycode");
			dto.addSubQuery(subquery);
			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Only response code "0" counts as success. Any other code empties the list and shows
			// the response as an error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneSubProductCurrency>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			// Asks for the keys to be returned, and postCommit hands the response to the generic
			// handler under the same alias.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void postCommit(Response response) throws Exception { 
		super.postCommitGeneric(response, beanalias); 
	}
	
	public static List<TgeneSubProductCurrency> find(String modulecode,  String productcode, String subproductcode) {
		try {
			// A controller built here gets no PostConstruct call, so init is called by hand after
			// the filters are added. It returns null, not an empty list, when there are no rows or
			// an error occurs.
			SubProductCurrencyController sc = new SubProductCurrencyController();
			sc.addFilter("pk.modulecode", modulecode);
			sc.addFilter("pk.productcode", productcode);
			sc.addFilter("pk.subproductcode", subproductcode);
			sc.init();
			sc.recperpage = 300;
			sc.querydatabase();
			if (sc.lrecord == null || sc.lrecord.isEmpty())	return null;
			return sc.lrecord;		
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	public void changemodule() throws Exception {
		// Clearing the product and sub-product codes stops a stale code from an earlier module
		// reaching querydatabase.
		lproduct = ProductController.find((String) super.getMfilters().get("pk.modulecode"));
		lsubproduct = new ArrayList<>();
		lrecord = new ArrayList<>();
		super.getMfilters().put("pk.productcode", "");
		super.getMfilters().put("pk.subproductcode", "");
	}
	
	public void changeproduct() throws Exception {
		// The sub-product list depends on both the module and product codes. Records and the
		// sub-product filter are reset.
		lsubproduct = SubProductController.find ((String) super.getMfilters().get("pk.modulecode"), (String) super.getMfilters().get("pk.productcode"));
		lrecord = new ArrayList<>();
		super.getMfilters().put("pk.subproductcode", "");
	}
	
	public void changesubproduct() throws Exception {
		querydatabase();
	}
	
	public void refreshCurrency() {
		// Copies the chosen currency's description into the row under the same "currencydesc" key
		// the query fills. If no currency matches, nothing is set.
		for (TgeneCurrency obj : lcurrency) {
			if (obj.getPk().compareTo(record.getPk().getCurrencycode()) == 0) {
				((TgeneSubProductCurrency)(record)).modifiedData.put("currencydesc", obj.getDescription());
				break;
			}
		}
	}
	
	// ************ Definiciones *************** //
	public List<TgeneModule> getLmodules() {
		return lmodules;
	}
	
	public List<TgeneProduct> getLproduct() {
		return lproduct;
	}
	
	public List<TgeneSubProduct> getLsubproduct() {
		return lsubproduct;
	}
	
	public List<TgeneCurrency> getLcurrency() {
		return lcurrency;
	}
	
}
