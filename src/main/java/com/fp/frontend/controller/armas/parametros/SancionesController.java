/*
 * Lists and edits catalog detail rows for one chosen catalog code, through the inherited query and
 * save machinery of the abstract controller. On a page, postconstruct sets the page size and table
 * alias and then starts a query. Picking a catalog from the lookup adds a catalog-code filter and
 * queries again. create and save then work against that filter. The static find helpers each build
 * their own instance, set filters, call querydatabase directly and return null when nothing
 * matches.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.CatalogLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalog;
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
public class SancionesController extends AbstractController<TgeneCatalogDetail> {

    public SancionesController() throws Exception {
        super(TgeneCatalogDetail.class);
    }
    
    @PostConstruct
    private void postconstruct()
    {
        // init runs first so the alias and page size are in place before any query is issued.
        init();
        super.startQuery();
    }
    
    private void init()
    {
        try
        {
            recperpage=15;
            lrecord=new ArrayList<>();
            // Queries and saves are registered in the request under this alias, and the result
            // list is read back from the response under the same key.
            beanalias="CATALOGDETAIL";
        }catch (Exception e)
        {
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void create() throws Exception {
        // A new detail row takes its catalog code from the active filter, so without a chosen
        // catalog an error is shown and no row is created.
        if(super.getMfilters().get("pk.catalogcode")==null){
            MessageHelper.setMessageError("msg_catalogrequird");
            return;
        }
        super.create();
        // Runs after super.create, which builds the record whose key is stamped here.
        this.record.getPk().setCatalogcode((String)super.getMfilters().get("pk.catalogcode"));
    }
    
    @Override
    protected void querydatabase() {
        try {
           DtoQuery dto = super.getDtoQuery(true);            
            dto.setOrderby("t.description");            

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = this.callerhelper.executeQuery(request);
            // A response code of "0" means success. Any other code empties the list so rows from
            // an earlier query are not left on screen.
            if (resp.getResponseCode().compareTo("0") != 0)
            {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else
            {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            } 
        }catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
        } 

        
    } 
    
    @Override
    public void save() {
        try {
           DtoSave dtosave = super.getDtoSave();
            // Asks for the generated keys back, and the response is then handed to postCommit.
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
            }
        }
        catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        
    }
    
   
    public void openCatalogLov() {
        Map<String, List<String>> params = new HashMap<>();

        // The parameter map is passed empty.
        CatalogLovController.openLov(params);
    }
    
    public void onReturnCatalogLov(SelectEvent event) throws Exception {
        TgeneCatalog t = (TgeneCatalog) event.getObject();
        // The chosen catalog's key becomes the filter that both create and querydatabase read.
        super.addFilter("pk.catalogcode", t.getPk());
        super.addField("catalogname", t.getDescription());
        query();
    }
    
    public static List<TgeneCatalogDetail> find(String catalogcode) 
    {
        try
        { 
            // An instance made with new is outside the JSF lifecycle, so its @PostConstruct method
            // is not invoked and init is called by hand.
            SancionesController cc=new SancionesController();
            cc.init();
            // The page size of 10000 lets one call return up to that many details of the catalog.
            cc.recperpage=10000;
            cc.addFilter("pk.catalogcode", catalogcode);
            cc.querydatabase();
            // An error response leaves an empty list, so errors and empty results both come back
            // as null. Callers must test for null.
            if(cc.lrecord==null || cc.lrecord.isEmpty())
                    return null;
            return cc.lrecord;
        } catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    public static List<TgeneCatalogDetail> find(String catalogcode, String legalcode) 
    {
        try
        { 
            SancionesController cc=new SancionesController();
            cc.init();
            // Same as the single-argument find, with an extra legalcode filter and at most 300
            // rows.
            cc.recperpage=300;
            cc.addFilter("pk.catalogcode", catalogcode);
            cc.addFilter("legalcode", legalcode);
            cc.querydatabase();
            if(cc.lrecord==null || cc.lrecord.isEmpty())
                    return null;
            return cc.lrecord;
        } catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    public static TgeneCatalogDetail findxCodigoCodcatalogo(String catalog,String catalogcode)
    {
        try
        { 
            // Both key parts are required, so either being null returns null without querying.
            if(catalog==null || catalogcode==null)
                return null;
            SancionesController cc=new SancionesController();
            cc.init();
            cc.recperpage=300;
            cc.addFilter("pk.catalogcode", catalogcode);
            cc.addFilter("pk.catalog", catalog);
            cc.querydatabase();
            if(cc.lrecord==null || cc.lrecord.isEmpty())
                    return null;
            // Only the first match is returned.
            return cc.lrecord.get(0);
        } catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    public static TgeneCatalogDetail findxCodigo(String catalog)
    {
        try
        { 
            SancionesController cc=new SancionesController();
            cc.init();
            cc.recperpage=300;
             
            cc.addFilter("pk.catalog", catalog);
            cc.querydatabase();
            if(cc.lrecord==null || cc.lrecord.isEmpty())
                    return null;
            // Filters on the catalog key part alone and returns the first match, which depends on
            // the description ordering.
            return cc.lrecord.get(0);
        } catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    /**
     * Each entry is a fixed pair, with the code at index 0 and the display label at index 1.
     */
    public static List<String[]> getListGender() {
        List<String[]> gender = new ArrayList<String[]>();
        String[] male = new String[]{"M", "MASCULINO"};
        String[] female = new String[]{"F", "FEMENINO"};
        gender.add(male);
        gender.add(female);
        
        return gender;
    }

}
