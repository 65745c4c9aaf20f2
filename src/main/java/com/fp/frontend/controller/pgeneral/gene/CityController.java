/*
 * Lists and saves cities in a JSF view, ten per page ordered by description, and offers static
 * lookups that other code can call without a view. Each static helper creates a fresh instance
 * with new, so @PostConstruct does not run. Instead the helper calls init() itself, raises the
 * page size to 300, sets the country, province, canton and, where given, city key filters, and
 * calls querydatabase() directly. Results are read from the instance's lrecord, and failures are
 * reported through MessageHelper instead of being thrown.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@SuppressWarnings("serial")
@ManagedBean
@ViewScoped
public class CityController extends AbstractController<TgeneCity>{
	private static final long serialVersionUID = 1L;

	public CityController() throws Exception {
        super(TgeneCity.class);
    }
    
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
            recperpage=10;
            lrecord = new ArrayList<TgeneCity>();
            beanalias = "CITY";  
            
        }catch(Exception e){
           MessageHelper.setMessageError(e); 
        }
    }
    
    @Override
	protected void querydatabase() {
        try{
          
            Request request = callerhelper.getRequest();
            
           
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.description");
            
            HashMap<String,DtoQuery> mtables= new HashMap<String, DtoQuery>();
            
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            
            Response resp= callerhelper.executeQuery(request);
            // Any response code other than "0" leaves lrecord as an empty list, which the static
            // finders turn into their not-found result.
            if( resp.getResponseCode().compareTo("0")!=0){
                lrecord= new ArrayList<TgeneCity>();
                MessageHelper.setMessageError(resp);
            }
            else{
                lrecord=(List<TgeneCity>)resp.get(beanalias);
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
            
            // When pendingProcess() is false, the method returns without calling the server.
            if(!dtosave.pendingProcess()){
                return; 
            }
            
            HashMap<String,DtoSave> msave= new HashMap<String, DtoSave>();
            
            msave.put(beanalias, dtosave);
            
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
    
    public static List<TgeneCity> find(String countrycode, String provincecode, String cantoncode ){
        try{
              
            CityController cc = new CityController();
            
            // init() must run first because it sets beanalias, which querydatabase uses both as
            // the table key and to read the rows back.
            cc.init();
            
            // Replaces the page size of 10 set by init() with 300 for this lookup.
            cc.recperpage = 300;
            
            cc.addFilter("pk.countrycode", countrycode);
            cc.addFilter("pk.provincecode", provincecode);
            cc.addFilter("pk.cantoncode", cantoncode);
        
            cc.querydatabase();
            
            // A failed query and an empty result both return null, so callers must check for null
            // rather than for an empty list.
            if(cc.lrecord==null ||cc.lrecord.isEmpty()){
                return null;
            }
            
            return cc.lrecord;
          
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    /**
     * Follows the same steps as find, with the city code added as a fourth key filter; a missing
     * result or an error also returns null here.
     */
    public static List<TgeneCity> findPorCodigo(String countrycode, String provincecode, String cantoncode, String citycode ){
        try{
              
            CityController cc = new CityController();
            
            cc.init();
            
            cc.recperpage = 300;
            
            cc.addFilter("pk.countrycode", countrycode);
            cc.addFilter("pk.provincecode", provincecode);
            cc.addFilter("pk.cantoncode", cantoncode);
            cc.addFilter("pk.citycode", citycode);
        
            cc.querydatabase();
            
            if(cc.lrecord==null ||cc.lrecord.isEmpty()){
                return null;
            }
            
            return cc.lrecord;
          
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
            return null;
        }
    }
    
    public static String getDescCiudadByCodigo(String countrycode, String provincecode, String cantoncode, String citycode ){
        try{
            
            // Any null or empty code returns null before a controller is built; for example, a
            // citycode of "" gives null without any query.
            if (countrycode == null || provincecode == null || cantoncode == null || citycode == null){
                return null;
            }
            
            if (countrycode.isEmpty() || provincecode.isEmpty() || cantoncode.isEmpty() || citycode.isEmpty()){
                return null;
            }
            
            CityController cc = new CityController();
            
            cc.init();
            
            cc.recperpage = 300;
            
            cc.addFilter("pk.countrycode", countrycode);
            cc.addFilter("pk.provincecode", provincecode);
            cc.addFilter("pk.cantoncode", cantoncode);
            cc.addFilter("pk.citycode", citycode);
        
            cc.querydatabase();
            
            // After the argument checks, the method returns an empty string when there is no row,
            // when the description is null or when an error occurs; it returns null only for
            // missing codes.
            if(cc.lrecord==null ||cc.lrecord.isEmpty()){
                return "";
            }
            
            // Only the first row is read; with all four key parts used as filters, it is the row
            // for that city code.
            TgeneCity ciudad = cc.lrecord.get(0);
            if (ciudad.getDescription() == null){
                return "";
            }
            
            return ciudad.getDescription();
          
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
            return "";
        }
    }
}
