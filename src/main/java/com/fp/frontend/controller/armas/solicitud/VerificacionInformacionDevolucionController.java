/*
 * JSF view-scoped bean that lists the weapons attached to one request, lets the user tick which
 * are to be returned, and saves each tick as a Y/N pordevolucion flag on its request-weapon row.
 * It then produces a PDF return certificate and completes the workflow task. Startup runs
 * startQuery, which resolves the request key and task id, then init, which loads the rows and the
 * control-centre data. Later, save or saveVerification writes the ticks back, and generateReport
 * sets the generaReporte flag that completarTarea requires. The session entries CSOLICITUD and TID
 * carry the request between views and are removed when the task completes.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class VerificacionInformacionDevolucionController extends AbstractController<TarmSolicitudArmas> {


	/**
	 * Found in init through the jurisdiction that covers the province of the logged user's
	 * principal address. Its institution catalog pair gives nombreCentroControl and its personcode
	 * gives jefeCentroControl.
	 */
	private TarmCentroControl centroControl;
	TarmCentroControlJur jurisdiccionCentroControl;
	private String nombreCentroControl;
	TcustPersonDetail jefeCentroControl;
	/**
	 * Prefix of the officer line in the report. It stays empty when the head's military grade has
	 * no catalog entry; otherwise it becomes the grade description followed by " - ".
	 */
	String gradoFuncionario="";
	/**
	 * Request key. It comes from the BPM filters or from the CSOLICITUD session entry and drives
	 * every query in this bean.
	 */
	private String csolicitud;
	/**
	 * Weapons shown in the view, at most one per request-weapon row whose weapon is found. Each
	 * weapon's modifiedData "seleccion" entry holds its checkbox value.
	 */
	private List<TarmArmas> lArmas = new ArrayList<TarmArmas>();
	private Boolean seleccionTodas=false;
	/**
	 * Loaded in querydatabase; generateReport reads its pk for the report's csolicitud, so a query
	 * must have found it first.
	 */
	TarmSolicitudTramite solicitudTramite;
	TcustPersonDetail detallesPersona;
	TcustPersonDetail usuario;
	String numeroTramite;
	String nombreRazonSocial;
	String tipoDocumento;
	/**
	 * Becomes true only after the report call returns without error. completarTarea refuses to run
	 * while it is false, and it resets to false after a successful completion.
	 */
	private Boolean generaReporte=Boolean.FALSE;


	@ManagedProperty("#{reportController}")
	private ReportController reportController;



	public VerificacionInformacionDevolucionController() throws Exception {
		super(TarmSolicitudArmas.class);
	}



	@PostConstruct
	private void postconstruct() {
		startQuery();
		init();
		super.startQuery();
	}


	@Override
	public void startQuery() {
		try {
			pasteBpmScreenParameters();
			csolicitud = (String) super.getMfilters().get("csolicitud");

			// When the key arrives through the filters, it and the task id are stored in the
			// session, so a later view instance with no filters can still resolve them.
			if(csolicitud != null) {
				FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("CSOLICITUD", csolicitud);
				FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("TID", tid);
			}

			if(csolicitud==null) {
				// Without filters the key must already be in the session; if the entry is absent,
				// toString throws and the error is shown as a message.
				csolicitud = FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("CSOLICITUD").toString();
			}
			if(tid==null) {

				// String concatenation turns a missing TID entry into the text "null" rather than
				// a null reference.
				tid = ""+FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TID");
			}
			// The BPM filters are discarded, so only the request key filters the base query.
			super.getMfilters().clear();
			super.getMfilters().put("pk.csolicitud", csolicitud);

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			// Ten rows per page here; findSolicitudArmas raises this to 300 before it queries
			// again.
			recperpage=10;
			lrecord = new ArrayList<>();
			this.beanalias="VERIFICACIONINFORMACIONCONTROLLER";
			// The rows load before the control-centre lookups, and querydatabase catches its own
			// errors, so a failure further down still leaves the list filled.
			querydatabase();

			// The lookup chain runs from the logged user to the principal address, province,
			// jurisdiction, centre, institution name, centre head and the head's grade. Any null
			// link throws, and the remaining fields keep their earlier values.
			TsafeUserDetail tsafeUserDetail= (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			PersonAddressController direccion=new PersonAddressController();

			TcustPersonAddress tcustPersonAddres=direccion.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());

			jurisdiccionCentroControl = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
			centroControl = CentroControlArmasController.findPorCodigo(jurisdiccionCentroControl.getCcentrocontrol());
			nombreCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),centroControl.getNombreinstitucioncodigo()).getDescription();
			jefeCentroControl = PersonDetailController.find(centroControl.getPersoncode().toString());
			TgeneCatalogDetail grado= CatalogDetailController.findxCodigoCodcatalogo(jefeCentroControl.getMilitarygrade(),jefeCentroControl.getMilitarygradecode());

			if(grado!=null) {
				gradoFuncionario=grado.getDescription()+" - ";
			}

		} catch (Exception e){
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		super.create();
	}

	@Override
	public void query() throws Exception {
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}

	@Override
	protected void querydatabase() {
		try {
			lArmas.clear();
			DtoQuery dto = super.getDtoQuery(true);
			if(csolicitud != null) {
				Filter filtro = new Filter("pk.csolicitud",csolicitud);
				dto.addFiltro(filtro);
				FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("CSOLICITUD", csolicitud);

			}else {
				// On this branch the session value is used as text, so a missing entry filters on
				// "null".
				Filter filtro = new Filter("pk.csolicitud",""+FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("CSOLICITUD"));
				dto.addFiltro(filtro);
			}
			// The lookup uses csolicitud even when the filter came from the session, so
			// solicitudTramite can be null here.
			solicitudTramite=TarmSolicitudTramiteController.findPorCSolicitud(csolicitud);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Any response code other than "0" counts as failure and leaves the list empty.
			if (resp.getResponseCode().compareTo("0") != 0){
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			}else{
				this.lrecord = (List<TarmSolicitudArmas>) resp.get(this.beanalias);
				if(this.lrecord != null && !this.lrecord.isEmpty()) {
					// The first row becomes the current record; the trámite number is stored on it
					// under "ntramite".
					this.record = this.lrecord.get(0);

					if(solicitudTramite!=null) {
						numeroTramite=solicitudTramite.getNumerotramite();
						record.put("ntramite", solicitudTramite.getNumerotramite());
					}
					
					// The applicant's details supply the report's name and identification fields.
					TarmSolicitud solicitud=ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(csolicitud);
					if(solicitud!=null) {
						detallesPersona=PersonDetailController.find(String.valueOf(solicitud.getPersoncode()));
					}
					
					TsafeUserDetail tsafeUserDetail= (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
					usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

					// Rows whose weapon code finds no TarmArmas are skipped, so lArmas can be
					// shorter than lrecord.
					for (TarmSolicitudArmas solicitudArmas : lrecord) 
					{
						TarmArmas arma=ArmasController.findPorCodigo(solicitudArmas.getPk().getCarma());
						if(arma!=null) {
							lArmas.add(arma);
						}
					}

					// Copies each row's stored flag into the matching weapons' checkboxes.
					actualizarArmas();
				}

				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Same load as querydatabase but without the trámite, applicant and user lookups. It also has
	 * no session fallback, so a null csolicitud adds no key filter.
	 */
	protected void querydatabaseArmas() {
		try {
			lArmas.clear();
			DtoQuery dto = super.getDtoQuery(true);
			if(csolicitud != null) {
				dto.addFiltro(new Filter("pk.csolicitud",csolicitud));
			}
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0){
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			}else{
				this.lrecord = (List<TarmSolicitudArmas>) resp.get(this.beanalias);
				if(this.lrecord != null && !this.lrecord.isEmpty()) {
					this.record = this.lrecord.get(0);

					for (TarmSolicitudArmas solicitudArmas : lrecord) 
					{
						TarmArmas arma=ArmasController.findPorCodigo(solicitudArmas.getPk().getCarma());
						if(arma!=null) {
							lArmas.add(ArmasController.findPorCodigo(solicitudArmas.getPk().getCarma()));
						}
					}

					actualizarArmas();
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save(){

		try {

			// Marca cada arma de la solicitud como por devolución según su selección
			for (TarmArmas armaSeleccionada : lArmas) {
				for (TarmSolicitudArmas solicitudArmas : lrecord ) {
					if(armaSeleccionada.getPk().equals(solicitudArmas.getPk().getCarma())) {
						record=solicitudArmas;
						// containsValue checks every entry of the weapon's modifiedData, so any
						// true value marks the row "Y", not only "seleccion".
						if(armaSeleccionada.modifiedData().containsValue(Boolean.TRUE)) {
							record.setPordevolucion("Y");
						}
						else {
							record.setPordevolucion("N");
						}
						update();
					}
				}
			}

			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = this.callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			// The report is produced only after a successful save. A report error shows a message,
			// but the save has already been executed.
			if (resp.getResponseCode().compareTo("0") == 0){
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				generateReport();
			}else{
				MessageHelper.setMessageError(resp);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	public void completarTarea() {

		// The workflow step can only complete after a report has been produced in this view.
		if(!generaReporte) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generereporte"));
			return;
		}
		try {
			Request request = this.callerhelper.getRequest();
			super.cleanRequest(request);

			// The workflow call carries only these entries. Status defaults to "A" and the
			// observation to "OK" when no BPM data was set.
			request.modifiedData().put("csolicitud",csolicitud);
			request.modifiedData().put("TID",tid);
			request.modifiedData().put("BPMStatus",bpmDataStatus == null ? "A":this.bpmDataStatus);
			request.modifiedData().put("BPMObs",this.bpmDataComment == null ? "OK":this.bpmDataComment);
			request.modifiedData().put("isnew","Y");

			Response resp = this.callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0){
				MessageHelper.setMessageInfo(resp);
				MessageHelper.setMessageInfo("COMPLETA LA TAREA DEL FLUJO");
				// Clearing the flag and the session entries keeps a later view from reusing this
				// request or task id.
				this.generaReporte=Boolean.FALSE;
				 FacesContext.getCurrentInstance().getExternalContext().getSessionMap().remove("TID");
				 FacesContext.getCurrentInstance().getExternalContext().getSessionMap().remove("CSOLICITUD");
				// Runs the client-side function that refreshes the user's task list.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			}else{
				MessageHelper.setMessageError(resp);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}


	/**
	 * Marks and saves the rows exactly like save, but produces no report. On success it returns a
	 * redirect outcome to the registrarNovedad page carrying csolicitud; on failure or exception
	 * it returns an empty string.
	 */
	public String saveVerification(){

		String direccion = "";
		try {

			for (TarmArmas armaSeleccionada : lArmas) {
				for (TarmSolicitudArmas solicitudArmas : lrecord ) {
					if(armaSeleccionada.getPk().equals(solicitudArmas.getPk().getCarma())) {
						record=solicitudArmas;
						if(armaSeleccionada.modifiedData().containsValue(Boolean.TRUE)) {
							record.setPordevolucion("Y");
						}
						else {
							record.setPordevolucion("N");
						}
						update();
					}
				}
			}

			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = this.callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0){
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				direccion = "/pages/armas/registrarNovedad?faces-redirect=true&csolicitud=" + this.csolicitud;
			}else{
				MessageHelper.setMessageError(resp);
			}


		} catch (Throwable e) {
			MessageHelper.setMessageError(e);

		}
		return direccion;


	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, this.beanalias);
	}


	/**
	 * Builds the actaDevolucion2 PDF from fields filled by init and querydatabase.
	 * solicitudTramite, detallesPersona, usuario and jefeCentroControl are read before the try, so
	 * they must be non-null; only the execute call is guarded.
	 */
	public void generateReport() {
		String path="armas/reports/actaDevolucion2";
		String filename=MsgControlArmas.getProperty("lbl_actaDeDevolucion");

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		parameters.put("csolicitud", solicitudTramite.getPk().getCsolicitud());
		parameters.put("numeroTramite", numeroTramite);
		parameters.put("nombreCentro", nombreCentroControl);
		// Place-and-date field formatted as day-month-year with dashes.
		SimpleDateFormat sdf= new SimpleDateFormat("dd-MM-yyyy");
		parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));
		parameters.put("nombreRazon", detallesPersona.getName());
		parameters.put("cedula", detallesPersona.getIdentification());
		parameters.put("personcode", usuario.getPk().getPersoncode());
		parameters.put("gradoNombreFuncionario", gradoFuncionario+jefeCentroControl.getName());
		// Same key as two lines above; the HashMap keeps this later value, so the report receives
		// the head's person code.
		parameters.put("personcode", jefeCentroControl.getPk().getPersoncode());
		parameters.put("centroControl", "JEFE DEL "+nombreCentroControl);
		parameters.put("usuario", usuario.getName());
		// "hh" is the 12-hour clock, and the pattern carries no AM/PM marker.
		sdf= new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String fechaHora =sdf.format(Calendar.getInstance().getTime());
		parameters.put("fechaHora", fechaHora);
		String format = "pdf";
		try {
			reportController.execute(path, parameters, format, filename, getLoginController());
			// Reached only when execute returns normally, which is what unlocks completarTarea.
			this.generaReporte=Boolean.TRUE;
		} catch (Exception ex){
			MessageHelper.setMessageError(ex);
		}
	}

	/**
	 * For each row, the matching weapon's "seleccion" becomes true only when pordevolucion equals
	 * "Y" in any case. A null, empty or other value gives false; for example, rows flagged "y",
	 * "N" and null give true, false and false. The work grows with rows times weapons.
	 */
	private void actualizarArmas() throws Exception {
		for (TarmSolicitudArmas solicitudArmas : lrecord) {
			for (int i = 0; i < lArmas.size(); i++) {
				TarmArmas armaSeleccionada=lArmas.get(i);
				if(armaSeleccionada.getPk().equals(solicitudArmas.getPk().getCarma())) {
					if(solicitudArmas.getPordevolucion()!=null && !solicitudArmas.getPordevolucion().isEmpty() && solicitudArmas.getPordevolucion().equalsIgnoreCase("Y")) {
						armaSeleccionada.modifiedData().put("seleccion", true);
					}
					else {
						armaSeleccionada.modifiedData().put("seleccion",false);
					}
				}
			}
		}
	}

	/**
	 * Changes only the in-memory ticks; the rows' flags change only when a save runs.
	 */
	public void seleccionarTodasArmas() {
		for (TarmArmas arma:lArmas) {
			arma.put("seleccion", true);
		}
	}

	public String aspectoArmaCatalogo(String catalogo, String catalogoCode) {
		if(catalogo!=null && catalogoCode!=null && !catalogo.isEmpty() && !catalogoCode.isEmpty()) {
			return CatalogDetailController.findxCodigoCodcatalogo(catalogo, catalogoCode).getDescription();
		}
		return null;
	}

	/**
	 * tipoAspecto, compared case-insensitively, picks the catalog pair of the weapon's explosive
	 * type to describe: "clase", "tipo" or "calibre". An unknown value, a missing type or an empty
	 * half of the pair gives "", and any error is shown as a message and also gives "".
	 */
	public String aspectoArmaExplosivoCatalogo(TarmArmas arma, String tipoAspecto) {
		String aspecto="";
		try {

			TarmTipoArmaExplosivo explosivo= TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());

			if(explosivo!=null) {
				if(tipoAspecto.equalsIgnoreCase("clase") && explosivo.getClase()!=null &&  !explosivo.getClase().isEmpty() && explosivo.getClasecodigo()!=null && !explosivo.getClasecodigo().isEmpty()) {
					aspecto=CatalogDetailController.findxCodigoCodcatalogo(explosivo.getClase(),explosivo.getClasecodigo()).getDescription();
				}
				else if(tipoAspecto.equalsIgnoreCase("tipo") && explosivo.getTipoarmaexplosivo()!=null &&  !explosivo.getTipoarmaexplosivo().isEmpty() && explosivo.getTipoarmaexplosivocodigo()!=null && !explosivo.getTipoarmaexplosivocodigo().isEmpty()) {
					aspecto=CatalogDetailController.findxCodigoCodcatalogo(explosivo.getTipoarmaexplosivo(),explosivo.getTipoarmaexplosivocodigo()).getDescription();
				}
				else if(tipoAspecto.equalsIgnoreCase("calibre") && explosivo.getCalibre()!=null &&  !explosivo.getCalibre().isEmpty() && explosivo.getCalibrecodigo()!=null && !explosivo.getCalibrecodigo().isEmpty()) {
					aspecto=CatalogDetailController.findxCodigoCodcatalogo(explosivo.getCalibre(),explosivo.getCalibrecodigo()).getDescription();
				}
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return aspecto;
	}

	/**
	 * Resolves the row's weapon first. A missing weapon returns "", and an exception becomes a
	 * warning message with "" returned.
	 */
	public String aspectoExplosivoArma(TarmSolicitudArmas solicitudArma,String aspecto) {
		String descripcionAspecto="";
		try {
			TarmArmas arma=ArmasController.findPorCodigo(solicitudArma.getPk().getCarma());
			if(arma==null) {
				return descripcionAspecto;
			}
			return aspectoArmaExplosivoCatalogo(arma, aspecto);
		}catch(Exception e) {
			MessageHelper.setMessageWarn(e.getMessage());
		}

		return descripcionAspecto;
	}

	/**
	 * Returns the weapon's 1-based position in lArmas, or 0 if no entry matches; the element at
	 * index 2 gives 3. The pks are compared with ==, not equals.
	 */
	public int incrementarRowkey(TarmArmas arma) {
		int n=0;
		for (int i = 0; i < lArmas.size(); i++) {
			if(arma.getPk()==lArmas.get(i).getPk()) {
				n=i+1;
				break;
			}
		}
		return n;
	}



	/**
	 * Builds a separate instance: the constructor, then init (which already queries once), then a
	 * second query of up to 300 rows with the given code as a filter. csolicitud stays null on
	 * that instance, so querydatabase also filters on the session CSOLICITUD entry. An empty
	 * result returns null, as does any error.
	 */
	public static List<TarmSolicitudArmas> findSolicitudArmas(String solicitudCode){
		try {
			VerificacionInformacionDevolucionController cc=new VerificacionInformacionDevolucionController();
			cc.init();
			cc.recperpage=300;
			cc.addFilter("pk.csolicitud", solicitudCode);
			cc.querydatabase();
			if (cc.lrecord==null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}





	public List<TarmArmas> getlArmas() {
		return lArmas;
	}

	public void setlArmas(List<TarmArmas> lArmas) {
		this.lArmas = lArmas;
	}


	/**
	 * Recomputed on every read: true only when every weapon's "seleccion" parses as true, and an
	 * empty list gives true because 0 equals 0. Every weapon needs a "seleccion" entry, which
	 * actualizarArmas provides, or toString throws.
	 */
	public Boolean getSeleccionTodas() {
		int verificadas=0;
		for (TarmArmas arma:lArmas) {
			if(Boolean.parseBoolean(arma.modifiedData.get("seleccion").toString())==true) {
				verificadas=verificadas+1;
			}
		}
		if(verificadas==lArmas.size()) {
			seleccionTodas=true;
		}else {
			seleccionTodas=false;
		}

		return seleccionTodas;
	}

	/**
	 * The select-all checkbox pushes its value to every weapon; the rows change only on a later
	 * save.
	 */
	public void setSeleccionTodas(Boolean seleccionTodas) {
		this.seleccionTodas = seleccionTodas;
		if(this.seleccionTodas) {
			for (TarmArmas arma:lArmas) {
				arma.put("seleccion", true);
			}
		}else {
			for (TarmArmas arma:lArmas) {
				arma.put("seleccion", false);
			}
		}


	}



	public ReportController getReportController() {
		return reportController;
	}



	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}



	public String getCsolicitud() {
		return csolicitud;
	}



	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}



	public Boolean getGeneraReporte() {
		return generaReporte;
	}



	public void setGeneraReporte(Boolean generaReporte) {
		this.generaReporte = generaReporte;
	}

}
