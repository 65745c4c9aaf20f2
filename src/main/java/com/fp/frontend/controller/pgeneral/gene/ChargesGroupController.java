/*
 * Maintains charge groups in a JSF view, with choice lists of groups from the "CHARGES" catalog,
 * modules, currencies and module-dependent account statuses. After construction, init() fills
 * these lists and sets the paging and the alias before the first query runs. A new record needs a
 * selected module. It takes its module from the filters, its company from the login and its
 * catalog code from the fixed value "CHARGES". Querying sends the current filters under the alias,
 * ordered by balance type and then group, and the balance type lookup writes its selection back
 * into the current record's key.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.acco.AccountStatusController;
import com.fp.frontend.controller.pgeneral.lov.BalanceTypeLovController;
import com.fp.frontend.controller.pgeneral.product.ModuleController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.acco.TgeneAccountStatus;
import com.fp.persistence.pgeneral.charge.TgeneChargesGroup;
import com.fp.persistence.pgeneral.gene.TgeneBalanceType;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCurrency;
import com.fp.persistence.pgeneral.product.TgeneModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@SuppressWarnings("serial")
@ManagedBean
@ViewScoped
public class ChargesGroupController extends AbstractController<TgeneChargesGroup>{

    public ChargesGroupController() throws Exception {
        super(TgeneChargesGroup.class);
    }
    
    private List<TgeneModule> lmodules;
    private List<TgeneCatalogDetail> lgroups;
    private List<TgeneAccountStatus> laccountstatus;
    private List<TgeneCurrency> lcurrency;
    
    @PostConstruct
    private void postconstruct(){
        init();
        super.startQuery();
    }
    
    /**
	 * Inicializacion de variables, se ejecuta una sola vez.
	 */   
	private void init(){
        try{
            // The page holds fifteen rows. The alias "CHARGESGROUP" is used both as the query key
            // and to read the rows back from the response.
            recperpage=15;
            lrecord = new ArrayList<TgeneChargesGroup>();
            beanalias = "CHARGESGROUP";  
            // Groups come from the "CHARGES" catalog, the same code that create() stores in each
            // new record's chargecatalogcode.
            lgroups = CatalogDetailController.find("CHARGES");
            lmodules = ModuleController.find();
            lmodules = ModuleController.find();
            lcurrency = CurrencyController.find();
            
        }catch(Exception e){
           MessageHelper.setMessageError(e); 
        }
    }
    
    @Override
    public void create() throws Exception{
        String modulecode = (String)super.getMfilters().get("pk.modulecode");
        // Without a module the method stops before super.create(), so no record is started and
        // only the msg_modulerequird message is shown.
        if( modulecode==null){
            MessageHelper.setMessageError("msg_modulerequird");
            return;
        }
        
        super.create();
        
        record.getPk().setModulecode(modulecode);
        record.getPk().setCompanycode( super.getLoginController().getRequest().getCompany() );
        // The catalog code is fixed rather than taken from a filter, which ties every new group to
        // the catalog loaded into lgroups.
        record.getPk().setChargecatalogcode("CHARGES");
    }
    
    @Override
	protected void querydatabase() {
        try{
          
            Request request = callerhelper.getRequest();
            
           
            // Unlike the charges screen, no module or company filter is added here before the
            // DtoQuery is built.
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk.balancetype, t.pk.balancegroup");
            
            HashMap<String,DtoQuery> mtables= new HashMap<String, DtoQuery>();
            
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            
            Response resp= callerhelper.executeQuery(request);
            // Any response code other than "0" empties the list before the error is shown, so rows
            // from an earlier query do not stay visible.
            if( resp.getResponseCode().compareTo("0")!=0){
                lrecord= new ArrayList<TgeneChargesGroup>();
                MessageHelper.setMessageError(resp);
            }
            else{
                lrecord=(List<TgeneChargesGroup>)resp.get(beanalias);
                super.postQuery(lrecord);
            }
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
	public void save() {
        try{
           
            Request request = callerhelper.getRequest();
            DtoSave dtosave=super.getDtoSave() ;           
            
            if(!dtosave.pendingProcess()){
                return; 
            }
            
            HashMap<String,DtoSave> msave= new HashMap<String, DtoSave>();
            
            msave.put(beanalias, dtosave);
            // setReturnpk is called after the put and still takes effect, because the map holds a
            // reference to the same DtoSave object.
            dtosave.setReturnpk(true);
            
            request.setSaveTables(msave);
            
            Response resp= callerhelper.executeSave(request);           
            if(resp.getResponseCode().compareTo("0")==0){
               postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            }
            else{
                MessageHelper.setMessageError(resp);
            }
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void postCommit(Response response) throws Exception{
         super.postCommitGeneric(response,beanalias);      
    }
    
    public void openBalancetypeLov(){
        Map<String, List<String>> params= new HashMap<String, List<String>>();
        List<String> l= new ArrayList<String>();
        // The module code from the filters and the category "CHARGES" limit which balance types
        // the lookup offers.
        l.add(((String)super.getMfilters().get("pk.modulecode")).toString());
        params.put("modulecode", l);
        
        List<String> lcat= new ArrayList<String>();
        lcat.add("CHARGES");
        params.put("category", lcat);
        
        BalanceTypeLovController.openLov(params);
    }
    
    public void onReturnBalancetypeLov(SelectEvent event) throws Exception{
        TgeneBalanceType t = (TgeneBalanceType)event.getObject();
        // The balance type and balance group of the chosen row are copied into the key of the
        // record being edited.
        record.getPk().setBalancetype(t.getPk().getBalancetype()); 
        record.getPk().setBalancegroup(t.getPk().getBalancegroup()); 
    }
    
    public void updatemodule() throws Exception{
        String modulecode=(String)super.getMfilters().get("pk.modulecode");
        
        // Account statuses are reloaded on each module change, and this method adds no other
        // filter.
        laccountstatus = AccountStatusController.find(modulecode);
    }
    
     public List<TgeneModule> getLmodules() {
        return lmodules;
    }

    public List<TgeneCatalogDetail> getLgroups() {
        return lgroups;
    }

    public List<TgeneAccountStatus> getLaccountstatus() {
        return laccountstatus;
    }

    public List<TgeneCurrency> getLcurrency() {
        return lcurrency;
    }
}
