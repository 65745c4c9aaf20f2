/*
 * Backs a view-scoped JSF screen for clearing a request's imported arms through customs. The user
 * picks a request number (noSolicitud), and setDatos copies its header data into a new record and
 * stores a cregistro filter for that person. It then either opens a client dialog or runs
 * querydatabase, which lists that request's pending arms with their catalog descriptions. save
 * stamps each listed row as registered with the clearance date after checking its series, and
 * desaduanizarArmas sends a save flagged for breakdown. noSolicitud, lrecord, record and the
 * stored cregistro field are the state these steps share, so setDatos must run before either save
 * path.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.solicitud.DocumentoHabilitanteController;
import com.fp.frontend.controller.armas.solicitud.SolicitudController;
import com.fp.frontend.controller.armas.solicitud.SolicitudTramiteController;
import com.fp.frontend.controller.armas.solicitud.TarmSolicitudTramiteController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class DesaduanizacionController extends AbstractController<TarmArmas> {

	private static final long serialVersionUID = 1L;

	@ManagedProperty("#{solicitudTramiteController}")
	private SolicitudTramiteController tarmSolicitudTramiteController;

	private Date fechaDesaduanizacion;

	private List<TarmSolicitudTramite> tramites;

	private String noSolicitud;

	/**
	 * Kept true by init, setDatos and a successful save; habilitaGrabar is the only shown code
	 * that sets it back to false.
	 */
	private Boolean salvarDeshabilitado = false;

	/**
	 * Read from the session key TSAFEUSERDETAIL during init.
	 */
	private TsafeUserDetail tsafeUserDetailUsuario = null;

	/**
	 * Rows of the COLOR catalog, loaded once per init for the view.
	 */
	private List<TgeneCatalogDetail> lcolor;

	public DesaduanizacionController() throws Exception {
		super(TarmArmas.class);

	}

	@PostConstruct
	private void postconstruct() {

		init();

	}

	private void init() {

		try {

			// Page size for the screen; findByCode raises it after calling init.
			recperpage = 15;
			lrecord = new ArrayList<TarmArmas>();
			noSolicitud = null;
			beanalias = "DESADUANIZACION";
			// SE CRAGAN LAS LISTAS DE COLOR
			lcolor = CatalogDetailController.find("COLOR");
			// Runs the inherited create() before the date and request list are set, so those
			// values are not overwritten afterwards.
			create();
			// The clearance date defaults to the moment the view is built; save copies it onto
			// every row.
			fechaDesaduanizacion = Calendar.getInstance().getTime();
			caragarTramiteSolicitud();
			tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			salvarDeshabilitado = true;
			// An instance built directly, as in findByCode, gets no managed-property injection, so
			// this field is null there and the call is skipped.
			if (tarmSolicitudTramiteController != null) {
				tarmSolicitudTramiteController.create();
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Also called after a successful save, so the request list shows the updated data.
	 */
	public void caragarTramiteSolicitud() {
		tramites = TarmSolicitudTramiteController.findTramites();
	}

	private DtoQuery getDtoQuery() throws Exception {

		// Starts from the inherited query for TarmArmas, then adds computed columns. Each SubQuery
		// reads one field of another entity under an alias, matched by the given condition.
		DtoQuery dto = super.getDtoQuery(true);

		// Catalog descriptions are looked up by the pair (catalog, catalogcode) that the arm row
		// stores, for example marca plus marcacodigo.
		SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
				"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
		dto.addSubQuery(subqueryMarca);

		SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
				"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
		dto.addSubQuery(subqueryColor);

		SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
				"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subqueryEstado);

		// These subqueries copy the raw catalog keys of the linked weapon type into the result
		// under c-prefixed aliases.
		SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClase);

		SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClaseCodigo);

		SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitud);

		SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitudCodigo);

		SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibre);

		SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibreCodigo);

		SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArma);

		SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
				"ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArmaCodigo);

		SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidad);

		SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
				"cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidadCodigo);

		SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida",
				"i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
		dto.addSubQuery(subqueryUnidadMedida);

		SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode",
				"i.pk=t.cregistro");
		dto.addSubQuery(subquerycpersoncode);

		// Here the catalog pair lives on TarmTipoArmaExplosivo rather than on the arm, so nested
		// selects fetch both keys through t.ctipoarmaexplosivo before matching the description.
		SubQuery subquerryTipo = new SubQuery("TgeneCatalogDetail", "description", "tipo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
						+ " i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subquerryTipo);

		SubQuery subquerryCalibre = new SubQuery("TgeneCatalogDetail", "description", "calibreD",
				"i.pk.catalog= (select o.calibre from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
						+ " i.pk.catalogcode=(select o.calibrecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subquerryCalibre);

		SubQuery subquerryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "tipoarmaexplosivo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
						+ " i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");

		dto.addSubQuery(subquerryTipoArmaExplosivo);

		SubQuery subquerrClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "clase",
				"i.pk.catalog=    (select o.clase       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
						+ " i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subquerrClasecatalogo);
		return dto;
	}

	@Override
	public void querydatabase() {
		try {
			DtoQuery dto = getDtoQuery();

			Filter filtro = new Filter();
			// The cregistro field exists only after setDatos has stored it; without it the query
			// runs with no custom filter.
			if (getMfilelds().get("cregistro") != null) {
				// Se escapan las comillas simples del numero de solicitud
				String solicitudEscapada = noSolicitud == null ? null : noSolicitud.replace("'", "''");
				// Keeps rows in state IMPO with no series yet, only the newest row per arm code
				// and registration, only arms linked to the chosen request, and only rows with
				// positive weight or quantity.
				filtro.setSql(getMfilelds().get("cregistro").toString()
						+ " and t.estado = 'IMPO' and t.lote is null "
						+ " and t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)"
						+ " and t.pk in (select tar.codigoarma from TarmArmas tar where tar.pk in( select ar.pk.carma from TarmSolicitudArmas ar where ar.pk.csolicitud= '"
						+ solicitudEscapada + "'))"
						+ " and (t.peso>0 or t.cantidad>0)");
				dto.addFiltro(filtro);
			}

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			// Se crea el objeto request con el dtoquery
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			// Se realiza la consulta
			Response resp = (Response) callerhelper.executeQuery(request);
			// A response code other than "0" is treated as failure, and the list is emptied so
			// stale rows are not shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
				return;
			}
			// Se recupera el resultado
			lrecord = (List<TarmArmas>) resp.get(beanalias);
			// The inherited postQuery is run on the new result list.
			super.postQuery(lrecord);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Reports whether two rows share a series (lote). With series A, B, A the set holds 2 entries
	 * against 3 rows, so the result is true. Two null series also collapse into one set entry.
	 */
	public boolean validarSerieDuplicadas() {
		Set<String> lista = new HashSet<>();

		for (TarmArmas ar : lrecord) {
			lista.add(ar.getLote());
		}
		if (lrecord.size() > lista.size())
			return true;
		else
			return false;

	}

	@Override
	public void save() {
		try {

			// Each row is assigned to record before update() is called without an argument.
			for (TarmArmas armas : lrecord) {

				record = armas;

				// The row becomes REG, its colour catalog is set to COLOR, and the clearance date
				// is stored as a java.sql.Date with the same millisecond value.
				record.setEstado("REG");
				record.setColorcodigo("COLOR");
				Calendar calendario = Calendar.getInstance();
				calendario.setTime(fechaDesaduanizacion);
				record.setFdesaduanizacion(new java.sql.Date(calendario.getTimeInMillis()));

				// A missing series stops the whole save with a message; rows already visited keep
				// their in-memory changes, but nothing is sent to the backend.
				if (record.getLote() == null) {
					StringBuilder err = new StringBuilder("EL CAMPO SERIE NO PUEDE ESTAR VACÍO");
					MessageHelper.setMessageError(err.toString());
					return;
				}

				// The duplicate check scans the full list on every pass of the loop, so any
				// repeated series blocks the save before any request is sent.
				if (validarSerieDuplicadas()) {
					MessageHelper.setMessageError("LOS ARTÍCULOS NO PUEDEN TENER SERIES IGUALES");
					return;
				}
				update();

			}

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

			Request request = callerhelper.getRequest();

			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);

			msave.put(this.beanalias, dtosave);

			// Hands the first trámite whose request id equals noSolicitud to the injected
			// controller; with no match, that controller keeps its previous record.
			for (TarmSolicitudTramite tramite : tramites) {
				if (noSolicitud.equals(tramite.getPk().getCsolicitud())) {
					tarmSolicitudTramiteController.setRecord(tramite);
					break;
				}
			}
			// The backend receives the request number and REQUIEREDESGLOCE false, unlike
			// desaduanizarArmas, which sends true.
			request.getModifiedData().put("noSolicitud", noSolicitud);
			request.setSaveTables(msave);
			request.getModifiedData().put("REQUIEREDESGLOCE", false);

			Response resp = callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0) {

				// On success the commit result is handled, saving is disabled again, and both the
				// request list and the grid are reloaded.
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				salvarDeshabilitado = true;
				caragarTramiteSolicitud();
				query();

			} else {
				MessageHelper.setMessageError(resp);
				return;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Sends a save of the inherited pending changes together with the full TarmSolicitud and
	 * REQUIEREDESGLOCE true, then re-runs querydatabase with the same stored filter.
	 */
	public void desaduanizarArmas() {
		try {
			System.out.println("*** INICIA PROCESO DESADUANIZACION ARMAS: " + noSolicitud);
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);

			// Stops with a message when no request is found for the number, before anything is
			// sent.
			TarmSolicitud solicitudObj = SolicitudController.findSolicitudxcodsolicitud(noSolicitud);
			if (solicitudObj == null) {
				MessageHelper.setMessageError("NO EXISTE UN CODIGO DE AUCP ASOCIADO A LA SOLICITUD");
				return;
			}
			request.getModifiedData().put("SOLICITUD", solicitudObj);
			request.getModifiedData().put("REQUIEREDESGLOCE", true);

			Response resp = callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				querydatabase();

			} else {
				MessageHelper.setMessageError(resp);
				return;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Looks up one arm by primary key by building a throwaway controller, initialising it, and
	 * taking the first result. Returns null when nothing matches or on any error, after posting
	 * the error message.
	 */
	public static TarmArmas findByCode(String carma) {
		try {
			DesaduanizacionController cc = new DesaduanizacionController();
			cc.init();
			// The large page size lets the single match come back without paging limits.
			cc.recperpage = 300000;
			// init stores no cregistro field, so the request-specific filter in querydatabase is
			// not added for this lookup.
			cc.addFilter("pk", carma);
			cc.querydatabase();
			if (cc.lrecord != null && !cc.lrecord.isEmpty())
				return cc.lrecord.get(0);
			else
				return null;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public Date getFechaDesaduanizacion() {
		return fechaDesaduanizacion;
	}

	public void setFechaDesaduanizacion(Date fechaDesaduanizacion) {
		this.fechaDesaduanizacion = fechaDesaduanizacion;
	}

	/**
	 * Fired by an Ajax event when the request number changes. A null or empty number leaves the
	 * screen unchanged.
	 */
	public void setDatos(AjaxBehaviorEvent event) {

		try {
			if (noSolicitud == null || noSolicitud.isEmpty())
				return;
			TarmSolicitudTramite soltra = TarmSolicitudTramiteController.findPorCSolicitud(noSolicitud);
			TarmSolicitud solicitudObj = SolicitudController
					.findSolicitudxcodsolicitud(soltra.getPk().getCsolicitud());
			TarmCarga carga = CargaController.findByAUCP(solicitudObj.getAucp());
			// Starts a fresh record whose modifiedData carries display values copied from the
			// trámite, the request and the control center.
			record = new TarmArmas();
			record.modifiedData().put("tipotramitedesc", soltra.modifiedData().get("tipotramitedesc"));
			record.modifiedData().put("categoriadesc", soltra.modifiedData().get("categoriadesc"));
			record.modifiedData().put("usodesc", soltra.modifiedData().get("usodesc"));
			record.modifiedData().put("cedula", soltra.modifiedData().get("cedula"));
			record.modifiedData().put("nombre", soltra.modifiedData().get("nombre"));
			record.modifiedData().put("personcode", soltra.modifiedData().get("personcode"));
			// A null or empty AUCP is shown as an empty string.
			record.modifiedData().put("aucp", solicitudObj.getAucp() != null && !solicitudObj.getAucp().isEmpty()
					? solicitudObj.getAucp() : "");
			TarmCentroControl centroControlObj = CentroControlArmasController
					.findPorCodigo(solicitudObj.getCcentrocontrol());
			if (centroControlObj != null) {
				// The control center's institution name is a catalog pair, resolved here to its
				// description.
				String ccentrocontrol = CatalogDetailController
						.findxCodigoCodcatalogo(centroControlObj.getNombreinstitucion(),
								centroControlObj.getNombreinstitucioncodigo())
						.getDescription();

				record.modifiedData().put("nombreCentroControl", ccentrocontrol != null && !ccentrocontrol.isEmpty()
						? ccentrocontrol : "");
			}

			// The issue date is added only when an enabling document exists for the request.
			TarmDocumentoHabilitante dochab = DocumentoHabilitanteController
					.findPorSolicitud(noSolicitud);
			if (dochab != null) {
				record.modifiedData().put("fechaemision", dochab.getFechaemision());
			}
			// Limits the listing to registrations owned by the trámite's personcode; querydatabase
			// reads this field back.
			String sql = "cregistro in (Select r.pk from TarmRegistroArmas r where personcode="
					+ soltra.modifiedData().get("personcode").toString() + ")";
			addField("cregistro", sql);
			salvarDeshabilitado = true;

			// When the load for this AUCP is marked N, the client dialog named dialog opens
			// instead of querying.
			if (carga.getEsdesaduanizado().equals("N"))
				RequestContext.getCurrentInstance().execute("PF('dialog').show()");
			else
				querydatabase();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Closing resets the whole view through init: the list, request number, date and save flag.
	 */
	public void cerrar() {
		init();

	}

	/**
	 * Enables saving only when the count of rows with a series equals the number of rows, so one
	 * row without a series keeps saving disabled.
	 */
	public void habilitaGrabar(AjaxBehaviorEvent event) {

		Integer aux = 0;
		for (TarmArmas armas : lrecord) {
			if (!lrecord.isEmpty() && armas.getLote() != null)
				aux++;
		}
		if (aux.compareTo(lrecord.size()) == 0)
			salvarDeshabilitado = false;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<TarmSolicitudTramite> getTramites() {
		return tramites;
	}

	public void setTramites(List<TarmSolicitudTramite> tramites) {
		this.tramites = tramites;
	}

	public String getNoSolicitud() {
		return noSolicitud;
	}

	public void setNoSolicitud(String noSolicitud) {
		this.noSolicitud = noSolicitud;
	}

	public Boolean getSalvarDeshabilitado() {
		return salvarDeshabilitado;
	}

	public void setSalvarDeshabilitado(Boolean salvarDeshabilitado) {
		this.salvarDeshabilitado = salvarDeshabilitado;
	}

	public SolicitudTramiteController getTarmSolicitudTramiteController() {
		return tarmSolicitudTramiteController;
	}

	public void setTarmSolicitudTramiteController(
			SolicitudTramiteController tarmSolicitudTramiteController) {
		this.tarmSolicitudTramiteController = tarmSolicitudTramiteController;
	}

	public List<TgeneCatalogDetail> getLcolor() {
		return lcolor;
	}

	public void setLcolor(List<TgeneCatalogDetail> lcolor) {
		this.lcolor = lcolor;
	}

}
