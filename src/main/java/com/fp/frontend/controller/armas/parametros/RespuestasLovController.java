/*
 * Edits the answers of one evaluation question in a lookup dialog. On construction it reads the
 * question key from the dialog parameters, loads the question, resolves its state text from the
 * ESTADOPRUEBAS catalog and queries the question's active answers. Deletion is logical (isactive
 * N). save sends changes only when there are at least two answers and exactly one is marked
 * correct. After a successful save, an inactive question is switched to active through the
 * injected question controller and the dialog closes, returning the question.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.eval.TarmPreguntas;
import com.fp.persistence.parmas.eval.TarmRespuestas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class RespuestasLovController extends AbstractController<TarmRespuestas> {

	private static final long serialVersionUID = 1L;
	
	private TarmPreguntas pregunta;
	
	private Boolean isCorrecta;
	
	private String estado;
	
	/**
	 * State codes compared case-insensitively with the question's estadopregunta.
	 */
	private final String ESTADOACTIVO = "ACT";
	
	private final String ESTADOINACTIVO = "INA";
	
	/**
	 * Injected question controller, used only by save to reactivate the question.
	 */
	@ManagedProperty(value = "#{preguntasParaEvaluacionesController}")
    private PreguntasParaEvaluacionesController preguntasController;
	
	public RespuestasLovController() throws Exception {
		super(TarmRespuestas.class);
		
	}
	
	@PostConstruct
    private void postconstruct() {
        init();
        try {
        	// get(0) expects the key to match a question; any exception is only printed, which
        	// leaves pregunta null and no answers loaded.
        	String preguntaPK = CallerHelper.getLovParameter("preguntaPK");
    		pregunta = (TarmPreguntas) PreguntasParaEvaluacionesController.find(preguntaPK).get(0);
    		// A state that is neither code leaves estado null.
    		if(pregunta.getEstadopregunta().equalsIgnoreCase(ESTADOACTIVO))
    			estado = CatalogDetailController.findxCodigoCodcatalogo(ESTADOACTIVO,"ESTADOPRUEBAS").getDescription();
    		else if(pregunta.getEstadopregunta().equalsIgnoreCase(ESTADOINACTIVO))
    			estado = CatalogDetailController.findxCodigoCodcatalogo(ESTADOINACTIVO,"ESTADOPRUEBAS").getDescription();
    		
    		// The question filter must be in place before querydatabase runs, or answers to every
    		// question would be listed.
    		super.addFilter("cpregunta", pregunta.getPk().toString());
    		querydatabase();
		} catch(Exception e) {
			e.printStackTrace();
		}

    }

    private void init() {
        try {
            recperpage=15;
            lrecord=new ArrayList<>();
            beanalias="RESPUESTASLOV";
        }catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Lists only active answers, ordered by their text.
     */
    @Override
    protected void querydatabase() {
        try {           
            Request request = this.callerhelper.getRequest();
            
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.descripcion");

            Filter f = new Filter();
            f.setSql("t.isactive = 'Y'");
            dto.addFiltro(f);

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmRespuestas>) resp.get(beanalias);
                super.postQuery(lrecord);
            }
        }catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Opens the dialog as a modal, fixed-size window of 700 by 450.
     */
    public static void openLov(Map<String, List<String>> params) {
        Map<String, Object> options = new HashMap<>();
        options.put(EnumLovOption.MODAL.getLabel(), true);
        options.put(EnumLovOption.HEIGHT.getLabel(), 450);
        options.put(EnumLovOption.WIDTH.getLabel(), 700);
        options.put(EnumLovOption.RESIZABLE.getLabel(), false);

        RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/respuestasLov.xhtml", options, params);
    }
    
	@Override
	public void create() throws Exception {
		super.create();
		// New answers belong to the loaded question, start active and start unmarked in the view.
		isCorrecta = false;
		record.setCpregunta(pregunta.getPk());
		record.setIsactive("Y");
	}
	
	@Override
	public void update() throws Exception {
		// Defaults a never-toggled answer to N so that the correct-answer count in save has a
		// value to compare.
		if(record.getEscorrecta() == null)
			record.setEscorrecta("N");
		super.update();
	}
	
	public void eliminarLogico() throws Exception {
		record.setIsactive("N");
		super.update();
		lrecord.remove(record);
	}
	
	@Override
	public void save() {
		try {
			// Counts the answers in the list, including new ones not yet saved; logically deleted
			// answers were already removed by eliminarLogico.
			if(lrecord.size() >= 2) {
				int numRespuestasCorrectas = 0;
				
				// Counting stops at two because only 0, 1 or more than 1 matter; for example, Y,
				// N, Y breaks at the third answer with a count of 2 and gives the "only one"
				// error.
				for(TarmRespuestas respuesta:lrecord) {
					if(respuesta.getEscorrecta().equals("Y"))
						numRespuestasCorrectas++;
					
					if(numRespuestasCorrectas > 1)
						break;
				}
				
				if(numRespuestasCorrectas == 1) {
		            DtoSave dtosave = super.getDtoSave();
		            dtosave.setReturnpk(true);

		            HashMap<String, DtoSave> msave = new HashMap<>();
		            Request request = this.callerhelper.getRequest();
		            msave.put(beanalias, dtosave);
		            request.setSaveTables(msave);

		            Response resp = this.callerhelper.executeSave(request);

		            if (resp.getResponseCode().compareTo("0") == 0) {
		                postCommit(resp);
		                MessageHelper.setMessageInfo(resp);
		            } else {
		                MessageHelper.setMessageError(resp);
		                return;
		            }
		            
		            // The question is reactivated only after the answers saved, because a failed
		            // save returns above.
		            if(pregunta.getEstadopregunta().equalsIgnoreCase(ESTADOINACTIVO)) {
		            	// The question is marked as existing so that the update modifies it.
		            	pregunta.isnew = false;
		        		pregunta.setEstadopregunta(ESTADOACTIVO);
		        		preguntasController.update(pregunta);
		        		preguntasController.save();
		            }
		            
		            // Passes the question back to the page that opened the dialog.
		            RequestContext.getCurrentInstance().closeDialog(pregunta);
				} else if(numRespuestasCorrectas > 1) {
					MessageHelper.setMessageError("LA PREGUNTA PUEDE TENER MARCADA SOLO UNA RESPUESTA CORRECTA");
				} else if(numRespuestasCorrectas == 0) {
					MessageHelper.setMessageError("LA PREGUNTA DEBE TENER MARCADA UNA RESPUESTA CORRECTA");
				}
			} else {
				MessageHelper.setMessageError("DEBEN HABER AL MENOS DOS RESPUESTAS");
			}
			
        }  catch (Throwable e) {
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
	
	/**
	 * isCorrecta is a Boolean that create sets to false, so it must not be null when this unboxes
	 * it.
	 */
	public void onChangeEsCorrecta() {
		if(isCorrecta)
			record.setEscorrecta("Y");
		else
			record.setEscorrecta("N");
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public PreguntasParaEvaluacionesController getPreguntasController() {
		return preguntasController;
	}

	public void setPreguntasController(PreguntasParaEvaluacionesController preguntasController) {
		this.preguntasController = preguntasController;
	}

}
