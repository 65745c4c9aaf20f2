/*
 * Backs a view-scoped JSF page that lists, edits and saves the addresses of one person, and offers
 * lookup helpers that other code calls. Queries are built on the parent's DtoQuery, sent through
 * callerhelper, and land in lrecord and, on some paths, record; subqueries attach the descriptions
 * of address type, province, canton, city and parroquia to each row. The geographic option lists
 * form a cascade: choosing a country reloads provinces and clears the lower levels, a province
 * reloads cantons, and a canton reloads parroquias and cities. Each finder builds a fresh
 * controller, sets filters, runs a query and reads the first row, reporting any error through
 * MessageHelper and returning null instead of throwing.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonAddressKey;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class PersonAddressController extends AbstractController<TcustPersonAddress> {
	private static final long serialVersionUID = 1L;

	/**
	 * Catalog rows for the address-type select; filled once when the bean is created and scanned
	 * by update to copy the chosen type's description.
	 */
	private List<TgeneCatalogDetail> laddresstype;
	private List<TgeneCountry> lcountries;
	/**
	 * Options for the cascading selects; the execute methods reset or reload them, loadEdit loads
	 * all levels, and the two instance finders narrow them to a found record.
	 */
	private List<TgeneProvince> lprovinces;
	private List<TgeneCanton> lcantones;
	private List<TgeneParroquia> lparroquias;
	private List<TgeneCity> lcities;

	/**
	 * Checkbox state mirrored into record's principal flag as "Y" or "N" by onChangePrincipal and
	 * read back from the record in loadEdit.
	 */
	private boolean principal;
	private Integer personcode;
	/**
	 * Set by onChangeType to whether the record's address type catalog equals "3".
	 */
	private boolean typeaddress;

	public PersonAddressController() throws Exception {
		super(TcustPersonAddress.class);
	}

	/**
	 * init runs first so the page size, empty list, keyed record and bean alias are in place
	 * before the parent's startQuery; the type catalog and countries then load once per view.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
		laddresstype = CatalogDetailController.find("ADDRESSTYPE");
		lcountries = CountryController.find();
	}

	/**
	 * Errors are reported rather than thrown, so bean creation continues even if this setup fails.
	 */
	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<>();
			record = new TcustPersonAddress();
			// The key is created up front so code reading record.getPk() gets an empty key rather
			// than null.
			record.setPk(new TcustPersonAddressKey());
			beanalias = "TCUSTPERSONADDRESS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Keeps the code as an Integer for getPersoncode and adds the string as a filter on the key; a
	 * non-numeric value throws NumberFormatException before the filter is added.
	 */
	public void addPersoncodeFilter(String personcode) {
		this.personcode = new Integer(personcode);
		super.addFilter("pk.personcode", personcode);

	}

	/**
	 * Adds the date-to filter, orders by address number and attaches five description subqueries;
	 * each SubQuery names an entity, the column to read, the alias it appears under, and a
	 * condition joining inner row i to outer address row t.
	 */
	public DtoQuery getDtoQuery() throws Exception {
		super.addFilterDateto();
		DtoQuery dto = super.getDtoQuery(true);
		dto.setOrderby("t.pk.addressnumber");
		SubQuery subquery = new SubQuery("TgeneCatalogDetail", "description", "addresstype",
				"i.pk.catalogcode = t.addresstypecatalogcode and i.pk.catalog = t.addresstypecatalog");
		dto.addSubQuery(subquery);

		SubQuery subqueryProvincia = new SubQuery("TgeneProvince", "description", "provincia",
				"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode");
		dto.addSubQuery(subqueryProvincia);

		// Canton, city and parroquia are matched on the whole chain of country, province and
		// canton codes because their keys carry the parent levels.
		SubQuery subqueryCanton = new SubQuery("TgeneCanton", "description", "canton",
				"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode");
		dto.addSubQuery(subqueryCanton);

		SubQuery subqueryCiudad = new SubQuery("TgeneCity", "description", "ciudad",
				"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode and i.pk.citycode=t.citycode");
		dto.addSubQuery(subqueryCiudad);

		SubQuery subqueryParroquia = new SubQuery("TgeneParroquia", "description", "parroquia",
				"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode and i.pk.parroquiacode=t.parroquiacode");
		dto.addSubQuery(subqueryParroquia);

		return dto;
	}

	/**
	 * Runs the address query with the same five subqueries but no ordering, and on success makes
	 * the first row the current record.
	 */
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			super.addFilterDateto();
			SubQuery subQueryTipoDireccion = new SubQuery("TgeneCatalogDetail", "description", "addresstype",
					"i.pk.catalog=t.addresstypecatalog and i.pk.catalogcode=t.addresstypecatalogcode");
			dto.addSubQuery(subQueryTipoDireccion);

			SubQuery subqueryProvincia = new SubQuery("TgeneProvince", "description", "provincia",
					"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode");
			dto.addSubQuery(subqueryProvincia);

			SubQuery subqueryCanton = new SubQuery("TgeneCanton", "description", "canton",
					"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode");
			dto.addSubQuery(subqueryCanton);

			SubQuery subqueryCiudad = new SubQuery("TgeneCity", "description", "ciudad",
					"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode and i.pk.citycode=t.citycode");
			dto.addSubQuery(subqueryCiudad);

			SubQuery subqueryParroquia = new SubQuery("TgeneParroquia", "description", "parroquia",
					"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode and i.pk.parroquiacode=t.parroquiacode");
			dto.addSubQuery(subqueryParroquia);

			HashMap<String, DtoQuery> mtables = new HashMap();
			mtables.put(beanalias, dto);

			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);

			// Any response code other than "0" counts as failure: the list is emptied and the
			// response's message shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List) resp.get(beanalias);
				// On a null or empty result the previous record is kept.
				if (lrecord != null && !lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Runs the parent's filters with no description subqueries and without touching record; the
	 * finders use it when they only need raw rows.
	 */
	protected void querydatabaseAll() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap();
			mtables.put(beanalias, dto);

			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Lets a caller that ran a query elsewhere hand over the Response; it applies the same
	 * code-"0" rule as the query methods.
	 */
	public void manageResponseAddress(Response resp) throws Exception {
		if (resp.getResponseCode().compareTo("0") != 0) {
			lrecord = new ArrayList();
			MessageHelper.setMessageError(resp);

		} else {
			lrecord = (List) resp.get(beanalias);
			super.postQuery((List) resp.get(beanalias));
		}
	}

	/**
	 * Sends only when the parent's DtoSave reports pending changes; on code "0" postCommit handles
	 * the result before the info message is shown.
	 */
	@Override
	public void save() {

		try {
			Request request = this.callerhelper.getRequest();

			DtoSave dtosave = super.getDtoSave();
			if (!dtosave.pendingProcess()) {
				return;
			}

			HashMap<String, DtoSave> msave = new HashMap();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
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

	/**
	 * Queries through a separate controller so this page's filters and list stay untouched: up to
	 * 300 addresses of the person with the given type are read, the first becomes record, and each
	 * geographic list is narrowed to that record's codes, except parroquias, which load for the
	 * whole canton.
	 */
	public TcustPersonAddress findPersonaPorDireccionTipoCatalogo(String codigopersona,
			String direcciontipoCatalogo) {

		try {

			PersonAddressController cc = new PersonAddressController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigopersona);
			cc.addFilter("addresstypecatalog", direcciontipoCatalogo);
			cc.addFilterDateto();
			cc.querydatabaseAll();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			// When the person has several addresses of that type, only the first returned is used.
			record = cc.lrecord.get(0);

			lprovinces = ProvinceController.findPorCodigo(record.getCountrycode(),
					record.getProvincecode());
			lcantones = CantonController.findPorCodigo(record.getCountrycode(),
					record.getProvincecode(), record.getCantoncode());
			lcities = CityController.findPorCodigo(record.getCountrycode(), record.getProvincecode(),
					record.getCantoncode(), record.getCitycode());
			lparroquias = ParroquiaController.find(record.getCountrycode(),
					record.getProvincecode(), record.getCantoncode());

			return record;

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Same lookup as findPersonaPorDireccionTipoCatalogo, with the found case checked first; the
	 * second argument is the address type catalog value to match.
	 */
	public TcustPersonAddress findByPersonCode(String codigopersona, String codigoCorreo) {
		try {

			PersonAddressController cc = new PersonAddressController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigopersona);
			cc.addFilter("addresstypecatalog", codigoCorreo);
			cc.addFilterDateto();
			cc.querydatabaseAll();
			if (cc.lrecord != null && !cc.lrecord.isEmpty()) {
			
				record = cc.lrecord.get(0);
				lprovinces = ProvinceController.findPorCodigo(record.getCountrycode(),
						record.getProvincecode());
				lcantones = CantonController.findPorCodigo(record.getCountrycode(),
						record.getProvincecode(), record.getCantoncode());
				lcities = CityController.findPorCodigo(record.getCountrycode(),
						record.getProvincecode(), record.getCantoncode(), record.getCitycode());
				lparroquias = ParroquiaController.find(record.getCountrycode(),
						record.getProvincecode(), record.getCantoncode());
				return record;
			}
			return null;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Uses querydatabase, so rows carry the description subqueries, and filters the key's dateto
	 * to a fixed value instead of calling addFilterDateto; returns null, not an empty list, when
	 * nothing is found.
	 */
	public static List<TcustPersonAddress> findAllByPersonCode(String codigopersona) {

		try {

			PersonAddressController cc = new PersonAddressController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigopersona);
			cc.addFilter("pk.dateto", "2999-12-31");

			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Prefixes the value with "!=" to match addresses whose type catalog differs from the given
	 * one; unlike the other finders it makes no addFilterDateto call, and it returns whichever row
	 * the query yields first.
	 */
	public static TcustPersonAddress findDifAMail(String codigopersona, String direcciontipoCatalogo) {

		try {

			PersonAddressController cc = new PersonAddressController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigopersona);
			cc.addFilter("addresstypecatalog", "!=" + direcciontipoCatalogo);

			cc.querydatabaseAll();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Returns the first address flagged principal "Y" with description subqueries filled; the
	 * static find below runs the same filters.
	 */
	public TcustPersonAddress findPrincipal(String codigoPersona) {

		try {

			PersonAddressController cc = new PersonAddressController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigoPersona);
			cc.addFilter("principal", "Y");
			cc.addFilterDateto();
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public static TcustPersonAddress find(String codigoPersona) {

		try {

			PersonAddressController cc = new PersonAddressController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigoPersona);
			cc.addFilter("principal", "Y");
			cc.addFilterDateto();
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Hands the response to the parent's generic commit handling under this bean's alias.
	 */
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	/**
	 * Reloads provinces for the chosen country and empties the three lower lists so options from
	 * the previous country cannot be picked; nothing changes when the country code is null or
	 * empty.
	 */
	public void executeCountry() {
		if (record.getCountrycode() != null && record.getCountrycode().compareTo("") != 0) {
			lprovinces = ProvinceController.find(record.getCountrycode());
			lcantones = new ArrayList();
			lparroquias = new ArrayList();
			lcities = new ArrayList();
		}

	}

	/**
	 * Guarded on the country code, not the province code; reloads cantons and empties parroquias
	 * and cities.
	 */
	public void executeProvince() {
		if (record.getCountrycode() != null && record.getCountrycode().compareTo("") != 0) {
			lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());
			lparroquias = new ArrayList();
			lcities = new ArrayList();
		}
	}

	/**
	 * A canton choice loads both parroquias and cities, which sit side by side under the canton.
	 */
	public void executeCanton() {
		if (record.getCountrycode() != null && record.getCountrycode().compareTo("") != 0) {
			lparroquias = ParroquiaController.find(record.getCountrycode(),
					record.getProvincecode(), record.getCantoncode());
			lcities = CityController.find(record.getCountrycode(), record.getProvincecode(),
					record.getCantoncode());
		}
	}

	/**
	 * Prepares the form for the current record: sets typeaddress and the principal checkbox, then
	 * loads every geographic level from the record's codes; the record's address type catalog must
	 * be non-null for onChangeType.
	 */
	public void loadEdit() {
		onChangeType();
		// A null principal value counts as not principal.
		principal = (record.getPrincipal() != null && record.getPrincipal().equals("Y"));
		lprovinces = ProvinceController.find(record.getCountrycode());
		lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());
		lparroquias = ParroquiaController.find(record.getCountrycode(), record.getProvincecode(),
				record.getCantoncode());
		lcities = CityController.find(record.getCountrycode(), record.getProvincecode(),
				record.getCantoncode());
	}

	public void onChangePrincipal() {
		if (principal)
			record.setPrincipal("Y");
		else
			record.setPrincipal("N");
	}

	/**
	 * Fixes the catalog code to "ADDRESSTYPE" and stores the matching type's description in
	 * modifiedData under "addresstype", the same key the description subqueries use, before the
	 * parent update runs.
	 */
	@Override
	public void update() {
		try {
			record.setAddresstypecatalogcode("ADDRESSTYPE");
			// Matches each entry's key catalog against the record's addresstypecatalog; if several
			// match, the last one wins, and a null laddresstype throws and is reported.
			for (TgeneCatalogDetail detail : laddresstype) {
				if (detail.getPk().getCatalog().equals(record.getAddresstypecatalog())) {
					record.modifiedData.put("addresstype", detail.getDescription());
				}
			}
			super.update();
		} catch (Throwable e) {

			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Returns one more than the highest address number in lrecord, or 1 when the list is empty;
	 * for example numbers 1, 4 and 2 give 5.
	 */
	private Integer getMaxNumber() {
		Integer max = 0;
		if (lrecord.size() > 0) {
			for (TcustPersonAddress address : lrecord) {
				if (max.compareTo(address.getPk().getAddressnumber()) < 0)
					max = address.getPk().getAddressnumber();
			}
		}
		return max + 1;
	}
	
	
	/**
	 * Compares the type catalog exactly with "3"; a null value throws NullPointerException.
	 */
	public void onChangeType(){
		if (record.getAddresstypecatalog().compareTo("3")==0)
			typeaddress = true;
		else
			typeaddress = false;
		
	}

	public List<TgeneCatalogDetail> getLaddresstype() {
		return laddresstype;
	}

	public void setLaddresstype(List<TgeneCatalogDetail> laddresstype) {
		this.laddresstype = laddresstype;
	}

	public List<TgeneCountry> getLcountries() {
		return lcountries;
	}

	public void setLcountries(List<TgeneCountry> lcountries) {
		this.lcountries = lcountries;
	}

	public List<TgeneProvince> getLprovinces() {
		return lprovinces;
	}

	public void setLprovinces(List<TgeneProvince> lprovinces) {
		this.lprovinces = lprovinces;
	}

	public List<TgeneCanton> getLcantones() {
		return lcantones;
	}

	public void setLcantones(List<TgeneCanton> lcantones) {
		this.lcantones = lcantones;
	}

	public List<TgeneParroquia> getLparroquias() {
		return lparroquias;
	}

	public void setLparroquias(List<TgeneParroquia> lparroquias) {
		this.lparroquias = lparroquias;
	}

	public List<TgeneCity> getLcities() {
		return lcities;
	}

	public void setLcities(List<TgeneCity> lcities) {
		this.lcities = lcities;
	}

	public boolean isPrincipal() {
		return principal;
	}

	public void setPrincipal(boolean principal) {
		this.principal = principal;
	}

	public Integer getPersoncode() {
		return personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public boolean isTypeaddress() {
		return typeaddress;
	}

	public void setTypeaddress(boolean typeaddress) {
		this.typeaddress = typeaddress;
	}
	

}
