/*
 * Backs one document-signing step of a workflow screen. startQuery reads the screen filters
 * (request, confiscation transaction, report and planning codes), builds the signer text and place
 * shown to the signing applet, and works out the repository path of the document to sign. upload
 * checks that the chosen PDF carries a signature, saveWithDocumentAlfresco stores it under the
 * resolved folder, and completarTarea closes the task: for transaction code 94 it marks the
 * transaction as signed, and for 109 it gathers notification data and may email the signed file.
 * The path fields set at start are shared by the upload, completion and mail steps, so they must
 * be resolved before any of them runs.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.solicitud.DecomisoArmaTransaccionController;
import com.fp.frontend.controller.armas.solicitud.DocumentoHabilitanteController;
import com.fp.frontend.controller.armas.solicitud.PlanificacionInspeccionController;
import com.fp.frontend.controller.armas.solicitud.SolicitudArmasController;
import com.fp.frontend.controller.armas.solicitud.TarmSolicitudTramiteController;
import com.fp.frontend.controller.armas.solicitud.TarmTramiteController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.controller.pgeneral.message.MessageTemplatesController;
import com.fp.frontend.controller.pgeneral.message.MessageTemplatesDescController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.frontend.validators.DocFirmaValidator;
import com.fp.mail.Mail;
import com.fp.persistence.parmas.ins.TarmPlanificacionInspeccion;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplatesDesc;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

/**
 * View scope keeps the fields across postbacks of the same page, which is what lets a file chosen
 * in upload still be there when saveWithDocumentAlfresco runs.
 */
