/*
 * Lists the printed documents of one solicitud so a user can mark each one as verified, saves
 * those marks, and then completes the workflow task. On construction the solicitud code is read
 * from the screen filters and the solicitud is loaded. querydatabase then fetches its documents,
 * with extra columns taken from subqueries, and completaArmas and lista add weapon details and
 * flags to each record's modified data. seleccionarTodos sets the verified flag on every record,
 * save turns those flags into Y or N, and a successful save raises btnFlujo ahead of
 * completarTarea.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;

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
public class ImprimirVerificacionReimpresionController extends AbstractController<TarmSolicitudDocumento>{



	/**
	 * Result of verificar: it holds whether the last record in lrecord has chkimpresion Y, and it
	 * is left unchanged when the list is empty.
	 */
	private Boolean verifica = false;
	/**
	 * Starts TRUE; habilitaImprimir sets it to the opposite of the checkbox value it receives.
	 */
	private Boolean habimprimir = Boolean.TRUE;
	/**
	 * Last value chosen in seleccionarTodos, which is also copied into each record's verificado
	 * entry.
	 */
	private Boolean valorColocar = Boolean.FALSE;
	/**
	 * Becomes TRUE after a successful save and FALSE again after completarTarea succeeds, so it
	 * tracks a save not yet followed by task completion.
	 */
	private Boolean btnFlujo =  Boolean.FALSE;

	/**
	 * Solicitud loaded in postconstruct; its key filters the document query, so it must be loaded
	 * before querydatabase runs.
	 */
	TarmSolicitud solic = new TarmSolicitud();
	private String csolicitud;


	/**
	 * JSF fills this from the named bean and needs the public setter below to do so; the same
	 * applies to alfrescoController.
	 */
	@ManagedProperty(value="#{solicitudController}")
	private SolicitudController solicitudController;

	@ManagedProperty(value="#{alfrescoController}")
	private AlfrescoController alfrescoController;

	/**
	 * Binds the generic base controller to TarmSolicitudDocumento records.
	 */
	public ImprimirVerificacionReimpresionController() throws Exception {
		super(TarmSolicitudDocumento.class);
	}


	/**
	 * Runs once per view. The BPM screen parameters are pasted before startQuery so that the
	 * filters already hold csolicitud. If that value is null or empty, an error message is shown
	 * and nothing is loaded or queried.
	 */
	@PostConstruct
	private void postconstruct() {
		try {
			this.pasteBpmScreenParameters();
			super.startQuery();
			if(super.getMfilters().get("csolicitud") ==  null || ((String) super.getMfilters().get("csolicitud")).isEmpty()) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_noexistesolicitud"));
				return;
			}
			csolicitud = (String) super.getMfilters().get("csolicitud");
			// The filters are emptied once the code is copied out; the document query then filters
			// by solic instead.
			this.getMfilters().clear();
			solic = SolicitudController.findSolicitudxcodsolicitud(csolicitud);

			// Exposes the solicitud number as a field for the page.
			this.getMfilelds().put("numerosolicitud",solic.getNumerosolicitud());
			init();
		}
		catch (Exception e) {
			// A failure here is only printed, so the view keeps whatever state was reached before
			// it.
			e.printStackTrace();
		}
	}

	private void init() {
		try {
			// Ten records per page. beanalias is the key for this entity in the query map, the
			// save map and the response.
			this.recperpage=10;
			this.lrecord= new ArrayList<TarmSolicitudDocumento>();
			this.beanalias="VERIFICARDOCUMENTOS";
			this.querydatabase();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}


	/**
	 * Builds one query for the documents of solic that have chkimpresion Y, ordered by key. Each
	 * SubQuery reads a field of another entity and stores it under the alias given as its third
	 * argument. Later code reads those aliases from the record's modified data, as completaArmas
	 * does with carma.
	 */
	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto =  super.getDtoQuery(true);

			Filter filtroSinImpresionSolicitud = new Filter();
			filtroSinImpresionSolicitud.setSql("t.chkimpresion='Y' and "+
					" t.pk.csolicitud = '"+solic.getPk()+"'");
			dto.addFiltro(filtroSinImpresionSolicitud);

			dto.setOrderby("t.pk");

			SubQuery qry = new SubQuery("TarmSolicitud", "ccentrocontrol", "ccentrocontrol", "i.pk = t.pk.csolicitud");
			dto.addSubQuery(qry);
			// These catalog subqueries take a description from TgeneCatalogDetail. Both its
			// catalog and its code come from the TarmTramite of the solicitud that owns the
			// record's TarmDocumentoHabilitante, so the same chain is written once for each key
			// part.
			SubQuery qry2 = new SubQuery("TgeneCatalogDetail", "description", "tramitedesc", "i.pk.catalog = (select a.tipotramite from TarmTramite a where a.pk = "
					+ "(select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))  and i.pk.catalogcode = (select a.tipotramitecodigo from TarmTramite a where a.pk = "
					+ "(select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))");
			dto.addSubQuery(qry2);
			SubQuery qry3 = new SubQuery("TgeneCatalogDetail", "description", "categoriadesc", "i.pk.catalog = (select a.categoria from TarmTramite a "
					+ "where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento))) and i.pk.catalogcode = (select a.categoriacodigo from TarmTramite a "
					+ "where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))");
			dto.addSubQuery(qry3);
			SubQuery qry4 = new SubQuery("TgeneCatalogDetail", "description", "usoactdesc", "i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk = "
					+ "(select s.ctramite from TarmSolicitud s where s.pk =  (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento))) "
					+ " and i.pk.catalogcode = (select a.usoactividadcodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk =  (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))");
			dto.addSubQuery(qry4);
			SubQuery qry42 = new SubQuery("TgeneCatalogDetail", "description", "tipoautodesc", "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk = "
					+ "(select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento))) and "
					+ "i.pk.catalogcode = (select a.tipoautorizacioncodigo from TarmTramite a where a.pk = "
					+ "(select s.ctramite from TarmSolicitud s where s.pk = (select o.csolicitud from TarmDocumentoHabilitante o where o.pk=t.pk.cdocumento)))");
			dto.addSubQuery(qry42);

			// Province description for the document holder: the country is EC, and the province is
			// taken from the holder's principal address row whose dateto matches the fixed date in
			// the condition.
			SubQuery qryUbicacion = new SubQuery("TgeneProvince", "description", "ubicaciondesc", "i.pk.countrycode = 'EC'  and i.pk.provincecode = (select a.provincecode from TcustPersonAddress a where a.pk.personcode =("
					+ "select o.personcode from TarmDocumentoHabilitante o where o.pk= t.pk.cdocumento )"
					+ "                                                                       and a.principal='Y'"
					+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  and a.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')\t)");

			dto.addSubQuery(qryUbicacion);

			// The issue and expiry dates, status fields, weapon key and xpath come straight from
			// the document's TarmDocumentoHabilitante.
			SubQuery qry5 = new SubQuery("TarmDocumentoHabilitante", "fechaemision", "fechaemision", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry5);
			SubQuery qry6 = new SubQuery("TarmDocumentoHabilitante", "fechaexpiracion", "fechaexpiracion", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry6);

			SubQuery qry61 = new SubQuery("TarmDocumentoHabilitante", "estado ", "estado1", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry61);

			SubQuery qry611 = new SubQuery("TarmDocumentoHabilitante", "estadocode ", "estado11", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry611);


			SubQuery qry7 = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog =     (select a.estado     from TarmDocumentoHabilitante a where a.pk= t.pk.cdocumento) and i.pk.catalogcode = (select a.estadocode from TarmDocumentoHabilitante a where a.pk= t.pk.cdocumento)");
			dto.addSubQuery(qry7);

			SubQuery qry8 = new SubQuery("TarmDocumentoHabilitante", "carma", "carma", "i.pk = t.pk.cdocumento and i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry8);
			SubQuery qry9 = new SubQuery("TarmDocumentoHabilitante", "codigoarma", "codigoarma", "i.pk= t.pk.cdocumento");
			dto.addSubQuery(qry9);
			// Unlike tipoautodesc, this subquery reaches the tramite through the record's own
			// csolicitud rather than through the document's solicitud.
			SubQuery qry10 = new SubQuery("TgeneCatalogDetail", "description", "tipoautorizacion", "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk = "
					+ "(select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud)) and i.pk.catalogcode = (select a.tipoautorizacioncodigo from TarmTramite a where a.pk = "
					+ "(select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud))");
			dto.addSubQuery(qry10);

			SubQuery qry11 = new SubQuery("TarmDocumentoHabilitante", "xpath", "xpath", "i.pk = t.pk.cdocumento ");
			dto.addSubQuery(qry11);



			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			request.setQueryTables(mtables);
			request.put("querytype", "P");
			request.put("queryalias", "VDOCUMENTO");
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than 0 counts as an error; lrecord is reset so the page gets
			// an empty list.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord= new ArrayList<TarmSolicitudDocumento>();
				MessageHelper.setMessageError(resp);
			} else {

				// On success the records get their weapon data before postQuery, and lista runs
				// last so its flags are set on the final list.
				lrecord = (List<TarmSolicitudDocumento>)resp.get(beanalias);

				completaArmas();
				super.postQuery(lrecord);

				lista();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}


	/**
	 * Sets each record's verificador entry to TRUE when chkimpresion is Y and to FALSE otherwise.
	 * After querydatabase every record has passed that filter, so every record gets TRUE.
	 */
	public void lista() {
		for (TarmSolicitudDocumento solicituddoc: lrecord) {
			if (solicituddoc.getChkimpresion().equals("Y")){
				solicituddoc.getModifiedData().put("verificador", Boolean.TRUE);
			} else {
				solicituddoc.getModifiedData().put("verificador", Boolean.FALSE);
			}

		}
	}

	/**
	 * Marca cada documento como verificado (Y) o no (N) y guarda los cambios
	 */
	@Override
	public void save() {
		try {
			// Must run first: it writes Y or N into each record and registers each one as updated,
			// so the DtoSave built next carries all of them.
			actualizaVerificado();
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				// Raised only when the response code is 0, marking that the task can now be
				// completed.
				btnFlujo = true;
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}


	/**
	 * Marca o desmarca todos los documentos como verificados
	 */
	public void seleccionarTodos(AjaxBehaviorEvent event){
		try {
			// The component's value attribute is read as text. A missing value counts as false,
			// and any text other than true (in any letter case) also gives false.
			if(Boolean.valueOf(event.getComponent().getAttributes().get("value") != null?event.getComponent().getAttributes().get("value").toString():"false")){
				valorColocar = Boolean.TRUE;
			}else{
				valorColocar = Boolean.FALSE;
			}

			// Every record gets the same value, which replaces any choices made one by one.
			for(TarmSolicitudDocumento solicituddoc: lrecord) {
				solicituddoc.getModifiedData().put("verificado", valorColocar);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Verificar Documentos Impreso
	 */
	public void verificar (){
		// Each pass overwrites verifica, so only the last record decides the result; for example,
		// flags Y then N leave it false.
		for (TarmSolicitudDocumento solicituddoc: lrecord) {
			if ("Y".equals(solicituddoc.getChkimpresion())) {
				verifica =  true;
			} else {
				verifica =  false;
			}
		}
	}

	/**
	 * Actualiza la verificacion de los documentos
	 */
	public void actualizaVerificado ()  throws Exception{
		// Each record must already have a verificado entry, set by seleccionarTodos or by the
		// page. TRUE becomes Y and anything else becomes N, and each record is made the current
		// record before super.update so that the base class registers that row.
		for (TarmSolicitudDocumento solicituddoc: lrecord) {
			if (solicituddoc.getModifiedData().get("verificado").equals(Boolean.TRUE)) {
				solicituddoc.setVerificado("Y");
			}else {
				solicituddoc.setVerificado("N");
			}
			this.record = solicituddoc;
			super.update();
		}
	}


	/**
	 * Habilitar para imprimir o no
	 */
	public void habilitaImprimir(AjaxBehaviorEvent event){
		try {
			// A true checkbox value disables printing (habimprimir FALSE); a false or missing
			// value enables it.
			if(Boolean.valueOf(event.getComponent().getAttributes().get("value") != null?event.getComponent().getAttributes().get("value").toString():"false")){
				habimprimir = Boolean.FALSE;
			}else{
				habimprimir = Boolean.TRUE;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}


	/**
	 * For each record that has a carma column from the query, loads the weapon by that code. It
	 * then copies clase, tipo, marca, calibre and lote into clasearma, tipoarma, marcaarma,
	 * calibrearma and seriearma, using an empty string when the source value is null. Each copy
	 * has its own try, so a failure on one field is printed and the remaining copies still run.
	 */
	public void completaArmas() {
		for (int i = 0; i < lrecord.size(); i++) {
			if (lrecord.get(i).getModifiedData().get("carma") != null) {
				TarmArmas arm = ArmasController.findxCodigo(lrecord.get(i).getModifiedData().get("carma").toString());
				try {
					lrecord.get(i).getModifiedData().put("clasearma", arm.modifiedData.get("clase") == null? "" : arm.modifiedData.get("clase").toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("tipoarma", arm.modifiedData.get("tipo") == null? "" : arm.modifiedData.get("tipo").toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("marcaarma", arm.modifiedData.get("marca") == null? "" : arm.modifiedData.get("marca").toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("calibrearma", arm.modifiedData.get("calibre") == null? "" : arm.modifiedData.get("calibre").toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
				try {
					lrecord.get(i).getModifiedData().put("seriearma", arm.modifiedData.get("lote") == null? "" : arm.modifiedData.get("lote").toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Completa la tarea del flujo
	 */
	@Override
	public void completarTarea (){
		try {
			Request request = callerhelper.getRequest();
			super.cleanRequest(request);

			// After cleanRequest the request carries only workflow data: the task id, a status
			// that defaults to A and a comment that defaults to OK when none was set.
			request.modifiedData().put("TID", this.tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus==null?"A":bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment==null?"OK":bpmDataComment);
			Response resp = callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				btnFlujo = Boolean.FALSE;
				// On success the flag is cleared and a client script refreshes the user's task
				// list.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			}else {
				MessageHelper.setMessageError(resp);
			}

		}  catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	///////////////////////////SETTEARS AND GETTERS////////////////
	public Boolean getHabimprimir() {
		return habimprimir;
	}

	public void setHabimprimir(Boolean habimprimir) {
		this.habimprimir = habimprimir;
	}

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


	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public void verifica (){
		System.out.println("RECORD " + this.record);
	}

	public Boolean getValorColocar() {
		return valorColocar;
	}

	public void setValorColocar(Boolean valorColocar) {
		this.valorColocar = valorColocar;
	}

	public Boolean getBtnFlujo() {
		return btnFlujo;
	}

	public void setBtnFlujo(Boolean btnFlujo) {
		this.btnFlujo = btnFlujo;
	}

	///////////////////////////END SETTEARS AND GETTERS////////////////
}
