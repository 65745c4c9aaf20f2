/*
 * Loads and saves the procedure rows of requests, each with its parent request state exposed as
 * estadoSolicitud through a subquery and ordered by key. querydatabase adds a raw SQL filter when
 * the mfilelds entry cargadeposito is set. The static finders build a separate controller, apply a
 * filter and return rows. The finders search by request code, by procedure number, by procedure
 * number with no receipt and an accepted request, or by receipt number. The update methods make a
 * bean the current record and mark it for update, and save persists pending changes.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SolicitudTramiteController extends AbstractController<TarmSolicitudTramite> {

    public SolicitudTramiteController() throws Exception {
        super(TarmSolicitudTramite.class);
    }

    @PostConstruct
    private void postconstruct() {
        this.init();
        super.startQuery();
    }

    private void init() {
        try {
            // Page size is 10 for the screen. The static finders raise it to 300.
            recperpage = 10;
            this.lrecord = new ArrayList<>();
            this.beanalias = "SOLICITUDTRAM";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        try {
            Request request = callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);

            // Exposes TarmSolicitud.estado as estadoSolicitud, joined on i.pk=t.pk.csolicitud.
            // findByNumeroTramiteCarga reads this value from the row's modifiedData.
            SubQuery subqueryestadosolicitud = new SubQuery("TarmSolicitud", "estado", "estadoSolicitud","i.pk=t.pk.csolicitud");
            dto.addSubQuery(subqueryestadosolicitud);
            
            dto.setOrderby("t.pk");
            
              // The cargadeposito text is added verbatim as a SQL filter. findByNumeroTramiteCarga
              // sets it to "numerocomprobante is null ", which keeps only rows without a receipt.
              if (this.getMfilelds().get("cargadeposito")!= null){
                Filter filtro=new Filter();
                filtro.setSql(this.getMfilelds().get("cargadeposito").toString());
                dto.addFiltro(filtro);
                           
            
            }

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmSolicitudTramite>) resp.get(this.beanalias);

                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Returns before any server call when nothing is pending. Otherwise it sends one save keyed by
     * beanalias, and postCommit runs only on code "0".
     */
    @Override
    public void save() {
        try {
            Request request = this.callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();

            if (!dtosave.pendingProcess()) {
                return;
            }

            HashMap<String, DtoSave> msave = new HashMap();
            msave.put(this.beanalias, dtosave);

            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0) {
                this.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Goes through setRecord, whereas updateSimple assigns the field directly and prints
     * exceptions instead of throwing them.
     */
    public void updateSolicitud(TarmSolicitudTramite bean) throws Exception {
        setRecord(bean);
        super.update();
    }

    public void updateSimple(TarmSolicitudTramite bean) throws Exception {
        try {
            this.record = bean;

            super.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh record through create and copies into it the two key parts plus seven fields:
     * number, amounts, fine and procedure state. Every other field keeps the value create gave it.
     */
    public void update(TarmSolicitudTramite bean) throws Exception {
        super.create();
        record.getPk().setCsolicitud(bean.getPk().getCsolicitud());
        record.getPk().setCtramite(bean.getPk().getCtramite());
        record.setNumerotramite(bean.getNumerotramite());
        record.setValorapagar(bean.getValorapagar());
        record.setValorcustodios(bean.getValorcustodios());
        record.setValortramitearmas(bean.getValortramitearmas());
        record.setValormulta(bean.getValormulta());
        record.setEstadotramite(bean.getEstadotramite());
        record.setEstadotramitecodigo(bean.getEstadotramitecodigo());
        super.update();
    }

    /**
     * Returns only the first matching row, or null for no match or an error.
     */
    public static TarmSolicitudTramite findByCSolicitud(String csolicitud) {
        try {
            SolicitudTramiteController cc = new SolicitudTramiteController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk.csolicitud", csolicitud);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {

                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    public static TarmSolicitudTramite findByNumTramite(String numerotramite) {
        try {
            SolicitudTramiteController cc = new SolicitudTramiteController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("numerotramite", numerotramite);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {

                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    /**
     * Returns the first row only if its estadoSolicitud equals the text of parameter ACEPTADO. If
     * there is no row or the state differs, it returns null.
     */
    public static TarmSolicitudTramite findByNumeroTramiteCarga(String numerotramite) {
        try {
            SolicitudTramiteController cc = new SolicitudTramiteController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("numerotramite", numerotramite);
             cc.getMfilelds().put("cargadeposito", "numerocomprobante is null ");
     
            cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.size()<=0) {
                 return null;
                } else {
                    if (codigoParametro("ACEPTADO").equals(cc.lrecord.get(0).getModifiedData().get("estadoSolicitud"))){
                        return  cc.lrecord.get(0);
                    }else {
                        return null;
                    }
                
            }
            
            
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    
     /**
      * Looks up the parameter with the code and "1" and returns its text value. Exceptions pass to
      * the caller's catch, which turns them into null.
      */
     private static String codigoParametro(String codigo) throws Exception {
        TgeneParameters f = ParametersController.find(codigo, "1");

        return f.getTextvalue();
    }
     
     
  
     /**
      * Always excludes procedures whose state is ANU or ANUDEP. It ignores the cargadeposito
      * filter used by querydatabase.
      */
     protected void querydatabaseNumeroComprobante() {
        try {
            Request request = callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);
             Filter filtro=new Filter();
             filtro.setSql("(t.estadotramite<>'ANU' AND t.estadotramite<>'ANUDEP')");
             dto.addFiltro(filtro);
              SubQuery subqueryestadosolicitud = new SubQuery("TarmSolicitud", "estado", "estadoSolicitud","i.pk=t.pk.csolicitud");
            dto.addSubQuery(subqueryestadosolicitud);
            dto.setOrderby("t.pk");

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmSolicitudTramite>) resp.get(this.beanalias);

                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
     /**
      * Unlike the other finders, returns the list as is, so no match gives an empty list. It
      * returns null only when an exception reaches this method's catch.
      */
     public static List<TarmSolicitudTramite> findByNumeroComprobante(String numComprobante) {
        try {
            SolicitudTramiteController cc = new SolicitudTramiteController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("numerocomprobante", numComprobante);
            cc.querydatabaseNumeroComprobante();
             return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