@ManagedBean
@ViewScoped
public class FirmarDocumentoController extends
        AbstractController<AbstractDataTransport> {

    /**
     * Full repository path of the document. The text after its last ":" is the expected file name,
     * and the text before its last "/cm:" is the folder. For "/app:x/cm:actas/cm:acta.pdf" the
     * name is "acta.pdf" and the folder is "/app:x/cm:actas".
     */
    private String xpathflujo;
    /**
     * Folder part of xpathflujo, derived once in obtenerXpath and used as the upload target.
     */
    private String xpath;
    /**
     * These four codes come from the screen filters and may hold the literal text "null", which is
     * why each later check compares against that string as well as against null.
     */
    private String numerotransaccion;
    private String numerosolicitud;
    private String cplanificacion;
    private String creporte;
    /**
     * Coordinates for the applet start empty and are only read or written through the accessors
     * below.
     */
    private String appletCoordenadallx = "";
    private String appletCoordenadally = "";
    private String appletCoordenadaurx = "";
    private String appletCoordenadaury = "";
    /**
     * Place text: first the province of the user's principal address when creporte is present,
     * then overwritten by the city of the control center when a request, transaction or planning
     * is found.
     */
    private String appletLugar = "";
    /**
     * Signer name followed by the current timestamp cut at the seconds.
     */
    private String appletFirma = "";
    private UploadedFile uploadedFile;
    private TsafeUserDetail userDetail;
    /**
     * Screen flags set by upload: mensajeGuardar after a signed file, mensajeNoFirma after an
     * unsigned one.
     */
    private boolean mensajeGuardar = false;
    private boolean mensajeNoFirma = false;
    /**
     * Holds "ok" only after the file was stored. It is reset to null by init, by a failed
     * signature check and by a successful completion.
     */
    private String btnFlujo;
    /**
     * Loaded only when a request code is present, and null otherwise. Code 109 completion and the
     * mail step read it.
     */
    private TarmSolicitud solicitud;
    
    /**
     * Set only in the planning branch of startQuery; obtenerXpath falls back to its path when no
     * path filter arrived.
     */
    TarmPlanificacionInspeccion planificacionInspeccion =null;

    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;
    
    @ManagedProperty("#{personAddressController}")
    private PersonAddressController personAddress;
    
    @ManagedProperty("#{decomisoArmaTransaccionController}")
    private DecomisoArmaTransaccionController decomisoArmaTransaccionController;
    
    /**
     * Mail fields filled by the code 109 branch of completarTarea and substituted into the
     * template by envioCorreoDocumentoAdjunto in the same call, so that order must hold.
     */
    private String funcionarioStr;
    private String razonsStr;
    private String tramiteStr;
    private String centrocontrolStr;
    private String fechanotificacionStr;
    private String tipoTramiteStr;
    private String tipoAutorizacionStr;
    private String usoactividadStr;
    private String categoriaStr;
    
    
    
    public FirmarDocumentoController() throws Exception {
        super(AbstractDataTransport.class);

    }

    /**
     * startQuery runs first so the filters are read before init resets the list, the alias and
     * btnFlujo.
     */
    @PostConstruct
    private void postconstruct() {
        startQuery();
        init();

    }

    public void startQuery() {
        try {
            pasteBpmScreenParameters();
            // A missing filter key yields null. The text "null" is handled the same way by the
            // checks below.
            numerotransaccion = (String) super.getMfilters().get("numerotransaccion");
            numerosolicitud = (String) super.getMfilters().get("csolicitud");
            creporte = (String)super.getMfilters().get("creporte");
            cplanificacion = (String)super.getMfilters().get("cplanificacion");
            

            // Reads the logged user from the session. If it is absent, the resulting exception
            // goes to the catch below and the remaining fields stay unset.
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
                    .get("TSAFEUSERDETAIL");
            
            
            if(userDetail.getPk().getPersoncode()!= null){
                // Timestamp.toString gives a value with a fractional-seconds part after a ".";
                // splitting on the dot keeps only the date and time up to the seconds.
                appletFirma = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName() + " "
                        + new Timestamp(new java.util.Date().getTime()).toString().split("\\.")[0];

                
                if(creporte != null && !creporte.equals("null")){
                    PersonAddressController personAddressController = new PersonAddressController();
                    TcustPersonAddress tcustPersonAddres = personAddressController
                            .findPrincipal(userDetail.getPk().getPersoncode().toString());
                    // Takes the first province returned for country "EC". An empty list throws,
                    // and the catch below reports it.
                    List<TgeneProvince> provinceList = ProvinceController.findPorCodigo("EC", tcustPersonAddres.getProvincecode());
                    appletLugar= provinceList.get(0).getDescription();
                }
            }else{
                appletFirma  = "";
            }
            
            

           
            
            // Only the first matching branch runs: request code first (which must also be
            // non-blank), then transaction, then planning. Each one sets appletLugar to the first
            // city of its control center's province and canton.
            if(numerosolicitud != null && !numerosolicitud.equals("null") && numerosolicitud.trim().length()>0){
                solicitud = SolicitudArmasController.find(numerosolicitud);
                TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol());
                List<TgeneCity> lciudades = CityController.find("EC", centroControl.getProvincecode(), centroControl.getCantoncode());
                appletLugar = lciudades.get(0).getDescription();
                
            }else if(numerotransaccion != null && !numerotransaccion.equals("null")){
                TarmDecomisoArmaTransaccion decomisoArmaTransaccion = DecomisoArmaTransaccionController.find(numerotransaccion);
                TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(decomisoArmaTransaccion.getCcentrocontrol());
                List<TgeneCity> lciudades = CityController.find("EC", centroControl.getProvincecode(), centroControl.getCantoncode());
                appletLugar = lciudades.get(0).getDescription();
                
            }else if(cplanificacion != null && ! cplanificacion.equals("null")){
                planificacionInspeccion = PlanificacionInspeccionController.findPorCodigo(Long.parseLong(cplanificacion));
                TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(planificacionInspeccion.getCcentrocontrol());
                List<TgeneCity> lciudades = CityController.find("EC", centroControl.getProvincecode(), centroControl.getCantoncode());
                appletLugar = lciudades.get(0).getDescription();
            }
            
            System.out.println("xpath .." + xpathflujo);
            // Must come after the branches, because obtenerXpath reads numerosolicitud and
            // planificacionInspeccion. It must also come before the clear, because it reads the
            // "xpath" filter.
            obtenerXpath();
            // Empties the filters so later queries by this bean do not reuse the screen codes.
            super.getMfilters().clear();

        } catch (Exception e) {
            // Any failure, including one from obtenerXpath, ends up here as a screen error. Fields
            // assigned before the failure keep their values.
            MessageHelper.setMessageError(e);
        }
    }

    private void obtenerXpath() {
        // This placeholder is replaced whenever the request lookup below runs.
        TarmDocumentoHabilitante documentohabilitante = new TarmDocumentoHabilitante();
        xpathflujo = (String) super.getMfilters().get("xpath");

       
        
        //Se ajusta para ejecutar cuando no llega el filtro x
        if ((MsgControlArmas.getProperty("xpathFujoDocumentoHabilitante").equalsIgnoreCase(xpathflujo) || 
            xpathflujo == null || xpathflujo.isEmpty() || xpathflujo.equals("null")) && numerosolicitud != null && !numerosolicitud.equals("null")) {
            documentohabilitante = DocumentoHabilitanteController.findPorSolicitud(numerosolicitud);
            xpathflujo = documentohabilitante.getXpath();
        }
        
        
        // si es el caso de planificacion pero xpathflujo viene vacio tomo directamente del objecto planificacion
        if(planificacionInspeccion != null){
            if( xpathflujo == null || xpathflujo.isEmpty() || xpathflujo.equals("null")|| xpathflujo.trim().length()==0){
                xpathflujo = planificacionInspeccion.getXpath();
            }
            
        }
        
        
        // Cuts at the last "/cm:". A path without that marker gives an index of -1 and the
        // substring throws. A null path throws too. Both cases reach startQuery's catch.
        xpath = xpathflujo.substring(0, xpathflujo.lastIndexOf("/cm:"));

    }

    private void init() {
        try {
            // Starts with an empty record list and the alias this bean is known by.
            lrecord = new ArrayList<>();
            beanalias = "FIRMARDOCUMENTO";

            btnFlujo = null;
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    protected void querydatabase() {
    }

    /**
     * Corroborar la extencion del archivo
     * 
     * @param nombreArchivo
     * @return
     */
    public Boolean esExtensionDeArchivoPermitida(String nombreArchivo) {
        // Matching is by substring and case-sensitive: "acta.pdf" passes while "ACTA.PDF" does
        // not.
        String[] archivosPermitidosLst = { ".pdf", };

        for (String extensionValida : archivosPermitidosLst) {
            if (nombreArchivo.contains(extensionValida)) {
                return true;
            }
        }

        return false;
    }

    public void saveWithDocumentAlfresco() {
        try {

            // Needs a chosen file whose name passes the extension check. Otherwise the else branch
            // shows either the no-file or the bad-file message.
            if (uploadedFile != null && esExtensionDeArchivoPermitida(uploadedFile.getFileName())) {
                
                // The uploaded name must equal the name at the end of xpathflujo exactly. With
                // path ".../cm:acta.pdf", a file named "acta(1).pdf" is rejected and nothing is
                // stored.
                if(!uploadedFile.getFileName().equals(xpathflujo.substring(xpathflujo.lastIndexOf(":") + 1, xpathflujo.length()))){
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nombrearchivo_xpath"));
                    return;
                    
                }
                

                // Stores the file under folder xpath using the name taken from the path, so it
                // lands at the location xpathflujo points to.
                alfrescoController.uploadFile(uploadedFile.getInputstream(),
                        xpathflujo.substring(xpathflujo.lastIndexOf(":") + 1, xpathflujo.length()), xpath);
                // Signals the screen that the document is stored and the task can be completed.
                btnFlujo = "ok";

            } else {
                if (uploadedFile == null) {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinarchivo"));
                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_archivo_firma"));
                }
                return;
            }

        } catch (Exception e) {
            // Ordinary exceptions report the signing-file message, while other throwables report
            // the generic file message. btnFlujo keeps its previous value in both cases.
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_archivo_firma"));
            e.printStackTrace();
        } catch (Throwable e) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_archivo"));
            e.printStackTrace();
        }
    }

    public void guardarRegistro() {

    }

    @Override
    public void completarTarea() {
        try {

            // The shared request is cleaned before the task data is put into it, so nothing from
            // an earlier call is sent along.
            Request request = callerhelper.getRequest();
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

            super.cleanRequest(request);

            
            // Every completion sends the planning and transaction codes, the document path and the
            // task id.
            request.modifiedData().put("cplanificacion",cplanificacion);
            request.modifiedData().put("numerotransaccion", numerotransaccion);
            request.modifiedData().put("xpath", xpathflujo);
            request.modifiedData().put("TID", tid);

            // Fixed status and observation values sent with each completion.
            request.modifiedData().put("BPMStatus", "A");
            request.modifiedData().put("BPMObs", "OK");

            // Only the code 94 branch adds a table to save. It loads the transaction, sets
            // estadofirma to "Y", and queues that bean's DtoSave (returning keys, position 1)
            // under its alias. Other codes send an empty table map.
            if (this.getLoginController().getRequest().getTransactionCode() == 94) {
                TarmDecomisoArmaTransaccion armaTransaccion = DecomisoArmaTransaccionController.find(numerotransaccion);
                decomisoArmaTransaccionController.setRecord(armaTransaccion);
                decomisoArmaTransaccionController.getRecord().setEstadofirma("Y");
                decomisoArmaTransaccionController.update();

                DtoSave dtosaveDecomisoTran = decomisoArmaTransaccionController.getDtoSave(true);
                dtosaveDecomisoTran.setReturnpk(true);
                dtosaveDecomisoTran.setPosition(1);

                msave.put(decomisoArmaTransaccionController.getBeanalias(), dtosaveDecomisoTran);

            }else if( this.getLoginController().getRequest().getTransactionCode() == 109){
                // datos para el correo de notificacion del documento firmado
                Map<String, Object> datosmail = new HashMap<>();
                // Requires the request loaded by startQuery, because its key and fields are read
                // without a null check on it.
                TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
                        .get("TSAFEUSERDETAIL");
                TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
                
                SimpleDateFormat sdf1 = new SimpleDateFormat(MsgGeneral.getProperty("dateformat"));

                TarmSolicitudTramite solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(solicitud.getPk());
                
                // Grade description, a space, then the name. With no grade the text starts with a
                // space; with no person it is empty.
                funcionarioStr = persona == null ? "": (
                        persona.getMilitarygrade() == null ? "" :  
                            CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), "MILITARYGRADE").getDescription()) + 
                        " " + persona.getName();
                
                // Company name is taken from the request's extra data "nombre", or empty when it
                // is absent.
                razonsStr = solicitud != null && solicitud.getModifiedData().get("nombre")!= null ? 
                        solicitud.getModifiedData().get("nombre").toString():"";
                
                tramiteStr = solicitudTramite.getNumerotramite();
                
                TarmCentroControl centroControlObj = CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol());
                // Set only when the control center and both of its institution codes exist.
                // Otherwise the field keeps its earlier value, which is null on the first call.
                if(centroControlObj != null && centroControlObj.getNombreinstitucion()!= null 
                        && centroControlObj.getNombreinstitucioncodigo()!= null){
                    centrocontrolStr =  CatalogDetailController.findxCodigoCodcatalogo(centroControlObj.getNombreinstitucion(), centroControlObj.getNombreinstitucioncodigo()).getDescription();         
                }
                
                // Today's date, formatted with the pattern from the general properties.
                fechanotificacionStr = sdf1.format(new Date());
                
                TarmTramite tramiteObj = TarmTramiteController.find(String.valueOf(solicitud.getCtramite()));
                
                // The four procedure texts come from the procedure's extra data, and each falls
                // back to an empty string when missing.
                tipoTramiteStr = tramiteObj!= null && tramiteObj.getModifiedData().get("tipotramite")!= null ? tramiteObj.getModifiedData().get("tipotramite").toString():"";
                tipoAutorizacionStr = tramiteObj != null && tramiteObj.getModifiedData().get("tipoautorizacion")!= null ?
                                    tramiteObj.getModifiedData().get("tipoautorizacion").toString():"";
                usoactividadStr = tramiteObj != null && tramiteObj.getModifiedData().get("usoactividad") != null ?
                                    tramiteObj.getModifiedData().get("usoactividad").toString():"";
                categoriaStr = tramiteObj!= null && tramiteObj.getModifiedData().get("categoria") != null ?
                                    tramiteObj.getModifiedData().get("categoria").toString():"";
                
                
                datosmail.put("funcionario", funcionarioStr);
                datosmail.put("razons",razonsStr);
                datosmail.put("tramite", tramiteStr);
                datosmail.put("centrocontrol", centrocontrolStr);
                datosmail.put("fechanotificacion",fechanotificacionStr);
                datosmail.put("tipoTramite",tipoTramiteStr);
                datosmail.put("tipoAutorizacion",tipoAutorizacionStr);
                datosmail.put("usoactividad",usoactividadStr);
                datosmail.put("categoria",categoriaStr);

                
                // The same values also travel in the request under "datosmail", next to the fields
                // used for the mail built here.
                request.modifiedData().put("datosmail", datosmail);
            }

            request.setSaveTables(msave);

            // Sends the completion and any queued tables to the backend in one call.
            Response resp = callerhelper.executeSave(request);

            // A response code of "0" means success. postCommit on the confiscation bean runs for
            // every transaction code, not only 94.
            if (resp.getResponseCode().compareTo("0") == 0) {
                decomisoArmaTransaccionController.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                
                
                // Zero unless the request has a custodian count. For example, a count of 2 gives
                // 2, and no mail is sent.
                BigDecimal numeroCustodios = new BigDecimal("0");
                if(solicitud != null && solicitud.getNumerocustodios() != null){
                    numeroCustodios = new BigDecimal(solicitud.getNumerocustodios().intValue());
                }
                
                
                // The signed document is mailed only for code 109 when there are no custodians.
                // The save has already succeeded here, so a mail failure still shows an error
                // through the outer catch.
                if(numeroCustodios != null && numeroCustodios.compareTo(new BigDecimal("0")) == 0  
                        &&  this.getLoginController().getRequest().getTransactionCode() == 109 ){
                    envioCorreoDocumentoAdjunto();
                }

                // Asks the page to reload the user's task list.
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");                        

                btnFlujo = null;
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }
    
    private void envioCorreoDocumentoAdjunto() throws Exception {
        // envio de mail con archivo adjunto
        Mail m = new Mail();

        // SMTP settings come from parameters read with second argument "1". Port is the numeric
        // value; the two flags are true only for the text "true" in any case.
        m.config(
                ParametersController.find("MAIL.FROM", "1").getTextvalue(),
                ParametersController.find("MAIL.SMTP.SERVER", "1").getTextvalue(),
                ParametersController.find("MAIL.SMTP.PORT","1").getNumbervalue().intValue(),
                ParametersController.find("MAIL.SMTP.USER", "1").getTextvalue(),
                ParametersController.find("MAIL.SMTP.PASSWORD", "1").getTextvalue(),
                Boolean.valueOf(ParametersController.find("MAIL.SMTP.AUTH","1").getTextvalue()).booleanValue(),
                Boolean.valueOf(ParametersController.find("MAIL.SMTPS","1").getTextvalue()).booleanValue()
                
        );
       

        // Loads the request owner's address of catalog type "3" into the injected address bean,
        // and its address field becomes the recipient.
        personAddress.findPersonaPorDireccionTipoCatalogo(solicitud.getPersoncode().toString(), "3");

        m.setTo(personAddress.getRecord().getAddress());

        MessageTemplatesController message = new MessageTemplatesController();
        // Subject comes from template "64". When it is missing the method returns quietly and no
        // mail is sent.
        message.addFilter("pk", "64");
        message.query();
        if (message.getLrecord() == null || message.getLrecord().isEmpty()) {
            return;
        }
        TgeneMessageTemplates asunto = (TgeneMessageTemplates) message.getLrecord().get(0);

        MessageTemplatesDescController content = new MessageTemplatesDescController();
        // Body is the Spanish text of the same template, with the same quiet return when absent.
        content.addFilter("pk.code", "64");
        content.addFilter("pk.languagecode", "ES");
        content.query();

        if (content.getLrecord() == null || content.getLrecord().isEmpty()) {
            return;
        }
        TgeneMessageTemplatesDesc descripcionContenido = (TgeneMessageTemplatesDesc) content.getLrecord().get(0);
        
        
        m.setSubject(asunto.getDescription());
        
        String sw = descripcionContenido.getTemplate();
        // Each placeholder is replaced everywhere it occurs with the field filled by
        // completarTarea.
        sw = sw.replace("$request.funcionario",funcionarioStr);
        sw = sw.replace("$request.razons",razonsStr);
        sw = sw.replace("$request.tramite",tramiteStr);
        sw = sw.replace("$request.centrocontrol",centrocontrolStr);
        sw = sw.replace("$request.fechanotificacion",fechanotificacionStr);
        sw = sw.replace("$request.tipoTramite",tipoTramiteStr);
        sw = sw.replace("$request.tipoAutorizacion",tipoAutorizacionStr);
        sw = sw.replace("$request.usoactividad",usoactividadStr);
        sw = sw.replace("$request.categoria",categoriaStr);
       
        m.setCuerpoMail(sw.toString());
        m.setContentMessageType("text/html");
        
        
        // Downloads the document by its full path and attaches it as a PDF named "documento.pdf".
        byte[] bytes = alfrescoController.downloadReturnDocument(xpathflujo);
        m.addAttachment("documento.pdf", bytes, "application/pdf");

        m.send();
    }
    
    
    @Override
    public void save() {

    }

    /**
     * Keeps the file without the signature check that upload performs.
     */
    public void handleUpload(FileUploadEvent event) {
        uploadedFile = event.getFile();
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public String getXpathflujo() {
        return xpathflujo;
    }

    public void setXpathflujo(String xpathflujo) {
        this.xpathflujo = xpathflujo;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
    }

    public void upload(FileUploadEvent event) {
        uploadedFile = event.getFile();

        try {

            // Only a file that passes the signature check stays selected and turns on the save
            // flag. Otherwise the file and btnFlujo are cleared.
            boolean isValid = DocFirmaValidator.validDocSign(uploadedFile.getInputstream());

            if (isValid) {
                mensajeNoFirma = false;
                mensajeGuardar = true;
            } else {
                uploadedFile = null;
                btnFlujo = null;
                mensajeNoFirma = true;
                mensajeGuardar = false;
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinfirmararchivo"));

            }
        } catch (IOException e) {
            // A read failure shows the unsigned-file message but leaves the file and both flags
            // unchanged.
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinfirmararchivo"));
        }
    }

    public String getAppletCoordenadallx() {
        return appletCoordenadallx;
    }

    public void setAppletCoordenadallx(String appletCoordenadallx) {
        this.appletCoordenadallx = appletCoordenadallx;
    }

    public String getAppletCoordenadally() {
        return appletCoordenadally;
    }

    public void setAppletCoordenadally(String appletCoordenadally) {
        this.appletCoordenadally = appletCoordenadally;
    }

    public String getAppletCoordenadaurx() {
        return appletCoordenadaurx;
    }

    public void setAppletCoordenadaurx(String appletCoordenadaurx) {
        this.appletCoordenadaurx = appletCoordenadaurx;
    }

    public String getAppletCoordenadaury() {
        return appletCoordenadaury;
    }

    /**
     * @return the mensajeGuardar
     */
    public boolean isMensajeGuardar() {
        return mensajeGuardar;
    }

    /**
     * @param mensajeGuardar
     *            the mensajeGuardar to set
     */
    public void setMensajeGuardar(boolean mensajeGuardar) {
        this.mensajeGuardar = mensajeGuardar;
    }

    public void setAppletCoordenadaury(String appletCoordenadaury) {
        this.appletCoordenadaury = appletCoordenadaury;
    }

    public String getAppletLugar() {
        return appletLugar;
    }

    public void setAppletLugar(String appletLugar) {
        this.appletLugar = appletLugar;
    }

    public String getAppletFirma() {
        return appletFirma;
    }

    public void setAppletFirma(String appletFirma) {
        this.appletFirma = appletFirma;
    }

    public String getBtnFlujo() {
        return btnFlujo;
    }

    public void setBtnFlujo(String btnFlujo) {
        this.btnFlujo = btnFlujo;
    }

    public PersonAddressController getPersonAddress() {
        return personAddress;
    }

    public void setPersonAddress(PersonAddressController personAddress) {
        this.personAddress = personAddress;
    }

    public DecomisoArmaTransaccionController getDecomisoArmaTransaccionController() {
        return decomisoArmaTransaccionController;
    }

    public void setDecomisoArmaTransaccionController(DecomisoArmaTransaccionController decomisoArmaTransaccionController) {
        this.decomisoArmaTransaccionController = decomisoArmaTransaccionController;
    }

    public String getFuncionarioStr() {
        return funcionarioStr;
    }

    public void setFuncionarioStr(String funcionarioStr) {
        this.funcionarioStr = funcionarioStr;
    }

    public String getRazonsStr() {
        return razonsStr;
    }

    public void setRazonsStr(String razonsStr) {
        this.razonsStr = razonsStr;
    }

    public String getTramiteStr() {
        return tramiteStr;
    }

    public void setTramiteStr(String tramiteStr) {
        this.tramiteStr = tramiteStr;
    }

    public String getCentrocontrolStr() {
        return centrocontrolStr;
    }

    public void setCentrocontrolStr(String centrocontrolStr) {
        this.centrocontrolStr = centrocontrolStr;
    }

    public String getFechanotificacionStr() {
        return fechanotificacionStr;
    }

    public void setFechanotificacionStr(String fechanotificacionStr) {
        this.fechanotificacionStr = fechanotificacionStr;
    }

    public String getTipoTramiteStr() {
        return tipoTramiteStr;
    }

    public void setTipoTramiteStr(String tipoTramiteStr) {
        this.tipoTramiteStr = tipoTramiteStr;
    }

    public String getTipoAutorizacionStr() {
        return tipoAutorizacionStr;
    }

    public void setTipoAutorizacionStr(String tipoAutorizacionStr) {
        this.tipoAutorizacionStr = tipoAutorizacionStr;
    }

    public String getUsoactividadStr() {
        return usoactividadStr;
    }

    public void setUsoactividadStr(String usoactividadStr) {
        this.usoactividadStr = usoactividadStr;
    }

    public String getCategoriaStr() {
        return categoriaStr;
    }

    public void setCategoriaStr(String categoriaStr) {
        this.categoriaStr = categoriaStr;
    }

    public boolean isMensajeNoFirma() {
        return mensajeNoFirma;
    }

    public void setMensajeNoFirma(boolean mensajeNoFirma) {
        this.mensajeNoFirma = mensajeNoFirma;
    }
}
