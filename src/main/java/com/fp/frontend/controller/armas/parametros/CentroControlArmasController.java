/*
 * Backs a view-scoped JSF page that lists, creates and edits TarmCentroControl records through the
 * shared AbstractController request helpers. querydatabase builds one DtoQuery under beanalias,
 * joins description columns through subqueries and fills lrecord and record, which save, update
 * and the static finders then read. On create or loadEdit, the catalog lists and the province,
 * canton and parish lists are loaded for the current record. Those lists must exist before update
 * resolves their descriptions into modifiedData. Each static finder builds a throwaway controller,
 * runs init, sets a page size and filters, queries, and returns rows or null.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class CentroControlArmasController extends AbstractController<TarmCentroControl> {

	/**
	 * Loaded once in init from the INSTITUCION catalog; create and update read descriptions from
	 * it.
	 */
	private List<TgeneCatalogDetail> linstitucion;
	/**
	 * Depends on the chosen institution; filled by executeInstitucion or loadEdit, and null until
	 * one of them runs.
	 */
	private List<TgeneCatalogDetail> lnombreInstitucion;

	/**
	 * Cached per controller: create and loadEdit fetch it only while it is null or empty.
	 */
	private List<TgeneProvince> lprovinces;
	/**
	 * Reloaded by loadEdit and executeProvince for the record's current province.
	 */
	private List<TgeneCanton> lcantones;
	/**
	 * Reloaded by loadEdit and executeCanton, and emptied by executeProvince.
	 */
	private List<TgeneParroquia> lparroquias;
	private List<TgeneCatalogDetail> lgrados;
	/**
	 * Null after create and "SI" after loadEdit, so the page can tell a new record from an edit.
	 */
	private String editarReg;
	/**
	 * Person picked in the LOV dialog; validarJefe reads its name.
	 */
	private TcustPersonDetail personaDetailSelecionada;

	/**
	 * Passes the entity class to the superclass, which uses it for the records it builds and
	 * queries.
	 */
	public CentroControlArmasController() throws Exception {
		super(TarmCentroControl.class);
	}

	@PostConstruct
	private void postconstruct(){
		// init must run first so recperpage and beanalias are set before startQuery triggers the
		// first query.
		init();
		super.startQuery();
	}

	/**
	 * Inicializa valores iniciales
	 */
	private void init() {
		try {

			recperpage = 15;
			lrecord = new ArrayList<>();
			// beanalias is the key for the query map, the save map and the response lookup, so all
			// three must match.
			beanalias = "CENTCONTARMAS";
			linstitucion = CatalogDetailController.find("INSTITUCION");


		} catch (Exception e) {
			// A catalog lookup failure is shown as a page message, and the controller still starts
			// with an empty lrecord.
			MessageHelper.setMessageError(e);
		}
	}



	/**
	 * Realiza un filtro de datos y además dibuja en la página. Contiene
	 * almacenado el resultado.
	 */
	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			// Each SubQuery adds a derived column as (entity, field, alias, join condition); the
			// alias becomes a key in the record's modifiedData, as loadEdit shows when it reads
			// "nombre".
			SubQuery stipoInstitucion = new SubQuery("TgeneCatalogDetail", "description", "desinstitucion",
			"i.pk.catalog = t.institucion and  i.pk.catalogcode=t.instituciontipo");

			SubQuery stipoInstitucionLegalcode = new SubQuery("TgeneCatalogDetail", "legalcode", "legalcode",
					"i.pk.catalog = t.institucion and  i.pk.catalogcode=t.instituciontipo");

			SubQuery snombreinstitucion = new SubQuery("TgeneCatalogDetail", "description", "desnombreinstitucion",
			"i.pk.catalog = t.nombreinstitucion and  i.pk.catalogcode=t.nombreinstitucioncodigo");

			SubQuery sprovincia = new SubQuery("TgeneProvince", "description", "desprovincia",
					"i.pk.countrycode = t.countrycode and i.pk.provincecode= t.provincecode");

			SubQuery scanton = new SubQuery("TgeneCanton", "description", "descanton",
					"i.pk.countrycode = t.countrycode and  i.pk.provincecode=t.provincecode and i.pk.cantoncode=t.cantoncode");

			SubQuery sparroquia = new SubQuery("TgeneParroquia", "description", "desparroquia",
					"i.pk.countrycode = t.countrycode and  i.pk.provincecode=t.provincecode and i.pk.cantoncode=t.cantoncode and i.pk.parroquiacode=t.parroquiacode");

			// Only the person detail row whose dateto is 2999-12-31 is joined, so each personcode
			// contributes a single name.
			SubQuery spersona = new SubQuery("TcustPersonDetail", "name", "nombre",
			"i.pk.personcode=t.personcode  and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");

			SubQuery sgrado = new SubQuery("TgeneCatalogDetail", "description", "desgrado",
					"i.pk.catalog = t.grado and  i.pk.catalogcode=t.gradocodigo");

			dto.addSubQuery(stipoInstitucion);
			dto.addSubQuery(stipoInstitucionLegalcode);

			dto.addSubQuery(snombreinstitucion);
			dto.addSubQuery(sprovincia);
			dto.addSubQuery(scanton);
			dto.addSubQuery(sparroquia);
			dto.addSubQuery(spersona);
			dto.addSubQuery(sgrado);

		

			// Ordering by institucion keeps rows of the same institution together across pages.
			dto.setOrderby("t.institucion");


			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as failure; lrecord is reset to empty so the
			// table does not show stale rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmCentroControl>) resp.get(beanalias);

				if (lrecord != null && !lrecord.isEmpty()) {
					// The first row becomes record; findPorCodigo and findPorCentroControl return
					// this field. With no rows, record keeps whatever value it held before.
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}



	/**
	 * Genera y realiza el guardado o actualización de lo que se muestra por
	 * pantalla.
	 */
	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Asks the save to return primary keys, presumably so postCommit can update new
			// records with their generated keys.
			dtosave.setReturnpk(true);
			// With nothing pending, it returns without calling the server and without any message.
			if (!dtosave.pendingProcess()) {
				return;
			}

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// postCommit runs only after a "0" response, so a failed save leaves the pending
				// changes as they were.
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Reloads the names catalog for the selected institution filter; a null or empty filter leaves
	 * the previous list in place.
	 */
	public void executeInstitucion() {

		 if (getMfilters().get("institucion")!=null  && ((String)getMfilters().get("institucion")).compareTo("") != 0) {

			 lnombreInstitucion=CatalogDetailController.find("NOMBREINSTITUCION",(String)getMfilters().get("institucion"));
		 }
	 }

	 @Override
		public void create() throws Exception {
			// The institution filter must be set and must not be "%", the match-all value;
			// otherwise the record is refused with an error.
			if (super.getMfilters().get("institucion") == null ||
			((String) super.getMfilters().get("institucion")).equals("%")) {
				MessageHelper.setMessageError("INSTITUCIÓN REQUERIDA");
				return;
			}
			editarReg = null;
			super.create();

			// The description is resolved from the filter value before the record's fields are
			// set, using linstitucion from init.
			this.catalogos(linstitucion, (String) this.getMfilters().get("institucion"), "desinstitucion");
			// Fixed catalog codes pair with the value fields that the subqueries join on (for
			// example instituciontipo with institucion), and "EC" selects the provinces loaded
			// next.
			record.setInstituciontipo("INSTITUCION");
			record.setInstitucion((String) super.getMfilters().get("institucion"));
			record.setNombreinstitucioncodigo("NOMBREINSTITUCION");
			record.setGradocodigo("MILITARYGRADE");
			record.setCountrycode("EC");

			if (lprovinces == null || lprovinces.size() == 0) {
				lprovinces = ProvinceController.find(record.getCountrycode());
			}

			if (lgrados == null || lgrados.size() == 0) {
				lgrados = CatalogDetailController.find("MILITARYGRADE");
			}
			// A blank person replaces any earlier pick, so validarJefe does not reuse a name from
			// a previous record.
			personaDetailSelecionada = new TcustPersonDetail();
		}

	 @Override
	 public void update() throws Exception {

		// lnombreInstitucion, lgrados and the three location lists must be non-null here, since
		// the helpers iterate them; loadEdit fills them. Descriptions are refreshed before
		// super.update so the edited row shows the new labels.
		this.catalogos(lnombreInstitucion, record.getNombreinstitucion(), "desnombreinstitucion");
		this.catalogos(linstitucion, record.getInstitucion(), "desinstitucion");
		this.catalogos(lgrados, record.getGrado(), "desgrado");
		nombreProvincia();
		nombreCanton();
		nombreParroquia();
		super.update();
	}

	 /**
	  * Prepares a row for editing: it rebuilds the person from the "nombre" subquery column and
	  * loads each dependent list for the record's current codes.
	  */
	 public void loadEdit() {
		 personaDetailSelecionada = new TcustPersonDetail();
		 personaDetailSelecionada.setName(record.getModifiedData().get("nombre") != null ? record.getModifiedData().get("nombre").toString() : null);
		 lnombreInstitucion=CatalogDetailController.find("NOMBREINSTITUCION",record.getInstitucion());
		 if (lprovinces == null || lprovinces.size() == 0) {
				lprovinces = ProvinceController.find(record.getCountrycode());
		}

		// Provincia - Cantón
		lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());

		// Cantón - Parroquia
		lparroquias = ParroquiaController.find(record.getCountrycode(), record.getProvincecode(), record.getCantoncode());

		if (lgrados == null || lgrados.size() == 0) {
			lgrados = CatalogDetailController.find("MILITARYGRADE");
		}

		editarReg = "SI";




	}

	/**
	 * A province change reloads the cantons and empties the parishes, because any parish loaded
	 * earlier belongs to the previous canton.
	 */
	public void executeProvince() {


	// Provincia - Cantón
	 if (record.getCountrycode()!=null  && record.getCountrycode().compareTo("") != 0) {

		lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());

		// Cantón - Parroquia
		lparroquias = new ArrayList<>();

	 }
 }

	/**
	 * Reloads parishes for the selected canton, but only while a country code is set.
	 */
	public void executeCanton() {
		  if (record.getCountrycode()!=null  && record.getCountrycode().compareTo("") != 0) {
		 // Cantón - Parroquia
		 lparroquias = ParroquiaController.find(record.getCountrycode(), record.getProvincecode(), record.getCantoncode());
        }
	 }

	/**
	 * Writes the description of the first item whose catalog equals codigo into modifiedData under
	 * the key pk, for example catalogos(lgrados, record.getGrado(), "desgrado") sets "desgrado".
	 * With no match, nothing is written and the old value stays. A null codigo throws.
	 */
	public void catalogos(List<TgeneCatalogDetail> list,String codigo,String pk) {

		for (TgeneCatalogDetail item : list) {
			if (codigo.equals(item.getPk().getCatalog())) {
				((TarmCentroControl) this.record).modifiedData.put(pk, item.getDescription());
				break;
			}
		}

	}

	/**
	 * Matches on provincecode alone, because lprovinces was loaded for one country; there is no
	 * break, so the last match wins.
	 */
	public void nombreProvincia() {
		for (TgeneProvince provincia : lprovinces) {
			if(provincia.getPk().getProvincecode().equals(record.getProvincecode())) {
				record.getModifiedData().put("desprovincia", provincia.getDescription());
			}
		}
	}

	/**
	 * Matches both province and canton codes, since canton codes only make sense within a
	 * province.
	 */
	public void nombreCanton() {
		for (TgeneCanton canton : lcantones) {
			if(canton.getPk().getProvincecode().equals(record.getProvincecode()) && canton.getPk().getCantoncode().equals(record.getCantoncode())) {
				record.getModifiedData().put("descanton", canton.getDescription());
			}
		}
	}

	/**
	 * Needs all three codes to match before it sets "desparroquia".
	 */
	public void nombreParroquia() {
		for (TgeneParroquia  parroquia : lparroquias) {
			if(parroquia.getPk().getProvincecode().equals(record.getProvincecode()) && parroquia.getPk().getCantoncode().equals(record.getCantoncode())
			   && parroquia.getPk().getParroquiacode().equals(record.getParroquiacode()))
			 {
				record.getModifiedData().put("desparroquia", parroquia.getDescription());
			}
		}
	}

	/**
	 * Opens the person LOV with no query parameters; the pick comes back through
	 * onReturnPersonLov.
	 */
	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
	 	openLov(params);
    }

    /**
     * Static so other pages can open the same modal, resizable 700 by 450 person selection dialog.
     */
    public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), true);
		RequestContext.getCurrentInstance().openDialog("/pages/customer/lov/personLov.xhtml", options, params);
	 }
    public void onReturnPersonLov(SelectEvent event) throws Exception {

		// The selected object is cast to TcustPersonDetail, so the LOV must return that type.
		personaDetailSelecionada = (TcustPersonDetail) event.getObject();

		// Person code, dateto and name go into the record's map through put and also, for code and
		// dateto, into the entity fields that are saved.
		record.put("dateto",personaDetailSelecionada.getPk().getDateto());
        record.put("personcode",personaDetailSelecionada.getPk().getPersoncode());
        record.put("nombre",personaDetailSelecionada.getName());
		record.setPersoncode(personaDetailSelecionada.getPk().getPersoncode());
		record.setDateto(personaDetailSelecionada.getPk().getDateto());
	}

	public static List<TarmCentroControl> findAll() {
		try {
			// GENERA INSTANCIA DE LA CLASE
			CentroControlArmasController cc = new CentroControlArmasController();
			// MANDA A LLAMAR LOS MÉTODOS
			cc.init();

			// A page size of 10000 lets one query fetch what is in practice the whole table, since
			// this instance is never paged further.
			cc.recperpage = 10000;
			// CONSULTA BASE DE DATOS
			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				// Returns null, not an empty list, when nothing matches, so callers must check for
				// null.
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	public static List<TarmCentroControl> find(String ccentrocontrol) {
		try {
			// GENERA INSTANCIA DE LA CLASE
			CentroControlArmasController cc = new CentroControlArmasController();
			// MANDA A LLAMAR LOS MÉTODOS
			cc.init();
			cc.recperpage = 15;
			// Filters by primary key and returns the matching rows as a list, or null when there
			// are none.
			cc.addFilter("pk", ccentrocontrol);
			// CONSULTA BASE DE DATOS
			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	public void validarJefe(TarmCentroControl tc) {
		  // Writes the person code to standard output on every call.
		  System.out.println("nombre...selec..."+tc.getPersoncode());
		  // A positive person code copies the selected person's name into "nombre", so
		  // personaDetailSelecionada must be non-null then; otherwise the name is cleared.
		  if(tc.getPersoncode()!=null && tc.getPersoncode().intValue()>0) {
			record.getModifiedData().put("nombre", personaDetailSelecionada.getName());
		  }else {
			  record.getModifiedData().put("nombre",null);
		  }

	  }

	public static TarmCentroControl findPorCodigo(String codigo) {

		try {

			CentroControlArmasController cc = new CentroControlArmasController();

			cc.init();


			cc.recperpage = 300;

			cc.addFilter("pk", codigo);

			cc.querydatabase();


			// record is set by querydatabase to the first row of the pk filter result.
			if (cc.record == null ) {


				return null;
			}
			return cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;

	}

	public static TarmCentroControl findPorCentroControl(String codigo) {

		try {

			CentroControlArmasController cc = new CentroControlArmasController();

			cc.init();


			cc.recperpage = 300;

			// Filters on nombreinstitucion and returns only the first row, through record.
			cc.addFilter("nombreinstitucion", codigo);

			cc.querydatabase();


			if (cc.record == null ) {


				return null;
			}
			return cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;

	}


	public static TarmCentroControl findxpersoncode(String personcode) {

			try {

				CentroControlArmasController cc = new CentroControlArmasController();

				cc.init();


				cc.recperpage = 300;

				cc.addFilter("personcode", personcode);

				cc.querydatabase();


				// When several records share the person code, only the first in institucion order
				// is returned.
				if (cc.lrecord == null || cc.lrecord.isEmpty() ) {


					return null;
				}
				else {
					return cc.lrecord.get(0);
				}
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
			}
			return null;

	}
  public static List<TarmCentroControl> findxOrganismoUnidad(String organismo,String unidad) {

			try {

				CentroControlArmasController cc = new CentroControlArmasController();

				cc.init();


				cc.recperpage = 300;

				cc.addFilter("institucion", organismo);

				cc.addFilter("nombreinstitucion", unidad);
				cc.querydatabase();


				// Only a null list returns null; an empty result comes back as an empty list,
				// unlike findxCcontrolUnidad.
				if (cc.lrecord == null ) {

					return null;
				}else {
				    return cc.lrecord;
				}
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
			}
			return null;

   }

	public static TarmCentroControl findxCcontrolUnidad(String ccontrol,String unidad) {

			try {

				CentroControlArmasController cc = new CentroControlArmasController();

				cc.init();


				cc.recperpage = 300;

				cc.addFilter("institucion", ccontrol);

				cc.addFilter("nombreinstitucion", unidad);
				cc.querydatabase();


				// Same filters as findxOrganismoUnidad, but it returns only the first row, or null
				// when there are none.
				if (cc.lrecord == null || cc.lrecord.isEmpty()) {

					return null;
				}else {
				    return cc.lrecord.get(0);
				}
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
			}
			return null;

   }
	public static List<TarmCentroControl> findxInstitucion(String organismo) {

			try {

				CentroControlArmasController cc = new CentroControlArmasController();

				cc.init();


				cc.recperpage = 300;

				cc.addFilter("institucion", organismo);

				cc.querydatabase();


				// An empty result is returned as an empty list; null only comes from a failed
				// call.
				if (cc.lrecord == null ) {

					return null;
				}else {
				    return cc.lrecord;
				}
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
			}
			return null;

	}


	/**
	 * Busca todos los registros con criterio de búsqueda de Estado e Institución
	 */
	public static List<TarmCentroControl> findEstadoInst(String estado, String institucion) {
		// Filters by estado and institucion in one query, with a page size of 300.
		try {
			// GENERA INSTANCIA DE LA CLASE
			CentroControlArmasController cc = new CentroControlArmasController();
			// MANDA A LLAMAR LOS MÉTODOS
			cc.init();
			cc.recperpage = 300;

			cc.addFilter("estado", estado);
			cc.addFilter("institucion", institucion);

			// CONSULTA BASE DE DATOS
			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {

				// Excluye del listado el registro del DPCA

				TarmCentroControl departamento = new TarmCentroControl();
				// The loop keeps the last row whose nombreinstitucion is "DPCA", and only that one
				// row is removed from the result.
				for (TarmCentroControl centro : cc.lrecord) {
					if ("DPCA".equals(centro.getNombreinstitucion())) {
						departamento = centro;
					}
				}
				cc.lrecord.remove(departamento);

				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	/**
	 * Same steps as findEstadoInst without the institution filter: it queries by estado and drops
	 * the "DPCA" row.
	 */
	public static List<TarmCentroControl> findEstado(String estado) {
		try {
			// GENERA INSTANCIA DE LA CLASE
			CentroControlArmasController cc = new CentroControlArmasController();
			// MANDA A LLAMAR LOS MÉTODOS
			cc.init();
			cc.recperpage = 300;

			cc.addFilter("estado", estado);

			// CONSULTA BASE DE DATOS
			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {

				// Excluye del listado el registro del DPCA

				TarmCentroControl departamento = new TarmCentroControl();
				for (TarmCentroControl centro : cc.lrecord) {
					if ("DPCA".equals(centro.getNombreinstitucion())) {
						departamento = centro;
					}
				}
				cc.lrecord.remove(departamento);

				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	/**
	 * @return the linstitucion
	 */
	public List<TgeneCatalogDetail> getLinstitucion() {
		return linstitucion;
	}

	/**
	 * @param linstitucion
	 *            the linstitucion to set
	 */
	public void setLinstitucion(List<TgeneCatalogDetail> linstitucion) {
		this.linstitucion = linstitucion;
	}

	/**
	 * @return the lnombreInstitucion
	 */
	public List<TgeneCatalogDetail> getLnombreInstitucion() {
		return lnombreInstitucion;
	}

	/**
	 * @param lnombreInstitucion
	 *            the lnombreInstitucion to set
	 */
	public void setLnombreInstitucion(List<TgeneCatalogDetail> lnombreInstitucion) {
		this.lnombreInstitucion = lnombreInstitucion;
	}

	/**
	 * @return the lprovinces
	 */
	public List<TgeneProvince> getLprovinces() {
		return lprovinces;
	}

	/**
	 * @param lprovinces
	 *            the lprovinces to set
	 */
	public void setLprovinces(List<TgeneProvince> lprovinces) {
		this.lprovinces = lprovinces;
	}

	/**
	 * @return the lcantones
	 */
	public List<TgeneCanton> getLcantones() {
		return lcantones;
	}

	/**
	 * @param lcantones
	 *            the lcantones to set
	 */
	public void setLcantones(List<TgeneCanton> lcantones) {
		this.lcantones = lcantones;
	}

	/**
	 * @return the lparroquias
	 */
	public List<TgeneParroquia> getLparroquias() {
		return lparroquias;
	}

	/**
	 * @param lparroquias
	 *            the lparroquias to set
	 */
	public void setLparroquias(List<TgeneParroquia> lparroquias) {
		this.lparroquias = lparroquias;
	}

	/**
	 * @return the lgrados
	 */
	public List<TgeneCatalogDetail> getLgrados() {
		return lgrados;
	}

	/**
	 * @param lgrados
	 *            the lgrados to set
	 */
	public void setLgrados(List<TgeneCatalogDetail> lgrados) {
		this.lgrados = lgrados;
	}

	/**
	 * @return the editarReg
	 */
	public String getEditarReg() {
		return editarReg;
	}

	/**
	 * @param editarReg
	 *            the editarReg to set
	 */
	public void setEditarReg(String editarReg) {
		this.editarReg = editarReg;
	}

	/**
	 * Makes the given bean the current record and updates it directly, without the description
	 * refresh that update() performs.
	 */
	public void update(TarmCentroControl bean) throws Exception {
		this.record = (TarmCentroControl) bean;
		super.update();

	}

}
