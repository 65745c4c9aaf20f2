/*
 * JSF view-scoped bean that starts a workflow and saves a request for a fixed solicitation through
 * the shared caller helper. After construction it runs an empty init and then the superclass query
 * start. iniciarFlujo clears the request, fills fixed keys and executes a save, showing the row on
 * response code "0". save sends the request with an empty save-table map. Any failure on either
 * path is shown as an error message, not rethrown.
 */
package com.fp.frontend.prueba;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgGeneral;

import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class PruebaInicioFlujo extends AbstractController<AbstractDataTransport>{
      
    public PruebaInicioFlujo() throws Exception {
        super(AbstractDataTransport.class);
    }
    
    @PostConstruct
    private void postconstruct(){
        try {
            // init runs before startQuery, so any setup added to it is in place before the first
            // query.
            this.init();
            
            super.startQuery();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    private void init(){
        
    }
    
    @Override
    public void completarTarea() {
    }

    @Override
    protected void querydatabase() {
    }

    @Override
    public void postCommit(Response response) throws Exception {
    }
    
    @Override
    public void iniciarFlujo() {
        try {
            Request request = this.callerhelper.getRequest();
            super.cleanRequest(request);
            
            // Fixed values: solicitation "1" and transaction "32". The info message below repeats
            // "1", so the two must change together.
            request.modifiedData().put("csolicitud", "1");
            request.modifiedData().put("numerotransaccion", "32");
            request.modifiedData().put("xpath", "emisiondocumentohabilitante");
            request.modifiedData().put("isnew", "Y");

            Response resp = this.callerhelper.executeSave(request);
            // Only an exact "0" counts as success. A null code throws on compareTo and ends in the
            // Throwable catch.
            if (resp.getResponseCode().compareTo("0") == 0) {
                setShowRow(true);
                MessageHelper.setMessageInfo(resp, MsgGeneral.getProperty("msg_initFlow") + " SOLICITUD: " +"1" + " ");
            } else {
                MessageHelper.setMessageError(resp);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void save() {
         try {
             System.out.println("--------------------------prueba------------------");
        Request request = this.callerhelper.getRequest();

        // Unlike iniciarFlujo, the request is not cleaned here, so earlier data stays and only
        // these keys and the empty map are set.
        HashMap<String,DtoSave> msave  = new HashMap<>();
       
        request.setSaveTables(msave);
        
        request.modifiedData().put("csolicitud", "1");
        request.modifiedData().put("isnew", "Y");

            Response resp = this.callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {

                
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
}
