/*
 * Hosts a two-tab screen that edits module-level charges and subproduct charges through two
 * injected view beans, chargesController and subProductChargesController. The tab id recorded by
 * onTabChange decides which of the two receives query, next and previous. Save gathers the pending
 * changes of both into one request, so they go out in a single executeSave call, and then both run
 * their post-commit step. Changes to this screen's own module, product and subproduct selectors
 * are pushed down into the two beans as filters and clear the dependent lists and loaded rows.
 * This bean holds no rows of its own, so its querydatabase and postCommit are left empty.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.acco.AccountStatusController;
import com.fp.frontend.controller.pgeneral.lov.BalanceTypeLovController;
import com.fp.frontend.controller.pgeneral.product.ModuleController;
import com.fp.frontend.controller.pgeneral.product.ProductController;
import com.fp.frontend.controller.pgeneral.product.SubProductController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.acco.TgeneAccountStatus;
import com.fp.persistence.pgeneral.gene.TgeneBalanceType;
import com.fp.persistence.pgeneral.gene.TgeneCurrency;
import com.fp.persistence.pgeneral.product.TgeneModule;
import com.fp.persistence.pgeneral.product.TgeneProduct;
import com.fp.persistence.pgeneral.product.TgeneSubProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.TabChangeEvent;

@SuppressWarnings("serial")
@ManagedBean
@ViewScoped
public class ChargesDefinitionController extends AbstractController<AbstractDataTransport>{

    public ChargesDefinitionController() throws Exception {
        super(AbstractDataTransport.class);
    }
    
    @ManagedProperty("#{chargesController}")
    private ChargesController charges;
    
    @ManagedProperty("#{subProductChargesController}")
    private SubProductChargesController subproduct;
    
    /**
     * Starts as "charges" so that work goes to the charges bean before any tab change; any other
     * id sends work to the subproduct bean.
     */
    private String tabid="charges";
     
    private List<TgeneModule> lmodules;
    private List<TgeneAccountStatus> laccountstatus;
    private List<TgeneCurrency> lcurrency;
    /**
     * False on the "charges" tab and true on every other tab; it is changed only by onTabChange
     * and by the public setter.
     */
    private boolean active;
    
    private List<TgeneProduct> lproduct;
    private List<TgeneSubProduct> lsubproduct;
    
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
            // The module and currency lists load once per view, while account statuses and
            // products are loaded later because they depend on the selected module.
            lmodules = ModuleController.find();
            lcurrency = CurrencyController.find();
            
        }catch(Exception e){
           MessageHelper.setMessageError(e); 
        }  
    }
    
    public void onTabChange(TabChangeEvent event) throws Exception{
        // For example, switching to any tab whose id is not "charges" stores that id and sets
        // active to true, so later query(), next() and previous() calls go to the subproduct bean.
        tabid=event.getTab().getId();
        if(tabid.equals("charges")){
            active=false;
        }
        else{
            active=true;
        }
        
    }
    
    @Override
    public void query(){
        try{
            // Only the bean behind the current tab is queried; the other one keeps whatever rows
            // it already holds.
            if(tabid.equals("charges")){
                charges.query();
            }
            else{
                subproduct.query();
            }
            
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void next(){
        try{
            try{
            if(tabid.equals("charges")){
                charges.next();
            }
            else{
                subproduct.next();
            }
            
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
        }
            
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void previous(){
        try{
            if(tabid.equals("charges")){
                charges.previous();
            }
            else{
                subproduct.previous();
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
            HashMap<String,DtoSave> msave= new HashMap<String, DtoSave>();
            
            
            // Each bean's DtoSave is added only when it has pending changes, keyed by that bean's
            // own alias, so both tables travel in one request when both tabs were edited.
            DtoSave dtosaveprod=charges.getDtoSave() ;           
            if(dtosaveprod.pendingProcess()){
                dtosaveprod.setReturnpk(true);
                msave.put(charges.getBeanalias(), dtosaveprod);
            }
            
            DtoSave dtosavesubpro=subproduct.getDtoSave();
            if(dtosavesubpro.pendingProcess()){
                dtosavesubpro.setReturnpk(true);
                msave.put(subproduct.getBeanalias(), dtosavesubpro);
            }
            
            request.setSaveTables(msave);
            
            Response resp= callerhelper.executeSave(request);           
            if(resp.getResponseCode().compareTo("0")==0){
               // Both beans run postCommit after a successful save, whether or not each one
               // contributed changes to the request.
               charges.postCommit(resp);
               subproduct.postCommit(resp);
               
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
	protected void querydatabase() {
        //No implementar
    }
    
    @Override
    public void postCommit(Response response) throws Exception{
        //No implementar
    }
    
    public void updatemodule() throws Exception{
        // Selecting a module resets the whole chain. Both beans filter on the new module, the
        // subproduct bean drops its product and subproduct filters, the product and subproduct
        // lists are reloaded, and the charges bean loses its loaded rows.
        String modulecode=(String)super.getMfilters().get("pk.modulecode");
        charges.addFilter("pk.modulecode", modulecode);
        subproduct.addFilter("pk.modulecode", modulecode);
        
        subproduct.addFilter("pk.productcode", null);
        subproduct.addFilter("pk.subproductcode", null);
        
        getProducts();
        
        laccountstatus = AccountStatusController.find(modulecode);
        charges.setLrecord(null);
        
    }
    
    public void getProducts(){
        try{
            // With a module selected, the product list is reloaded for it. In both branches the
            // subproduct list and the subproduct bean's rows are cleared, because they depended on
            // the previous product choice.
            if(super.getMfilters().get("pk.modulecode") != null){
                
                lproduct = ProductController.find((String)super.getMfilters().get("pk.modulecode"));
                lsubproduct = new ArrayList<TgeneSubProduct>();
                subproduct.setLrecord(null);
            }
            else{
                lproduct = new ArrayList<TgeneProduct>();
                lsubproduct = new ArrayList<TgeneSubProduct>();
                subproduct.setLrecord(null);
            }
        }
        catch(Exception ex){
            MessageHelper.setMessageError(ex);
        }
    }
    
    public void getSubProducts(){
        try{
            // The product filter is copied to the subproduct bean before the subproduct list is
            // loaded for the module and product pair. With no product, the list is emptied and the
            // bean's product filter is cleared.
            if(super.getMfilters().get("pk.productcode") != null){
                subproduct.addFilter("pk.productcode", (String)super.getMfilters().get("pk.productcode"));
                lsubproduct = SubProductController.find((String)super.getMfilters().get("pk.modulecode"),(String)super.getMfilters().get("pk.productcode"));
                subproduct.setLrecord(null);
            }
            else{
                lsubproduct = new ArrayList<TgeneSubProduct>();
                subproduct.addFilter("pk.productcode", null);
            }
        }
        catch(Exception ex){
            MessageHelper.setMessageError(ex);
        }
    }
    
    public void refreshSubProduct(){
        // A chosen subproduct is only passed on as a filter; clearing the choice also clears the
        // subproduct bean's loaded rows.
        if(super.getMfilters().get("pk.subproductcode") != null){
            subproduct.addFilter("pk.subproductcode", (String)super.getMfilters().get("pk.subproductcode"));
        }
        else{
            subproduct.addFilter("pk.subproductcode", null);
            subproduct.setLrecord(null);
        }
    }
    
    public void openBalancetypeLov(){
        // The lookup is limited to the selected module and to balance types of the "CHARGES"
        // category, each passed as a one-element list under its parameter name.
        Map<String, List<String>> params= new HashMap<String, List<String>>();
        List<String> l= new ArrayList<String>();
        l.add(((String)super.getMfilters().get("pk.modulecode")).toString());
        params.put("modulecode", l);
        
        List<String> lcat= new ArrayList<String>();
        lcat.add("CHARGES");
        params.put("category", lcat);
        
        BalanceTypeLovController.openLov(params);
    }
    
    public void onReturnBalancetypeLovCharges(SelectEvent event) throws Exception{
        TgeneBalanceType t = (TgeneBalanceType)event.getObject();
        // Only the balance type and balance group of the chosen row are copied into the key of the
        // charges bean's current record.
        charges.getRecord().getPk().setBalancetype(t.getPk().getBalancetype()); 
        charges.getRecord().getPk().setBalancegroup(t.getPk().getBalancegroup()); 
    }
    
    public void onReturnBalancetypeLovSub(SelectEvent event) throws Exception{
        TgeneBalanceType t = (TgeneBalanceType)event.getObject();
        // This is the same copy as for charges, but into the subproduct bean's current record,
        // which is why each tab has its own return handler.
        subproduct.getRecord().getPk().setBalancetype(t.getPk().getBalancetype()); 
        subproduct.getRecord().getPk().setBalancegroup(t.getPk().getBalancegroup()); 
    }

    public List<TgeneModule> getLmodules() {
        return lmodules;
    }

    public ChargesController getCharges() {
        return charges;
    }

    public void setCharges(ChargesController charges) {
        this.charges = charges;
    }

    public SubProductChargesController getSubproduct() {
        return subproduct;
    }

    public void setSubproduct(SubProductChargesController subproduct) {
        this.subproduct = subproduct;
    }

    public List<TgeneAccountStatus> getLaccountstatus() {
        return laccountstatus;
    }

    public List<TgeneCurrency> getLcurrency() {
        return lcurrency;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<TgeneProduct> getLproduct() {
        return lproduct;
    }

    public List<TgeneSubProduct> getLsubproduct() {
        return lsubproduct;
    }
}
