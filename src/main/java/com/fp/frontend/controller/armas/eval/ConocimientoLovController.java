/*
 * Runs a knowledge quiz in a modal PrimeFaces dialog and hands the answers back to the page that
 * opened it. openLov puts the person and evaluation type into the session and opens the dialog
 * page, and init reads them back when the view is built. init then loads the question count and
 * the candidate questions for the person's type, and construirEvaluacion draws a random set that
 * have answers. siguiente records each answer into evaluacionCompleta and moves on, and
 * comprobarpreguntafinal raises finalizar at the last question. setEvaluacion records the final
 * answer and closes the dialog, returning evaluacionCompleta.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.PreguntasParaEvaluacionesController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.eval.TarmPreguntas;
import com.fp.persistence.parmas.eval.TarmRespuestas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class ConocimientoLovController extends AbstractController<AbstractDataTransport> {

	private static final long serialVersionUID = 1L;

	private TarmPreguntas pregunta;
	/**
	 * Reset to false by create.
	 */
	private Boolean isCorrecta;

	private List<TarmPreguntas> lpreguntas;
	private List<TarmRespuestas> lrespuestas;

	private TcustPersonDetail personevaluada;
	/**
	 * The question currently shown, always taken from leva.
	 */
	private Evaluacion currentEvaluacion;
	private List<Evaluacion> leva;
	private String tipoeval;
	/**
	 * Index in leva of the next question to show, not the current one: after init the current
	 * question is leva[0] and this is 1.
	 */
	private int numeropregunta;
	private boolean finalizar;
	private Date fecha;
	/**
	 * Collects the answered Evaluacion objects in answer order and is the value returned by
	 * closeDialog.
	 */
	EvaluacionCompleta evaluacionCompleta;
	private TgeneCatalogDetail tipopersona;
	private TgeneCatalogDetail tipoevaluacion;
	/**
	 * Replaced by the NUMEROPREGUNTAS parameter in init before any question is drawn.
	 */
	int npreguntas = 4;

	/**
	 * Set with error when setup fails, so the page can show the message instead of the quiz.
	 */
	private Boolean errorrend = false;
	private String error;

	public ConocimientoLovController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<AbstractDataTransport>();
			lpreguntas = new ArrayList<TarmPreguntas>();
			beanalias = "EVALUACIONLOV";
			tipoevaluacion = new TgeneCatalogDetail();
			// These session keys must match the ones openLov writes.
			personevaluada = (TcustPersonDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("personevaluada");
			tipoeval = (String) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("tipoeval");
			TgeneParameters parametro = ParametersController.find("NUMEROPREGUNTAS", "1");

			// A missing parameter, person or catalog entry ends up here through its exception, and
			// init returns before the quiz state is set, so leva is never built.
			try {
				npreguntas = parametro.getNumbervalue().intValue();

				tipoevaluacion = CatalogDetailController.findxCodigoCodcatalogo(tipoeval, "TIPOEVALUACION");

				// se obtiene las preguntas para evaluaciones
				setTipopersona(CatalogDetailController.findxCodigoCodcatalogo(personevaluada.getPersontypecatalog(),
						personevaluada.getPersontypecatalogcode()));

				// Candidates are filtered by the catalog of the person's type and the CONOCIMIENTO
				// group.
				lpreguntas.addAll(PreguntasParaEvaluacionesController
						.findxPregunta(tipopersona.getPk().getCatalog(), "CONOCIMIENTO"));
			} catch (Exception e) {
				MessageHelper.setMessageError("PROBLEMAS DE PARAMETRIZACION. CONSULTE AL EVALUADOR");
				error = "PROBLEMAS DE PARAMETRIZACION. CONSULTE AL EVALUADOR";
				errorrend = true;
				System.out.println("Error");

				return;
			}
			numeropregunta = 0;
			finalizar = false;
			// Start time of the evaluation.
			fecha = Calendar.getInstance().getTime();
			evaluacionCompleta = new EvaluacionCompleta();
			evaluacionCompleta.inicializa();
			construirEvaluacion();
			// Empty when no candidate question had answers, or there were no candidates at all.
			if (leva.isEmpty()) {
				MessageHelper.setMessageError("PROBLEMAS DE PARAMETRIZACION. CONSULTE AL EVALUADOR");
				error = "PROBLEMAS DE PARAMETRIZACION. CONSULTE AL EVALUADOR";
				errorrend = true;
				return;
			}
			currentEvaluacion = leva.get(numeropregunta);

			// Advances the index past the first question, so a one-question quiz has finalizar
			// true at once.
			comprobarpreguntafinal();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void construirEvaluacion() {

		leva = new ArrayList<Evaluacion>();
		// i grows only when a drawn question has answers, and lpreguntas shrinks on every pass, so
		// the loop runs at most as many times as there are candidates. Example: npreguntas 4 and
		// 10 candidates, 2 without answers, takes at most 10 draws and stops once 4 are kept.
		// Drawn questions are removed, so none repeats, and lpreguntas is used up by the draw.
		for (int i = 0; i < npreguntas && !lpreguntas.isEmpty();) {
			int numAleatorio = (int) (Math.random() * lpreguntas.size());
			Evaluacion eva = new Evaluacion();
			eva.setPregunta(lpreguntas.get(numAleatorio));
			// Answers are looked up by the question key as a string, and a null result drops the
			// question.
			eva.setRespuesta(RespuestasController.findxPregunta(eva.getPregunta().getPk().toString()));
			lpreguntas.remove(numAleatorio);
			if (eva.getRespuesta() != null) {
				leva.add(eva);
				++i;
			}

			if (lpreguntas.isEmpty()) {
				break;
			}

		}

	}

	public void siguiente() {

		// A null or zero answer code means nothing was chosen, so the user gets a warning and
		// stays on the same question.
		if (currentEvaluacion.getCodigorespuesta() != null
				&& currentEvaluacion.getCodigorespuesta().intValue() != 0) {
			evaluacionCompleta.getLevaluacion().add(currentEvaluacion);

			// numeropregunta already points at the next question, so this must only run while
			// finalizar is false; at the end the index equals leva.size() and get would throw
			// IndexOutOfBoundsException.
			currentEvaluacion = leva.get(numeropregunta);
			comprobarpreguntafinal();
		} else {
			MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_ingreseresp"));
		}
	}

	/**
	 * Example with 3 questions: init leaves the index at 1, and after two calls to siguiente it
	 * reaches 3, which equals the size and sets finalizar.
	 */
	public void comprobarpreguntafinal() {
		numeropregunta++;
		if (numeropregunta == leva.size()) {
			finalizar = true;
		}
	}

	@Override
	protected void querydatabase() {
	}

	public String getTipoeval() {
		return tipoeval;
	}

	/**
	 * Ends the quiz with the same answer check as siguiente, and closeDialog passes
	 * evaluacionCompleta to the opener's dialog-return handler.
	 */
	public void setEvaluacion() {


		if (currentEvaluacion.getCodigorespuesta() != null
				&& currentEvaluacion.getCodigorespuesta().intValue() != 0) {

			evaluacionCompleta.getLevaluacion().add(currentEvaluacion);
			RequestContext.getCurrentInstance().closeDialog(evaluacionCompleta);
		} else {
			MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_ingreseresp"));
		}
	}

	public void setTipoeval(String tipoeval) {
		this.tipoeval = tipoeval;
	}

	public static void openLov(Map<String, List<String>> params, TcustPersonDetail persona, String catalogo) {

		// la persona y el tipo de evaluacion pasan al dialogo por la sesion del usuario
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("personevaluada", persona);
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("tipoeval", catalogo);
		// Fixed 900x350 modal that cannot be resized and shows no close icon, so it normally ends
		// through setEvaluacion.
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 350);
		options.put(EnumLovOption.WIDTH.getLabel(), 900);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		options.put("closable", false);
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/conocimientoLov.xhtml", options, params);
	}

	@Override
	public void create() throws Exception {
		super.create();
		isCorrecta = false;
	}

	@Override
	public void update() throws Exception {
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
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

	public TarmPreguntas getPregunta() {
		return pregunta;
	}

	public void setPregunta(TarmPreguntas pregunta) {
		this.pregunta = pregunta;
	}

	public Boolean getIsCorrecta() {
		return isCorrecta;
	}

	public void setIsCorrecta(Boolean isCorrecta) {
		this.isCorrecta = isCorrecta;
	}

	public void onChangeEsCorrecta() {
	}

	public List<TarmPreguntas> getLpreguntas() {
		return lpreguntas;
	}

	public void setLpreguntas(List<TarmPreguntas> lpreguntas) {
		this.lpreguntas = lpreguntas;
	}

	public List<TarmRespuestas> getLrespuestas() {
		return lrespuestas;
	}

	public void setLrespuestas(List<TarmRespuestas> lrespuestas) {
		this.lrespuestas = lrespuestas;
	}

	public List<Evaluacion> getLeva() {
		return leva;
	}

	public void setLeva(List<Evaluacion> leva) {
		this.leva = leva;
	}

	public TcustPersonDetail getPersonevaluada() {
		return personevaluada;
	}

	public void setPersonevaluada(TcustPersonDetail personevaluada) {
		this.personevaluada = personevaluada;
	}

	public TgeneCatalogDetail getTipopersona() {
		return tipopersona;
	}

	public void setTipopersona(TgeneCatalogDetail tipopersona) {
		this.tipopersona = tipopersona;
	}

	public TgeneCatalogDetail getTipoevaluacion() {
		return tipoevaluacion;
	}

	public void setTipoevaluacion(TgeneCatalogDetail tipoevaluacion) {
		this.tipoevaluacion = tipoevaluacion;
	}

	public Evaluacion getCurrentEvaluacion() {
		return currentEvaluacion;
	}

	public void setCurrentEvaluacion(Evaluacion currentEvaluacion) {
		this.currentEvaluacion = currentEvaluacion;
	}

	public boolean isFinalizar() {
		return finalizar;
	}

	public void setFinalizar(boolean finalizar) {
		this.finalizar = finalizar;
	}

	public int getNumeropregunta() {
		return numeropregunta;
	}

	public void setNumeropregunta(int numeropregunta) {
		this.numeropregunta = numeropregunta;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public Boolean getErrorrend() {
		return errorrend;
	}

	public void setErrorrend(Boolean errorrend) {
		this.errorrend = errorrend;
	}

}
