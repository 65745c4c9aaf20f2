/*
 * Backs a customs-release screen for imported arms tied to one request. The user picks a request
 * number (noSolicitud), and setDatos copies the applicant's data into a blank record and stores a
 * "cregistro" field that limits rows to that person's registrations. querydatabase joins that
 * field with fixed conditions so only imported, still unseried items of the request are listed.
 * Once every row has a serie (lote), habilitaGrabar enables saving, and save stamps each row with
 * the release date, checks the series and sends the batch along with the request number. setDatos
 * must run before a query for the request filter to apply.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.solicitud.DocumentoHabilitanteController;
import com.fp.frontend.controller.armas.solicitud.SolicitudTramiteController;
import com.fp.frontend.controller.armas.solicitud.TarmSolicitudTramiteController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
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

/**
 * View-scoped JSF bean over TarmArmas rows; lrecord, record, recperpage and beanalias come from
 * AbstractController.
 */
@ManagedBean
@ViewScoped
public class DesaduanizacionOldController extends AbstractController<TarmArmas> {

	private static final long serialVersionUID = 1L;

	/**
	 * Injected JSF controller; save hands it the matching TarmSolicitudTramite before the save
	 * request is sent.
	 */
	@ManagedProperty(value = "#{solicitudTramiteController}")
	private SolicitudTramiteController tarmSolicitudTramiteController;

	/**
	 * Release date chosen by the user; it defaults to the moment init runs and is written into
	 * every row on save.
	 */
	private Date fechaDesaduanizacion;

	/**
	 * Requests loaded by caragarTramiteSolicitud; save scans it to find the request matching
	 * noSolicitud.
	 */
	private List<TarmSolicitudTramite> tramites;

	/**
	 * Selected request number; it is read by setDatos, by the query filter and by save.
	 */
	private String noSolicitud;


	/**
	 * Drives the save button; init and setDatos set it to true, habilitaGrabar clears it, and a
	 * successful save sets it back.
	 */
	private Boolean salvarDeshabilitado = false;

	/**
	 * Session user detail read from the "TSAFEUSERDETAIL" session key during init.
	 */
	private TsafeUserDetail tsafeUserDetailUsuario = null;

	public DesaduanizacionOldController() throws Exception {
		super(TarmArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
	}

	/**
	 * Shared setup for the JSF lifecycle and for findByCode; any exception is turned into an error
	 * message rather than rethrown.
	 */
	private void init() {
		try {
			recperpage = 15;
			// beanalias is the key under which the query DTO is sent and the result list comes
			// back.
			beanalias = "DESADUANIZACION";

			fechaDesaduanizacion = Calendar.getInstance().getTime();
			caragarTramiteSolicitud();

			tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			salvarDeshabilitado = true;

			// The injected controller is null when the bean is built with new (as in findByCode),
			// so create is skipped then.
			if (tarmSolicitudTramiteController != null) {
				tarmSolicitudTramiteController.create();
			}

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void caragarTramiteSolicitud() {

		tramites = TarmSolicitudTramiteController.findTramites();

	}

	/**
	 * Adds subqueries so each row returns catalog descriptions and weapon-type fields next to its
	 * own columns. "i" is the looked-up entity, "t" the TarmArmas row, and the third argument
	 * names the value in the result.
	 */
	private DtoQuery getDtoQuery() throws Exception {

		DtoQuery dto = super.getDtoQuery(true);

		SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
				"i.pk.catalog=t.marca and " + "i.pk.catalogcode=t.marcacodigo");
		dto.addSubQuery(subqueryMarca);
		SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
				"i.pk.catalog=t.color and " + "i.pk.catalogcode=t.colorcodigo");
		dto.addSubQuery(subqueryColor);
		SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
				"i.pk.catalog=t.estado and " + "i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subqueryEstado);

		// Each of these reads one column of the weapon type linked through t.ctipoarmaexplosivo.
		SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase", "i.pk=t.ctipoarmaexplosivo");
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
				"i.pk.catalog=t.unidadmedidacantidad and " + "i.pk.catalogcode=t.unidadmedidacantidadcodigo");
		dto.addSubQuery(subqueryUnidadMedida);

		// The owner's personcode comes from the registration linked through t.cregistro.
		SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode",
				"i.pk=t.cregistro");
		dto.addSubQuery(subquerycpersoncode);

