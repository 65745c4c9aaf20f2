package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.eval.RespuestasController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.eval.TarmPreguntas;
import com.fp.persistence.parmas.eval.TarmRespuestas;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class PreguntasParaEvaluacionesController extends AbstractController<TarmPreguntas> {

	List<TgeneCatalogDetail> lTipoEvaluacion;
	
	List<TgeneCatalogDetail> lTipoPersona;
	
	List<TgeneCatalogDetail> lEstados;
	
	//Número de las preguntas
	private Map<String,Integer> numeroPreguntaMAP = new HashMap<String, Integer>();
	
	private final String TIPOEVALUACIONCODIGO = "TIPOEVALUACION";
	
	private final String TIPOPERSONACODIGO = "PERSONTYPE";
	
	private final String ESTADOPREGUNTACODIGO = "ESTADOPRUEBAS";

	//Si se esta editando un registro existente
	private Boolean esEdicionBln;
	
	private Boolean existeRespuestasBln;
	

	public PreguntasParaEvaluacionesController() throws Exception {
		super(TarmPreguntas.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		
		lTipoEvaluacion = CatalogDetailController.find(TIPOEVALUACIONCODIGO);
		lTipoPersona = CatalogDetailController.find(TIPOPERSONACODIGO);
		lEstados= CatalogDetailController.find(ESTADOPREGUNTACODIGO);
		// The swap runs only when the catalog returns exactly two states. Any other count keeps
		// the catalog order unchanged.
		if(lEstados!=null && lEstados.size()==2) {
			//para que se muestre primero el ACTIVO y despues en INACTIVO en 
			//el dialogo
			TgeneCatalogDetail activado = lEstados.get(0);
			lEstados.set(0, lEstados.get(1));
			lEstados.set(1, activado);
			
		}
		
		//Inicializo el map de numeros de pregunta
		for(TgeneCatalogDetail tEvaluacion : lTipoEvaluacion) {
			for(TgeneCatalogDetail tPersona : lTipoPersona) {
				// The key is the evaluation code followed by the person code, so codes X and Y
				// give key XY. Every pair starts at 0.
				numeroPreguntaMAP.put(tEvaluacion.getPk().getCatalog()+tPersona.getPk().getCatalog(), 0);
			}
		}
		super.startQuery();
	}

	//Obtiene un List de preguntas según el tipo de evaluacion
	//y el tipo de persona
	public List<TarmPreguntas> findByCodEvaluacionPersona(String codigoEvaluacion, String codigoPersona) {
		try {
			// A separate instance is used so that its filters and results do not replace this
			// view's lrecord. Instances made with new never run postconstruct, so init is called
			// here by hand.
			PreguntasParaEvaluacionesController cc = new PreguntasParaEvaluacionesController();
			cc.init();
			// This raises the page size from init's 10 so that one page holds all questions for
			// the pair.
			cc.recperpage = 300;
			cc.addFilter("tipoevaluacion",codigoEvaluacion);
			cc.addFilter("tipopersona",codigoPersona);
			cc.querydatabase();
			// An empty result gives null, not an empty list. generaNumeroPregunta reads null as
			// "no questions yet".
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	//Genera el número de la próxima pregunta
	//según los parámetros de tipo de evaluación y tipo de persona
	private void generaNumeroPregunta(String codigoEvaluacion, String codigoPersona) {
		
		//Si falta alguno de los dos valores, no genero el número
		if(codigoEvaluacion==null || codigoPersona==null) {
			// The number stays empty until both types are chosen, so no number is built from half
			// a key.
			record.setNumeropregunta(null);
			return;
		}
		
		//Verifico cual es el valor ya registrado más alto
		List<TarmPreguntas> lista = findByCodEvaluacionPersona(codigoEvaluacion,codigoPersona);
		if(lista!=null) {
			Integer ultimoValor=0;
			for(TarmPreguntas pregunta : lista) {
				// This keeps the highest number stored for the same evaluation and person codes.
				// For stored numbers 1, 2 and 5, the next question gets 6.
				if(codigoEvaluacion.compareTo(pregunta.getTipoevaluacion())==0 && 
						codigoPersona.compareTo(pregunta.getTipopersona())==0) {
					//compara el último valor con el de la pregunta
					//actual y según cual es mayor lo asigna al último valor
					if(ultimoValor<pregunta.getNumeropregunta())
						ultimoValor=pregunta.getNumeropregunta();
				}
			}
			//al obtener el mayor valor, se suma uno
			record.setNumeropregunta(ultimoValor+1);
		}else { //si no hay lista, es el primer valor
			record.setNumeropregunta(1);
		}
	}
	
	//asigna el nombre del tipo de evaluacion
	public void setNombreTipoEvaluacion() {
		for (TgeneCatalogDetail r : lTipoEvaluacion) {
			if (r.getPk().getCatalog().compareTo(record.getTipoevaluacion())==0) {
				record.put("nTipoEvaluacion", r.getDescription());
			}
		}
		// The catalog code is set next to the chosen value because the query subqueries join on
		// both columns to find the description.
		record.setTipoevaluacioncodigo(TIPOEVALUACIONCODIGO);
		//genero el número de la pregunta
		generaNumeroPregunta(record.getTipoevaluacion(),record.getTipopersona());
	}
	
	//Asigna el nombre del tipo de persona (Natural, Jurídica)
	public void setNombreTipoPersona() {
		for (TgeneCatalogDetail r : lTipoPersona) {
			if (r.getPk().getCatalog().compareTo(record.getTipopersona())==0) {
				record.put("nTipoPersona", r.getDescription());
			}
		}
		// Both setters regenerate the number, so whichever type is chosen second produces it.
		record.setTipopersonacodigo(TIPOPERSONACODIGO);
		//genero el número de la pregunta
		generaNumeroPregunta(record.getTipoevaluacion(),record.getTipopersona());
	}
	
	public void setEstadoPregunta() {
		//DESCRIPCION DEL ESTADO Y ASIGNACION DEL ESTADO AL RECORD
		for (TgeneCatalogDetail r : lEstados) {
			if (r.getPk().getCatalog().compareTo(record.getEstadopregunta())==0) {
				record.put("nEstado", r.getDescription());
			}
		}
		record.setEstadopreguntacodigo(ESTADOPREGUNTACODIGO);
	}
	
	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TarmPreguntas>();
			beanalias = "PREGUNTASPARAEVALUACIONES";
			esEdicionBln = false;
			existeRespuestasBln = false;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}
	
	@Override
	public void create() throws Exception {
		super.create();
		//Por defecto inactivo
		for(TgeneCatalogDetail estadoObj:lEstados) {
			// New questions default to "INA" only if that code is in the state catalog. Otherwise
			// the state is left as super.create set it.
			if(estadoObj.getPk().getCatalog().equalsIgnoreCase("INA")) {
				record.setEstadopregunta("INA");
				record.setEstadopreguntacodigo(ESTADOPREGUNTACODIGO);
				record.getModifiedData().put("nEstado", estadoObj.getDescription());
			}
		}
		esEdicionBln = false;
		existeRespuestasBln = false;
	}

	public void edicion() {
		esEdicionBln = true;
		// Whether answers exist is checked each time editing starts, so the flag matches the
		// selected record.
		this.existeRespuestasBln = this.consultarExisteResuestas();
	}
	
	/**
	 * Consulta si para la pregunta seleccionada existe alguna
	 * respuesta relacionada
	 */
	public Boolean consultarExisteResuestas() {
		List<TarmRespuestas> respuestaList = RespuestasController.findxPregunta(record.getPk().toString());
		if(respuestaList!=null && respuestaList.size()>0) {
			return true;
		}
		return false;		
	}

	@Override
	protected void querydatabase() {
		try {
			
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.numeropregunta");
			
			SubQuery subqueryTipoEval = new SubQuery("TgeneCatalogDetail", "description", "nTipoEvaluacion",
					"i.pk.catalog = t.tipoevaluacion and i.pk.catalogcode = t.tipoevaluacioncodigo");
			dto.addSubQuery(subqueryTipoEval);
			
			SubQuery subqueryTipoPers = new SubQuery("TgeneCatalogDetail", "description", "nTipoPersona",
					"i.pk.catalog = t.tipopersona and i.pk.catalogcode = t.tipopersonacodigo");
			dto.addSubQuery(subqueryTipoPers);
			
			SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "nEstado",
					"i.pk.catalog = t.estadopregunta and i.pk.catalogcode = t.estadopreguntacodigo");
			dto.addSubQuery(subqueryEstado);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" leaves an empty list and shows the error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmPreguntas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmPreguntas>) resp.get(beanalias);
				
				// Instances built by the static finders never ran postconstruct, so the states are
				// loaded here when missing.
				if(lEstados==null) {
					lEstados= CatalogDetailController.find(ESTADOPREGUNTACODIGO);
				}
				
				//ENCONTRAR LA DESCRIPCION DEL ESTADO EN EL QUERYDATABASE PARA MOSTRAR EN TABLA
				for(TarmPreguntas pregunta:lrecord) {
					for (TgeneCatalogDetail estado : lEstados) {
						if(pregunta.getEstadopregunta()!=null &&  
								pregunta.getEstadopregunta().equalsIgnoreCase(estado.getPk().getCatalog())){
							// The state match ignores case. Each match sets the nEstado
							// description used by the table.
							pregunta.modifiedData.put("nEstado", estado.getDescription());
						}
					}
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			// When nothing is pending, no save request is sent.
			if (!dtosave.pendingProcess())
				return;

			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	public static List<TarmPreguntas> find(String cpreguntas) throws Exception {
		PreguntasParaEvaluacionesController r = new PreguntasParaEvaluacionesController();
		r.init();
		r.addFilter("pk", cpreguntas);
		r.querydatabase();
		return r.getLrecord();
	}


	/**
	 * The parameters come in person-then-evaluation order, the reverse of
	 * findByCodEvaluacionPersona. Only questions in state "ACT" are returned, and no match gives
	 * null.
	 */
	public static List<TarmPreguntas> findxPregunta(String tipopersona, String tipoevaluacion) {
		try {
			PreguntasParaEvaluacionesController cc = new PreguntasParaEvaluacionesController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("tipopersona", tipopersona);
			cc.addFilter("tipoevaluacion", tipoevaluacion);
			cc.addFilter("estadopregunta", "ACT");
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
	 * Obtener la descripción del estado de un registro
	 * que se desee mostrar en los LOVs
	 * @param estadoCodigo
	 * @return
	 */
	public String descripcionEstadoPregunta(String estadoCodigo) {
		String estado="";
		for(TgeneCatalogDetail e : lEstados) {
			// estadoCodigo must not be null. An unknown code gives an empty string.
			if(estadoCodigo.equalsIgnoreCase(e.getPk().getCatalog())) {
				return e.getDescription();
			}	
		}
		return estado;
	}
	
	public List<TgeneCatalogDetail> getlTipoEvaluacion() {
		return lTipoEvaluacion;
	}

	public void setlTipoEvaluacion(List<TgeneCatalogDetail> lTipoEvaluacion) {
		this.lTipoEvaluacion = lTipoEvaluacion;
	}

	public List<TgeneCatalogDetail> getlTipoPersona() {
		return lTipoPersona;
	}

	public void setlTipoPersona(List<TgeneCatalogDetail> lTipoPersona) {
		this.lTipoPersona = lTipoPersona;
	}

	public Map<String, Integer> getNumeroPreguntaMAP() {
		return numeroPreguntaMAP;
	}

	public void setNumeroPreguntaMAP(Map<String, Integer> numeroPreguntaMAP) {
		this.numeroPreguntaMAP = numeroPreguntaMAP;
	}

	public Boolean getEsEdicionBln() {
		return esEdicionBln;
	}

	public void setEsEdicionBln(Boolean esEdicionBln) {
		this.esEdicionBln = esEdicionBln;
	}

	public Boolean getExisteRespuestasBln() {
		return existeRespuestasBln;
	}

	public void setExisteRespuestasBln(Boolean existeRespuestasBln) {
		this.existeRespuestasBln = existeRespuestasBln;
	}
	
	/**
	 * Abrir LOV de respuestas para pregunta seleccionada
	 * @param preguntaSel
	 */
	public void openRespuestasLov(TarmPreguntas preguntaSel) {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> preguntaPKLst = new ArrayList<String>();
		// The LOV receives the primary key as a one-element list under "preguntaPK".
		preguntaPKLst.add(preguntaSel.getPk().toString());
		params.put("preguntaPK", preguntaPKLst);
		RespuestasLovController.openLov(params);
	}
	
	/**
	 * Evento retorno del LOV de respuestas
	 * @param event
	 * @throws Exception
	 */
	public void onReturnRespuestasLov(SelectEvent event) throws Exception {
		System.out.println("*** Retorna del LOV de respuestas...");;
	}

	public List<TgeneCatalogDetail> getlEstados() {
		return lEstados;
	}

	public void setlEstados(List<TgeneCatalogDetail> lEstados) {
		this.lEstados = lEstados;
	}

	//Update para invocado por otro controller para la ligara en n a muchos 
	//PREGUNTAS - RESPUESTAS
	public void update(TarmPreguntas bean )throws Exception {
		// This replaces the record being edited with the given bean before running the inherited
		// update.
		record=bean;
		update();
    }	

}
