/*
 * Backs a view-scoped JSF screen for editing one inspection planning record taken from a workflow
 * task, together with the inspections planned under it. On construction, startQuery reads the
 * planning code from the BPM screen parameters and clears the filters. init then uses that code to
 * load the record, its control center name and the inspection list, and a final query runs. save
 * writes the planning and the inspection list in one request. completarTarea then advances the
 * task only after a successful save, because the btnFlujo flag gates it.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.ins.TarmPlanificacionInspeccion;
import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class ModificarPlanificacionInspeccionController extends AbstractController<TarmPlanificacionInspeccion> {

    
    /**
     * Control center of the loaded planning, looked up by the record's ccentrocontrol in init.
     */
    private TarmCentroControl centroControl; 
    /**
     * Display name of the control center, resolved from the catalog in init.
     */
    private String nombreCentroControl;
    private TarmCentroControlJur jurisdiccionCentroControl;
    /**
     * Set to true only after save gets response code "0"; starts false for each view.
     */
    private Boolean planificacionSalvada = false;
    
    /**
     * Planning code read from the filters in startQuery; init loads the record with it, and
     * completarTarea sends it with the task.
     */
    private Long cplanificacion;
    /**
     * Month names offered for selection, rebuilt from scratch on every cargarMeses call.
     */
    private List<String> listaMeses = new ArrayList<>();
    private List<Long> listaAnnos = new ArrayList<>();
    
    List<TarmPlanificacionInspeccion> planificaciones;
    @ManagedProperty(value = "#{planificacionTramiteController}")
    private PlanificacionTramiteController planificacionTramiteController;
    @ManagedProperty(value = "#{documentoHabilitanteController}")
    private DocumentoHabilitanteController documentoHabilitanteController;
    @ManagedProperty(value = "#{personAddressController}")
    private PersonAddressController personAddressController;
    
    /**
     * Gate for completarTarea: false after init and after a completed task, true only after a
     * successful save.
     */
    private Boolean btnFlujo;
    

    /**
     * Passes the entity class to the base controller, which builds its query and save DTOs for
     * that type.
     */
    public ModificarPlanificacionInspeccionController() throws Exception {
        super(TarmPlanificacionInspeccion.class);
    }

    /**
     * Order matters: startQuery must run first so that cplanificacion is set before init reads it.
     * Any exception from the three steps is only printed, so the view still opens with whatever
     * state was built.
     */
    @PostConstruct
    private void postconstruct() {
        try {
            startQuery();
            this.init();
            super.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before init and before the first query.
     */
    @Override
    public void startQuery() {
        try {
            //This method should be coded when you need to pre-load data from a customized query
            this.pasteBpmScreenParameters();
            if (super.getMfilters().get("cplanificacion") != null) {
                // The value is parsed through its text form, so "125" becomes 125L. A non-numeric
                // value throws NumberFormatException, which the catch below shows as an error.
                cplanificacion = Long.parseLong(super.getMfilters().get("cplanificacion").toString());
            }
            // Clearing the filters means the super.query in postconstruct runs without the
            // planning code as a filter.
            super.getMfilters().clear();

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    private void init() {
        try {
            // Page size of 15 for this bean's own record list.
            recperpage = 15;
            lrecord = new ArrayList<>();
            record = new TarmPlanificacionInspeccion();
            // beanalias is the key under which querydatabase and save register their DTOs and read
            // results back, so it must stay identical across those methods.
            beanalias = "MODIFICARPLANIFICACIONCONTROLLER";
            btnFlujo = Boolean.FALSE;
            // A new instance replaces the one injected through @ManagedProperty. From here on, the
            // inspection list that save sends is the one held by this instance.
            planificacionTramiteController = new PlanificacionTramiteController();
            planificacionTramiteController.setLrecord(new ArrayList<TarmPlanificacionTramite>());
            // With no code, the screen keeps the empty record built above and an empty inspection
            // list.
            if (cplanificacion != null) {
                record = PlanificacionInspeccionController.findPorCodigo(cplanificacion);
                if (record != null) {
                    centroControl = CentroControlArmasController.findPorCodigo(record.getCcentrocontrol());
                    // The name is the catalog description found by the institution name code and
                    // its catalog code. This needs centroControl to have been found on the line
                    // above.
                    nombreCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),centroControl.getNombreinstitucioncodigo()).getDescription();
                    //cargarInspecciones
                    planificacionTramiteController.setCplanificacion(record.getPk());
                    // A page size of 4000 makes the approval query return the planning's
                    // inspections in a single page rather than 15 at a time.
                    planificacionTramiteController.setRecperpage(4000);
                    planificacionTramiteController.querydatabaseAprobacion();
                    // Sorts ascending by month number so the table lists inspections in calendar
                    // order, for example months 5, 2, 9 become 2, 5, 9.
                    Collections.sort(planificacionTramiteController.getLrecord(), new Comparator<TarmPlanificacionTramite>() {
                        @Override
                        public int compare(TarmPlanificacionTramite p1, TarmPlanificacionTramite p2) {
                            return new Long(p1.getMesnumero()).compareTo(p2.getMesnumero());
                        }
                    });
                }
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Sets the message keyed "msg_notQuery" as an error, then still runs the base query.
     */
    @Override
    public void query() throws Exception {
        MessageHelper.setMessageError("msg_notQuery");
        super.query();
    }

    @Override
    public void create() throws Exception {
        super.create();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void querydatabase() {
        try {

            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("anno desc");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);

            Response resp = callerhelper.executeQuery(request);
            // Any response code other than "0" leaves an empty list and shows the server message
            // instead of keeping stale rows.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmPlanificacionInspeccion>();
                MessageHelper.setMessageError(resp);
            } else {
                // Results come back under the same beanalias key used for the query table.
                lrecord = (List<TarmPlanificacionInspeccion>) resp.get(this.beanalias);
                if(!lrecord.isEmpty()){
                   
                }
                // Hands the rows to the base controller's post-query processing.
                super.postQuery(this.lrecord);

            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {
        try {
            DtoSave dtosave = super.getDtoSave();
            // Asks the server to return generated primary keys so postCommit can refresh the
            // records with them.
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

            Request request = callerhelper.getRequest();

            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);

            // The inspection list travels in the same request under "INSPECCIONES", so the
            // planning and its inspections are saved by one executeSave call.
            request.getModifiedData().put("INSPECCIONES", planificacionTramiteController.getLrecord());

            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                // Both this bean and the inspection controller refresh their records from the same
                // response, which carries the saved data for both.
                this.postCommit(resp);

                planificacionTramiteController.postCommit(resp);

                MessageHelper.setMessageInfo(resp);
                planificacionSalvada = true;
                // Enables completarTarea; without a successful save the task cannot be advanced.
                btnFlujo = Boolean.TRUE;
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Actualiza la lista de record con los nuevos datos del servidor
     *
     * @param response Usar el objeto response del metodo save
     * @throws Exception Error al momento de refrescar la lista-record
     */
    @Override
    public void postCommit(Response response) throws Exception {
        // Refreshes this bean's records from the response entries stored under beanalias.
        super.postCommitGeneric(response, this.beanalias);
    }

    /**
     * Reads the current month from the system calendar, which is zero-based. It stores that number
     * on the inspection controller's current record, then fills listaMeses with the Spanish names
     * from the current month through December. For example, in March Calendar.MONTH is 2, so
     * mesnumero becomes 2 and the list gets the 10 names from Marzo to Diciembre.
     */
    public void cargarMeses(TarmPlanificacionTramite inspeccion) {
        // Clearing first keeps repeated calls from piling up duplicate names.
        listaMeses.clear();
        Calendar calendario = Calendar.getInstance();
        Integer intmesnumero=calendario.get(Calendar.MONTH);
        planificacionTramiteController.getRecord().setMesnumero(Long.parseLong(intmesnumero.toString()));
        
        // Meses desde el mes actual hasta fin de año
        switch (calendario.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                listaMeses.add("Enero");
                listaMeses.add("Febrero");
                listaMeses.add("Marzo");
                listaMeses.add("Abril");
                listaMeses.add("Mayo");
                listaMeses.add("Junio");
                listaMeses.add("Julio");
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.FEBRUARY:
                listaMeses.add("Febrero");
                listaMeses.add("Marzo");
                listaMeses.add("Abril");
                listaMeses.add("Mayo");
                listaMeses.add("Junio");
                listaMeses.add("Julio");
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.MARCH:
                listaMeses.add("Marzo");
                listaMeses.add("Abril");
                listaMeses.add("Mayo");
                listaMeses.add("Junio");
                listaMeses.add("Julio");
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.APRIL:
                listaMeses.add("Abril");
                listaMeses.add("Mayo");
                listaMeses.add("Junio");
                listaMeses.add("Julio");
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.MAY:
                listaMeses.add("Mayo");
                listaMeses.add("Junio");
                listaMeses.add("Julio");
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.JUNE:
                listaMeses.add("Junio");
                listaMeses.add("Julio");
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.JULY:
                listaMeses.add("Julio");
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.AUGUST:
                listaMeses.add("Agosto");
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.SEPTEMBER:
                listaMeses.add("Septiembre");
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.OCTOBER:
                listaMeses.add("Octubre");
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.NOVEMBER:
                listaMeses.add("Noviembre");
                listaMeses.add("Diciembre");
                break;
            case Calendar.DECEMBER:
                // In this branch the given inspection's month is set directly and listaMeses stays
                // empty after the clear above.
                inspeccion.setMes("Diciembre");
                break;
        }
    }

    /**
     * Ordena las inspecciones por numero de mes y, dentro del mismo mes, por nombre de la persona.
     */
    public void ordenarPorMesNombre() {
        // Two passes over the inspection list, sorting in place: the first orders by month number,
        // the second orders by person name within each month. Changes to this list show up
        // directly in the list that save sends.
        TarmPlanificacionTramite temp;
        try {
            // Exchange sort: each position i ends holding the smallest month among positions i and
            // later. With months 7, 3, 5 the list becomes 3, 7, 5 after i=0 and then 3, 5, 7 after
            // i=1.
            for (int i = 0; i < planificacionTramiteController.getLrecord().size() - 1; i++) {
                for (int j = i + 1; j < planificacionTramiteController.getLrecord().size(); j++) {
                    if (planificacionTramiteController.getLrecord().get(j).getMesnumero() < planificacionTramiteController.getLrecord().get(i).getMesnumero()) {
                        temp = planificacionTramiteController.getLrecord().get(j);
                        planificacionTramiteController.getLrecord().set(j, planificacionTramiteController.getLrecord().get(i));
                        planificacionTramiteController.getLrecord().set(i, temp);
                    }
                }
            }
            // After the first pass, inspections of the same month sit next to each other, so
            // swapping only equal-month pairs sorts each month's block by name without breaking
            // the month order.
            for (int i = 0; i < planificacionTramiteController.getLrecord().size() - 1; i++) {
                for (int j = i + 1; j < planificacionTramiteController.getLrecord().size(); j++) {
                    // The person's name is found through the inspection's document, then the
                    // document's person code. Both lookups run for every pair, so 10 inspections
                    // cost 45 pairs and 180 lookups.
                    TarmDocumentoHabilitante documentoi = DocumentoHabilitanteController.findPorCodigo(planificacionTramiteController.getLrecord().get(i).getCdocumento().toString());
                    TarmDocumentoHabilitante documentoj = DocumentoHabilitanteController.findPorCodigo(planificacionTramiteController.getLrecord().get(j).getCdocumento().toString());
                    TcustPersonDetail personai = PersonDetailController.find(documentoi.getPersoncode().toString());
                    TcustPersonDetail personaj = PersonDetailController.find(documentoj.getPersoncode().toString());
                    if (planificacionTramiteController.getLrecord().get(i).getMesnumero() == planificacionTramiteController.getLrecord().get(j).getMesnumero()) {
                        // Names compare without regard to case, so "ana" and "Ana" count as equal
                        // and are not swapped.
                        if (personaj.getName().toLowerCase().compareToIgnoreCase(personai.getName().toLowerCase()) < 0) {
                            temp = planificacionTramiteController.getLrecord().get(j);
                            planificacionTramiteController.getLrecord().set(j, planificacionTramiteController.getLrecord().get(i));
                            planificacionTramiteController.getLrecord().set(i, temp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }

    }
    
    @Override
    public void completarTarea() {
        try {
            // Refuses to advance the task until a save has succeeded in this view, and asks the
            // user to save.
            if (!btnFlujo) {
                MessageHelper.setMessageInfo("GUARDE LOS CAMBIOS");
                return;
            }
            Request request = callerhelper.getRequest();
            // Starts from a cleaned request so data from an earlier save is not resent with the
            // task.
            super.cleanRequest(request);
            
            // The planning code and the task id identify what the server-side flow moves forward.
            request.modifiedData().put("cplanificacion", this.cplanificacion);
            /*Parametros necesarios para usar el BPM*/
            request.modifiedData().put("TID", tid);
            // Missing status and comment default to "A" and "OK".
            request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);

            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                MessageHelper.setMessageInfo(resp);
                // Resetting the gate means another successful save is needed before the task can
                // be completed again from this view.
                btnFlujo=false;
                // Runs a client-side script that refreshes the user's task list after the task
                // moves on.
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Exposes the inspection controller created in init, which the view uses for the inspection
     * table.
     */
    public PlanificacionTramiteController getPlanificacionTramiteController() {
        return planificacionTramiteController;
    }

    public void setPlanificacionTramiteController(PlanificacionTramiteController planificacionTramiteController) {
        this.planificacionTramiteController = planificacionTramiteController;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public String getNombreCentroControl() {
        return nombreCentroControl;
    }

    public void setNombreCentroControl(String nombreCentroControl) {
        this.nombreCentroControl = nombreCentroControl;
    }

    public DocumentoHabilitanteController getDocumentoHabilitanteController() {
        return documentoHabilitanteController;
    }

    public void setDocumentoHabilitanteController(DocumentoHabilitanteController documentoHabilitanteController) {
        this.documentoHabilitanteController = documentoHabilitanteController;
    }

    public Boolean getPlanificacionSalvada() {
        return planificacionSalvada;
    }

    public void setPlanificacionSalvada(Boolean planificacionSalvada) {
        this.planificacionSalvada = planificacionSalvada;
    }

    public List<String> getListaMeses() {
        return listaMeses;
    }

    public void setListaMeses(List<String> listaMeses) {
        this.listaMeses = listaMeses;
    }

    public List<Long> getListaAnnos() {
        return listaAnnos;
    }

    public void setListaAnnos(List<Long> listaAnnos) {
        this.listaAnnos = listaAnnos;
    }

    public TarmCentroControlJur getJurisdiccionCentroControl() {
        return jurisdiccionCentroControl;
    }

    public void setJurisdiccionCentroControl(TarmCentroControlJur jurisdiccionCentroControl) {
        this.jurisdiccionCentroControl = jurisdiccionCentroControl;
    }

    public List<TarmPlanificacionInspeccion> getPlanificaciones() {
        return planificaciones;
    }

    public void setPlanificaciones(List<TarmPlanificacionInspeccion> planificaciones) {
        this.planificaciones = planificaciones;
    }

    public PersonAddressController getPersonAddressController() {
        return personAddressController;
    }

    public void setPersonAddressController(PersonAddressController personAddressController) {
        this.personAddressController = personAddressController;
    }

    /**
     * The planning code can also be set from the view, but init only reads it once, at
     * construction.
     */
    public Long getCplanificacion() {
        return cplanificacion;
    }

    public void setCplanificacion(Long cplanificacion) {
        this.cplanificacion = cplanificacion;
    }

    /**
     * Read by the view, presumably to enable the task completion action, and set to true only by
     * save.
     */
    public Boolean getBtnFlujo() {
        return btnFlujo;
    }

    public void setBtnFlujo(Boolean btnFlujo) {
        this.btnFlujo = btnFlujo;
    }

}
