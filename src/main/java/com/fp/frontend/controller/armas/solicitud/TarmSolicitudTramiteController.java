/*
 * Backs a view-scoped JSF page that lists and saves TarmSolicitudTramite records, and offers
 * static lookups that each build a throwaway controller, add filters and run the same query.
 * querydatabase builds a DtoQuery ordered by pk descending, adds catalog descriptions and person
 * data through subqueries, and sends it through callerhelper. It stores the rows in lrecord and
 * the first row in record. The lookups read record or lrecord afterwards, so init must set
 * recperpage, lrecord and beanalias before any query runs. Two static fields, the session user and
 * the control center, are shared by every instance and written under a lock on the class.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class TarmSolicitudTramiteController extends AbstractController<TarmSolicitudTramite> {

	private static final long serialVersionUID = 3067036498159997318L;
	/**
	 * Shared by all instances and threads; init and obtenerCentroControl overwrite it from the
	 * current session map.
	 */
	private static TsafeUserDetail tsafeUserDetailUsuario = null;
	/**
	 * Replaced by init and findTramites, then filled by obtenerCentroControl.
	 */
	private static TarmCentroControl centroControl = null;

	public TarmSolicitudTramiteController() throws Exception {
		super(TarmSolicitudTramite.class);
	}

	/**
	 * init runs before startQuery because querydatabase reads beanalias and recperpage, which init
	 * sets; the parent's filter map is cleared only after startQuery has run.
	 */
	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
		super.getMfilters().clear();
	}

	private void init() {
		try {
			// Page size for the screen; the static finders raise it after calling init.
			this.recperpage = 15;
			this.lrecord = new ArrayList<>();
			this.beanalias = "TARMSOLICITUDTRAMITECONTROLLER";
			// findTramites locks the same class monitor, so a page load cannot replace
			// centroControl while a lookup sits between loading it and reading its pk.
			synchronized (TarmSolicitudTramiteController.class) {
				tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext
						.getCurrentInstance().getExternalContext().getSessionMap()
						.get("TSAFEUSERDETAIL");
				centroControl = new TarmCentroControl();
			}
			// A failure anywhere in this block is reported through MessageHelper rather than
			// thrown, so construction still completes.
			this.create();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk desc");
			Filter f;
			// findTramites stores its raw SQL fragment under "tramites"; when present it becomes a
			// plain SQL filter on this query.
			if (getMfilelds().get("tramites") != null) {
				f = new Filter();
				f.setSql(getMfilelds().get("tramites").toString());
				dto.addFiltro(f);
			}

			// Each catalog subquery finds the linked TarmTramite's catalog and code columns and
			// returns the matching description: qry2 uses tipoautorizacion, qry3 categoria and
			// qry4 usoactividad.
			SubQuery qry2 = new SubQuery("TgeneCatalogDetail", "description",
					"tipotramitedesc",
					"i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.tipoautorizacioncodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(qry2);
			SubQuery qry3 = new SubQuery("TgeneCatalogDetail", "description",
					"categoriadesc",
					"i.pk.catalog = (select a.categoria from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.categoriacodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(qry3);
			SubQuery qry4 = new SubQuery("TgeneCatalogDetail", "description",
					"usodesc",
					"i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.usoactividadcodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(qry4);
			// The person subqueries follow t.pk.csolicitud to TarmSolicitud's personcode and keep
			// only the TcustPersonDetail row with the fixed dateto literal, which yields cedula,
			// nombre and personcode.
			SubQuery qry5 = new SubQuery("TcustPersonDetail", "identification",
					"cedula",
					"i.pk.personcode = (select a.personcode from TarmSolicitud a where a.pk = t.pk.csolicitud) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(qry5);
			SubQuery qry6 = new SubQuery("TcustPersonDetail", "name",
					"nombre",
					"i.pk.personcode = (select a.personcode from TarmSolicitud a where a.pk = t.pk.csolicitud) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(qry6);
			SubQuery qry7 = new SubQuery("TcustPersonDetail", "pk.personcode",
					"personcode",
					"i.pk.personcode = (select a.personcode from TarmSolicitud a where a.pk = t.pk.csolicitud) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(qry7);

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any code other than "0" empties lrecord, so the list holds no rows from an earlier
			// query.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmSolicitudTramite>) resp
						.get(this.beanalias);
				// With the descending pk order, record becomes the row with the highest pk, and it
				// is replaced only when rows came back.
				if (!this.lrecord.isEmpty()) {
					this.record = (TarmSolicitudTramite) this.lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Changes only the in-memory record; nothing is persisted until save runs.
	 */
	public void cambiarEstado(String estadoTramite, String estadoTramiteCodigo) {
		this.record.setEstadotramite(estadoTramite);
		this.record.setEstadotramitecodigo(estadoTramiteCodigo);
	}

	@Override
	public void save() {
		try {
			// The parent's update runs before the save DTO is built, and the DTO is keyed by
			// beanalias, the same key the query uses.
			this.update();
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<>();
			Request request = this.callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			// On code "0" postCommit receives the response before the info message is shown; any
			// other code only shows the error.
			if (resp.getResponseCode().compareTo("0") == 0) {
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
	 * Chains lookups from the session user to the principal address by person code, then to the
	 * jurisdiction by province, the control center by its code, and the institution-name catalog
	 * description. It returns null when there is no principal address and leaves centroControl as
	 * the caller set it.
	 */
	private static String obtenerCentroControl() throws Exception {

		tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap()
				.get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = personAddressController
				.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode()
						.toString());
		if (tcustPersonAddres == null)
			return null;
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres
				.getProvincecode());
		centroControl = CentroControlArmasController
				.findPorCodigo(centroControlJur.getCcentrocontrol());
		return CatalogDetailController.findxCodigoCodcatalogo(
				centroControl.getNombreinstitucion(),
				centroControl.getNombreinstitucioncodigo()).getDescription();
	}

	/**
	 * A fresh controller keeps this filter and page size out of any managed bean; the method
	 * returns record, or null if the query throws.
	 */
	public static TarmSolicitudTramite findPorCtramite(String ctramite) {
		try {
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.ctramite", ctramite);
			cc.querydatabase();
			if (cc.record == null) {
				return null;
			}
			return cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * Runs the same query as findPorCtramite but returns the whole list; it returns null when
	 * record stays null or the query throws.
	 */
	public static List<TarmSolicitudTramite> findPorCodigoTramite(String ctramite) {
		try {
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.ctramite", ctramite);
			cc.querydatabase();
			if (cc.record == null) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	public static TarmSolicitudTramite findPorCSolicitud(String csolicitud) {
		try {
			// A null or empty code returns null before any controller is built.
			if(csolicitud == null || csolicitud.isEmpty())
				return null;
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.csolicitud", csolicitud);
			cc.querydatabase();
			if (cc.record == null) {
				return null;
			}
			return cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Both filters go on one query, so a row must match csolicitud and ctramite together.
	 */
	public static TarmSolicitudTramite findPorCSolicitudYCTramite(String csolicitud, String ctramite) {
		try {
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.csolicitud", csolicitud);
			cc.addFilter("pk.ctramite", ctramite);			
			cc.querydatabase();
			if (cc.record == null) {
				return null;
			}
			return cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}	

	/**
	 * Lists trámites that match the fixed tramite and state criteria and belong to solicitudes of
	 * the user's control center. Each solicitud must have a TarmDocumentoHabilitante with estado
	 * 'APR' and at least one arm whose lote is null.
	 */
	public static List<TarmSolicitudTramite> findTramites() {
		try {
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			// The very large page size returns the whole filtered set in one page.
			cc.recperpage = 30000000;

			// Loads the user's control center into the static field centroControl
			Object pkCentro;
			// The reset, the load and the pk read happen under one lock; with no principal
			// address, the pk is the one from the new empty TarmCentroControl.
			synchronized (TarmSolicitudTramiteController.class) {
				centroControl = new TarmCentroControl();
				obtenerCentroControl();
				pkCentro = centroControl.getPk();
			}
			// Stored as a field rather than a filter, so querydatabase adds it as raw SQL;
			// pkCentro is concatenated in quotes into the TarmSolicitud.ccentrocontrol subquery.
			cc.addField(
					"tramites",
					" ctramite in (select b.pk from TarmTramite b where b.tipoautorizacion = 1"
							+ " and b.categoria = 14) and estadotramite in ('APB','FIN') and csolicitud in (select a.pk from TarmSolicitud a"
							+ " where a.ccentrocontrol = '" + pkCentro
							+ "') and csolicitud in (select d.csolicitud from TarmDocumentoHabilitante d where d.estado = 'APR' )"
							+ "  AND EXISTS(SELECT arm FROM TarmSolicitudArmas solarm, TarmArmas arm WHERE solarm.pk.csolicitud = t.pk.csolicitud AND solarm.pk.carma = arm.pk AND arm.lote is null)" );

			cc.querydatabase();
			if (cc.record == null) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
