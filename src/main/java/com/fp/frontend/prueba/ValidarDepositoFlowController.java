/*
 * JSF view-scoped bean that loads one weapons procedure record and its request by the code in
 * csolicitud, shows catalog names for the procedure's type, category and use or activity, and
 * saves an approved or annulled deposit state. init runs after construction and again on cancelar,
 * and it fills record, solicitud and the three catalog fields that the view reads. The user picks
 * accionTomada directly or through aceptar, which compares the amount to pay with the verified
 * amount. save then writes the resulting state into record and sends it to the back end through
 * callerhelper.executeSave.
 */
package com.fp.frontend.prueba;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.IngresoDatosTipoTramite;
import com.fp.frontend.controller.armas.solicitud.SolicitudArmasController;
import com.fp.frontend.controller.armas.solicitud.SolicitudTramiteController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ValidarDepositoFlowController extends AbstractController<TarmSolicitudTramite> {
    
    /**
     * Fixed starting code used by init for both the procedure and request lookups; changing it
     * through the setter has no effect until init runs again through cancelar.
     */
    private String csolicitud = "1";
    private TgeneCatalogDetail nombreTramite;
    private TgeneCatalogDetail nombreCategoria;
    private TgeneCatalogDetail nombreUsoActividad;
    private List<TgeneCatalogDetail> accionList;
    
    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;
    
    private TarmSolicitud solicitud;
    
    private String accionTomada;
    
    /**
     * Only APROBAR is tested in save; REPROBAR is never read, though aceptar assigns the same text
     * "RECH" as a literal.
     */
    private final String APROBAR = "APR";
    
    private final String REPROBAR = "RECH";
    
    /**
     * State values written to record.estadotramite by save: APROBAR_DEPOSITO for an approval,
     * ANULAR_DEPOSITO for every other action.
     */
    private final String APROBAR_DEPOSITO = "APBDEP";
    
    private final String ANULAR_DEPOSITO = "ANUDEP";
    
    /**
     * Set to true by init and after a successful save, and set to false only by aceptar when the
     * two amounts are equal.
     */
    private Boolean isDenied;
    
    private Boolean isOnlyMsj;
    
    public ValidarDepositoFlowController() throws Exception {
        super(TarmSolicitudTramite.class);
    }
    
    @PostConstruct
    private void postconstruct() {
        this.init();
    }
    
    /**
     * Lookups are nested, so each missing level reports one error and skips the deeper ones. The
     * accionList and record lookups run before the try, so an exception from them is not turned
     * into a message here.
     */
    private void init() {
        this.beanalias = "VALIDARDEPOSITO";
        this.accionList = CatalogDetailController.find("ACCION");
        this.record = SolicitudTramiteController.findByCSolicitud(this.csolicitud);
        this.isOnlyMsj = false;
        try {
            
            this.isDenied = true;
            
            if (this.record != null) {
                this.solicitud = SolicitudArmasController.find(this.csolicitud);
                
                if (this.solicitud != null && this.solicitud.getCtramite() != null) {
                    TarmTramite tramite = IngresoDatosTipoTramite.find(this.solicitud.getCtramite().toString());
                    
                    if (tramite != null) {
                        this.nombreTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(), tramite.getTipotramitecodigo());
                        this.nombreCategoria = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
                        this.nombreUsoActividad = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());

                        
                    } else {
                        // The text is first tried as a key in MsgGeneral and used as is when that
                        // lookup throws; the call also marks validation as failed.
                        MessageHelper.setMessageError("NO EXISTE UN TIPO DE TR\u00c1MITE ASOCIADO A LA SOLICITUD");
                    }
                } else {
                    MessageHelper.setMessageError("NO EXISTE UNA SOLICITUD ASOCIADA AL TR\u00c1MITE");
                }
            } else {
                MessageHelper.setMessageError("NO EXISTE EL TR\u00c1MITE EN LA BASE DE DATOS");
            }
            
            
            
        } catch (Exception e) {
            // The Throwable overload builds user and technical messages through ExceptionHandler
            // with the "es" language.
            MessageHelper.setMessageError(e);
        }
        
        
        
    }
    
    /**
     * Reassigns record and the related fields from fresh lookups and resets the flags to their
     * init values.
     */
    public void cancelar() {
        this.init();
    }
    
    @Override
    public void save() {
        try {
            
            // Case-insensitive, so "apr" also approves; any other value, including "RECH" or "",
            // annuls. A null accionTomada throws NullPointerException, which the first catch
            // reports.
            if (this.accionTomada.equalsIgnoreCase(this.APROBAR)) {
                this.record.setEstadotramite(this.APROBAR_DEPOSITO);
            } else {
                this.record.setEstadotramite(this.ANULAR_DEPOSITO);
            }
            
            super.update();

            //DATABASE COMMIT
            DtoSave dtosave = super.getDtoSave();
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

            // The request built when callerhelper was created carries the save tables, keyed by
            // beanalias "VALIDARDEPOSITO".
            Request request = this.callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);
            // Response code "0" is success; MessageHelper turns it into "TRANSACCION FINALIZADA",
            // and any other code into code plus user message.
            if (resp.getResponseCode().compareTo("0") == 0) {
                this.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                this.isDenied = true;
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageHelper.setMessageError(e);
        } catch (Throwable e) {
            e.printStackTrace();
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    protected void querydatabase() {
    }
    
    /**
     * Calendar months start at 0, so MONTH 2 becomes "03" and MONTH 11 becomes "12", giving for
     * example "cm:Solicitudes/cm:<year>/cm:03". A null solicitud or fregistro throws here.
     */
    public String getRutaDocumentoSolBase() {
        //cm:Solicitudes/cm:<año>/cm:<mes>
        Calendar calendar = Calendar.getInstance();

        //Obtiene la fecha de registro de la solicitud
        calendar.setTime(this.solicitud.getFregistro());

        StringBuilder ruta = new StringBuilder("cm:Solicitudes");
        //Construye el Año
        ruta = ruta.append("/cm:").append(calendar.get(calendar.YEAR));
        //Construye el Mes
        ruta = ruta.append("/cm:").append(((calendar.get(calendar.MONTH) + 1) <= 9) ? ("0" + (calendar.get(calendar.MONTH) + 1)) : (calendar.get(calendar.MONTH) + 1));
        return ruta.toString();
    }
    
    /**
     * Only adds an error message and marks validation failed; it changes neither accionTomada nor
     * the record state.
     */
    public void validarValorDelDeposito() {
        if (this.record.getValorapagar().compareTo(this.record.getValorverificado())!=0) {
            MessageHelper.setMessageError("EL VALOR VERIFICADO ES DIFERENTE DEL VALOR A PAGAR Y SE ANULAR");
            
        }
    }
    
    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }
    
    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }
    
    public String getCsolicitud() {
        return csolicitud;
    }
    
    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }
    
    public TgeneCatalogDetail getNombreTramite() {
        return nombreTramite;
    }
    
    public void setNombreTramite(TgeneCatalogDetail nombreTramite) {
        this.nombreTramite = nombreTramite;
    }
    
    public TgeneCatalogDetail getNombreCategoria() {
        return nombreCategoria;
    }
    
    public void setNombreCategoria(TgeneCatalogDetail nombreCategoria) {
        this.nombreCategoria = nombreCategoria;
    }
    
    public TgeneCatalogDetail getNombreUsoActividad() {
        return nombreUsoActividad;
    }
    
    public void setNombreUsoActividad(TgeneCatalogDetail nombreUsoActividad) {
        this.nombreUsoActividad = nombreUsoActividad;
    }
    
    public TarmSolicitud getSolicitud() {
        return solicitud;
    }
    
    public void setSolicitud(TarmSolicitud solicitud) {
        this.solicitud = solicitud;
    }
    
    public Boolean getIsDenied() {
        return isDenied;
    }
    
    public void setIsDenied(Boolean isDenied) {
        this.isDenied = isDenied;
    }
    
    public Boolean getIsOnlyMsj() {
        return isOnlyMsj;
    }
    
    public void setIsOnlyMsj(Boolean isOnlyMsj) {
        this.isOnlyMsj = isOnlyMsj;
    }
    
    public List<TgeneCatalogDetail> getAccionList() {
        return accionList;
    }
    
    public void setAccionList(List<TgeneCatalogDetail> accionList) {
        this.accionList = accionList;
    }
    
    public String getAccionTomada() {
        return accionTomada;
    }
    
    public void setAccionTomada(String accionTomada) {
        this.accionTomada = accionTomada;
    }
    
    /**
     * A mismatch sets the action to "RECH", which save then stores as ANULAR_DEPOSITO. Equal
     * amounts clear the action so the user must choose one, and set isDenied to false.
     */
    public void aceptar() {
        if (this.record.getValorapagar().compareTo(this.record.getValorverificado())!=0) {
            this.accionTomada = "RECH";
            this.isDenied = true;            
        }else{
               this.accionTomada = "";
              this.isDenied = false;
        }
    }
}
