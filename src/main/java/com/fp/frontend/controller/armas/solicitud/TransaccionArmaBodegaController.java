/*
 * Backs a screen listing TarmTransaccionArmaBodega rows by querying them through callerhelper in
 * primary-key order. Subqueries add readable institution names for the origin and destination
 * control centres, plus the origin's province code and raw institution code. The static find runs
 * the same query on a fresh instance filtered by cdecomisoarmatransaccion and returns its first
 * row. Saving follows the shared pattern of getDtoSave, executeSave and the inherited postCommit
 * on success.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmTransaccionArmaBodega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TransaccionArmaBodegaController extends AbstractController<TarmTransaccionArmaBodega> {

    public TransaccionArmaBodegaController() throws Exception {
        super(TarmTransaccionArmaBodega.class);
    }

    @PostConstruct
    private void postconstruct() {
        this.init();
        super.startQuery();
    }

    /**
     * Sets the page size, an empty list and the alias under which queries and saves are sent and
     * read back.
     */
    private void init() {
        try {
            recperpage = 15;
            lrecord = new ArrayList();
            beanalias = "TRANSACCIONARMABODEGA";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            // Ordering by primary key keeps page order stable and makes find's first row the
            // lowest key among the matches.
            dto.setOrderby("t.pk");

            // TgeneCatalogDetail 
            SubQuery subqueryCentroControlOrig = new SubQuery("TgeneCatalogDetail", "description", "nombreinstitucionorig", "i.pk.catalog=    (select o.nombreinstitucion      from  TarmCentroControl o where o.pk=t.ccentrocontrolorigen) and i.pk.catalogcode=(select o.nombreinstitucioncodigo from TarmCentroControl o where o.pk=t.ccentrocontrolorigen)");
            dto.addSubQuery(subqueryCentroControlOrig);
            
            // TgeneCatalogDetail 
            SubQuery subqueryCentroControlDest = new SubQuery("TgeneCatalogDetail", "description", "nombreinstituciondest", "i.pk.catalog=    (select o.nombreinstitucion      from  TarmCentroControl o where o.pk=t.ccentrocontroldestino) and i.pk.catalogcode=(select o.nombreinstitucioncodigo from TarmCentroControl o where o.pk=t.ccentrocontroldestino)");
            dto.addSubQuery(subqueryCentroControlDest);
            
           //tarmcentrocontrol
            SubQuery subqueryPaisDes = new SubQuery("TarmCentroControl", "provincecode", "provincecodeorig", "i.pk=t.ccentrocontrolorigen");
            dto.addSubQuery(subqueryPaisDes);
            
            //tarmcentrocontrol
            SubQuery subqueryNombreinstitucion = new SubQuery("TarmCentroControl", "nombreinstitucion", "nombreinstitucion", "i.pk=t.ccentrocontrolorigen");
            dto.addSubQuery(subqueryNombreinstitucion);

           //<editor-fold defaultstate="collapsed" desc="Mandar a Ejecutar la consulta">
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Cargar la respuesta">
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmTransaccionArmaBodega>) resp.get(beanalias);
                super.postQuery(lrecord);
            }

            //</editor-fold>
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void save() {
        try {
            // Same save flow as other controllers, with primary keys requested back. postCommit is
            // not overridden here, so the base class handles the commit.
            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(true);

            HashMap<String, DtoSave> msave = new HashMap<>();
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

    /**
     * find
     *
     * @param codigo
     * @return {@link TarmTransaccionArmaBodega}
     */
    public static TarmTransaccionArmaBodega find(String codigo) {
        // Fresh instance, so init is called by hand. Returns the first of up to 300 matches, or
        // null when the list is null or empty or an error was caught.
        try {
            TransaccionArmaBodegaController cc = new TransaccionArmaBodegaController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("cdecomisoarmatransaccion", codigo);
            cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
