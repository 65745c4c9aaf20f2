/*
 * Runs a "CONOCIMIENTO" test for the person behind the session user. init loads that person, their
 * guard record and person-type catalog entry, then checks the identification and fetches a CED or
 * RUC registry record. openTest requires an existing "PSICOLOGICA" evaluation and fewer failed
 * attempts than the INTENTOS parameter before it opens the question dialog. onReturnOpenTest turns
 * the returned answers into one evaluation record plus one detail per question, held in the two
 * injected controllers. save then sends both in a single request and, whatever the outcome, clears
 * them and reruns init.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.date.TgeneNotAccountingDayController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.frontend.webservices.snap.cedula.ClienteCedula;
import com.fp.frontend.webservices.snap.ruc.ClienteRUC;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import ec.gob.registrocivil.consultacedula.Cedula;
import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class TestConocimientosController extends AbstractController<AbstractDataTransport> {

	private TcustPersonDetail evaluado;
	@ManagedProperty("#{evaluacionController}")
	private EvaluacionController evaluacionController;
	private TarmGuardias guardia;
	@ManagedProperty("#{detallePreguntasController}")
	private DetallePreguntasController detallePreguntas;
	/**
	 * Filled from the cedula or RUC web service, or built locally as a "PAS" record for other
	 * document types; stays unset when validation fails.
	 */
	private TcustPersonDetail evaluadoSNAP;
	private Date fecha;
	/**
	 * Set true only in onReturnOpenTest; save returns at once while it is false.
	 */
	private Boolean guardar;
	TgeneCatalogDetail lTipoPersona;

	/**
	 * Maximum attempts, read from parameter "INTENTOS"; openTest compares failed attempts against
	 * it.
	 */
	Integer numeroIntentos;
	/**
	 * Number of the attempt being taken, computed as failed attempts plus one and stored on the
	 * evaluation record.
	 */
	Long  intento;
	private List<TgeneCatalogDetail> ltipoevaluacion;
	private List<Evaluacion> levaluacion;

	private String tipoevaluacion;
	/**
	 * Set true after every save attempt and reset only by limpiar.
	 */
	private boolean bloquear = Boolean.FALSE;
	private TcustPersonDetail compania;
	private static final long serialVersionUID = 1L;

	public TestConocimientosController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	/**
	 * Also rerun from save's finally block, so every step here must tolerate repeated calls on the
	 * same bean.
	 */
	private void init() {
		try {
			lrecord = new ArrayList<AbstractDataTransport>();
			beanalias = "TCONOCIMIENTO";
			setLtipoevaluacion(CatalogDetailController.find("TIPOEVALUACION"));
			fecha = new Date();
			tipoevaluacion = "CONOCIMIENTO";
			numeroIntentos =  ParametersController.find("INTENTOS", "1").getNumbervalue().intValue();
			guardar = false;
			// Without a "TSAFEUSERDETAIL" session entry, the next line throws, and the catch below
			// only shows an error message.
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			
			evaluado = PersonLovController.find(tsafeUserDetail.getPk().getPersoncode().toString());
			// evaluacionController is injected, so it is already available here; it is switched to
			// the knowledge test and loaded with this person's evaluations of that type.
			evaluacionController.setTipoTest("CONOCIMIENTO");
			evaluacionController.queryByTipoEvaluacion(tsafeUserDetail.getPk().getPersoncode().toString(),
					tipoevaluacion);
			
			guardia = GuardiasController.findxcguardia(evaluado.getPk().getPersoncode().toString());
			lTipoPersona = CatalogDetailController.findxCodigoCodcatalogo(evaluado.getPersontypecatalog(),
					evaluado.getPersontypecatalogcode());
			
			
			// The early returns leave evaluadoSNAP unset, but evaluado and the catalog data loaded
			// above stay in place.
			if (evaluado.getIdentification() == null || evaluado.getIdentificationcatalog() == null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
				return;
			} else {
				if (evaluado.getIdentificationcatalog().equals("CED")) {
					if(!ValidateIdentification.cedula(evaluado.getIdentification())) {
						MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
						return;
					}
					evaluadoSNAP = buscarPersonaSnap(evaluado.getIdentification(),
							evaluado.getIdentificationcatalog());
					
					
				}else if(evaluado.getIdentificationcatalog().equals("RUC")){
					if(ValidateIdentification.ruc(evaluado.getIdentification())){
						evaluadoSNAP = buscarPersonaSnap(evaluado.getIdentification(),
								evaluado.getIdentificationcatalog());
						
						
					}else{
						 MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
							return;	
					}
				} else {
					    // Identification types other than CED and RUC are not validated or looked
					    // up remotely; a local copy is built with catalog "PAS".
					    evaluadoSNAP = new TcustPersonDetail();
					    evaluadoSNAP.setName(evaluado.getName());
					    evaluadoSNAP.setIdentification(evaluado.getIdentification());
					    evaluadoSNAP.setIdentificationcatalog("PAS");
					    evaluadoSNAP.setIdentificationcatalogcode("IDENTIFICATION");
					
				}
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	public String getTipoevaluacion() {
		return tipoevaluacion;
	}

	public void setTipoevaluacion(String tipoevaluacion) {
		this.tipoevaluacion = tipoevaluacion;
	}

	public void openTest() {
		if (evaluado == null) {
			MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_seleccionepersona"));
			return;
		}

		// A previous "PSICOLOGICA" evaluation is a prerequisite for this test.
		if (EvaluacionController.find(evaluado.getPk().getPersoncode().toString(),"PSICOLOGICA") == null) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("lbl_psicologicanecesaria"));
			return;
		}

		// validando intentos
		if (numeroIntentos > EvaluacionController.findIntentosReprobados(evaluado.getPk().getPersoncode().toString(), tipoevaluacion)) {
			intento = EvaluacionController.findIntentosReprobados(evaluado.getPk().getPersoncode().toString(), tipoevaluacion).longValue() + 1L;
			
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			ConocimientoLovController.openLov(params, evaluado, tipoevaluacion);

		} else {

			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_numerointentos"));

		}
	}

	// ingreso de datos para la evaluacion y detalle de evluacion
	public void onReturnOpenTest(SelectEvent event) throws Exception {

		 // The dialog returns an EvaluacionCompleta holding one Evaluacion per answered question.
		 EvaluacionCompleta eval = new EvaluacionCompleta();
		 eval = (EvaluacionCompleta) event.getObject();
		// The evaluation header must be built before the details, and guardar must be set before
		// save, or save does nothing.
		ingresarDatosEvaluacion();
		ingresarDetalleEvaluacion(eval);
		guardar = true;
		save();

	}

	public void ingresarDatosEvaluacion() throws Exception {
		// agregando la cantidad de dias que se le envia
		evaluacionController.create();
		Date fecho = new Date();
		Date fechalaboral = new Date();
		Integer dias=null;
		try{
			 dias = ParametersController.find("INTENTOS", "1").getNumbervalue().intValue();
		}catch(Exception e){
			e.printStackTrace();
		}
		// The day count comes from the same "INTENTOS" parameter; a missing or non-positive value
		// falls back to 2 days.
		if (dias==null || dias <= 0)
			dias=2;
		Calendar calendario = Calendar.getInstance();

		// avanza dia a dia saltando los dias no laborables
		for(int i=0;i<dias;i++){
			calendario.add(Calendar.DATE, 1);
			fechalaboral = isfechalaboral(calendario.getTime());
			// Each following step counts from the adjusted working date, not the raw calendar
			// date.
			calendario.setTime(fechalaboral);
		}
		
		try{
			evaluacionController.getRecord().setTipoevaluacion(tipoevaluacion);
			evaluacionController.getRecord().setTipoevaluacioncodigo("TIPOEVALUACION");
			evaluacionController.getRecord().setFecha(new Timestamp(new Date().getTime()));
			evaluacionController.getRecord().setFechapreox(new java.sql.Date(fechalaboral.getTime()));
			evaluacionController.getRecord().setIntento(intento);
			evaluacionController.getRecord().setPersoncode(evaluado.getPk().getPersoncode());
			// The pass threshold "VALORAPROBACION" is added as extra data on the record rather
			// than through a typed setter.
			evaluacionController.getRecord().put("aprobacion", ParametersController.find("VALORAPROBACION", "1").getNumbervalue().floatValue());
			evaluacionController.update();
		}catch(Exception e){
			// Any failure while filling the record, such as a missing parameter, leaves it partly
			// filled and shows only this generic message.
			MessageHelper.setMessageError("PROBLEMAS DE PARAMETRIZACION. CONSULTE AL EVALUADOR");
		}

	}

	/**
	 * Returns the given date, or the first later date that is neither a weekend day nor a
	 * non-accounting day; recursion repeats both checks on each candidate.
	 */
	public Date isfechalaboral(Date fechalaboral){
		String month = "0";
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fechalaboral);
		
		// In Calendar, 7 is SATURDAY and 1 is SUNDAY.
		if(calendario.get(Calendar.DAY_OF_WEEK) == 7 || calendario.get(Calendar.DAY_OF_WEEK) == 1){
			calendario.add(Calendar.DATE, 1);
			fechalaboral = isfechalaboral(calendario.getTime());
		}
		// The month comes from Date.getMonth and is padded with a leading zero below 10, so 3
		// becomes "03".
		Integer mes = fechalaboral.getMonth();
		if(mes<10)
			month+=mes.toString();
		else	
			month = mes.toString();
	
		// findDaynuevo is queried with that month string and the day of month; a hit advances one
		// day and rechecks.
		if(TgeneNotAccountingDayController.findDaynuevo(month, fechalaboral.getDate())){
			calendario.add(Calendar.DATE, 1);
			fechalaboral = isfechalaboral(calendario.getTime());
		}
		
		return fechalaboral;
	}
	public void ingresarDetalleEvaluacion(EvaluacionCompleta eval) throws Exception {
		// Each answer triggers its own findxPk query; "valor" receives that answer's escorrecta
		// value, or null if it is not found.
		for (Evaluacion eva : eval.getLevaluacion()) {
			detallePreguntas.create();
			detallePreguntas.getRecord().setCpregunta(eva.getPregunta().getPk());
			detallePreguntas.getRecord().setCrespuestaingresada(eva.getCodigorespuesta());
			detallePreguntas.getRecord().getModifiedData()
					.put("valor", RespuestasController.findxPk(detallePreguntas.getRecord().getCrespuestaingresada()));
			detallePreguntas.update();
		}
	}

	public void limpiar() {
		evaluado = null;
		lTipoPersona = null;
		bloquear = false;
	}

	/**
	 * This bean holds no list of its own; all data is saved through the two injected controllers.
	 */
	@Override
	protected void querydatabase() {

	}

	@Override
	public void save() {
		try {
			if (!guardar)
				return;
			Request request = callerhelper.getRequest();

			DtoSave dtosavevaluacion = evaluacionController.getDtoSave(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(evaluacionController.getBeanalias(), dtosavevaluacion);
			// Positions 1 and 2 make the server process the evaluation before its question
			// details.
			dtosavevaluacion.setPosition(1);

			DtoSave dtosavepreguntas = detallePreguntas.getDtoSave(true);
			msave.put(detallePreguntas.getBeanalias(), dtosavepreguntas);
			dtosavepreguntas.setPosition(2);

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("lbl_examenfinalizado"));
				// A "result" of "APR" means approved; any other value is reported as failed with a
				// retake notice.
				String calificacion = (String) resp.get("result");
				if (calificacion.equals("APR"))
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("lbl_aprobado"));
				else
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("lbl_reprobado") +", Debe Realizar el Test Nuevamente");
			} else
				MessageHelper.setMessageError(resp);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		} finally {
			guardar = false;
			evaluacionController.clearAll();
			detallePreguntas.clearAll();
			bloquear = true;
			init();

		}
	}

	/**
	 * Any tipoDocumento other than "CED" is sent to the RUC service; returns null when the service
	 * finds nothing.
	 */
	public TcustPersonDetail buscarPersonaSnap(String documento,
			String tipoDocumento) {

		if (tipoDocumento.equals("CED")) {
			Cedula cedula = ClienteCedula.obtenerCedula(documento);
			if (cedula != null) {
				TcustPersonDetail detail = new TcustPersonDetail();
				detail.setName(cedula.getNombre());
				detail.setIdentification(cedula.getCedula());
				detail.setIdentificationcatalog("CED");
				detail.setIdentificationcatalogcode("IDENTIFICATION");

				return detail;
			} else {
				return null;
			}
		} else {
			Contribuyente contribuyente = ClienteRUC.obtenerRUC(documento);
			if (contribuyente != null) {
				TcustPersonDetail detail = new TcustPersonDetail();
				detail.setName(contribuyente.getRazonSocial());
				detail.setIdentification(contribuyente.getNumeroRuc());
				detail.setIdentificationcatalog("RUC");
				detail.setIdentificationcatalogcode("IDENTIFICATION");
				return detail;
			} else {
				return null;
			}
		}
		

	}

	public EvaluacionController getEvaluacionController() {
		return evaluacionController;
	}

	public void setEvaluacionController(EvaluacionController evaluacionController) {
		this.evaluacionController = evaluacionController;
	}

	public DetallePreguntasController getDetallePreguntas() {
		return detallePreguntas;
	}

	public void setDetallePreguntas(DetallePreguntasController detallePreguntas) {
		this.detallePreguntas = detallePreguntas;
	}

	public TcustPersonDetail getEvaluado() {
		return evaluado;
	}

	public void setEvaluado(TcustPersonDetail evaluado) {
		this.evaluado = evaluado;
	}

	public List<TgeneCatalogDetail> getLtipoevaluacion() {
		return ltipoevaluacion;
	}

	public void setLtipoevaluacion(List<TgeneCatalogDetail> ltipoevaluacion) {
		this.ltipoevaluacion = ltipoevaluacion;
	}

	public List<Evaluacion> getLevaluacion() {
		return levaluacion;
	}

	public void setLevaluacion(List<Evaluacion> levaluacion) {
		this.levaluacion = levaluacion;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public TgeneCatalogDetail getlTipoPersona() {
		return lTipoPersona;
	}

	public void setlTipoPersona(TgeneCatalogDetail lTipoPersona) {
		this.lTipoPersona = lTipoPersona;
	}

	public boolean isBloquear() {
		return bloquear;
	}

	public void setBloquear(boolean bloquear) {
		this.bloquear = bloquear;
	}

	public TcustPersonDetail getCompania() {
		return compania;
	}

	public void setCompania(TcustPersonDetail compania) {
		this.compania = compania;
	}

	public TarmGuardias getGuardia() {
		return guardia;
	}

	public void setGuardia(TarmGuardias guardia) {
		this.guardia = guardia;
	}

	public TcustPersonDetail getEvaluadoSNAP() {
		return evaluadoSNAP;
	}

	public void setEvaluadoSNAP(TcustPersonDetail evaluadoSNAP) {
		this.evaluadoSNAP = evaluadoSNAP;
	}
}