		// Two-step lookup: inner selects get the catalog and code stored on the weapon type, and
		// the outer match returns that catalog entry's description.
		SubQuery subqueryTipo = new SubQuery("TgeneCatalogDetail", "description", "tipo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) "
						+ "and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipo);

		SubQuery subqueryCalibreD = new SubQuery("TgeneCatalogDetail", "description", "calibreD",
				"i.pk.catalog= (select o.calibre from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
						+ " and  i.pk.catalogcode=(select o.calibrecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryCalibreD);

		SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "tipoarmaexplosivo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
						+ " and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipoArmaExplosivo);

		SubQuery subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "clase",
				"i.pk.catalog=    (select o.clase       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
						+ " and  i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryClasecatalogo);

		return dto;
	}

	@Override
	public void querydatabase() {
		try {
			DtoQuery dto = getDtoQuery();
			Filter filtro = new Filter();

			// The "cregistro" field is set only by setDatos, so without a selected request no
			// extra filter is added. When present it keeps rows in state IMPO with no lote, only
			// the latest fecharegistro per weapon and registration, only weapons listed in the
			// request, and only those with weight or quantity above zero.
			if (getMfilelds().get("cregistro") != null) {
				// comillas simples duplicadas para no romper el literal de la consulta
				filtro.setSql(getMfilelds().get("cregistro").toString()
						.concat(" and t.estado = 'IMPO' and t.lote is null ")
						.concat(" and t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta "
								+ "where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)")
						.concat(" and t.pk in (select tar.codigoarma from TarmArmas tar where tar.pk in( "
								+ "select ar.pk.carma from TarmSolicitudArmas ar where ar.pk.csolicitud= '")
						.concat(String.valueOf(this.noSolicitud).replace("'", "''")).concat("'))")
						.concat(" and (t.peso>0 or t.cantidad>0)"));
				dto.addFiltro(filtro);
			}

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);

			// Any response code other than "0" leaves an empty list rather than null, so later
			// loops over lrecord still run.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(this.beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Returns true when two rows share a lote. For example, lotes "A", "B", "A" give a set of size
	 * 2 against 3 rows, so true. Null lotes also collapse into one entry.
	 */
	public boolean validarSerieDuplicadas() {
		Set<String> lista = new HashSet<>();
		for (TarmArmas ar : lrecord) {
			lista.add(ar.getLote());
		}
		if (lrecord.size() > lista.size()) {
			return true;

		}
		return false;
	}

	/**
	 * Each row is set to state REG, given the release date and checked, then queued through
	 * update(). On the first failed check an error is shown and nothing is sent.
	 */
	@Override
	public void save() {
		try {

			for (TarmArmas armas : this.lrecord) {
				this.record = armas;
				this.record.setEstado("REG");
				Calendar calendario = Calendar.getInstance();
				// The java.util.Date is converted to java.sql.Date through its milliseconds before
				// being stored on the entity.
				calendario.setTime(this.fechaDesaduanizacion);
				this.record.setFdesaduanizacion(new java.sql.Date(calendario.getTimeInMillis()));
				// 7. VALIDACION DE INGRESO DE VALOR DE SERIE
				if (this.record.getLote() == null) {
					StringBuilder err = new StringBuilder();
					err.append("EL CAMPO SERIE NO PUEDE ESTAR VACÍO");
					MessageHelper.setMessageError(err.toString());
					return;

				}
				// 8. VALIDACION DE SERIE DUPLICADA
				if (validarSerieDuplicadas()) {
					MessageHelper.setMessageError("LOS ARTÍCULOS NO PUEDEN TENER SERIES IGUALES");
					return;

				}
				// 9. SE AÑADE A DTOSAVE CADA ARMA
				this.update();
			}
			// 10. SE ENVIA CADENA DE ARMAS
			Request request;
			HashMap<String, DtoSave> msave = new HashMap();
			Response resp;
			request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Asks the save to return the generated keys in the response.
			dtosave.setReturnpk(true);
			msave.put(this.beanalias, dtosave);
			// 11. SE OBTIENE LA SOLICITUDTRAMITE
			for (TarmSolicitudTramite tramite : this.tramites) {
				if (this.noSolicitud.equals(tramite.getPk().getCsolicitud())) {

					this.tarmSolicitudTramiteController.setRecord(tramite);
					break;
				}
			}
			// The request number travels with the save request so the server side can link the
			// rows to it.
			request.getModifiedData().put("noSolicitud", this.noSolicitud);

			request.setSaveTables(msave);
			resp = this.callerhelper.executeSave(request);

			// On success the button is disabled again and the request list is reloaded. The query
			// is then re-run, and since saved rows are now REG they drop out of the IMPO filter.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);

				MessageHelper.setMessageInfo(resp);
				this.salvarDeshabilitado = true;
				this.caragarTramiteSolicitud();
				this.query();

			} else {
				MessageHelper.setMessageError(resp);
				return;
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Builds a bean with new outside JSF, widens the page size to 300000 and filters by primary
	 * key. No "cregistro" field is set on it, so only the pk filter and the base subqueries apply.
	 * It returns the first row, or null when nothing is found or an error occurs.
	 */
	public static TarmArmas findByCode(String carma) {
		try {

			DesaduanizacionOldController cc = new DesaduanizacionOldController();
			cc.init();
			cc.recperpage = 300000;
			cc.addFilter("pk", carma);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);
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
	 * Called on an Ajax event after the request number changes. A null or empty number does
	 * nothing, and a failed lookup shows an error.
	 */
	public void setDatos(AjaxBehaviorEvent event) {
		try {
			if (this.noSolicitud == null || this.noSolicitud.isEmpty())
				return;

			TarmSolicitudTramite soltra = TarmSolicitudTramiteController.findPorCSolicitud(this.noSolicitud);

			// A new blank record carries only display data: applicant fields from the request and,
			// when an enabling document exists, its issue date.
			this.record = new TarmArmas();
			this.record.modifiedData().put("tipotramitedesc", soltra.modifiedData().get("tipotramitedesc"));
			this.record.modifiedData().put("categoriadesc", soltra.modifiedData().get("categoriadesc"));
			this.record.modifiedData().put("usodesc", soltra.modifiedData().get("usodesc"));
			this.record.modifiedData().put("cedula", soltra.modifiedData().get("cedula"));
			this.record.modifiedData().put("nombre", soltra.modifiedData().get("nombre"));
			this.record.modifiedData().put("personcode", soltra.modifiedData().get("personcode"));

			TarmDocumentoHabilitante dochab = DocumentoHabilitanteController.findPorSolicitud(this.noSolicitud);

			if (dochab != null) {

				this.record.modifiedData().put("fechaemision", dochab.getFechaemision());

			}

			// Builds the SQL fragment that querydatabase later reads back as the "cregistro"
			// field, restricting rows to registrations owned by the request's person.
			String sql = "cregistro" + " in "
					+ "(Select r.pk from TarmRegistroArmas r where personcode="
					+ soltra.modifiedData().get("personcode").toString() + ")";
			addField("cregistro", sql);
			this.salvarDeshabilitado = true;

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Counts rows with a non-null lote and enables saving only when all rows have one. With 4 rows
	 * and 3 lotes it leaves the flag unchanged, and an empty list gives 0 equal to 0, so saving is
	 * enabled. This method never sets the flag back to true.
	 */
	public void habilitaGrabar(AjaxBehaviorEvent event) {
		Integer aux = 0;
		for (TarmArmas armas : this.lrecord) {
			if (!this.lrecord.isEmpty()) {
				if (armas.getLote() != null) {

					aux++;
				}
			}
		}
		if (aux.compareTo(this.lrecord.size()) == 0) {
			this.salvarDeshabilitado = false;
		}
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

	public void setTarmSolicitudTramiteController(SolicitudTramiteController tarmSolicitudTramiteController) {
		this.tarmSolicitudTramiteController = tarmSolicitudTramiteController;
	}

}
