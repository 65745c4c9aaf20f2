/*
 * Backs a view-scoped JSF screen that builds a work order with assigned custodians for one
 * request, then saves it, prints it and advances the workflow task. After construction, startQuery
 * reads the request code from the BPM screen parameters, and init prepares the two injected helper
 * controllers and loads the logged-in person. querydatabase then loads the request, its procedure,
 * control centre and chief, and takes the next order number from the query response. save copies
 * the form fields into the order helper's record and stamps that number on every custodian before
 * one combined save. generateReport sets btnEnviar, which completarTarea requires before it
 * advances the task.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmOrdenTrabajo;
import com.fp.persistence.parmas.soli.TarmOrdenTrabajoCustodios;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
public class GenerarOrdenTrabajoCustodiosController extends AbstractController<AbstractDataTransport> {

  private static final long serialVersionUID = 1L;

  /**
   * Captured once in init and printed as the report date in dd-MM-yyyy.
   */
  private Date fechaHoy;

  /**
   * Start and end dates bound from the form; save and generateReport both read inicio and fin, so
   * both must be set before either runs.
   */
  private Date inicio;

  private Date fin;

  /**
   * java.sql.Date copies that save builds from inicio and fin and writes into the order record.
   */
  private java.sql.Date fechaInicio;

  private java.sql.Date fechaFin;

  private TarmSolicitud solicitud = new TarmSolicitud();

  private TarmSolicitudTramite solicitudTramite = new TarmSolicitudTramite();

  private TarmTramite tramite = new TarmTramite();

  private String usoActividad;

  /**
   * Read from the query response; used as the order primary key, as the order reference on every
   * custodian, and in the report.
   */
  private Long numeroOrden; // Numero de la orden

  private String documentoReferencia; // Numero de tramite

  private String empresa; // Empresa solicita

  private String lugarDireccion; // Direccion de la comision

  private String ruta; // Ruta

  private String tiempoEstimado; // Tiempo estimado del despacho

  private String observaciones; // Observaciones

  /**
   * Starts true and becomes false only after a successful save.
   */
  private Boolean aceptarHabilitado = true;

  TcustPersonDetail detallesPersona = new TcustPersonDetail();

  /**
   * Reloaded from the GRADOS catalog on every database query.
   */
  List<TgeneCatalogDetail> lGrados = new ArrayList<TgeneCatalogDetail>();

  TcustPersonDetail usuario; // Usuario que genera la ordne de trabajo

  /**
   * Person whose code is stored on the control centre; their name and code go into the report.
   */
  TcustPersonDetail jefeCentroControl;

  TarmCentroControl centroControl;

  /**
   * Stays empty unless the control centre has both a non-empty institution value and code.
   */
  String nombreInstitucion = "";

  /**
   * Grade description plus " - ", so a grade "X" and chief "Name" print as "X - Name"; stays empty
   * when no grade row is found.
   */
  String gradoFuncionario = "";

  /**
   * Request code taken from the BPM screen parameters; it drives every lookup and is sent back
   * when the task completes.
   */
  private String csolicitud;

  /**
   * Gate for completarTarea: false after init, true after a report runs without error, false again
   * once the task advances.
   */
  private Boolean btnEnviar;

  /**
   * Holds the order record that save fills in and the list that is saved.
   */
  @ManagedProperty("#{ordenTrabajoController}")
  private OrdenTrabajoController ordenTrabajoController;

  /**
   * Its lrecord is the list of custodians shown on screen; save requires it to be non-empty.
   */
  @ManagedProperty("#{custodiosController}")
  private CustodiosController custodiosController;

  @ManagedProperty("#{reportController}")
  private ReportController reportController;

  public GenerarOrdenTrabajoCustodiosController() throws Exception {
    super(AbstractDataTransport.class);
  }

  /**
   * startQuery must run first because init's database query needs csolicitud.
   */
  @PostConstruct
  private void postconstruct() {
    startQuery();
    init();
  }

  @Override
  public void startQuery() {
    try {
      this.pasteBpmScreenParameters();
      // The request code is read from the filters once the BPM parameters have been pasted in.
      this.csolicitud = (String) this.getMfilters().get("csolicitud");

      // After the clear, the code is kept only in csolicitud.
      this.getMfilters().clear();

    } catch (Exception e) {
      MessageHelper.setMessageError(e);
    }
  }

  /**
   * Both helper controllers are created before querydatabase writes into their records. Any
   * exception stops the remaining steps and is shown as a message.
   */
  private void init() {
    try {
      this.fechaHoy = Calendar.getInstance().getTime();

      /* Inicializa los controladores auxiliares */
      this.ordenTrabajoController.create();
      this.custodiosController.create();
      /* Prepara la coleccion */
      this.lrecord = new ArrayList<AbstractDataTransport>();

      this.beanalias = "GENERARORDENCUSTODIOSCONTROLLER";

      // Needs the session entry TSAFEUSERDETAIL; without it the null dereference is caught below
      // and reported.
      TsafeUserDetail tsafeUserDetail =
          (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
              .get("TSAFEUSERDETAIL");
      // Recuperamos el usuario que ha iniciado sesion el sistema
      this.usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

      // Blocks task completion until a report has been generated.
      this.btnEnviar = Boolean.FALSE;

      /* Ejecuta la consulta */
      this.querydatabase();
    } catch (Exception e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  public void create() throws Exception {
    super.create();
  }

  @Override
  public void query() throws Exception {
    // Shows the msg_notQuery message, then still delegates to the base query.
    MessageHelper.setMessageError("msg_notQuery");
    super.query();
  }

  @Override
  protected void querydatabase() {
    try {
      this.solicitud = ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(this.csolicitud);
      if (solicitud != null && solicitud.getPk() != null) {
        // The requesting person's name becomes the requesting company in save and in the report.
        this.detallesPersona = PersonDetailController.find(String.valueOf(solicitud.getPersoncode().toString()));

        // Links the new order to the request's key and registration date.
        this.ordenTrabajoController.getRecord().setCsolicitud(solicitud.getPk());
        this.ordenTrabajoController.getRecord().setFsolicitud(solicitud.getFregistro());

        this.solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(solicitud.getPk());
        // The procedure is looked up only when the request-procedure link names one.
        if (this.solicitudTramite != null && this.solicitudTramite.getPk().getCtramite() != null) {
          this.tramite = TarmTramiteController
              .find(this.solicitudTramite.getPk().getCtramite().toString());
          if (this.tramite != null && this.tramite.getPk() != null) {

            this.ordenTrabajoController.getRecord().setCtramite(tramite.getPk());
            TgeneCatalogDetail catalogDetailTramite = CatalogDetailController
                .findxCodigoCodcatalogo(this.solicitudTramite.getEstadotramite(),
                    this.solicitudTramite.getEstadotramitecodigo());

            // usoActividad receives the catalog description only when both parts of the
            // procedure's activity code and the catalog row exist; otherwise it keeps its previous
            // value.
            catalogDetailTramite = CatalogDetailController.findxCodigoCodcatalogo(
                this.tramite.getUsoactividad(), this.tramite.getUsoactividadcodigo());

            if (catalogDetailTramite != null && this.tramite.getUsoactividad() != null
                && this.tramite.getUsoactividadcodigo() != null) {
              this.usoActividad = catalogDetailTramite.getDescription();
            }

          }
        }

        // The control centre comes from the request's centre code.
        this.centroControl =
            CentroControlArmasController.findPorCodigo(this.solicitud.getCcentrocontrol());

        // The institution name is looked up only when both catalog fields are non-empty.
        if (this.centroControl != null && this.centroControl.getNombreinstitucion() != null
            && !this.centroControl.getNombreinstitucion().isEmpty()
            && this.centroControl.getNombreinstitucioncodigo() != null
            && !this.centroControl.getNombreinstitucioncodigo().isEmpty()) {

          TgeneCatalogDetail catalogoInstitucion = CatalogDetailController
              .findxCodigoCodcatalogo(this.centroControl.getNombreinstitucion(),
                  this.centroControl.getNombreinstitucioncodigo());

          this.nombreInstitucion = catalogoInstitucion.getDescription();
        }

        /* Obtiene la informacion del jefe del centro de control */
        this.jefeCentroControl =
            PersonDetailController.find(this.centroControl.getPersoncode().toString());

        // Resolves the chief's military grade through the catalog; with no row, the chief's name
        // is later printed without a grade.
        TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
            this.jefeCentroControl.getMilitarygrade(), this.jefeCentroControl.getMilitarygradecode());

        if (grado != null) {
          this.gradoFuncionario = grado.getDescription() + " - ";
        }

      }

      /* Consulta el catalogo de grados */
      this.lGrados = CatalogDetailController.find("GRADOS");

      /* Ejecuta la consulta en la base de datos */
      DtoQuery dto = super.getDtoQuery(Boolean.TRUE);
      // The query is registered under this bean's alias and sent with querytype "T".
      HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
      mtables.put(this.beanalias, dto);

      Request request = this.callerhelper.getRequest();
      request.setQueryTables(mtables);
      request.put("querytype", "T");
      Response resp = this.callerhelper.executeQuery(request);
      
      // The response must carry SECUENCIALSOLORDENTRABAJO. It is read before the response code is
      // checked, so a missing key throws and the order key is never set.
      this.numeroOrden = Long.parseLong(resp.get("SECUENCIALSOLORDENTRABAJO").toString());
      
      // The same number is later stamped on every custodian in save.
      this.ordenTrabajoController.getRecord().setPk(numeroOrden);
      
      // Consulta satisfactoria
      if (resp.getResponseCode().compareTo("0") != 0) {
        MessageHelper.setMessageError(resp);
      } else {
        // Runs post-query handling on the empty list prepared in init.
        super.postQuery(this.lrecord);
      }
    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  public void save() {
    try {

      if (this.custodiosController.getLrecord().isEmpty()) {
        MessageHelper.setMessageError("LA ORDEN DE TRABAJO NO TIENE CUSTODIOS ASIGNADOS.", null);
      } else {

        // The reference document is the procedure number, and the requesting company is the name
        // of the request's person.
        this.ordenTrabajoController.getRecord().setDocumentoreferencia(this.solicitudTramite.getNumerotramite());
        this.ordenTrabajoController.getRecord().setEmpresasolicita(this.detallesPersona.getName());
        this.ordenTrabajoController.getRecord().setDireccioncomision(this.lugarDireccion);
        this.ordenTrabajoController.getRecord().setRuta(this.ruta);
        this.ordenTrabajoController.getRecord().setTiempoestimado(this.tiempoEstimado);
        
        // Each form date is passed through a Calendar into a java.sql.Date with the same
        // milliseconds, so the time of day is kept in the value.
        Calendar c = Calendar.getInstance();
        c.setTime(this.inicio);
        this.fechaInicio = new java.sql.Date(c.getTimeInMillis());
        this.ordenTrabajoController.getRecord().setFinicio(fechaInicio);
        
        c = Calendar.getInstance();
        c.setTime(this.fin);
        this.fechaFin = new java.sql.Date(c.getTimeInMillis());
        this.ordenTrabajoController.getRecord().setFfinalizacion(this.fechaFin);

        this.ordenTrabajoController.getRecord().setObservaciones(this.observaciones);

        // The record goes through update and is appended to the helper's list, then the list's
        // first element is updated; that element is this record only when the list was empty
        // before.
        this.ordenTrabajoController.update();
        this.ordenTrabajoController.getLrecord().add(this.ordenTrabajoController.getRecord());

        ordenTrabajoController.update((TarmOrdenTrabajo) ordenTrabajoController.getLrecord().get(0));
        
        // The salva flag is set before each custodian goes through update.
        this.custodiosController.setSalva(Boolean.TRUE);
        for(TarmOrdenTrabajoCustodios custodio : this.custodiosController.getLrecord()) {
          // Every custodian receives the order number read during the query.
          custodio.setCordentrabajo(this.numeroOrden);
          this.custodiosController.update(custodio);
          
        }
        
        /* Ejecuta el proceso de guardado */
        Request request = this.callerhelper.getRequest();

        HashMap<String, DtoSave> msave = new HashMap<>();

        // Position 1 for the order table and 2 for the custodians set their order within the
        // single save.
        DtoSave dtosaveOrdenTrabajo = this.ordenTrabajoController.getDtoSave(Boolean.TRUE);
        dtosaveOrdenTrabajo.setPosition(1); // Posicion de accion
        msave.put(this.ordenTrabajoController.getBeanalias(), dtosaveOrdenTrabajo);

        DtoSave dtosaveCustodios = this.custodiosController.getDtoSave(Boolean.TRUE);
        dtosaveCustodios.setPosition(2); // Posicion de accion
        msave.put(this.custodiosController.getBeanalias(), dtosaveCustodios);

        request.setSaveTables(msave);
        Response resp = callerhelper.executeSave(request);

        // Guardado satisfactorio
        if (resp.getResponseCode().compareTo("0") == 0) {
          // On success, accept is disabled and both helpers run their post-commit with the same
          // response.
          this.aceptarHabilitado = false;
          this.ordenTrabajoController.postCommit(resp);
          this.custodiosController.postCommit(resp);
          MessageHelper.setMessageInfo(resp);         
        } else {
          MessageHelper.setMessageError(resp);          
        }

      }

    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  public void postCommit(Response response) throws Exception {
    this.ordenTrabajoController.postCommit(response);
    this.custodiosController.postCommit(response);
  }

  /**
   * Replaces the order record with an empty one and empties the custodian list; the request data,
   * numeroOrden and form fields are kept.
   */
  public void cancelar() {
    this.ordenTrabajoController.setRecord(new TarmOrdenTrabajo());
    this.custodiosController.getLrecord().clear();
  }

  /* Obtiene el grado se custodio */
  public String grado(String grado, String gradoCodigo) {
    String descripcionGrado = "";
    try {
      try {

        TgeneCatalogDetail catalogDetailTramite =
            CatalogDetailController.findxCodigoCodcatalogo(grado, gradoCodigo);
        if (catalogDetailTramite != null && grado != null && gradoCodigo != null) {
          descripcionGrado = catalogDetailTramite.getDescription();
        }
        return descripcionGrado;

      } catch (Throwable e) {
        MessageHelper.setMessageError(e);
        return descripcionGrado;
      }
    } catch (Throwable e) {
      return descripcionGrado;
    }
  }

  /**
   * Needs querydatabase to have found a request, chief and procedure, plus numeroOrden, inicio and
   * fin; a null among them throws outside the try, so btnEnviar stays false.
   */
  public void generateReport() {
    String path = "armas/reports/ordenTrabajoCustodios";
    String filename = MsgControlArmas.getProperty("lbl_ordenTrabajoCustodios");
    HashMap<String, Object> parameters = new HashMap<String, Object>();

    parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
    parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
    // The order number is passed twice, once as text and once as the Long.
    parameters.put("codigoOrden", this.numeroOrden.toString());
    parameters.put("nombreCentro", this.nombreInstitucion);
    parameters.put("numeroOrdenTrabajo", this.numeroOrden);
    parameters.put("documentoReferencia", this.solicitudTramite.getNumerotramite());

    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    parameters.put("fecha", sdf.format(this.fechaHoy));

    parameters.put("comisionActividad", "Custodia Militar");
    parameters.put("empresaSolicita", this.detallesPersona.getName());
    parameters.put("tiempoEstimado", this.tiempoEstimado);
    // Start and end print in dd-MM-yyyy, like the report date.
    parameters.put("fechaInicio", sdf.format(this.inicio));
    parameters.put("fechaFin", sdf.format(this.fin));
    parameters.put("lugar", this.lugarDireccion);
    parameters.put("ruta", this.ruta);
    parameters.put("gradoNombreFuncionario",
        this.gradoFuncionario + this.jefeCentroControl.getName());
    parameters.put("personcode", this.jefeCentroControl.getPk().getPersoncode());
    parameters.put("centroControl", "JEFE DEL " + this.nombreInstitucion);

    parameters.put("usuario", this.usuario.getName());

    // The second pattern uses hh, a 12-hour hour with no AM/PM marker, so 15:00 prints as
    // 03:00:00.
    sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    String fechaHora = sdf.format(Calendar.getInstance().getTime());
    parameters.put("fechaHora", fechaHora);

    // The QR text is the request code, the print time, two spaces, the end date in the second
    // pattern, then grade and chief name; for example "S1 <time>  <end> X - Name".
    parameters.put("codigoQR", this.csolicitud + " " + fechaHora + " " + " "
        + sdf.format(this.fin) + " " + this.gradoFuncionario + this.jefeCentroControl.getName());

    String format = "pdf";

    try {
      reportController.execute(path, parameters, format, filename, this.getLoginController());

      // Set only when the report call returns without an exception.
      this.btnEnviar = Boolean.TRUE;
    } catch (Exception ex) {
      MessageHelper.setMessageError(ex);
    }

  }

  /**
   * Builds the same report, but reads times, place and route from the stored order with the fixed
   * code "128". It sends no QR text and leaves btnEnviar unchanged.
   */
  public void probarReporte() {
    try {
      TarmOrdenTrabajo orden = OrdenTrabajoController.find("128");
      String path = "armas/reports/ordenTrabajoCustodios";
      String filename = MsgControlArmas.getProperty("lbl_ordenTrabajoCustodios");
      HashMap<String, Object> parameters = new HashMap<String, Object>();

      parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
      parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
      parameters.put("codigoOrden", "128");
      parameters.put("nombreCentro", this.nombreInstitucion);
      parameters.put("numeroOrdenTrabajo", 128L);
      parameters.put("documentoReferencia", this.solicitudTramite.getNumerotramite());

      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
      parameters.put("fecha", sdf.format(this.fechaHoy));

      parameters.put("comisionActividad", "Custodia Militar");
      parameters.put("empresaSolicita", this.detallesPersona.getName());
      parameters.put("tiempoEstimado", orden.getTiempoestimado());
      parameters.put("fechaInicio", sdf.format(orden.getFinicio()));
      parameters.put("fechaFin", sdf.format(orden.getFfinalizacion()));
      parameters.put("lugar", orden.getDireccioncomision());
      parameters.put("ruta", orden.getRuta());
      parameters.put("gradoNombreFuncionario",
          this.gradoFuncionario + this.jefeCentroControl.getName());
      parameters.put("personcode", this.jefeCentroControl.getPk().getPersoncode());
      parameters.put("centroControl", "JEFE DEL " + this.nombreInstitucion);

      parameters.put("usuario", this.usuario.getName());

      sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
      String fechaHora = sdf.format(Calendar.getInstance().getTime());
      parameters.put("fechaHora", fechaHora);

      String format = "pdf";

      reportController.execute(path, parameters, format, filename, this.getLoginController());
    } catch (Exception e) {
      MessageHelper.setMessageError(e);

    }

  }

  @Override
  public void completarTarea() {
    try {
      if (!this.btnEnviar) {
        MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_avanzar_flujo"));
      } else {

        Request request = this.callerhelper.getRequest();
        // Clears the shared request before the task data is added.
        super.cleanRequest(request);

        /* Datos de la variable de negocios */
        request.modifiedData().put("csolicitud", this.csolicitud);
        /* Datos de la tarea */
        request.modifiedData().put("TID", this.tid);
        request.modifiedData().put("BPMStatus", this.bpmDataStatus == null ? "A" : this.bpmDataStatus);
        request.modifiedData().put("BPMObs", this.bpmDataComment == null ? "OK" : this.bpmDataComment);

        Response resp = this.callerhelper.executeSave(request);
        /* Guardado satisfactorio */
        if (resp.getResponseCode().compareTo("0") == 0) {
          MessageHelper.setMessageInfo(resp);
          // Requires a new report before the task can be sent again.
          this.btnEnviar = Boolean.FALSE;
          
          // Runs a client-side refresh of the user's task list through the PrimeFaces
          // RequestContext.
          RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
          
        } else {
          MessageHelper.setMessageError(resp);         
        }
      }
    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

  public OrdenTrabajoController getOrdenTrabajoController() {
    return ordenTrabajoController;
  }

  public void setOrdenTrabajoController(OrdenTrabajoController ordenTrabajoController) {
    this.ordenTrabajoController = ordenTrabajoController;
  }

  public CustodiosController getCustodiosController() {
    return custodiosController;
  }

  public void setCustodiosController(CustodiosController custodiosController) {
    this.custodiosController = custodiosController;
  }

  public Date getFechaHoy() {
    return fechaHoy;
  }

  public void setFechaHoy(Date fechaHoy) {
    this.fechaHoy = fechaHoy;
  }

  /**
   * Returns the java.sql.Date built in save through the java.util.Date type; it stays null until
   * save reaches that step.
   */
  public Date getFechaInicio() {
    return fechaInicio;
  }

  public void setFechaInicio(java.sql.Date fechaInicio) {
    this.fechaInicio = fechaInicio;
  }

  /**
   * Like getFechaInicio, null until save converts fin.
   */
  public Date getFechaFin() {
    return fechaFin;
  }

  public void setFechaFin(java.sql.Date fechaFin) {
    this.fechaFin = fechaFin;
  }

  public TarmSolicitud getSolicitud() {
    return solicitud;
  }

  public void setSolicitud(TarmSolicitud solicitud) {
    this.solicitud = solicitud;
  }

  public TarmSolicitudTramite getSolicitudTramite() {
    return solicitudTramite;
  }

  public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
    this.solicitudTramite = solicitudTramite;
  }

  public TarmTramite getTramite() {
    return tramite;
  }

  public void setTramite(TarmTramite tramite) {
    this.tramite = tramite;
  }

  public String getUsoActividad() {
    return usoActividad;
  }

  public void setUsoActividad(String usoActividad) {
    this.usoActividad = usoActividad;
  }

  public List<TgeneCatalogDetail> getlGrados() {
    return lGrados;
  }

  public void setlGrados(List<TgeneCatalogDetail> lGrados) {
    this.lGrados = lGrados;
  }

  public Long getNumeroOrden() {
    return numeroOrden;
  }

  public void setNumeroOrden(Long numeroOrden) {
    this.numeroOrden = numeroOrden;
  }

  public String getDocumentoReferencia() {
    return documentoReferencia;
  }

  public void setDocumentoReferencia(String documentoReferencia) {
    this.documentoReferencia = documentoReferencia;
  }

  public String getEmpresa() {
    return empresa;
  }

  public void setEmpresa(String empresa) {
    this.empresa = empresa;
  }

  public String getLugarDireccion() {
    return lugarDireccion;
  }

  public void setLugarDireccion(String lugarDireccion) {
    this.lugarDireccion = lugarDireccion;
  }

  public String getRuta() {
    return ruta;
  }

  public void setRuta(String ruta) {
    this.ruta = ruta;
  }

  public String getObservaciones() {
    return observaciones;
  }

  public void setObservaciones(String observaciones) {
    this.observaciones = observaciones;
  }

  public String getTiempoEstimado() {
    return tiempoEstimado;
  }

  public void setTiempoEstimado(String tiempoEstimado) {
    this.tiempoEstimado = tiempoEstimado;
  }

  /**
   * inicio and fin are the form-bound values; fechaInicio and fechaFin are only their converted
   * copies.
   */
  public Date getInicio() {
    return inicio;
  }

  public void setInicio(Date inicio) {
    this.inicio = inicio;
  }

  public Date getFin() {
    return fin;
  }

  public void setFin(Date fin) {
    this.fin = fin;
  }

  /**
   * Lets the view disable accept once a save succeeds.
   */
  public Boolean getAceptarHabilitado() {
    return aceptarHabilitado;
  }

  public void setAceptarHabilitado(Boolean aceptarHabilitado) {
    this.aceptarHabilitado = aceptarHabilitado;
  }

  public TcustPersonDetail getDetallesPersona() {
    return detallesPersona;
  }

  public void setDetallesPersona(TcustPersonDetail detallesPersona) {
    this.detallesPersona = detallesPersona;
  }

  public ReportController getReportController() {
    return reportController;
  }

  public void setReportController(ReportController reportController) {
    this.reportController = reportController;
  }

  /**
   * Lets the view enable sending only after a report has been generated.
   */
  public Boolean getBtnEnviar() {
    return btnEnviar;
  }

  public void setBtnEnviar(Boolean btnEnviar) {
    this.btnEnviar = btnEnviar;
  }
  


}
