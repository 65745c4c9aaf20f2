/*
 * Backs a JSF screen that lists the weapons attached to one arms request (solicitud), lets the
 * officer tick each one, and drives the workflow task that follows. On creation, startQuery takes
 * the BPM parameters numerotransaccion and csolicitud, init sets screen flags and paging, and
 * querydatabase loads the weapon rows with their catalog descriptions plus the applicant, address,
 * tramite and control-center data that later methods read back from fields. save writes Y or N per
 * ticked row and points the request at its delivery-reception act, which imprimir renders and
 * uploads. The completarTarea variants send an A or D status to the workflow; approval creates
 * enabling documents or updates their print queue, rejection annuls the request, its tramite link
 * and its agency links. The static finders run their queries through a throwaway instance.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmAgenciaArma;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudAgenciaSucursal;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;
import com.fp.persistence.parmas.soli.TarmSolicitudGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class RecepcionArmasController extends AbstractController<TarmSolicitudArmas> {

    /**
     * Applicant of the solicitud, loaded in querydatabase from the solicitud's personcode.
     */
    private TcustPersonDetail personaDetalle;
    /**
     * Province, canton and city are read from the principal address's modifiedData and stay null
     * when an entry is missing; they are only filled when the applicant's identification catalog
     * resolves.
     */
    private String provincia;
    private String canton;
    private String ciudad;
    private String direccion;
    /**
     * One TarmArmas per row of lrecord, in the same order, rebuilt on each querydatabase and
     * handed by reference to armasController.
     */
    private List<TarmArmas> lArmas = new ArrayList<TarmArmas>();
    private List<TarmSolicitudGuardias> lSolicitudGuardias = new ArrayList<TarmSolicitudGuardias>();
    private List<TarmGuardias> lGuardias = new ArrayList<TarmGuardias>();

    /**
     * The catalog details below start as empty objects, but querydatabase replaces them, and the
     * guarded ones become null when the tramite lacks the catalog or its code; vigencia,
     * tipoArchivo and tipoCosto decide how guardarDocumentoHabilitante dates and groups the
     * documents.
     */
    private TgeneCatalogDetail detallecatalogo = new TgeneCatalogDetail();
    private TgeneCatalogDetail detallecatalogoTipoTramite = new TgeneCatalogDetail();
    private TgeneCatalogDetail usoActividad = new TgeneCatalogDetail();
    private TgeneCatalogDetail tipoAutorizacion = new TgeneCatalogDetail();
    private TgeneCatalogDetail categoria = new TgeneCatalogDetail();
    private TgeneCatalogDetail identificacion = new TgeneCatalogDetail();
    private TgeneCatalogDetail estadotramite = new TgeneCatalogDetail();
    private TgeneCatalogDetail tipoArchivo = new TgeneCatalogDetail();
    private TgeneCatalogDetail tipoCosto = new TgeneCatalogDetail();
    private TgeneCatalogDetail vigencia = new TgeneCatalogDetail();
    /**
     * Link between the solicitud and its tramite; querydatabase and anularTramite replace it, and
     * completarTareaAutorizarTramite reads its numerotramite for the approval mail.
     */
    private TarmSolicitudTramite solicitudTramite = new TarmSolicitudTramite();
    /**
     * Overwritten with the session user each time obtenerCentroControl runs.
     */
    private TsafeUserDetail tsafeUserDetailUsuario = null;
    /**
     * Keeps its empty initial value, whose pk is null, unless the solicitud-tramite link carries a
     * ctramite; the catalog block in querydatabase is skipped in that case.
     */
    private TarmTramite tramite = new TarmTramite();
    private TarmSolicitud solicitud = new TarmSolicitud();
    private TarmTipoArmaExplosivo tipoArmaExplosivo = new TarmTipoArmaExplosivo();

    /**
     * The three screen flags are set once in init from the login request's transaction code and
     * module; controlPantallaEntregado decides whether ticks are stored in entregada or in
     * aprobada.
     */
    private boolean controlPantallaEntregado;
    private boolean controlPantallaVisualizarTramiteFirmar;
    private boolean controlPantallaVerificarInformacionDevolucion;
    /**
     * Set from the csolicitud BPM parameter; null makes querydatabase return with empty lists,
     * while the initial empty string lets the static finders' throwaway instances run their
     * queries.
     */
    private String codigoSolicitud = "";
    private String observacion;
    /**
     * Compared with the ACEPTADO parameter in saveDocumentoHabilitante to choose the workflow
     * status.
     */
    private String estado;
    private Date fec_actual;
    /**
     * Folder path used for the last acta upload, set in reporteActaEntregaRecepArmas.
     */
    private String xpathflujo;
    /**
     * Starts as an empty person in init; obtenerResponsableCentroControl fills it from
     * centroControl, and the acta report reads its grade and name.
     */
    private TcustPersonDetail responsableCentroControl = null;
    /**
     * Session user read in init; the acta report uses its personcode for the user name and for two
     * report parameters.
     */
    private TsafeUserDetail usuario;
    /**
     * btnFlujo and btnGrabar start false and true; a successful save swaps them, and
     * completarTareaReceptaArma clears btnFlujo again.
     */
    private Boolean btnFlujo;
    private Boolean btnGrabar;
    /**
     * Actions offered on the screen, built in postconstruct from the ACCION catalog.
     */
    private List<TgeneCatalogDetail> laccion;
    /**
     * Set by querydatabase from the solicitud's first control center, and replaced by the center
     * matched to the user's province whenever obtenerCentroControl runs; documents and mail data
     * read whichever was set last.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();

    @ManagedProperty("#{personAddressController}")
    private PersonAddressController personAddressController;
    @ManagedProperty("#{solicitudGuardiasController}")
    private SolicitudGuardiasController solicitudGuardiasController;
    @ManagedProperty("#{armasController}")
    private ArmasController armasController;
    @ManagedProperty("#{documentoHabilitanteController}")
    private DocumentoHabilitanteController documentoHabilitanteController;
    @ManagedProperty("#{colaImpresionController}")
    private ColaImpresionController colaImpresionController;
    @ManagedProperty("#{documentoHabilitanteDetalleController}")
    private DocumentoHabilitanteDetalleController documentoHabilitanteDetalleController;
    @ManagedProperty("#{solicitudTramiteController}")
    private SolicitudTramiteController solicitudTramiteController;

    @ManagedProperty("#{solicitudController}")
    private SolicitudController solicitudController;

    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    @ManagedProperty("#{cargaController}")
    private CargaController cargaController;

    /**
     * Holds the solicitud record that saveAnularSolicitud marks as annulled and saves.
     */
    @ManagedProperty("#{solicitudArmasController}")
    private SolicitudArmasController solicitudMP;

    @ManagedProperty("#{agenciaArmaController}")
    private AgenciaArmaController agenciaArma;
    /**
     * Workflow parameter numerotransaccion; postconstruct uses it as the key to look up a tramite,
     * and the task completions send it back.
     */
    private String numeroTransaccion = "";

    /**
     * Filled in postconstruct; both stay null when codigoSolicitud is null.
     */
    private List<TarmSolicitudAgenciaSucursal> solAgenciaSucursals;
    private List<TarmSolicitudDocumento> documentosList;

    /**
     * True when the tramite's categoria is "14", in which case nombreInstitucion is also filled.
     */
    private Boolean requiereNoSolAucpBln;

    private String nombreInstitucion;

    /**
     * Passes the entity class to the base controller; the static finders also call this to get a
     * throwaway instance.
     */
    public RecepcionArmasController() throws Exception {
        super(TarmSolicitudArmas.class);
    }

    /**
     * The order matters: startQuery must read the BPM filters before it clears them, init must set
     * beanalias and paging before querydatabase builds its query, and the action list is built
     * only after codigoSolicitud is known. Any exception stops the rest and is shown as an error
     * message, leaving laccion as far as it was built.
     */
    @PostConstruct
    private void postconstruct() {
    	try {
	        startQuery();
	        init();
	        querydatabase();
	        // Replaces the injected SolicitudController with a new instance, which save later uses
	        // for updateSolicitud.
	        solicitudController = new SolicitudController();
	        Boolean aprobarFichaBLN = Boolean.FALSE;
	        laccion = new ArrayList<>();
	        // This local tramite shadows the field; it is looked up with numeroTransaccion as the
	        // key, independently of the tramite querydatabase found through the solicitud.
	        TarmTramite tramite = TarmTramiteController.find(numeroTransaccion);
	        TgeneCatalogDetail tipoAutorizacion = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
	        // For a PERMISO authorization the full action list is offered only when at least one
	        // technical record of the solicitud was approved; otherwise only the RECH action is
	        // offered. Any other authorization, or none found, gets the full list.
	        if (tipoAutorizacion != null && tipoAutorizacion.getDescription().equalsIgnoreCase("PERMISO")) {
	            List<TarmArmaPruebas> armaPruebaList = IngresoFichaTecnicaArmasController.buscarFichasPorSolicitud(codigoSolicitud);
	            // Stops at the first record whose apruebaevaluacion is Y in any letter case; an
	            // empty list leaves aprobarFichaBLN false.
	            for (TarmArmaPruebas armaPruebaObj : armaPruebaList) {
	                if (armaPruebaObj.getApruebaevaluacion().equalsIgnoreCase("Y")) {
	                    aprobarFichaBLN = Boolean.TRUE;
	                    break;
	                }
	            }
	            if (aprobarFichaBLN) {
	                laccion = CatalogDetailController.find("ACCION");
	            } else {
	                TgeneCatalogDetail catalogRechazar = CatalogDetailController.findCatalogo("ACCION", "RECH");
	                laccion.add(catalogRechazar);
	            }
	        } else {
	            laccion = CatalogDetailController.find("ACCION");
	        }
	        
	        
	        // Agencies and documents load in their own try so that a failure there is only printed
	        // as a stack trace and neither replaces the screen message nor discards the action
	        // list.
	        try{
	        	cargarAgencias();
	        	cargarDocumentos();
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
    	} catch (Exception e) {
    		MessageHelper.setMessageError(e);
    	}
    }
    
    /**
     * Leaves solAgenciaSucursals untouched when there is no solicitud code.
     */
    private void cargarAgencias() throws Exception{
    	 if (codigoSolicitud != null) {
    	 	solAgenciaSucursals = SolicitudAgenciaSucursalController.findPorSolicitud(codigoSolicitud);
    	 }
    }
    
    private void cargarDocumentos() throws Exception{
   	 if (codigoSolicitud != null) {
   		 documentosList = TarmSolicitudDocumentoController.findPorSolicitud(codigoSolicitud);
   	 }
   }

    /**
     * Reads numerotransaccion and csolicitud from the filters that pasteBpmScreenParameters copied
     * from the workflow; the map is cleared afterwards, so querydatabase adds its own csolicitud
     * filter rather than carrying these keys along. Errors become a screen message.
     */
    @Override
    public void startQuery() {
        try {
            super.pasteBpmScreenParameters();
            numeroTransaccion = (String) super.getMfilters().get("numerotransaccion");
            codigoSolicitud = (String) super.getMfilters().get("csolicitud");
            System.out.println("numeroTransaccion .." + numeroTransaccion);
            super.getMfilters().clear();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Runs validarpantallaActual first so the screen flags are known before any query; it also
     * resets lrecord, sets the alias under which queries and saves are keyed, sets a 500-row page
     * and reads the session user.
     */
    private void init() {
        try {
            validarpantallaActual();
            this.recperpage = 500;
            this.lrecord = new ArrayList<TarmSolicitudArmas>();
            this.beanalias = "RECEPCIONARMAS";
            responsableCentroControl = new TcustPersonDetail();
            tsafeUserDetailUsuario = new TsafeUserDetail();
            // Session attribute TSAFEUSERDETAIL; when it is absent usuario is null and the acta
            // report cannot read its personcode.
            usuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            fec_actual = new Date();
            btnFlujo = false;
            btnGrabar = true;
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Loads the weapon rows of codigoSolicitud and then, in order, the solicitud and applicant,
     * the tramite and its catalog details, one TarmArmas per row, the pre-ticked state and the
     * control center. The steps depend on each other: the tramite comes from the solicitud-tramite
     * link, and the TarmArmas list follows lrecord. Any Throwable stops the remaining steps and
     * shows a message, so fields already set keep their new values while later ones keep the old.
     */
    @Override
    protected void querydatabase() {
        try {
            // Both lists are emptied first because lArmas is appended to below; without this a
            // second call would list every weapon twice.
            lArmas.clear();
            lGuardias.clear();
            if (codigoSolicitud == null) {
                return;
            }
            // Each SubQuery adds one value of a related entity to every returned row under the
            // name in its third argument; the condition ties it to the row through t.pk.carma, the
            // weapon of the solicitud-weapon row.
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk.csolicitud");

            SubQuery subquerymodelo = new SubQuery("TarmArmas", "modelo", "modelo", "i.pk=t.pk.carma");
            dto.addSubQuery(subquerymodelo);
            SubQuery subqueryacrma = new SubQuery("TarmArmas", "pk", "carma", "i.pk=t.pk.carma");
            dto.addSubQuery(subqueryacrma);
            SubQuery subqueryserie = new SubQuery("TarmArmas", "lote", "lote", "i.pk=t.pk.carma");
            dto.addSubQuery(subqueryserie);
            SubQuery subqueryCantidad = new SubQuery("TarmArmas", "cantidad", "cantidad", "i.pk=t.pk.carma");
            dto.addSubQuery(subqueryCantidad);
            SubQuery subqueryPeso = new SubQuery("TarmArmas", "peso", "peso", "i.pk=t.pk.carma");
            dto.addSubQuery(subqueryPeso);

            // A catalog description needs the pair catalog and catalogcode; both halves are read
            // from the weapon with nested selects, so unit of measure, brand, color and state show
            // as text.
            SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida", "i.pk.catalog=(select p.unidadmedidacantidad from TarmArmas p where p.pk=t.pk.carma) and i.pk.catalogcode=(select p.unidadmedidacantidadcodigo from TarmArmas p where p.pk=t.pk.carma)");
            dto.addSubQuery(subqueryUnidadMedida);
            SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca", "i.pk.catalog=    (select o.marca from TarmArmas o where o.pk=t.pk.carma)  and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.pk.carma)");
            dto.addSubQuery(subqueryMarca);
            SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color", "i.pk.catalog=(select o.color  from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.colorcodigo  from TarmArmas o where o.pk=t.pk.carma)");
            dto.addSubQuery(subqueryColor);
            SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog=(select o.estado   from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.estadocodigo   from TarmArmas o where o.pk=t.pk.carma)");
            dto.addSubQuery(subqueryEstado);
            // Class, length, caliber and type live on the weapon's TarmTipoArmaExplosivo, so these
            // subqueries go through two levels: the weapon's ctipoarmaexplosivo first, then that
            // type's catalog pair.
            SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail", "description", "clase", "i.pk.catalog=(select o.clase   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.clasecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
            dto.addSubQuery(subqueryClase);
            SubQuery subqueryLongitud = new SubQuery("TgeneCatalogDetail", "description", "longitud", "i.pk.catalog=(select o.longitud   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.longitudcodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
            dto.addSubQuery(subqueryLongitud);
            SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail", "description", "calibre", "i.pk.catalog=(select o.calibre   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.calibrecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
            dto.addSubQuery(subqueryCalibre);
            SubQuery subqueryTipoArma = new SubQuery("TgeneCatalogDetail", "description", "tipo", "i.pk.catalog=(select o.tipoarmaexplosivo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
            dto.addSubQuery(subqueryTipoArma);

            // Restricts the rows to the current solicitud.
            Filter filtro = new Filter();
            filtro.setField("pk.csolicitud");
            filtro.setValue(this.codigoSolicitud);
            dto.addFiltro(filtro);

            // The query map is keyed by beanalias so the response list can be read back with
            // resp.get(beanalias).
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(this.beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);

            // The guard controller is filtered and queried for the same solicitud before the
            // weapon query runs; its results stay in that controller.
            solicitudGuardiasController.addFilter("pk.csolicitud", this.codigoSolicitud);
            solicitudGuardiasController.findPorSolicitud(codigoSolicitud);
            solicitudGuardiasController.query();

            Response resp = this.callerhelper.executeQuery(request);

            // A response code other than "0" is a failure: lrecord becomes an empty list, so the
            // loops further down run zero times instead of using stale rows.
            if (!resp.getResponseCode().equals("0")) {
                this.lrecord = new ArrayList<TarmSolicitudArmas>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmSolicitudArmas>) resp.get(beanalias);
                if (this.lrecord != null && !this.lrecord.isEmpty()) {

                }
                super.postQuery(this.lrecord);
            }

            // Fetched through SolicitudArmasController; when null, the applicant, address and
            // control-center steps are skipped.
            solicitud = SolicitudArmasController.find(codigoSolicitud);

            if (solicitud != null) {
                personaDetalle = PersonDetailController.find(String.valueOf(solicitud.getPersoncode()));

                // The identification catalog is looked up only when both parts are present, and
                // the principal address is loaded only when it resolves, so an applicant without
                // one shows no province, canton, city or address.
                identificacion = personaDetalle.getIdentificationcatalog() != null && personaDetalle.getIdentificationcatalogcode() != null ? CatalogDetailController.findxCodigoCodcatalogo(personaDetalle.getIdentificationcatalog(), personaDetalle.getIdentificationcatalogcode()) : null;
                if (identificacion != null) {
                    TcustPersonAddress direccionCliente = this.personAddressController.findPrincipal(String.valueOf(solicitud.getPersoncode()));
                    if (direccionCliente != null) {
                    // A missing key in modifiedData leaves the field null instead of turning it
                    // into text.
                    provincia = direccionCliente.modifiedData().get("provincia") == null ? null : direccionCliente.modifiedData().get("provincia").toString();
                    canton = direccionCliente.modifiedData().get("canton") == null ? null : direccionCliente.modifiedData().get("canton").toString();
                    ciudad = direccionCliente.modifiedData().get("ciudad") == null ? null : direccionCliente.modifiedData().get("ciudad").toString();
                    direccion = direccionCliente.getAddress();
                    }
                }
            }

            // The tramite is reached through this link; when the link or its ctramite is missing,
            // tramite keeps its earlier value.
            solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(codigoSolicitud);

            if (solicitudTramite != null) {
                if (solicitudTramite.getPk().getCtramite() != null) {
                    tramite = TarmTramiteController.find(solicitudTramite.getPk().getCtramite().toString());
                    estadotramite = solicitudTramite.getEstadotramite() != null && solicitudTramite.getEstadotramitecodigo() != null ? CatalogDetailController.findxCodigoCodcatalogo(solicitudTramite.getEstadotramite(), solicitudTramite.getEstadotramitecodigo()) : null;
                }
            }

            if (tramite != null) {

                if (tramite.getPk() != null) {
                    // The guarded lookups become null when either half of the pair is missing;
                    // vigencia, tipoArchivo and tipoCosto are looked up without a guard, and
                    // guardarDocumentoHabilitante reads their descriptions.
                    detallecatalogo = tramite.getCategoria() != null && tramite.getCategoriacodigo() != null ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo()) : null;
                    detallecatalogoTipoTramite = tramite.getTipoautorizacion() != null && tramite.getTipoautorizacioncodigo() != null ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo()) : null;
                    vigencia = CatalogDetailController.findxCodigoCodcatalogo(tramite.getVigencia(), tramite.getVigenciacodigo());
                    tipoArchivo = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoarchivo(), tramite.getTipoarchivocodigo());
                    tipoCosto = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipocosto(), tramite.getTipocostocodigo());
                    usoActividad = tramite.getUsoactividad() != null && tramite.getUsoactividadcodigo() != null ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo()) : null;
                    tipoAutorizacion = tramite.getTipoautorizacion() != null && tramite.getTipoautorizacioncodigo() != null ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo()) : null;
                    categoria = tramite.getCategoria() != null && tramite.getCategoriacodigo() != null ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo()) : null;
                    
                    // Category "14" sets requiereNoSolAucpBln and fills nombreInstitucion from the
                    // user's province; obtenerCentroControl also replaces centroControl, but the
                    // last step of this method may replace it again with the solicitud's own
                    // center.
                    if(tramite != null && "14".equals(tramite.getCategoria())){
                    	requiereNoSolAucpBln = Boolean.TRUE;
                    	nombreInstitucion = obtenerCentroControl();
                    }else{
                    	requiereNoSolAucpBln = Boolean.FALSE;
                    }
                }
            }

            // Page size is set on armasController before it receives the list built below.
            armasController.setRecperpage(500);
          
            // One ArmasController.find per row, in lrecord order, so position i of lArmas holds
            // the weapon of row i.
            for (TarmSolicitudArmas solicitudArmas : lrecord) {
                TarmArmas armas = new TarmArmas();
                armas = ArmasController.find(solicitudArmas.getPk().getCarma(), null);
                this.lArmas.add(armas);

            }
            // armasController gets this same list object, so later changes to lArmas show there
            // too.
            armasController.setLrecord(this.lArmas);
            
            // Ticks rows already stored as delivered or approved, so reopening the screen shows
            // the saved state.
            actualizarArmas();
            
            List<TarmCentroControl> listaCentroControl = null;

            // Only the first center of the list is used; an empty or missing result keeps the
            // previous centroControl.
            if (solicitud != null && solicitud.getCcentrocontrol() != null) {
                listaCentroControl = CentroControlArmasController.find(solicitud.getCcentrocontrol());
            }

            if (listaCentroControl != null && !listaCentroControl.isEmpty()) {
                centroControl = listaCentroControl.get(0);

            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void guardar() {
    }

    /**
     * Finds the solicitud's enabling document and sets every print-queue entry of it to state
     * PIMPR with code ESTADOIMPRESION, passing each to colaImpresionController.update. Only when
     * at least one entry exists is the queue save added to msave; no document, no pk or an empty
     * queue leaves msave untouched. Nothing is sent here: the caller's executeSave carries it.
     */
    private void guardarcolaImpresionController(HashMap<String, DtoSave> msave) throws Throwable {
        System.out.println("ACTUALIZA COLA DE IMPRESION");
        TarmDocumentoHabilitante docHabilitante = DocumentoHabilitanteController.findPorSolicitud(this.codigoSolicitud);
        if (docHabilitante != null) {
            if (docHabilitante.getPk() != null) {
                System.out.println("ACTUALIZA COLA DE IMPRESION 1");
                List<TarmColadeImpresion> listaColaImprecion = ColaImpresionController.findByDocumentoCDoc(docHabilitante.getPk().toString());
                if (listaColaImprecion != null && listaColaImprecion.size() > 0) {
                    System.out.println("ACTUALIZA COLA DE IMPRESION 2");
                    for (TarmColadeImpresion item : listaColaImprecion) {
                        item.setEstadoimpresion("PIMPR");
                        item.setEstadoimpresioncode("ESTADOIMPRESION");
                        this.colaImpresionController.update(item);

                    }
                    System.out.println("ACTUALIZA COLA DE IMPRESION 3");
                    registrarGuardadoColaImpresion(msave);
                    System.out.println("ACTUALIZA COLA DE IMPRESION 4");

                }

            }
        }

    }

    /**
     * Puts the print-queue DtoSave into the caller's map and sets that map as the save tables of
     * the shared request; msave is the same map the caller later passes to setSaveTables, so the
     * entry goes out with the caller's workflow request.
     */
    private void registrarGuardadoColaImpresion(HashMap<String, DtoSave> msave) throws Throwable {
        Request request = this.callerhelper.getRequest();
        DtoSave dtosaveColaImpresion = this.colaImpresionController.getDtoSave(true);
        dtosaveColaImpresion.setReturnpk(true);
        dtosaveColaImpresion.setPosition(1);

        msave.put(this.colaImpresionController.getBeanalias(), dtosaveColaImpresion);
        request.setSaveTables(msave);

    }

    /**
     * Creates the enabling documents for the approved solicitud. The expiry date comes from
     * vigencia: description 1200 pins it to a fixed far-future date, any other is parsed as months
     * added to today, so 24 gives today plus 24 months and a non-numeric text throws
     * NumberFormatException. CARNET with TOTAL gives one document for all weapons, CARNET with
     * PARCIAL one per weapon, REPORTE one document; every weapon also gets a detail record. Saves
     * run through registrarGuardadoDocumentoHabilitante, which throws on a failed response.
     */
    public void guardarDocumentoHabilitante() throws Throwable {
        HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
        
        Calendar cal = Calendar.getInstance();
        String estado = "APR";
        System.out.println("vigencia.getDescription() "+vigencia.getDescription());
        System.out.println("vigencia.getDescription().trim().equals(1200) "+vigencia.getDescription().trim().equals("1200"));
        if (vigencia.getDescription() != null && vigencia.getDescription().trim().equals("1200")) {
        	cal.set(Calendar.YEAR, 2999);
        	cal.set(Calendar.MONTH, 12);
        	cal.set(Calendar.DAY_OF_MONTH, 31);

        } else {
            cal.add(Calendar.MONTH, Integer.valueOf(vigencia.getDescription()));
        }
        System.out.println(cal);
        System.out.println(cal.getTime());
        
        // Fetched again rather than taken from the field; its ctramite is written into every
        // document, so a solicitud without this link throws when the ctramite is read.
        TarmSolicitudTramite solicitudtramite = TarmSolicitudTramiteController.findPorCSolicitud(codigoSolicitud);
        
        if ("CARNET".equalsIgnoreCase(tipoArchivo.getDescription())) {
            // TOTAL: a single document without carma and a single print-queue record are created
            // before the weapon loop; their save is sent after it.
            if ("TOTAL".equalsIgnoreCase(tipoCosto.getDescription())) {
            	documentoHabilitanteController.create();
                documentoHabilitanteController.getRecord().setIsnew(true);
                documentoHabilitanteController.getRecord().setCsolicitud(codigoSolicitud);
                documentoHabilitanteController.getRecord().setCentrocontrol(centroControl.getPk());
                documentoHabilitanteController.getRecord().setCarma(null);
                documentoHabilitanteController.getRecord().setCuentareimpresion(0);
                documentoHabilitanteController.getRecord().setCtramite(solicitudtramite.getPk().getCtramite());
                documentoHabilitanteController.getRecord().setFechaemision(new java.sql.Date(new Date().getTime()));
                documentoHabilitanteController.getRecord().setFechaexpiracion(new java.sql.Date(cal.getTime().getTime()));
                documentoHabilitanteController.getRecord().setPersoncode(solicitud.getPersoncode());
                documentoHabilitanteController.getRecord().setEstado(estado);
                documentoHabilitanteController.getRecord().setEstadocode("ESTADODOCUMENTO");
                documentoHabilitanteController.update();
                
                colaImpresionController.create();
	            colaImpresionController.getRecord().setIsnew(true);
	            Date date = new Date();
	            colaImpresionController.getRecord().setFecharegistro(new java.sql.Date(date.getTime()));
	            colaImpresionController.update();
            }
            //Solo un documento con todas las armas
            if("TOTAL".equalsIgnoreCase(tipoCosto.getDescription()) && (lrecord == null || lrecord.isEmpty())){
            	registrarGuardadoDocumentoHabilitante(msave);
            }
            
            // For PARCIAL each iteration creates a document tied to that weapon, with its
            // codigoarma, plus a print-queue record, then saves them before moving to the next
            // weapon.
            for (TarmSolicitudArmas armaSolicitud : lrecord) {
                if ("PARCIAL".equalsIgnoreCase(tipoCosto.getDescription())) {
                    documentoHabilitanteController.create();
                    documentoHabilitanteController.getRecord().setIsnew(true);
                    documentoHabilitanteController.getRecord().setCsolicitud(codigoSolicitud);
                    documentoHabilitanteController.getRecord().setCentrocontrol(centroControl.getPk());
                    documentoHabilitanteController.getRecord().setCarma(armaSolicitud.getPk().getCarma());
                    documentoHabilitanteController.getRecord().setCodigoarma(ArmasController.findPorCodigo(armaSolicitud.getPk().getCarma()).getCodigoarma());
                    documentoHabilitanteController.getRecord().setCuentareimpresion(0);
                    documentoHabilitanteController.getRecord().setCtramite(solicitudtramite.getPk().getCtramite());
                    documentoHabilitanteController.getRecord().setFechaemision(new java.sql.Date(new Date().getTime()));
                    documentoHabilitanteController.getRecord().setFechaexpiracion(new java.sql.Date(cal.getTime().getTime()));
                    documentoHabilitanteController.getRecord().setPersoncode(solicitud.getPersoncode());
                    documentoHabilitanteController.getRecord().setEstado(estado);
                    documentoHabilitanteController.getRecord().setEstadocode("ESTADODOCUMENTO");
                    documentoHabilitanteController.update();
                    
                    colaImpresionController.create();
    	            colaImpresionController.getRecord().setIsnew(true);
    	            Date date = new Date();
    	            colaImpresionController.getRecord().setFecharegistro(new java.sql.Date(date.getTime()));
    	            colaImpresionController.update();
                }
                
                // Every weapon gets a detail record with its carma and codigoarma, whatever the
                // cost type; codigoarma costs one findPorCodigo per weapon here and one more above
                // for PARCIAL.
                documentoHabilitanteDetalleController.create();
                documentoHabilitanteDetalleController.getRecord().setIsnew(true);
                
                documentoHabilitanteDetalleController.getRecord().setCarma(armaSolicitud.getPk().getCarma());
                documentoHabilitanteDetalleController.getRecord().setCodigoarma(ArmasController.findPorCodigo(armaSolicitud.getPk().getCarma()).getCodigoarma());
                documentoHabilitanteDetalleController.update();
                
                // Each PARCIAL save sends what the three controllers hold at that moment, so a
                // failure at the third weapon throws after the first two were already saved.
                if ("PARCIAL".equalsIgnoreCase(tipoCosto.getDescription())) {
                	registrarGuardadoDocumentoHabilitante(msave);
                }
            }         
            // TOTAL with weapons: one save carries the single document, all detail records and the
            // queue record, then the method returns.
            if("TOTAL".equalsIgnoreCase(tipoCosto.getDescription()) && lrecord != null && !lrecord.isEmpty()){
            		registrarGuardadoDocumentoHabilitante(msave);
                	return;
            }
        } else if ("REPORTE".equalsIgnoreCase(tipoArchivo.getDescription())) {
            documentoHabilitanteController.create();
            documentoHabilitanteController.getRecord().setIsnew(true);
            documentoHabilitanteController.getRecord().setCsolicitud(codigoSolicitud);
            documentoHabilitanteController.getRecord().setCentrocontrol(centroControl.getPk());
            documentoHabilitanteController.getRecord().setCuentareimpresion(0);
            documentoHabilitanteController.getRecord().setCtramite(solicitudtramite.getPk().getCtramite());
            documentoHabilitanteController.getRecord().setCarma(lrecord != null && !lrecord.isEmpty() && lrecord.size() > 0 ? lrecord.get(0).getPk().getCarma() : null);

            documentoHabilitanteController.getRecord().setFechaemision(new java.sql.Date(new Date().getTime()));
            documentoHabilitanteController.getRecord().setFechaexpiracion(new java.sql.Date(cal.getTime().getTime()));
            documentoHabilitanteController.getRecord().setPersoncode(solicitud.getPersoncode());
            documentoHabilitanteController.getRecord().setEstado(estado);
            documentoHabilitanteController.getRecord().setEstadocode("ESTADODOCUMENTO");            
            documentoHabilitanteController.update();

            for (TarmSolicitudArmas armaSolicitud : lrecord) {
                documentoHabilitanteDetalleController.create();
                documentoHabilitanteDetalleController.getRecord().setIsnew(true);
                documentoHabilitanteDetalleController.getRecord().setCarma(armaSolicitud.getPk().getCarma());
                documentoHabilitanteDetalleController.getRecord().setCodigoarma(ArmasController.findPorCodigo(armaSolicitud.getPk().getCarma()).getCodigoarma());
                documentoHabilitanteDetalleController.update();
            }
            registrarGuardadoDocumentoHabilitante(msave);
        } else {
            // Any other file type, including a null description, ends here with this exception
            // before anything of this method is saved.
            throw new Exception("TIPO DOCUMENTO DE INVALIDO: " + tipoArchivo.getDescription());
        }
    }

    /**
     * Saves the document, its details and the print queue in one request, in positions 1, 2 and 3
     * so the header is written before the rows that follow it, each asking for its generated keys.
     * On code "0" each controller's postCommit runs in the same order, followed by this
     * controller's; otherwise the message is shown and an exception is thrown, which makes
     * completarTarea skip its workflow save.
     */
    private void registrarGuardadoDocumentoHabilitante(HashMap<String, DtoSave> msave) throws Throwable {
        Request request = this.callerhelper.getRequest();
        DtoSave dtosaveDocumento = this.documentoHabilitanteController.getDtoSave(true);
        dtosaveDocumento.setReturnpk(true);
        dtosaveDocumento.setPosition(1);
        DtoSave dtosaveDocumentoDetalle = this.documentoHabilitanteDetalleController.getDtoSave(true);
        dtosaveDocumentoDetalle.setReturnpk(true);
        dtosaveDocumentoDetalle.setPosition(2);
        DtoSave dtosaveColaImpresion = this.colaImpresionController.getDtoSave(true);
        dtosaveColaImpresion.setReturnpk(true);
        dtosaveColaImpresion.setPosition(3);

        msave.put(this.documentoHabilitanteController.getBeanalias(), dtosaveDocumento);
        msave.put(this.documentoHabilitanteDetalleController.getBeanalias(), dtosaveDocumentoDetalle);
        msave.put(this.colaImpresionController.getBeanalias(), dtosaveColaImpresion);
        request.setSaveTables(msave);

        Response resp = this.callerhelper.executeSave(request);

        if (resp.getResponseCode().compareTo("0") == 0) {
            documentoHabilitanteController.postCommit(resp);
            documentoHabilitanteDetalleController.postCommit(resp);
            colaImpresionController.postCommit(resp);
            this.postCommit(resp);
            MessageHelper.setMessageInfo(resp);
        } else {
            MessageHelper.setMessageError(resp);
            throw new Exception("" + resp);
        }
    }

    /**
     * Each flag is checked on its own, always with module "30": code 24 sets
     * controlPantallaEntregado, 34 controlPantallaVisualizarTramiteFirmar and 33
     * controlPantallaVerificarInformacionDevolucion. Without a login controller all three stay
     * false.
     */
    private void validarpantallaActual() {
        if (getLoginController() != null && 24 == getLoginController().getRequest().getTransactionCode() && "30".equals(getLoginController().getRequest().getTransactionModule())) {//Pantalla de Entrega de arma
            controlPantallaEntregado = true;
        } else {
            controlPantallaEntregado = false;
        }

        if (getLoginController() != null && 34 == getLoginController().getRequest().getTransactionCode() && "30".equals(getLoginController().getRequest().getTransactionModule())) {
            controlPantallaVisualizarTramiteFirmar = true;
        } else {
            controlPantallaVisualizarTramiteFirmar = false;
        }

        if (getLoginController() != null && 33 == getLoginController().getRequest().getTransactionCode() && "30".equals(getLoginController().getRequest().getTransactionModule())) {
            controlPantallaVerificarInformacionDevolucion = true;
        } else {
            controlPantallaVerificarInformacionDevolucion = false;
        }
    }

    /**
     * Shows msg_notQuery as an error and still runs the base query.
     */
    @Override
    public void query() throws Exception {
        MessageHelper.setMessageError("msg_notQuery");
        super.query();
    }

    @Override
    public void next() throws Exception {
        super.next();
    }

    public void enviarDocumentoHabilitante() {

    }

    /**
     * Rejects the save unless every row has a ticked value, then stores Y or N per row, records
     * the acta's repository path on the solicitud and saves this controller's rows. The path comes
     * from getRutaDocumento, which contains today's date, so it matches the file imprimir uploads
     * only when both run on the same day. On success the flow button is enabled and the save
     * button disabled; any Throwable becomes a screen message.
     */
    @Override
    public void save() {
        try {
            if (!validarSeleccion()) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_validar_seleccion_armas"));
                return;
            }
            //ACTUALIZAR ARMAS
            actualizarArmas();

            actualizarSolicitudArmas();
            
            
            SolicitudController solicitudController = this.solicitudController;
            // The solicitud is re-read by code; its xpathacta is set to the acta folder plus the
            // file name that reporteActaEntregaRecepArmas uploads, and handed to
            // solicitudController before this controller's own save.
            TarmSolicitud sol = SolicitudController.findSolicitudxcodsolicitud(codigoSolicitud); 
            String ruta = getRutaDocumento()+"/cm:actaEntregaRecepcionArmas.pdf";
            System.out.println("ruta : "+ruta);
        	sol.setXpathacta(ruta);
        	this.solicitudController.updateSolicitud(sol);
            
            // Only this controller's records are in the map; response code "0" means success.
            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            Request request = this.callerhelper.getRequest();
            msave.put(this.beanalias, dtosave);
            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0) {
                this.postCommit(resp);
                btnFlujo = true;
                btnGrabar = false;
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Sends the workflow status for the enabling-document task together with this controller's
     * save. estado equal to the ACEPTADO parameter gives A, anything else D, unless bpmDataStatus
     * is already set, which wins in both cases. Only the D path fills the mail data with the
     * officer, applicant name, solicitud key and control-center name.
     */
    public void saveDocumentoHabilitante() {

        try {
            Map<String, Object> datosmail = new HashMap<String, Object>();
            
            Request request = this.callerhelper.getRequest();
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
           
            if (codigoAceptado().equals(estado)) {
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            } else {
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "D" : bpmDataStatus);
                // The officer's grade is looked up unless both grade and grade code are null, then
                // joined to the name by a space; with no person the entry is empty text.
                datosmail.put("funcionario", persona == null ? "" : ((persona.getMilitarygrade() == null && persona.getMilitarygradecode() == null)?"": CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), persona.getMilitarygradecode()).getDescription()) + " " + persona.getName());
                datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre")!=null ? solicitud.getModifiedData().get("nombre") : "");
                datosmail.put("sol", solicitud == null ? "" : solicitud.getPk());
                // The control-center name is filled only when the center has both catalog parts.
                datosmail.put("centrocontrol", (centroControl != null && centroControl.getNombreinstitucion()!=null && centroControl.getNombreinstitucioncodigo()!=null ) ? CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription() : "");
            }
            // Called before getDtoSave below, so whatever update registers is part of this save.
            this.update();
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            
            request.modifiedData().put("datosmail", datosmail);
            request.modifiedData().put("csolicitud", codigoSolicitud);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("BPMObs", "Analizar documento habilitante");
            request.modifiedData().put("observacion", observacion);

            // The map is set on the request before it is filled; it is the same object set again
            // after the put, so the DtoSave at position 1 is included either way.
            request.setSaveTables(msave);
            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(true);
            dtosave.setPosition(1);

            msave.put(this.beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = this.callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                this.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                // After success a client-side script is run through PrimeFaces RequestContext.
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Returns false as soon as one row has no Boolean.TRUE among its modifiedData values; any TRUE
     * value counts, not only the seleccion key. An empty lrecord passes; with row A ticked and row
     * B not, the loop stops at B and returns false.
     */
    public boolean validarSeleccion() {
        for (TarmSolicitudArmas armaSeleccionada : lrecord) {
            if (!armaSeleccionada.modifiedData().containsValue(Boolean.TRUE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves the session user's control center: principal address, then the jurisdiction for its
     * province, then the center, then the catalog description of its institution name.
     * tsafeUserDetailUsuario and centroControl are overwritten on the way. With no principal
     * address it returns null and leaves centroControl as it was. A local PersonAddressController
     * is created here instead of using the injected one.
     */
    private String obtenerCentroControl() throws Exception {
        tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
        if (tcustPersonAddres == null) {
            return null;
        }
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();

    }

    /**
     * Uses whichever centroControl was set last; a center without personcode throws when it is
     * converted to text.
     */
    public void obtenerResponsableCentroControl() {
        Integer responsable = centroControl.getPersoncode();
        responsableCentroControl = PersonDetailController.find(responsable.toString());
    }

    /**
     * Builds the repository folder for today's documents; for year Y, month index 2, day 7 and
     * request number N it gives cm:Solicitudes/cm:A-Y/cm:M-03/cm:D-07/cm:N/cm:armas. MONTH is
     * zero-based, hence the +1, and month and day below 10 get a leading zero.
     */
    public String getRutaDocumento() {
        Calendar calendar = Calendar.getInstance();
        StringBuilder ruta = new StringBuilder("cm:Solicitudes");
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);
        ruta = ruta.append("/cm:D-").append(calendar.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH));
        // Re-reads the solicitud by codigoSolicitud; the folder name is its numerosolicitud, not
        // its key.
        TarmSolicitud solicitud = SolicitudArmasController.find(codigoSolicitud);
        ruta = ruta.append("/cm:").append(solicitud.getNumerosolicitud());
        ruta = ruta.append("/cm:").append("armas");

        return ruta.toString();
    }
    
    /**
     * Uses a different message than save when a row is unticked; errors from the report are shown
     * on screen.
     */
    public void imprimir(){
    	try{
	    	if (!validarSeleccion()) {
	            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_imprimir_recepcion_armas"));
	            return;
	        }
	        reporteActaEntregaRecepArmas();
        }catch(Exception ex){
        	MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Fills the report parameters, renders actaEntregaRecepcionArmas as PDF and uploads it to
     * getRutaDocumento's folder through alfrescoController. Nothing is rethrown: any exception
     * becomes a screen message, so imprimir cannot tell whether the upload happened.
     */
    private void reporteActaEntregaRecepArmas() throws Exception {
        try {

            Calendar fechaActualCldr = Calendar.getInstance();
            Calendar.getInstance();

            String gradoUsuario = "";
            SolicitudController solicitudController = this.solicitudController;
            TarmSolicitud sol = SolicitudController.findSolicitudxcodsolicitud(codigoSolicitud); 
            TarmSolicitudTramite soltra = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);
            String path = "armas/reports/repo";
            String filename = "actaEntregaRecepcionArmas";
            String format = null;

            String nombreUsuario;
            // A session user without personcode prints an empty user name.
            if (usuario.getPk().getPersoncode() != null) {
                nombreUsuario = PersonDetailController.find(usuario.getPk().getPersoncode().toString()).getName();
            } else {
                nombreUsuario = "";
            }

            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            parameters.put("usuario", nombreUsuario);
            // obtenerCentroControl also replaces the centroControl field with the user's center,
            // which later document and mail steps then read.
            parameters.put("centroControl", obtenerCentroControl());
            
            // numsolicitud, numtramite and cliente are set together only when both numbers exist;
            // a solicitud with a number but no tramite number gets none of the three, and a blank
            // numsolicitud is sent only when the solicitud or its number is missing.
            if (sol != null && sol.getNumerosolicitud()!=null) {
            	if(soltra!=null && soltra.getNumerotramite()!=null){
            		 parameters.put("numsolicitud", sol.getNumerosolicitud());
                     parameters.put("numtramite", soltra.getNumerotramite());
                     //cliente
                     TcustPersonDetail persona = PersonDetailController.find(sol.getPersoncode().toString());
                     parameters.put("cliente", persona.getName());
                }
               
            } else {
                parameters.put("numsolicitud", " ");
            }
            //fecha solicitud
            if( sol!=null && sol.getFregistro()!=null ){
            	// fechaSolicitud uses dd/MM/yyyy, unlike fecActual below.
            	SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                parameters.put("fechaSolicitud", sdf2.format(sol.getFregistro()));
            }else{
            	parameters.put("fechaSolicitud", " ");
            }
            
            parameters.put("csolicitud", codigoSolicitud);
            
            
            parameters.put("personcode", usuario.getPk().getPersoncode());

            
            // fecActual is dd-MM-yyyy H:mm with the hour not padded: day 5, month index 0, hour 9
            // and minute 4 give 05-01-YYYY 9:04 for year YYYY.
            StringBuilder fechaActualSB = new StringBuilder();
            fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
            fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.MONTH) + 1 <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : (fechaActualCldr.get(Calendar.MONTH) + 1));
            fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
            fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
            fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));

            parameters.put("fecActual", fechaActualSB.toString());

            // responsableCentroControl is the empty person from init unless
            // obtenerResponsableCentroControl has run; a grade that does not resolve gives the
            // prefix Sin Grado.
            TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(responsableCentroControl.getMilitarygrade(), responsableCentroControl.getMilitarygradecode());

            if (grado != null) {
                gradoUsuario = grado.getDescription() + " - " + responsableCentroControl.getName();
            } else {
                gradoUsuario = "Sin Grado - " + responsableCentroControl.getName();
            }        	

            parameters.put("gradoUsuario", gradoUsuario);
            format = "pdf";
            // tipotram joins the authorization, category and activity descriptions loaded by
            // querydatabase with " - ".
            parameters.put("tipotram", tipoAutorizacion.getDescription()+" - "+categoria.getDescription()+" - "+usoActividad.getDescription());
            parameters.put("codResponsable", usuario.getPk().getPersoncode());
            // The QR text is the request number, the fecActual string and the grade line, joined
            // by spaces; without a solicitud the number part is empty.
            parameters.put("codigoQR", (sol!=null?sol.getNumerosolicitud():"")+" "+fechaActualSB.toString()+" "+ gradoUsuario);

            // xpathflujo is set before rendering, so it holds the target folder even when
            // rendering or upload fails; those failures show a message and end the method.
            try {

                xpathflujo = getRutaDocumento();
                InputStream report = reportController.jaspertoInputstream(path, parameters, format, filename, getLoginController());
                alfrescoController.uploadFile(report, filename + ".pdf", xpathflujo);

            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }

        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }

    }

    /**
     * Reads the text value of parameter ACEPTADO with code 1; saveDocumentoHabilitante compares
     * estado with it.
     */
    public String codigoAceptado() throws Exception {
        TgeneParameters f = ParametersController.find("ACEPTADO", "1");
        return f.getTextvalue();

    }

    public void firmar() {
        System.out.println("Firmar");
    }

    /**
     * Stores each row's tick in entregada on the delivery screen and in aprobada on any other, as
     * Y when seleccion is Boolean.TRUE and N otherwise. record is set to each row so the update
     * call at the end of the iteration works on that row.
     */
    private void actualizarSolicitudArmas() throws Exception {
        for (TarmSolicitudArmas armaSeleccionada : lrecord) {
            this.record = armaSeleccionada;
            if (armaSeleccionada.modifiedData().get("seleccion").equals(Boolean.TRUE)) {
                if (controlPantallaEntregado) {
                    record.setEntregada("Y");
                } else {
                    record.setAprobada("Y");
                }
            }
            if (!armaSeleccionada.modifiedData().get("seleccion").equals(Boolean.TRUE)) {
                if (controlPantallaEntregado) {
                    record.setEntregada("N");
                } else {
                    record.setAprobada("N");
                }
            }

            update();
        }
    }

    /**
     * Only adds ticks, never removes them: a row stored as Y in the column matching the screen
     * gets seleccion TRUE, while other rows keep whatever tick they had.
     */
    private void actualizarArmas() throws Exception {
        for (TarmSolicitudArmas solicitudArmas : lrecord) {
            if ("Y".equals(solicitudArmas.getEntregada()) && controlPantallaEntregado) {
                solicitudArmas.modifiedData().put("seleccion", Boolean.TRUE);
            }
            if ("Y".equals(solicitudArmas.getAprobada()) && !controlPantallaEntregado) {
                solicitudArmas.modifiedData().put("seleccion", Boolean.TRUE);
            }
        }
    }

    /**
     * Plain query of this alias using the filters added by the caller and no subqueries; on
     * failure lrecord becomes an empty list. findPorSolicitud relies on it.
     */
    protected void querydatabaseValidacionTransito() {
        try {

            DtoQuery dto = super.getDtoQuery(true);
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(this.beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = this.callerhelper.executeQuery(request);
            if (!resp.getResponseCode().equals("0")) {
                this.lrecord = new ArrayList<TarmSolicitudArmas>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmSolicitudArmas>) resp.get(beanalias);
                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }


/**
 * Completes the authorization task. A null or APR status becomes A and, on transaction code 30 of
 * module "30", the print queue of the solicitud's document is set to PIMPR and added to this same
 * save; any other status becomes D. bpmDataStatus itself is rewritten, so later reads see A or D.
 * The mail data depends on the outcome, and D also annuls the solicitud once the workflow save
 * succeeds.
 */
public void completarTareaAutorizarTramite() {
    try {
        Request request = this.callerhelper.getRequest();
        HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
        // The shared request is cleaned before the workflow keys are added.
        super.cleanRequest(request);
        request.modifiedData().put("csolicitud", this.codigoSolicitud);
        request.modifiedData().put("numerotransaccion", this.numeroTransaccion);
        request.modifiedData().put("TID", this.tid);

        if (bpmDataStatus == null || bpmDataStatus.equalsIgnoreCase("APR")) {
            bpmDataStatus = "A";
            if (getLoginController() != null && 30 == getLoginController().getRequest().getTransactionCode() && "30".equals(getLoginController().getRequest().getTransactionModule())) {
                this.guardarcolaImpresionController(msave);
            }
        } else {
            bpmDataStatus = "D";
           
        }       
        

        // bpmDataStatus is never null at this point; the comment falls back to OK when
        // bpmDataComment is null.
        request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
        request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
        Map<String, Object> datosmail = new HashMap<String, Object>();
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
        if (bpmDataStatus.equals("D")) {
            datosmail.put("funcionario", persona == null ? "" : ((persona.getMilitarygrade() == null && persona.getMilitarygradecode() == null) ? "" : CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), persona.getMilitarygradecode()).getDescription()) + " " + persona.getName());
            datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null ? solicitud.getModifiedData().get("nombre") : "");
            datosmail.put("sol", solicitud == null ? "" : solicitud.getPk());
            datosmail.put("observaciones", bpmDataComment);
            datosmail.put("centrocontrol", (centroControl != null && centroControl.getNombreinstitucion() != null && centroControl.getNombreinstitucioncodigo() != null) ? CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription() : "");
            request.modifiedData().put("datosmail", datosmail);
        }else{
        	SimpleDateFormat sdf1 = new SimpleDateFormat(MsgGeneral.getProperty("dateformat"));
        	// On approval the grade is looked up with the fixed code MILITARYGRADE, and only the
        	// grade itself is checked for null.
        	datosmail.put("funcionario", persona == null ? "" : ((persona.getMilitarygrade() == null) ? "" : CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), "MILITARYGRADE").getDescription()) + " " + persona.getName());
            datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null ? solicitud.getModifiedData().get("nombre") : "");
            // Uses the solicitudTramite field loaded by querydatabase.
            datosmail.put("tramite", solicitudTramite.getNumerotramite());
            datosmail.put("centrocontrol", (centroControl != null && centroControl.getNombreinstitucion() != null && centroControl.getNombreinstitucioncodigo() != null) ? CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription() : "");
            datosmail.put("fechanotificacion", sdf1.format(new Date()));
            // This local tramite is found from the solicitud's ctramite, and the four descriptive
            // values are read from its modifiedData, empty when absent.
            TarmTramite tramite = TarmTramiteController.find(String.valueOf(solicitud.getCtramite()));
            datosmail.put("tipoTramite", tramite != null && tramite.getModifiedData().get("tipotramite") != null ? tramite.getModifiedData().get("tipotramite") : "");
            datosmail.put("tipoAutorizacion", tramite != null && tramite.getModifiedData().get("tipoautorizacion") != null ? tramite.getModifiedData().get("tipoautorizacion") : "");
            datosmail.put("usoactividad", tramite != null && tramite.getModifiedData().get("usoactividad") != null ? tramite.getModifiedData().get("usoactividad") : "");
            datosmail.put("categoria", tramite != null && tramite.getModifiedData().get("categoria") != null ? tramite.getModifiedData().get("categoria") : "");
            request.modifiedData().put("datosmail", datosmail);
        }        
        
        // msave holds at most the print-queue save from above; the workflow keys travel in the
        // request's modifiedData.
        request.setSaveTables(msave);

        Response resp = this.callerhelper.executeSave(request);
        if (resp.getResponseCode().compareTo("0") == 0) {
            MessageHelper.setMessageInfo(resp);
            // Annulment runs only after the workflow accepted the D status.
            if(bpmDataStatus.equals("D")){
            		this.saveAnularSolicitud();
            }
            RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
        } else {
            MessageHelper.setMessageError(resp);
        }
    } catch (Throwable e) {
        MessageHelper.setMessageError(e);
    }
}

    
    /**
     * Annuls the current solicitud. Transaction 33 reads the tramite through the field solicitud
     * and 30 through solicitudMP's record; with category 14 the cargo linked by AUCP is unlinked
     * first, since the AUCP is cleared right after. Then the solicitud and its tramite link get
     * ANU, the enabling document expires today, and for ctramite 44 or 48 every weapon-agency link
     * is removed. The solicitud, tramite and agency changes go in one save; the document and cargo
     * were saved on their own before it.
     */
    public void saveAnularSolicitud() {
        try {
            TarmTramite tarmTramite = null;
            if (this.getLoginController().getRequest().getTransactionCode() == 33) {
                tarmTramite = TarmTramiteController.find(this.solicitud.getCtramite().toString());
            } else if (this.getLoginController().getRequest().getTransactionCode() == 30) {
                tarmTramite = TarmTramiteController.find(this.solicitudMP.getRecord().getCtramite().toString());
            }
            if (tarmTramite != null && "14".equals(tarmTramite.getCategoria())) {
                desasociarCargaSolicitud();
            }
            // aucp is cleared only after desasociarCargaSolicitud has used it to find the cargo.
            solicitud.setEstado("ANU");
            solicitud.setAucp(null);
            this.solicitudMP.setRecord(solicitud);
            this.solicitudMP.update();
            // Captured right after update so the annulled solicitud is in the batch saved below.
            DtoSave dtoSolicitud = solicitudMP.getDtoSave();
            TarmSolicitudTramite solicitudTramiteObj = SolicitudTramiteController.findByCSolicitud(solicitud.getPk());
            if (solicitudTramiteObj != null) {
                // Marked as existing so updateSolicitud treats it as a change, not a new row.
                solicitudTramiteObj.setIsnew(false);
                solicitudTramiteObj.setEstadotramite("ANU");
                solicitudTramiteController.updateSolicitud(solicitudTramiteObj);
            }

            // Expiring sets fechaexpiracion to today; this save is sent immediately, apart from
            // the batch below.
            TarmDocumentoHabilitante documentoHabilitanteTmp = DocumentoHabilitanteController.findPorSolicitud(this.codigoSolicitud);
            if (documentoHabilitanteTmp != null) {
                //Expirar
                documentoHabilitanteTmp.setFechaexpiracion(new java.sql.Date(new Date().getTime()));
                documentoHabilitanteController.setRecord(documentoHabilitanteTmp);
                documentoHabilitanteController.save();
            }

            List<TarmSolicitudArmas> armasSolicitudList;
            // For ctramite 44 or 48 each pair of weapon and agency of the solicitud has its
            // agency-weapon record removed: two weapons and three agencies give six removals.
            if (solicitud.getCtramite().longValue() == 44l || solicitud.getCtramite().longValue() == 48l) {
                //Elimina la relacion agencia-arma de cada arma de la solicitud anulada
                armasSolicitudList = findPorSolicitud(solicitud.getPk());
                TarmAgenciaArma agenciaArmaObj;
                TarmSolicitudAgenciaSucursal solicitudAgenciaSucursalObj;
                for (TarmSolicitudArmas armaObj : armasSolicitudList) {

                    // The agency list is queried again for every weapon, with the same result each
                    // time.
                    List<TarmSolicitudAgenciaSucursal> solicitudAgenciaLst = SolicitudAgenciaSucursalController.findPorSolicitud(solicitud.getPk());
                    for (Iterator i = solicitudAgenciaLst.iterator(); i.hasNext();) {
                        solicitudAgenciaSucursalObj = (TarmSolicitudAgenciaSucursal) i.next();
                        String cAgencia = solicitudAgenciaSucursalObj.getPk().getCagencia().toString();
                        agenciaArmaObj = AgenciaArmaController.findByCArma(armaObj.getPk().getCarma(), cAgencia);
                        agenciaArma.setRecord(agenciaArmaObj);
                        this.agenciaArma.remove();
                    }
                }
            }
            // The agency DtoSave carries the removals registered above, or nothing when ctramite
            // is neither 44 nor 48.
            DtoSave dtoSolicitudTramite = this.solicitudTramiteController.getDtoSave();
            DtoSave dtoAgenciaArma = this.agenciaArma.getDtoSave();
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            Request request = this.callerhelper.getRequest();
            // Called right after a workflow save on the same request object, so the request is
            // cleaned before these tables are set.
            super.cleanRequest(request);
            msave.put(this.solicitudMP.getBeanalias(), dtoSolicitud);
            msave.put(this.solicitudTramiteController.getBeanalias(), dtoSolicitudTramite);
            msave.put(this.agenciaArma.getBeanalias(), dtoAgenciaArma);
            request.setSaveTables(msave);
            Response resp = this.callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                this.solicitudMP.postCommit(resp);
                this.solicitudTramiteController.postCommit(resp);
                this.agenciaArma.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Finds the cargo by the solicitud's AUCP, from the field on transaction 33 or from
     * solicitudMP's record on 30, clears its csolicitud and saves at once; other transaction codes
     * or no cargo do nothing. Errors are only shown, so saveAnularSolicitud goes on.
     */
    public void desasociarCargaSolicitud() {
        try {
            TarmCarga carga = null;
            if (this.getLoginController().getRequest().getTransactionCode() == 33) {
                carga = CargaController.findByAUCP(this.solicitud.getAucp());
            } else if (this.getLoginController().getRequest().getTransactionCode() == 30) {
                carga = CargaController.findByAUCP(this.solicitudMP.getRecord().getAucp());
            }
            if (carga != null) {
                carga.setCsolicitud(null);
                this.cargaController.update(carga);
                this.cargaController.save();
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    
    /**
     * Completes the enabling-document task. A null or A status first runs
     * guardarDocumentoHabilitante, and an exception there stops before the workflow is told
     * anything; any other status marks the tramite link ANU at once and fills the rejection mail
     * data. The workflow save then carries this controller's record, and on success a D status
     * also annuls the whole solicitud.
     */
    @Override
    public void completarTarea() {
        try {
            Map<String, Object> datosmail = new HashMap<String, Object>();
            Request request = this.callerhelper.getRequest();
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            if (bpmDataStatus == null || bpmDataStatus.equals("A")) {
                guardarDocumentoHabilitante();
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            } else {
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "D" : bpmDataStatus);
                this.anularTramite();
                datosmail.put("funcionario", persona == null ? "" : ((persona.getMilitarygrade() == null && persona.getMilitarygradecode() == null) ? "" : CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), persona.getMilitarygradecode()).getDescription()) + " " + persona.getName());
                datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null ? solicitud.getModifiedData().get("nombre") : "");
                datosmail.put("sol", solicitud == null ? "" : solicitud.getPk());
                datosmail.put("centrocontrol", (centroControl != null && centroControl.getNombreinstitucion() != null && centroControl.getNombreinstitucioncodigo() != null) ? CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription() : "");
            }
            // Called before getDtoSave, so whatever update registers joins the workflow save.
            this.update();
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

            request.modifiedData().put("datosmail", datosmail);
            request.modifiedData().put("csolicitud", codigoSolicitud);
            // Unlike saveDocumentoHabilitante, numerotransaccion is sent back to the workflow
            // here.
            request.modifiedData().put("numerotransaccion", numeroTransaccion);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("BPMObs", "Analizar documento habilitante");
            request.modifiedData().put("observacion", observacion);

            request.setSaveTables(msave);
            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(true);
            dtosave.setPosition(1);

            msave.put(this.beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = this.callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                this.postCommit(resp);
                // saveAnularSolicitud sets the tramite link to ANU again; anularTramite already
                // did so before the workflow save.
                if("D".equals(bpmDataStatus)){
                	this.saveAnularSolicitud();
                }
                MessageHelper.setMessageInfo(resp);
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Marks the solicitud's tramite link ANU with code ESTADOSOLICITUD and saves it immediately,
     * also replacing the solicitudTramite field.
     */
    private void anularTramite() throws Exception {
        solicitudTramite = SolicitudTramiteController.findByCSolicitud(this.codigoSolicitud);
        this.solicitudTramiteController.setRecord(solicitudTramite);
        this.solicitudTramiteController.getRecord().setEstadotramite("ANU");
        this.solicitudTramiteController.getRecord().setEstadotramitecodigo("ESTADOSOLICITUD");
        this.solicitudTramiteController.update();
        this.solicitudTramiteController.save();
    }

    /**
     * Returns the solicitud's weapon rows without subqueries, using a throwaway controller whose
     * init reads the session user through FacesContext. No rows gives an empty list; an exception
     * gives null after a screen message.
     */
    public static List<TarmSolicitudArmas> findPorSolicitud(String solicitudCode) {
        try {
            RecepcionArmasController cc = new RecepcionArmasController();
            cc.init();
            cc.recperpage = 500;
            cc.addFilter("pk.csolicitud", solicitudCode);
            cc.querydatabaseValidacionTransito();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return new ArrayList<TarmSolicitudArmas>();
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    /**
     * Same as findPorSolicitud but with the subquery columns and up to 10000 rows, and it returns
     * null, not an empty list, when nothing is found. The new instance's codigoSolicitud is the
     * empty string, so querydatabaseSolicitudArmas does not return early.
     */
    public static List<TarmSolicitudArmas> findPorSolicitudTodas(String solicitudCode) {
        try {
            RecepcionArmasController cc = new RecepcionArmasController();
            cc.init();
            cc.recperpage = 10000;
            cc.addFilter("pk.csolicitud", solicitudCode);
            cc.querydatabaseSolicitudArmas();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    /**
     * Runs getDtoQuery with the caller's filters; unlike querydatabase it builds no TarmArmas list
     * and adds no csolicitud filter itself.
     */
    protected void querydatabaseSolicitudArmas() {
        try {
            lArmas.clear();
            lGuardias.clear();
            if (codigoSolicitud == null) {
                return;
            }
            DtoQuery dto = this.getDtoQuery();
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(this.beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);
            if (!resp.getResponseCode().equals("0")) {
                this.lrecord = new ArrayList<TarmSolicitudArmas>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmSolicitudArmas>) resp.get(beanalias);
                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Same subquery columns as querydatabase, so rows from either path carry the same extra
     * values; only the caller's filters restrict it.
     */
    public DtoQuery getDtoQuery() throws Exception {
        DtoQuery dto = super.getDtoQuery(true);
        dto.setOrderby("t.pk.csolicitud");
        dto.setOrderby("t.pk.csolicitud");

        SubQuery subquerymodelo = new SubQuery("TarmArmas", "modelo", "modelo", "i.pk=t.pk.carma");
        dto.addSubQuery(subquerymodelo);
        SubQuery subqueryacrma = new SubQuery("TarmArmas", "pk", "carma", "i.pk=t.pk.carma");
        dto.addSubQuery(subqueryacrma);
        SubQuery subqueryserie = new SubQuery("TarmArmas", "lote", "lote", "i.pk=t.pk.carma");
        dto.addSubQuery(subqueryserie);
        SubQuery subqueryCantidad = new SubQuery("TarmArmas", "cantidad", "cantidad", "i.pk=t.pk.carma");
        dto.addSubQuery(subqueryCantidad);
        SubQuery subqueryPeso = new SubQuery("TarmArmas", "peso", "peso", "i.pk=t.pk.carma");
        dto.addSubQuery(subqueryPeso);

        SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida", "i.pk.catalog=(select p.unidadmedidacantidad from TarmArmas p where p.pk=t.pk.carma) and i.pk.catalogcode=(select p.unidadmedidacantidadcodigo from TarmArmas p where p.pk=t.pk.carma)");
        dto.addSubQuery(subqueryUnidadMedida);
        SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca", "i.pk.catalog=    (select o.marca from TarmArmas o where o.pk=t.pk.carma)  and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.pk.carma)");
        dto.addSubQuery(subqueryMarca);
        SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color", "i.pk.catalog=(select o.color  from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.colorcodigo  from TarmArmas o where o.pk=t.pk.carma)");
        dto.addSubQuery(subqueryColor);
        SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog=(select o.estado   from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.estadocodigo   from TarmArmas o where o.pk=t.pk.carma)");
        dto.addSubQuery(subqueryEstado);
        SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail", "description", "clase", "i.pk.catalog=(select o.clase   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.clasecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
        dto.addSubQuery(subqueryClase);
        SubQuery subqueryLongitud = new SubQuery("TgeneCatalogDetail", "description", "longitud", "i.pk.catalog=(select o.longitud   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.longitudcodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
        dto.addSubQuery(subqueryLongitud);
        SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail", "description", "calibre", "i.pk.catalog=(select o.calibre   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.calibrecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
        dto.addSubQuery(subqueryCalibre);
        SubQuery subqueryTipoArma = new SubQuery("TgeneCatalogDetail", "description", "tipo", "i.pk.catalog=(select o.tipoarmaexplosivo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))");
        dto.addSubQuery(subqueryTipoArma);
        return dto;
    }

    /**
     * Completes the reception task once every row is ticked, sending only the workflow keys with
     * no save tables; status defaults to A and the comment to OK. Success hides the flow button
     * again.
     */
    public void completarTareaReceptaArma() {
        try {
            if (!validarSeleccion()) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_validar_seleccion_armas"));
                return;
            }
            Request request = this.callerhelper.getRequest();
            super.cleanRequest(request);
            request.modifiedData().put("csolicitud", codigoSolicitud);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
            Response resp = this.callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                MessageHelper.setMessageInfo(resp);
                btnFlujo = false;
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public TcustPersonDetail getPersonaDetalle() {
        return personaDetalle;
    }

    public void setPersonaDetalle(TcustPersonDetail personaDetalle) {
        this.personaDetalle = personaDetalle;
    }

    public PersonAddressController getPersonAddressController() {
        return personAddressController;
    }

    public void setPersonAddressController(PersonAddressController personAddressController) {
        this.personAddressController = personAddressController;
    }

    public SolicitudTramiteController getSolicitudTramiteController() {
        return solicitudTramiteController;
    }

    public void setSolicitudTramiteController(SolicitudTramiteController solicitudTramiteController) {
        this.solicitudTramiteController = solicitudTramiteController;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getCanton() {
        return canton;
    }

    public void setCanton(String canton) {
        this.canton = canton;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public List<TarmArmas> getlArmas() {
        return lArmas;
    }

    public void setlArmas(List<TarmArmas> lArmas) {
        this.lArmas = lArmas;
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

    public TgeneCatalogDetail getEstadotramite() {
        return estadotramite;
    }

    public void setEstadotramite(TgeneCatalogDetail estadotramite) {
        this.estadotramite = estadotramite;
    }

    public TgeneCatalogDetail getDetallecatalogo() {
        return detallecatalogo;
    }

    public boolean isControlPantallaEntregado() {
        return controlPantallaEntregado;
    }

    public void setControlPantallaEntregado(boolean controlPantallaEntregado) {
        this.controlPantallaEntregado = controlPantallaEntregado;
    }

    public boolean isControlPantallaVisualizarTramiteFirmar() {
        return controlPantallaVisualizarTramiteFirmar;
    }

    public void setControlPantallaVisualizarTramiteFirmar(boolean controlPantallaVisualizarTramiteFirmar) {
        this.controlPantallaVisualizarTramiteFirmar = controlPantallaVisualizarTramiteFirmar;
    }

    public boolean isControlPantallaVerificarInformacionDevolucion() {
        return controlPantallaVerificarInformacionDevolucion;
    }

    public void setControlPantallaVerificarInformacionDevolucion(boolean controlPantallaVerificarInformacionDevolucion) {
        this.controlPantallaVerificarInformacionDevolucion = controlPantallaVerificarInformacionDevolucion;
    }

    public TgeneCatalogDetail getDetallecatalogoTipoTramite() {
        return detallecatalogoTipoTramite;
    }

    public void setDetallecatalogoTipoTramite(TgeneCatalogDetail detallecatalogoTipoTramite) {
        this.detallecatalogoTipoTramite = detallecatalogoTipoTramite;
    }

    public void setDetallecatalogo(TgeneCatalogDetail detallecatalogo) {
        this.detallecatalogo = detallecatalogo;
    }

    public TgeneCatalogDetail getUsoActividad() {
        return usoActividad;
    }

    public void setUsoActividad(TgeneCatalogDetail usoActividad) {
        this.usoActividad = usoActividad;
    }

    public TgeneCatalogDetail getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(TgeneCatalogDetail identificacion) {
        this.identificacion = identificacion;
    }

    public TarmSolicitud getSolicitud() {
        return solicitud;
    }

    public void setSolicitud(TarmSolicitud solicitud) {
        this.solicitud = solicitud;
    }

    public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
        this.tipoArmaExplosivo = tipoArmaExplosivo;
    }

    public String getCodigoSolicitud() {
        return codigoSolicitud;
    }

    public void setCodigoSolicitud(String codigoSolicitud) {
        this.codigoSolicitud = codigoSolicitud;
    }

    public SolicitudGuardiasController getSolicitudGuardiasController() {
        return solicitudGuardiasController;
    }

    public void setSolicitudGuardiasController(SolicitudGuardiasController solicitudGuardiasController) {
        this.solicitudGuardiasController = solicitudGuardiasController;
    }

    public DocumentoHabilitanteController getDocumentoHabilitanteController() {
        return documentoHabilitanteController;
    }

    public void setDocumentoHabilitanteController(DocumentoHabilitanteController documentoHabilitanteController) {
        this.documentoHabilitanteController = documentoHabilitanteController;
    }

    public ArmasController getArmasController() {
        return armasController;
    }

    public void setArmasController(ArmasController armasController) {
        this.armasController = armasController;
    }

    public List<TarmSolicitudGuardias> getlSolicitudGuardias() {
        return lSolicitudGuardias;
    }

    public List<TgeneCatalogDetail> getLaccion() {
        return laccion;
    }

    public void setLaccion(List<TgeneCatalogDetail> laccion) {
        this.laccion = laccion;
    }

    public void setlSolicitudGuardias(List<TarmSolicitudGuardias> lSolicitudGuardias) {
        this.lSolicitudGuardias = lSolicitudGuardias;
    }

    public List<TarmGuardias> getlGuardias() {
        return lGuardias;
    }

    public void setlGuardias(List<TarmGuardias> lGuardias) {
        this.lGuardias = lGuardias;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public DocumentoHabilitanteDetalleController getDocumentoHabilitanteDetalleController() {
        return documentoHabilitanteDetalleController;
    }

    public void setDocumentoHabilitanteDetalleController(DocumentoHabilitanteDetalleController documentoHabilitanteDetalleController) {
        this.documentoHabilitanteDetalleController = documentoHabilitanteDetalleController;
    }

    public Boolean getBtnFlujo() {
        return btnFlujo;
    }

    public void setBtnFlujo(Boolean btnFlujo) {
        this.btnFlujo = btnFlujo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public SolicitudController getSolicitudController() {
        return solicitudController;
    }

    public void setSolicitudController(SolicitudController solicitudController) {
        this.solicitudController = solicitudController;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public ColaImpresionController getColaImpresionController() {
        return colaImpresionController;
    }

    public void setColaImpresionController(ColaImpresionController colaImpresionController) {
        this.colaImpresionController = colaImpresionController;
    }

    public Boolean getBtnGrabar() {
        return btnGrabar;
    }

    public void setBtnGrabar(Boolean btnGrabar) {
        this.btnGrabar = btnGrabar;
    }

	public List<TarmSolicitudAgenciaSucursal> getSolAgenciaSucursals() {
		return solAgenciaSucursals;
	}

	public void setSolAgenciaSucursals(
			List<TarmSolicitudAgenciaSucursal> solAgenciaSucursals) {
		this.solAgenciaSucursals = solAgenciaSucursals;
	}

	public List<TarmSolicitudDocumento> getDocumentosList() {
		return documentosList;
	}

	public void setDocumentosList(List<TarmSolicitudDocumento> documentosList) {
		this.documentosList = documentosList;
	}

	public AgenciaArmaController getAgenciaArma() {
		return agenciaArma;
	}

	public void setAgenciaArma(AgenciaArmaController agenciaArma) {
		this.agenciaArma = agenciaArma;
	}

    public SolicitudArmasController getSolicitudMP() {
        return solicitudMP;
    }

    public void setSolicitudMP(SolicitudArmasController solicitudMP) {
        this.solicitudMP = solicitudMP;
    }

	public CargaController getCargaController() {
		return cargaController;
	}

	public void setCargaController(CargaController cargaController) {
		this.cargaController = cargaController;
	}
	
	public Boolean getRequiereNoSolAucpBln() {
		return requiereNoSolAucpBln;
	}
	
	public void setRequiereNoSolAucpBln(Boolean requiereNoSolAucpBln) {
		this.requiereNoSolAucpBln = requiereNoSolAucpBln;
	}
	
	public String getNombreInstitucion() {
		return nombreInstitucion;
	}
	
	/**
	 * Stores an empty string for null or empty input but returns the argument, so a call with null
	 * returns null while the field becomes empty.
	 */
	public String setNombreInstitucion(String nombreInstitucion) {
		if(nombreInstitucion != null && !nombreInstitucion.isEmpty()){
			this.nombreInstitucion = nombreInstitucion;
		}else{
			this.nombreInstitucion = "";
		}
		return nombreInstitucion;
	}

}
