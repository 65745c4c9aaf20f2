/*
 * JSF view bean that drives the sanctioning of decomiso weapons for one workflow transaction.
 * After construction it reads the transaction number from the BPM screen parameters and loads
 * every weapon awaiting sanction into larmas, with its type, class, owner code and decomiso row,
 * and marks those that already have a sanction. Choosing a weapon in sancionarPermiso resolves the
 * decomiso location, the owner's permit or authorizations and a fresh sanction record.
 * actualizarSancion then fills and stages that record, and save() sends the staged changes of five
 * child controllers in one request. Once every weapon is sanctioned, checkenviar enables sending,
 * completarTarea closes the BPM task, and reporteSancion builds a PDF and uploads it.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.SancionarLovController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.DatosParaSancionesController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTipoSancion;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.component.selectbooleancheckbox.SelectBooleanCheckbox;
import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class SancionarController extends AbstractController<AbstractDataTransport> {

    /**
     * Receives the generated sanction PDF in reporteSancion, stored under the path built by
     * generarXpath.
     */
    @ManagedProperty(value = "#{alfrescoController}") private AlfrescoController alfrescoController;
    /**
     * TRUE after a successful save(). Reset to FALSE when a new weapon is chosen and in the
     * finally block of reporteSancion.
     */
    private Boolean reporte;
    /**
     * Transaction number parsed in startQuery. It stays null if the parameter is missing or not
     * numeric, and init then queries with null.
     */
    private Long cTransaccion;
    /**
     * Takes three states: null (set by init and completarTarea), "ok" (set by checkenviar once all
     * weapons are sanctioned) and "true" (set in the no-document branches and in the finally block
     * of save()).
     */
    private String btnEnviar;
    @ManagedProperty(value = "#{decomisoArmaController}") private DecomisoArmaController decomisoArmaController;
    @ManagedProperty(value = "#{sancionDecomisoController}") private SancionDecomisoController sancionDecomisoController;
    @ManagedProperty(value = "#{documentoHabilitanteController}") private DocumentoHabilitanteController documentoHabilitanteController;
    @ManagedProperty(value = "#{sancionRecomendacionController}") private SancionRecomendacionController sancionRecomendacionController;
    @ManagedProperty(value = "#{armasController}") private ArmasController armasController;
    @ManagedProperty(value = "#{reportController}") private ReportController reportController;
    /**
     * Code of the authorization document picked from the autorizacion list. changetype treats 0 as
     * "no document".
     */
    private long cdocumentohabilitanteaut;
    /**
     * Weapon being sanctioned. Set by sancionarPermiso and read by actualizarSancion and by save()
     * to mark the matching larmas entry.
     */
    private TarmArmas armaactual;
    private TarmDecomiso decomiso;
    /**
     * Set true by actualizarSancion just before it calls save(); never reset here.
     */
    private Boolean sanc = false;
    private TcustPersonDetail personaUsuario;
    private TarmDecomisoArma decomisoArmaObj;
    private TarmTipoArmaExplosivo tipoarmaexplosivo;
    private Boolean isEnableGrabar,isEnableEnviar;
    /**
     * Authorization documents of the weapon owner. Filled only when the owner has no permit for
     * this weapon; otherwise it is empty.
     */
    private List<TarmDocumentoHabilitante> autorizacion;
    /**
     * TRUE only in case 3 of sancionarPermiso, where the owner has authorizations but no permit
     * for this weapon.
     */
    private Boolean aut;
    /**
     * Each entry's modifiedData carries "tipoarmaexplosivos", "clase", "persona", "decomisoArma"
     * and, once sanctioned, "sancionada".
     */
    private List<TarmArmas> larmas;
    private List<TarmTipoSancion> tsancion1;
    private String provincia, canton,ciudad, parroquia, clasearma;
    private TarmTipoSancion sancion;
    private TarmCentroControl centroControl;
    private TgeneCatalogDetail gradoCatalogDatail, unidadCatalogDatail;
    private TsafeUserDetail userDetail;
    private TarmTramite tramite;
    /**
     * "PERMISO" or "AUTORIZACION" depending on which document path sancionarPermiso or changetype
     * took, or "" after changetype resets to no document.
     */
    private String tipsancion = "";
    private TarmRegistroArmas regarma;
    private List<TarmDocumentoHabilitante> documentos;
    private String institucionCentroControl = "";
    /**
     * TRUE when a permit or a chosen authorization document is loaded into
     * documentoHabilitanteController.
     */
    private Boolean isExistDocHabilitante = Boolean.FALSE;
    private TcustPersonDetail responsableCentroControl = null;
    private Boolean grillaAut;
    private String sanciontipo;

    public SancionarController() throws Exception {
        super(AbstractDataTransport.class);
    }

    /**
     * startQuery must run before init, because init needs cTransaccion to fetch the decomiso
     * weapons.
     */
    @PostConstruct
    private void postconstruct() {
        startQuery();
        init();
    }

    @Override
    public void startQuery() {
        try {
            pasteBpmScreenParameters();
            // The "numerotransaccion" filter is cast to String and parsed. A missing key makes
            // Long.parseLong throw, the error is shown and cTransaccion stays null.
            cTransaccion = Long.parseLong((String)super.getMfilters().get("numerotransaccion"));
            // Empties the shared filter map once the transaction number has been read.
            super.getMfilters().clear();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    private void init(){
        try {
            aut = false;
            // The logged-in user comes from the session map. If it is absent, the call at the next
            // lookup throws, the catch shows the error, and larmas stays empty with sending
            // disabled.
            userDetail=(TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            isEnableGrabar = Boolean.TRUE;
            isEnableEnviar = Boolean.FALSE;
            grillaAut = true;
            larmas = new ArrayList<TarmArmas>();
            TarmArmas arma;
            personaUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
            
            //RECUPERAR LOS DECOMISOS
            List<TarmDecomisoArma> lRecepcionArmasDetalle = DecomisoArmaController.findArmasPorSancionar(cTransaccion);
            // Builds one larmas entry per decomiso-weapon row that still awaits sanction for this
            // transaction.
            for(TarmDecomisoArma decomisoArmaDetalle1 : lRecepcionArmasDetalle){
                arma = ArmasController.findPorCodigo(decomisoArmaDetalle1.getCarma());
                // The registration, and therefore the owner code, is looked up only when the
                // weapon has a registration code; otherwise "persona" is null.
                TarmRegistroArmas regarmaa = arma.getCregistro() != null ? RegistroArmController.findByCodigo(arma.getCregistro().toString()) : null;
                arma.getModifiedData().put("tipoarmaexplosivos", TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo()));
                TarmTipoArmaExplosivo tipoarmaexplosivo = (TarmTipoArmaExplosivo) arma.getModifiedData().get("tipoarmaexplosivos");
                // The class description comes from the weapon type's catalog pair. If the type
                // lookup returned null, getClase throws and the rest of the rows are not loaded.
                String clasearma=CatalogDetailController.findxCodigoCodcatalogo(tipoarmaexplosivo.getClase(),tipoarmaexplosivo.getClasecodigo()).getDescription();
                arma.getModifiedData().put("clase", clasearma);
                // Owner code as a String. sancionarPermiso uses it to look up the permit and the
                // authorizations.
                arma.getModifiedData().put("persona",regarmaa != null ? regarmaa.getPersoncode().toString() : null);
               
                // An existing sanction for this decomiso and weapon pair marks the entry so
                // checkenviar can count it as done.
                if(SancionDecomisoController.findsancionarmadec(decomisoArmaDetalle1.getCdecomiso().toString(), arma.getPk().toString())!=null){
                    arma.getModifiedData().put("sancionada", "true");
                }
                // Keeps the decomiso row on the weapon so sancionarPermiso can reach its decomiso
                // code.
                arma.getModifiedData().put("decomisoArma", decomisoArmaDetalle1);
                larmas.add(arma);
            }
            
            // btnEnviar is cleared first, so it becomes "ok" only when checkenviar finds every
            // loaded weapon sanctioned.
            btnEnviar = null;
            checkenviar();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Returns at the first weapon whose "sancionada" marker is missing or not the "true" value set
     * by init or save(). Only when all pass does it enable sending. An empty larmas enables it at
     * once.
     */
    public void checkenviar(){
        for (TarmArmas arm : larmas){
            if (arm.getModifiedData().get("sancionada")==null || arm.getModifiedData().get("sancionada").toString()!="true"){
                return ;
            }
        }
        isEnableEnviar = Boolean.TRUE;
        btnEnviar = "ok";
    }
    
        //CUANDO SE CAMBIE DE AUTORIZACION DE PERMISO Y AUTORIZACION
    public void changetype() throws Exception {
        
        // A non-zero code loads that authorization document and its tramite, and leaves sancion
        // empty for the LOV. A zero code falls back to the no-document setup used by case 1 of
        // sancionarPermiso.
        if(cdocumentohabilitanteaut != 0){
            documentoHabilitanteController.setRecord(DocumentoHabilitanteController.find(cdocumentohabilitanteaut+""));
            tramite = TarmTramiteController.find(documentoHabilitanteController.getRecord().getCtramite().toString());
            isExistDocHabilitante = Boolean.TRUE;
            tipsancion = "AUTORIZACION";
            // An empty sanction type forces the user to choose one through openSancionarLov, which
            // needs the tramite loaded above.
            sancion = new TarmTipoSancion();
        } else{
            tramite = new TarmTramite();
            documentoHabilitanteController.setRecord(null);
            // The default sanction comes from findxPk("0"), with its "nfalta" and "ntipoFalta"
            // display values cleared.
            sancion = DatosParaSancionesController.findxPk("0");
            sancion.getModifiedData().put("nfalta",null);
            sancion.getModifiedData().put("ntipoFalta",null);
            // Calls create() again on sancionDecomisoController for the no-document path.
            sancionDecomisoController.create();
            btnEnviar = "true";
            tipsancion="";
            isExistDocHabilitante = Boolean.FALSE;
        }
        
    }
    
        /**
         * Setter used by JSF to inject the managed property.
         */
        public void setDocumentoHabilitanteController(DocumentoHabilitanteController documentoHabilitanteController) {
        this.documentoHabilitanteController = documentoHabilitanteController;
    }
    
    //CUANDO SE DÉ CLICK EN SANCIONAR PERMISO
    public void sancionarPermiso(TarmArmas armar) {
        // The decomiso row was attached to the weapon by init.
        TarmDecomisoArma decomisoArmaSel = (TarmDecomisoArma) armar.getModifiedData().get("decomisoArma");
        decomiso = DecomisoController.findByCodigo(decomisoArmaSel.getCdecomiso().toString());
        // Each description is found by the nested code chain country, province, canton and then
        // city or parroquia stored on the decomiso.
        provincia = ProvinceController.getDescProvByCodigo(decomiso.getCountrycode(), decomiso.getProvincecode());
        canton = CantonController.getDescCantonByCodigo(decomiso.getCountrycode(), decomiso.getProvincecode(), decomiso.getCantoncode());
        ciudad = CityController.getDescCiudadByCodigo(decomiso.getCountrycode(),decomiso.getProvincecode(), decomiso.getCantoncode(), decomiso.getCitycode());
        parroquia = ParroquiaController.getDescParroquiaByCodigo(decomiso.getCountrycode(), decomiso.getProvincecode(), decomiso.getCantoncode(), decomiso.getParroquiacode());
        gradoCatalogDatail = CatalogDetailController.findxCodigoCodcatalogo(decomiso.getGradofuncionario(), decomiso.getGradofuncionariocode());
        // The control center is held in a local variable. Only its institution description is
        // kept, through unidadCatalogDatail.
        TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(decomiso.getCcentrocontrol());
        unidadCatalogDatail = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo());
        // institucionCentroControl is replaced only when a description exists; otherwise it keeps
        // its earlier value, which generarXpath then uses.
        if (unidadCatalogDatail != null && unidadCatalogDatail.getDescription() != null) {
            institucionCentroControl = unidadCatalogDatail.getDescription();
        }
        // Clears the tramite, document, sanction, registration, chosen authorization,
        // recommendations and report flag left from the previously selected weapon.
        tramite = new TarmTramite();
        documentoHabilitanteController.setRecord(null);
        sancion=null;
        regarma = null;
        cdocumentohabilitanteaut=0;
        sancionRecomendacionController.clearAll();
        autorizacion = new ArrayList<TarmDocumentoHabilitante>();
        armaactual = armar;
        reporte=Boolean.FALSE;
        //recupero el tipo de arma explosivo con el registro municion de arma actual
        regarma = RegistroArmController.findByCodigo(armar.getCregistro().toString());
        tipoarmaexplosivo= (TarmTipoArmaExplosivo) armar.getModifiedData().get("tipoarmaexplosivos");
        clasearma=CatalogDetailController.findxCodigoCodcatalogo(tipoarmaexplosivo.getClase(),tipoarmaexplosivo.getClasecodigo()).getDescription();
        //ES PERMISO
        System.out.println("codigo de la persona: "+armaactual.getModifiedData().get("persona") + " - codigo arma: "+armaactual.getCodigoarma());
        TarmDocumentoHabilitante permiso = null;
        // A permit is searched only when both the owner code and the weapon code are known.
        if (armaactual.getModifiedData().get("persona")!=null && armaactual.getCodigoarma()!=null){
		permiso =  DocumentoHabilitanteController.findxarma(armaactual.getCodigoarma(), armaactual.getModifiedData().get("persona").toString());
        }
        //ES AUTORIZACION
	if (armaactual.getModifiedData().get("persona")!=null && permiso==null){		
		autorizacion = DocumentoHabilitanteController.findPorPersoncodeaut(armaactual.getModifiedData().get("persona").toString());
        }
        
        try {
            // The new sanction record starts today, stored as a java.sql.Date built from the
            // current milliseconds.
            sancionDecomisoController.create();
            sancionDecomisoController.getRecord().setFechainicio(new Date(new java.util.Date().getTime()));
            //CASO 1: SI NO ESTA NI EN PERMISO NI EN AUTORIZACION
            if (permiso==null && autorizacion.isEmpty()){
                MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_nopermiso"));
                sancion = DatosParaSancionesController.findxPk("0");
                sancion.getModifiedData().put("nfalta",null);
                sancion.getModifiedData().put("ntipoFalta",null);
                btnEnviar = "true";
                aut = Boolean.FALSE;
                tipsancion = "AUTORIZACION";
                isExistDocHabilitante = Boolean.FALSE;
            //CASO 2: ESTA EN PERMISO    
            }else if (permiso != null) {
                aut=Boolean.FALSE;
                sancion = new TarmTipoSancion();
                documentoHabilitanteController.setRecord(permiso);
                tramite = TarmTramiteController.find(documentoHabilitanteController.getRecord().getCtramite().toString());
                sancionDecomisoController.getRecord().setCdocumento(documentoHabilitanteController.getRecord().getPk());
                tipsancion="PERMISO";
                isExistDocHabilitante = Boolean.TRUE;
                autorizacion = new ArrayList<TarmDocumentoHabilitante>();
            } 
            //CASO 3: ESTA EN AUTORIZACION
            else {
                sancion = DatosParaSancionesController.findxPk("0");
                sancion.getModifiedData().put("nfalta",null);
                sancion.getModifiedData().put("ntipoFalta", null);
                isExistDocHabilitante = Boolean.FALSE;
                aut = Boolean.TRUE;
            } 
        } catch (Exception e) {
            // Failures are only printed; fields already assigned in this method keep their new
            // values.
            e.printStackTrace();
        }
    }
    
    //CUANDO SE DE UPDATE
    public void actualizarSancion() {
        if (sancion==null){
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_ingresesancion"));
            return;
        }
        try {
            // The description of the sanction's time catalog entry is read as a whole number of
            // days.
            TgeneCatalogDetail tiempo=CatalogDetailController.findxCodigoCodcatalogo(sancion.getTiempo(), sancion.getTiempocodigo());
            Calendar calendario = Calendar.getInstance();
            //RECUPERO LOS PERIODOS DE TIEMPO Y LOS TRANSFORMO A FECHAS
            if(sancionDecomisoController.getRecord()==null){
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_ingresesancion"));
            return;
                }
            try{
            // Example: with description "30" on 20 December, the end date becomes 19 January of
            // the next year, because Calendar.add rolls the year over. A non-numeric description
            // or a missing catalog entry stops here with a message, and nothing is staged.
            calendario.add(Calendar.DAY_OF_YEAR, Integer.parseInt(tiempo.getDescription()));
            }catch(Exception e){
            e.printStackTrace();
            MessageHelper.setMessageError("EL CATALOGO SE ENCUENTRA MAL PARAMETRIZADO");
            return;
            }
            java.util.Date fechalaboral = calendario.getTime();  
            // regarma must have been set by sancionarPermiso, since the owner code is taken from
            // it.
            sancionDecomisoController.getRecord().setCtiposancion(sancion.getPk());//sancionar
            sancionDecomisoController.getRecord().getPk().setCdecomiso(decomiso.getPk());//decomiso
            sancionDecomisoController.getRecord().setPersoncode(regarma.getPersoncode());//persona registro arma
            sancionDecomisoController.getRecord().setFechafinal(new Date(fechalaboral.getTime()));//final
            sancionDecomisoController.getRecord().setCarma(armaactual.getPk());
            
                               
                // The document branch runs only when a permit or a chosen authorization with a key
                // is loaded, as in case 2 or after changetype with a non-zero code.
                if(documentoHabilitanteController!=null && 
                    documentoHabilitanteController.getRecord()!=null && 
                    documentoHabilitanteController.getRecord().getPk()!=null){
                    sancionDecomisoController.getRecord().setCdocumento(documentoHabilitanteController.getRecord().getPk());
                if(documentoHabilitanteController!=null){
                    // Sanction value "1" puts the document in state "CAN"; any other value,
                    // including null, puts it in "SUS".
                    if(!"1".equals(sancion.getSancion())){
                        documentoHabilitanteController.getRecord().setEstado("SUS");
                    }else{
                        documentoHabilitanteController.getRecord().setEstado("CAN");// si es cancelado cancelar documento habilitante
                    }
                }
                documentoHabilitanteController.update();
            }
            
            // The weapon and the current recommendations ride on the record's modifiedData so they
            // are staged together by update().
            sancionDecomisoController.getRecord().getModifiedData().put("arma", armaactual);
            sancionDecomisoController.getRecord().getModifiedData().put("recomendaciones", sancionRecomendacionController.getLrecord());
            sancionDecomisoController.update();
            // save() runs immediately, so one click stages and commits the sanction.
            sanc=true;
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //CUANDO SE DE CLICK EN AGREGAR LA RECOMENDACION
    public void createRecomendacion() {
        try {
            sancionRecomendacionController.create();
            sancionRecomendacionController.getRecord().setPersoncode(personaUsuario.getPk().getPersoncode());
            sancionRecomendacionController.getRecord().getModifiedData().put("usuario", personaUsuario.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
     //CUANDO SE DE UPLOAD EN LA RECOMENDACION
    public void actualizarRecomendacion() {
        try {
            sancionRecomendacionController.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
  //OPEN SANCION
    public void onReturnSancionLov(SelectEvent event) throws Exception {
        // The sanction type chosen in the LOV replaces sancion, which actualizarSancion requires
        // to be non-null.
        sancion =(TarmTipoSancion)event.getObject();
    }
    
    /**
     * The LOV is filtered by the tramite's authorization type and the weapon class, each passed as
     * a one-element list under "tramite" and "clase". Either one missing shows an error instead.
     */
    public void openSancionarLov(){
        if(tramite != null && tramite.getTipoautorizacion() != null){
            
            if(tipoarmaexplosivo != null && tipoarmaexplosivo.getClase() != null){
                Map<String,List<String>> params = new HashMap<String,List<String>>();
                List<String> tramitePa = new ArrayList<String>();
                tramitePa.add(tramite.getTipoautorizacion());
                params.put("tramite", tramitePa);
                List<String> clasePa = new ArrayList<String>();
                clasePa.add(tipoarmaexplosivo.getClase());
                params.put("clase", clasePa);
                System.out.println("Tramite: "+tramite.getTipoautorizacion() + "  clase arma: "+ tipoarmaexplosivo.getClase());
                SancionarLovController.openLov(params);
            }else{
                MessageHelper.setMessageError("ARMA SIN CLASE");  
            }
        }else{
            MessageHelper.setMessageError("DOCUMENTO SIN SIN TRAMITE");
        }
    }
    

    /**
     * Fills the report parameters with the user name and a formatted timestamp, renders the
     * sancionReporte template to PDF, and uploads it as "Sancion.pdf". reporte is always cleared
     * afterwards.
     */
    public void reporteSancion() {
        String gradoUsuario = "";
        Calendar fechaActualCldr = Calendar.getInstance();
        String path = "armas/reports/sancionReporte";
        String filename = "Sancion";
        HashMap<String,Object> parameters = new HashMap<String,Object>();
        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
        try {
            String nombreUsuario;
            
            // A user without a person code gets an empty name on the report.
            if(userDetail.getPk().getPersoncode() != null){
                nombreUsuario= PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName(); 
            }else{
                nombreUsuario = "";
            }
            parameters.put("usuario", nombreUsuario);
            
            StringBuilder fechaActualSB = new StringBuilder();
            // Day and month are zero-padded, but the hour is not. Day 5, month index 2 (March),
            // hour 9 and minute 7 give "05-03-YYYY 9:07". Calendar.MONTH is zero-based, hence the
            // +1.
            fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
            fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.MONTH)+1 <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH)+1) : (fechaActualCldr.get(Calendar.MONTH)+1));
            fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
            fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
            fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));
            parameters.put("lugarFecha", fechaActualSB.toString());
            
            String format = "pdf";
            // The PDF is produced as a stream and passed straight to the upload, never written
            // locally here.
            InputStream file = reportController.jaspertoInputstream(path, parameters, format, filename, getLoginController());
            //generar y guardar el archivo en alfresco
            String xpathflujo = this.generarXpath();
            alfrescoController.uploadFile(file, filename+".pdf", xpathflujo);

        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        } finally{
            reporte=Boolean.FALSE;
        }
    }

    /**
     * Builds the repository folder path from institucionCentroControl and today's year and month.
     * Example: "Unidad Norte Uno" in March gives
     * "cm:Decomiso/cm:Unidad_Norte_Uno/cm:A-<year>/cm:M-03".
     */
    public String generarXpath(){
        //generar la ruta
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date());
        StringBuilder ruta = new StringBuilder("cm:Decomiso");
        String centrocontrol = institucionCentroControl;
        // Each run of whitespace becomes a single underscore.
        centrocontrol = centrocontrol.replaceAll("\\s+", "_");
        ruta = ruta.append("/cm:").append(centrocontrol);
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH)+1) <= 9 ? "0" + (calendar.get(Calendar.MONTH)+1): (calendar.get(Calendar.MONTH)+1));
        return ruta.toString();
    }

    /**
     * Left empty; this view loads its data once in init rather than through query.
     */
    @Override
    public void query() {
        
    }

    @Override
    protected void querydatabase() {
        
    }

    @Override
    public void save() {
        // Nothing is sent unless sancionDecomisoController holds at least one staged sanction.
        if(sancionDecomisoController.getLrecord()==null || sancionDecomisoController.getLrecord().isEmpty()){
            MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_realiceunasancion"));
            return;
        }
        try {
            Request request = callerhelper.getRequest();
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            int cont = 0;
            
            DtoSave dtosaveSancionDecomiso = sancionDecomisoController.getDtoSave();
            dtosaveSancionDecomiso.setPosition(++cont);
            msave.put(sancionDecomisoController.getBeanalias(), dtosaveSancionDecomiso);
            
            DtoSave dtosaveSancionRecomend = sancionRecomendacionController.getDtoSave();
            dtosaveSancionRecomend.setPosition(++cont);
            msave.put(sancionRecomendacionController.getBeanalias(), dtosaveSancionRecomend);
            
            DtoSave dtosaveDocumentoHabilitante = documentoHabilitanteController.getDtoSave();
            dtosaveDocumentoHabilitante.setPosition(++cont);
            msave.put(documentoHabilitanteController.getBeanalias(), dtosaveDocumentoHabilitante);
            
            DtoSave dtosaveDecomisoArma = decomisoArmaController.getDtoSave();
            dtosaveDecomisoArma.setPosition(++cont);
            msave.put(decomisoArmaController.getBeanalias(), dtosaveDecomisoArma);

            DtoSave dtosaveArmasController = armasController.getDtoSave();
            dtosaveArmasController.setPosition(++cont);
            msave.put(armasController.getBeanalias(), dtosaveArmasController);

            request.setSaveTables(msave);
                
                
            Response resp = callerhelper.executeSave(request);
            // Response code "0" means success. Only the sanction and recommendation controllers
            // are cleared after their postCommit; the other three keep their state.
            if (resp.getResponseCode().compareTo("0") == 0) {
                sancionDecomisoController.postCommit(resp);
                sancionDecomisoController.clearAll();
                sancionRecomendacionController.postCommit(resp);
                sancionRecomendacionController.clearAll();
                documentoHabilitanteController.postCommit(resp);
                decomisoArmaController.postCommit(resp);
                armasController.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                reporte=Boolean.TRUE;
                // Marks the weapon that was just sanctioned, matched by primary key, and then
                // rechecks whether all weapons are done.
                for (TarmArmas arma : larmas){
                    if (arma.getPk().equals(armaactual.getPk())){
                        arma.getModifiedData().put("sancionada", "true");
                    }
                }
                checkenviar();
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        } finally{
            // The finally block runs after checkenviar, so every call past the guard leaves
            // btnEnviar as "true". isEnableEnviar keeps checkenviar's outcome.
            btnEnviar = "true";
        }
    }

    @Override
    public void postCommit(Response response) throws Exception {
        // Applies the response to this bean through the base class, using its own beanalias.
        super.postCommitGeneric(response, beanalias);
    }

    @Override
    public void completarTarea() {
        try {
            Request request = callerhelper.getRequest();
            // The request is cleaned before the task keys are added, so no staged tables from
            // save() go with it.
            super.cleanRequest(request);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("isnew", "Y");
            request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                MessageHelper.setMessageInfo(resp);
                btnEnviar = null;
                isEnableEnviar = Boolean.FALSE;
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * The checkbox carries its decomiso-weapon row in the "armaDecomisadaObj" attribute. Checked
     * sets enbodega to "Y" and unchecked clears it. The change is staged in decomisoArmaController
     * and sent at position 4 by the next save().
     */
    public void seleccionarArma1212(AjaxBehaviorEvent event) {
        try{
            SelectBooleanCheckbox booleanCheckbox = (SelectBooleanCheckbox)event.getComponent();
            decomisoArmaObj = (TarmDecomisoArma) booleanCheckbox.getAttributes().get("armaDecomisadaObj");
            // A null checkbox value fails on unboxing; the catch only prints it.
            boolean checked = (Boolean)booleanCheckbox.getValue();
                if(checked){
                    decomisoArmaObj.setEnbodega("Y");
                }else{
                    decomisoArmaObj.setEnbodega(null);
            }
            decomisoArmaController.update(decomisoArmaObj);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Starts a new sanction record linked to the given document code and switches tipsancion to
     * "AUTORIZACION".
     */
    public void sancionarAutorizaciona121212(Long pCdocumento){
        try {
            sancionDecomisoController.create();
            sancionDecomisoController.getRecord().setCdocumento(pCdocumento);
            tipsancion = "AUTORIZACION";
        } catch (Exception e) {
            e.printStackTrace();
        }
            
    }

    /**
     * Reloads the full sanction type by its own key. sancion must already be non-null.
     */
    public void changeType1212(){
        sancion = DatosParaSancionesController.findxPk(sancion.getPk());
    }

    //getters y setters
    public DecomisoArmaController getDecomisoArmaController() {
        return decomisoArmaController;
    }

    public void setDecomisoArmaController(DecomisoArmaController decomisoArmaController) {
        this.decomisoArmaController = decomisoArmaController;
    }

    public TarmDecomiso getDecomiso() {
        return decomiso;
    }

    public void setDecomiso(TarmDecomiso decomiso) {
        this.decomiso = decomiso;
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

    public String getParroquia() {
        return parroquia;
    }

    public void setParroquia(String parroquia) {
        this.parroquia = parroquia;
    }

    public TgeneCatalogDetail getGradoCatalogDatail() {
        return gradoCatalogDatail;
    }

    public void setGradoCatalogDatail(TgeneCatalogDetail gradoCatalogDatail) {
        this.gradoCatalogDatail = gradoCatalogDatail;
    }

    public TgeneCatalogDetail getUnidadCatalogDatail() {
        return unidadCatalogDatail;
    }

    public void setUnidadCatalogDatail(TgeneCatalogDetail unidadCatalogDatail) {
        this.unidadCatalogDatail = unidadCatalogDatail;
    }

    public TarmDecomisoArma getDecomisoArmaObj() {
        return decomisoArmaObj;
    }

    public void setDecomisoArmaObj(TarmDecomisoArma decomisoArmaObj) {
        this.decomisoArmaObj = decomisoArmaObj;
    }

    public SancionDecomisoController getSancionDecomisoController() {
        return sancionDecomisoController;
    }

    public void setSancionDecomisoController(SancionDecomisoController sancionDecomisoController) {
        this.sancionDecomisoController = sancionDecomisoController;
    }

    public SancionRecomendacionController getSancionRecomendacionController() {
        return sancionRecomendacionController;
    }

    public void setSancionRecomendacionController(SancionRecomendacionController sancionRecomendacionController) {
        this.sancionRecomendacionController = sancionRecomendacionController;
    }

    public String getClasearma() {
        return clasearma;
    }

    public void setClasearma(String clasearma) {
        this.clasearma = clasearma;
    }

    public TarmTipoSancion getSancion() {
        return sancion;
    }

    public void setSancion(TarmTipoSancion sancion) {
        this.sancion = sancion;
    }

    public String getSanciontipo() {
        return sanciontipo;
    }

    public void setSanciontipo(String sanciontipo) {
        this.sanciontipo = sanciontipo;
    }

    public Boolean getGrillaAut() {
        return grillaAut;
    }

    public void setGrillaAut(Boolean grillaAut) {
        this.grillaAut = grillaAut;
    }

    public String getBtnEnviar() {
        return btnEnviar;
    }

    /**
     * Accessor names keep the field's lower-case c prefix, giving the property name cTransaccion.
     */
    public Long getcTransaccion() {
        return cTransaccion;
    }

    public void setcTransaccion(Long cTransaccion) {
        this.cTransaccion = cTransaccion;
    }

    public void setBtnEnviar(String btnEnviar) {
        this.btnEnviar = btnEnviar;
    }

    public List<TarmDocumentoHabilitante> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<TarmDocumentoHabilitante> documentos) {
        this.documentos = documentos;
    }

    public String getTipsancion() {
        return tipsancion;
    }

    public void setTipsancion(String tipsancion) {
        this.tipsancion = tipsancion;
    }

    public Boolean getSanc() {
        return sanc;
    }

    public void setSanc(Boolean sanc) {
        this.sanc = sanc;
    }

    public Boolean getIsExistDocHabilitante() {
        return isExistDocHabilitante;
    }

    public void setIsExistDocHabilitante(Boolean isExistDocHabilitante) {
        this.isExistDocHabilitante = isExistDocHabilitante;
    }

    public Boolean getIsEnableGrabar() {
        return isEnableGrabar;
    }

    public void setIsEnableGrabar(Boolean isEnableGrabar) {
        this.isEnableGrabar = isEnableGrabar;
    }

    public Boolean getIsEnableEnviar() {
        return isEnableEnviar;
    }

    public void setIsEnableEnviar(Boolean isEnableEnviar) {
        this.isEnableEnviar = isEnableEnviar;
    }

    public List<TarmArmas> getLarmas() {
        return larmas;
    }

    public void setLarmas(List<TarmArmas> larmas) {
        this.larmas = larmas;
    }

    public TarmRegistroArmas getRegarma() {
        return regarma;
    }

    public void setRegarma(TarmRegistroArmas regarma) {
        this.regarma = regarma;
    }

    public TarmArmas getArmaactual() {
        return armaactual;
    }

    public void setArmaactual(TarmArmas armaactual) {
        this.armaactual = armaactual;
    }

    public List<TarmDocumentoHabilitante> getAutorizacion() {
        return autorizacion;
    }

    public void setAutorizacion(List<TarmDocumentoHabilitante> autorizacion) {
        this.autorizacion = autorizacion;
    }

    public long getCdocumentohabilitanteaut() {
        return cdocumentohabilitanteaut;
    }

    public void setCdocumentohabilitanteaut(long cdocumentohabilitanteaut) {
        this.cdocumentohabilitanteaut = cdocumentohabilitanteaut;
    }

    public Boolean getAut() {
        return aut;
    }

    public void setAut(Boolean aut) {
        this.aut = aut;
    }

    /**
     * Exposes the same centroControl field as getCentroControl below, under the property name
     * centrocontrol.
     */
    public TarmCentroControl getCentrocontrol() {
        return centroControl;
    }

    public void setCentrocontrol(TarmCentroControl centrocontrol) {
        this.centroControl= centrocontrol;
    }

    public Boolean getReporte() {
        return reporte;
    }

    public void setReporte(Boolean reporte) {
        this.reporte = reporte;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public TarmTipoArmaExplosivo getTipoarmaexplosivo() {
        return tipoarmaexplosivo;
    }

    public void setTipoarmaexplosivo(TarmTipoArmaExplosivo tipoarmaexplosivo) {
        this.tipoarmaexplosivo = tipoarmaexplosivo;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public String getInstitucionCentroControl() {
        return institucionCentroControl;
    }

    public void setInstitucionCentroControl(String institucionCentroControl) {
        this.institucionCentroControl = institucionCentroControl;
    }

    public TcustPersonDetail getResponsableCentroControl() {
        return responsableCentroControl;
    }

    public void setResponsableCentroControl(TcustPersonDetail responsableCentroControl) {
        this.responsableCentroControl = responsableCentroControl;
    }

    public TarmTramite getTramite() {
        return tramite;
    }

    public void setTramite(TarmTramite tramite) {
        this.tramite = tramite;
    }

    /**
     * Setter used by JSF to inject reportController, which reporteSancion uses to render the PDF.
     */
    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public ArmasController getArmasController() {
        return armasController;
    }

    public void setArmasController(ArmasController armasController) {
        this.armasController = armasController;
    }

    public TcustPersonDetail getPersonaUsuario() {
        return personaUsuario;
    }

    public void setPersonaUsuario(TcustPersonDetail personaUsuario) {
        this.personaUsuario = personaUsuario;
    }

    /**
     * Returns the injected document controller that changetype, sancionarPermiso and save() share.
     */
    public DocumentoHabilitanteController getDocumentoHabilitanteController() {
        return documentoHabilitanteController;
    }
    
}
