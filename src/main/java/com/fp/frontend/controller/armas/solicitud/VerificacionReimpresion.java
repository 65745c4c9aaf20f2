/*
 * This JSF view-scoped screen runs inside a workflow task for one solicitud. It lists that
 * solicitud's documents that are not yet marked as printed, lets the user tick which ones to
 * reprint, and saves the ticks and any new print-queue rows in one request. postconstruct reads
 * csolicitud from the screen parameters, loads the solicitud and calls querydatabase, which fills
 * lrecord and lets completaArmas and lista enrich each row's modifiedData. The "verificador" entry
 * in each row's modifiedData is the shared state: lista seeds it, seleccionarTodos overwrites it,
 * and save reads it. A successful save sets btnFlujo so completarTarea can close the task, and the
 * default status it sends depends on esCola.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class VerificacionReimpresion extends AbstractController<TarmSolicitudDocumento>{
	private Boolean verifica = false;
	/**
	 * Set to true by enviaColaImpresion once at least one queue row is created. completarTarea
	 * uses it to choose its default BPMStatus ("A" versus "D").
	 */
	private boolean esCola = false;
	/**
	 * Becomes true after a successful save and false after completarTarea succeeds.
	 */
	private boolean btnFlujo = false;
	private String csolicitud;
	/**
	 * Starts as an empty object so querydatabase can read getPk even before a solicitud is loaded.
	 */
	private TarmSolicitud solicitud=new TarmSolicitud();

	@ManagedProperty(value = "#{documentoHabilitanteController}")
	private DocumentoHabilitanteController docHabilitanteController;

	@ManagedProperty(value = "#{solicitudController}")
	private SolicitudController solicitudController;

	@ManagedProperty(value = "#{recepcionArmasController}")
	private RecepcionArmasController recepcionArmasController;

	/**
	 * This is the only injected controller the shown logic uses. save merges its DtoSave with this
	 * screen's own.
	 */
	@ManagedProperty(value = "#{colaImpresionController}")
	private ColaImpresionController colaImpresionController;

	public VerificacionReimpresion() throws Exception {
		super(TarmSolicitudDocumento.class);
	}

	@PostConstruct
	private void postconstruct() {
		try {
			// csolicitud is read from getMfilters only after these two calls have run.
			pasteBpmScreenParameters();
			super.startQuery();
			// If the parameter is null or empty, an error is shown and init is skipped, so lrecord
			// is never loaded.
			if (super.getMfilters().get("csolicitud") == null || ((String) super.getMfilters().get("csolicitud")).isEmpty()) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_noexistesolicitud"));
				return;
			}
			csolicitud = (String) super.getMfilters().get("csolicitud");
			// The filters are cleared once csolicitud is captured. querydatabase applies the
			// solicitud restriction through its own SQL filter instead.
			getMfilters().clear();
			solicitud = SolicitudController.findSolicitudxcodsolicitud(csolicitud);
			getMfilelds().put("numerosolicitud", solicitud.getNumerosolicitud());
			init();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Sets ten rows per page and the VERIFICARDOCUMENTOS alias, which keys both the query table
	 * and the save table. Both values must be set before querydatabase runs.
	 */
	private void init() {
		try {			
			this.recperpage = 10;
			lrecord = new ArrayList<>();
			this.beanalias = "VERIFICARDOCUMENTOS";
			this.querydatabase();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			Filter filtroSinImpresionSolicitud = new Filter();
			// Keeps only rows whose chkimpresion is 'N' or null for this solicitud's key. Rows
			// saved with 'Y' therefore drop out of the next reload.
			filtroSinImpresionSolicitud.setSql("(t.chkimpresion='N' or t.chkimpresion is null) and t.pk.csolicitud = '"+solicitud.getPk()+"'");
			dto.addFiltro(filtroSinImpresionSolicitud );
			dto.setOrderby("t.pk");

			// Each SubQuery adds a column to every row's modifiedData under its third argument.
			// Here "i" is the subquery entity and "t" is the TarmSolicitudDocumento row;
			// completaArmas later reads "carma" this way.
			SubQuery qry = new SubQuery("TarmSolicitud", "ccentrocontrol", "ccentrocontrol", "i.pk = t.pk.csolicitud");
			dto.addSubQuery(qry);
			// The description is resolved through the chain document, then its solicitud, then
			// that solicitud's tramite. The tramite's tipotramite and tipotramitecodigo pair
			// selects the catalog detail. qry3 and qry4 follow the same chain for categoria and
			// usoactividad.
			SubQuery qry2 = new SubQuery("TgeneCatalogDetail", "description", "tramitedesc", "i.pk.catalog = (select a.tipotramite from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))  and i.pk.catalogcode = (select a.tipotramitecodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))");
			dto.addSubQuery(qry2);
			SubQuery qry3 = new SubQuery("TgeneCatalogDetail", "description", "categoriadesc",
					"i.pk.catalog = (select a.categoria from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento))) and i.pk.catalogcode = (select a.categoriacodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))");
			dto.addSubQuery(qry3);
			SubQuery qry4 = new SubQuery("TgeneCatalogDetail", "description", "usoactdesc",
					"i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk =  (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))  and i.pk.catalogcode = (select a.usoactividadcodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk =  (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))");
			dto.addSubQuery(qry4);
			// Finds the province of the document holder's address flagged principal='Y' whose
			// dateto equals the fixed date in the condition. The country code is also fixed to the
			// literal shown.
			SubQuery qryUbicacion = new SubQuery("TgeneProvince", "description", "ubicaciondesc",
					"i.pk.countrycode = 'EC'  and i.pk.provincecode = (select a.provincecode from TcustPersonAddress a where a.pk.personcode =(select o.personcode from TarmDocumentoHabilitante o where o.pk= t.pk.cdocumento )                                                                       and a.principal='Y'\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  and a.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')\t)");
			dto.addSubQuery(qryUbicacion);
			SubQuery qry5 = new SubQuery("TarmDocumentoHabilitante", "fechaemision", "fechaemision", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry5);
			SubQuery qry6 = new SubQuery("TarmDocumentoHabilitante", "fechaexpiracion", "fechaexpiracion", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry6);
			
			// estado1 and estado11 carry the raw catalog and code of the document state. qry7
			// below turns the same pair into a description under "estado".
			SubQuery qry61 = new SubQuery("TarmDocumentoHabilitante", "estado ", "estado1", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry61);
			SubQuery qry611 = new SubQuery("TarmDocumentoHabilitante", "estadocode ", "estado11", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry611);
			
			SubQuery qry7 = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog =     (select a.estado "
					+ "    from TarmDocumentoHabilitante a where a.pk= t.pk.cdocumento) "
					+ "and i.pk.catalogcode = (select a.estadocode from TarmDocumentoHabilitante a where a.pk= t.pk.cdocumento)");
			dto.addSubQuery(qry7);
			// The "carma" value gives completaArmas the key for its weapon lookup.
			SubQuery qry8 = new SubQuery("TarmDocumentoHabilitante", "carma", "carma", "i.pk = t.pk.cdocumento and i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry8);
			SubQuery qry9 = new SubQuery("TarmDocumentoHabilitante", "codigoarma", "codigoarma", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry9);
			// Unlike qry2 to qry4, this chain starts from the row's own csolicitud rather than
			// from the document's solicitud.
			SubQuery qry10 = new SubQuery("TgeneCatalogDetail", "description", "tipoautorizacion", 
					"i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud)) and i.pk.catalogcode = (select a.tipoautorizacioncodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud))");
			dto.addSubQuery(qry10);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			request.put("querytype", "P");
			request.put("queryalias", "VDOCUMENTO");
			Response resp = this.callerhelper.executeQuery(request);

			// A response code other than "0" is treated as failure: the table is emptied and the
			// response's error is shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				// completaArmas runs before postQuery, and lista runs after it, so every row shown
				// carries a verificador flag.
				lrecord = (List<TarmSolicitudDocumento>) resp.get(beanalias);
				completaArmas();

				super.postQuery(lrecord);
				lista();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Maps chkimpresion to the checkbox flag: "Y" gives TRUE, while "N" or null gives FALSE.
	 * Because of the filter in querydatabase, rows loaded there all start unticked.
	 */
	public void lista() {
		for (TarmSolicitudDocumento solicituddoc : lrecord) {
			if (solicituddoc.getChkimpresion()!=null && solicituddoc.getChkimpresion().equals("Y")) {
				solicituddoc.getModifiedData().put("verificador", Boolean.TRUE);
			} else {
				solicituddoc.getModifiedData().put("verificador", Boolean.FALSE);
			}
		}
	}

	@Override
	public void save() {
		try {
			if (!validaSeleccion()) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_reimpresion"));
				return;
			}
			actualizaVerificado();
			Request request = this.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			dtosave.setPosition(2);
			enviaColaImpresion();
			DtoSave dtosacola = this.colaImpresionController.getDtoSave();
			dtosacola.setReturnpk(true);
			dtosacola.setPosition(1);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			msave.put(this.colaImpresionController.getBeanalias(), dtosacola);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// Both controllers run postCommit only on success. This enables the workflow
				// button.
				this.btnFlujo = Boolean.TRUE;
				this.postCommit(resp);
				this.colaImpresionController.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * The component's value attribute decides the flag: null becomes "false", and Boolean.valueOf
	 * gives true only for "true" in any letter case. The flag is applied to every row currently in
	 * lrecord.
	 */
	public void seleccionarTodos(AjaxBehaviorEvent event) {
		try {
			Boolean valorColocar = false;
			if (Boolean.valueOf(event.getComponent().getAttributes().get("value")!=null ? event.getComponent().getAttributes().get("value").toString():"false")) {
				valorColocar = true;
			}
			for (TarmSolicitudDocumento solicituddoc : lrecord) {
				solicituddoc.getModifiedData().put("verificador", valorColocar);

			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Every row is updated, not just ticked ones: ticked rows get "Y" and the rest get "N". Each
	 * row must already have a verificador entry, which lista supplies.
	 */
	public void actualizaVerificado() throws Exception {
		for (TarmSolicitudDocumento solicituddoc : lrecord) {
			if (solicituddoc.getModifiedData().get("verificador").equals(Boolean.TRUE)) {
				solicituddoc.setChkimpresion("Y");
			} else {
				solicituddoc.setChkimpresion("N");
			}			
				
			// update works on this.record, so the record must point at each row before each call.
			this.record = solicituddoc;
			super.update();

		}
	}

	@SuppressWarnings("unchecked")
	protected void querydatabaseDocumentos() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			// Filters
			if (this.csolicitud != null) {
				dto.addFiltro(new Filter("pk.csolicitud", this.csolicitud));
			}
			this.solicitud = ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(this.csolicitud);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmSolicitudDocumento>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmSolicitudDocumento>) resp.get(this.beanalias);
				if (this.lrecord != null && !this.lrecord.isEmpty()) {
					this.record = lrecord.get(0);
					seleccionarDocumentos();
				}

				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Uses getVerificado rather than chkimpresion, and compares ignoring case, so both "y" and "Y"
	 * select the row.
	 */
	private void seleccionarDocumentos() throws Exception {
		for (int i = 0; i < lrecord.size(); i++) {

			TarmSolicitudDocumento docSeleccionada = lrecord.get(i);
			if (docSeleccionada.getVerificado().equalsIgnoreCase("Y")) {
				docSeleccionada.modifiedData().put("seleccion", Boolean.TRUE);
			} else
				docSeleccionada.modifiedData().put("seleccion", Boolean.FALSE);
		}
	}

	/**
	 * For each row with a carma value, the weapon is looked up, and its code, clase, tipo, marca,
	 * calibre and lote (stored as seriearma) are copied into the row. Any null value becomes "".
	 * This replaces the codigoarma brought in by qry9.
	 */
	public void completaArmas() {
		for (int i = 0; i < lrecord.size(); i++) {

			if (lrecord.get(i).getModifiedData().get("carma") != null) {

				TarmArmas arm = ArmasController.findxCodigo(lrecord.get(i).getModifiedData().get("carma").toString());
				// Each field is copied in its own try block, so one failure prints a stack trace
				// without stopping the remaining fields.
				try {
					lrecord.get(i).getModifiedData().put("codigoarma", arm.getCodigoarma() == null ? "" : arm.getCodigoarma());
				} catch (Exception e) {					
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("clasearma", arm.modifiedData.get("clase") == null ? "" : arm.modifiedData.get("clase").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("tipoarma", arm.modifiedData.get("tipo") == null ? "" : arm.modifiedData.get("tipo").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("marcaarma", arm.modifiedData.get("marca") == null ? "" : arm.modifiedData.get("marca").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("calibrearma", arm.modifiedData.get("calibre") == null ? "" : arm.modifiedData.get("calibre").toString());
				} catch (Exception e) {					
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("seriearma", arm.getLote() == null ? "" : arm.getLote());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void completarTarea() {
		try {

			Request request = this.callerhelper.getRequest();

			// The request is cleaned first so only the task fields below go to executeSave.
			// BPMStatus falls back to "A" when queue rows were created in this view, otherwise to
			// "D". An explicit bpmDataStatus overrides both.
			super.cleanRequest(request);
			request.modifiedData().put("TID", this.tid);
			if (this.esCola) {
				request.modifiedData().put("BPMStatus", this.bpmDataStatus == null ? "A" : this.bpmDataStatus);
			} else {
				request.modifiedData().put("BPMStatus", this.bpmDataStatus == null ? "D" : this.bpmDataStatus);
			}
			request.modifiedData().put("BPMObs", this.bpmDataComment == null ? "OK" : this.bpmDataComment);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				this.btnFlujo = false;
				// After success, the client script refreshes the user's task list.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");

			} else {

				MessageHelper.setMessageError(resp);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Returns true as soon as any row's flag prints as "true". An empty lrecord, or rows with no
	 * flag, give false.
	 */
	private boolean validaSeleccion() {
		for (TarmSolicitudDocumento documento : lrecord) {
			if (documento.getModifiedData().get("verificador") != null && documento.getModifiedData().get("verificador").toString().equals("true")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each ticked row, the document and its tramite are loaded. A tramite missing tipoarchivo
	 * or tipoarchivocodigo throws, which aborts the whole save.
	 */
	public void enviaColaImpresion() throws Exception {

		for (TarmSolicitudDocumento documento : lrecord) {
			if (documento.getModifiedData().get("verificador").equals(Boolean.TRUE)) {
				TarmDocumentoHabilitante habilitante = DocumentoHabilitanteController.findPorCDocumento(documento.getPk().getCdocumento().toString());
				TarmTramite tramite = TarmTramiteController.findSimple(String.valueOf(habilitante.getCtramite()));
				if (tramite != null && tramite.getTipoarchivo() != null && !tramite.getTipoarchivo().isEmpty() && tramite.getTipoarchivocodigo() != null && !tramite.getTipoarchivocodigo().isEmpty()) {
					TgeneCatalogDetail tipoArchivoTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoarchivo(), tramite.getTipoarchivocodigo());
					// A queue row is created only when the archive-type description equals
					// "CARNET", ignoring case. It is also skipped if the document already has a
					// queue entry in state "PIMPR", which prevents duplicate pending entries.
					if ("CARNET".equalsIgnoreCase(tipoArchivoTramite.getDescription())) {
						List<TarmColadeImpresion> documentosEnColaList = ColaImpresionController.findByDocumentoEstado(habilitante.getPk().toString(), "PIMPR");
						if (documentosEnColaList == null || documentosEnColaList.size() == 0) {
							this.esCola = true;
							TarmColadeImpresion colaimpr = new TarmColadeImpresion();
							colaimpr.setCdocumento(habilitante.getPk());
							colaimpr.setEstadoimpresion("PIMPR");
							colaimpr.setEstadoimpresioncode("ESTADOIMPRESION");
							// The registration date is copied from the document's fechaemision.
							// setIsnew marks the row so colaImpresionController treats it as an
							// insert in its DtoSave.
							colaimpr.setFecharegistro(habilitante.getFechaemision());
							colaimpr.setIsnew(Boolean.TRUE);
							this.colaImpresionController.update(colaimpr);
						}
					}
				} else {
					throw new Exception();
				}
			}
		}

	}
	
	

	/*** SETTERS AND GETTERS ***/
	public Boolean getVerifica() {
		return verifica;
	}

	public void setVerifica(Boolean verifica) {
		this.verifica = verifica;
	}

	public SolicitudController getSolicitudController() {
		return solicitudController;
	}

	public void setSolicitudController(SolicitudController solicitudController) {
		this.solicitudController = solicitudController;
	}

	public String getCsolicitud() {
		return csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public RecepcionArmasController getRecepcionArmasController() {
		return recepcionArmasController;
	}

	public void setRecepcionArmasController(RecepcionArmasController recepcionArmasController) {
		this.recepcionArmasController = recepcionArmasController;
	}

	public DocumentoHabilitanteController getDocHabilitanteController() {
		return docHabilitanteController;
	}

	public void setDocHabilitanteController(DocumentoHabilitanteController docHabilitanteController) {
		this.docHabilitanteController = docHabilitanteController;
	}

	public ColaImpresionController getColaImpresionController() {
		return colaImpresionController;
	}

	public void setColaImpresionController(ColaImpresionController colaImpresionController) {
		this.colaImpresionController = colaImpresionController;
	}

	public boolean isBtnFlujo() {
		return btnFlujo;
	}

	public void setBtnFlujo(boolean btnFlujo) {
		this.btnFlujo = btnFlujo;
	}

	public boolean isEsCola() {
		return esCola;
	}

	public void setEsCola(boolean esCola) {
		this.esCola = esCola;
	}

}
