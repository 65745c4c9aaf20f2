/*
 * A JSF view-scoped controller that queries and saves person detail records of type
 * TcustPersonDetail through the caller helper's request and response objects. Setup creates an
 * empty list and a new record and then runs the first query. That query adds subqueries that fill
 * in activity, segment and identification type descriptions. Saves send pending changes keyed by
 * the bean alias. The static finders build a throwaway controller, apply filters, and return the
 * first matching row or null.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@SuppressWarnings({ "serial" })
@ManagedBean
@ViewScoped
public class PersonDetailController extends AbstractController<TcustPersonDetail> {
    private static final long serialVersionUID = 1L;
    
    public PersonDetailController() throws Exception {
        super(TcustPersonDetail.class);
    }

    @PostConstruct
    private void postconstruct() {
        // initialize controller
        init();
        // Runs after init because querydatabase keys its request and reads its response by the
        // beanalias that init sets.
        super.startQuery();
    }

	private void init() {
		try {
            // Ten rows per page for the view; the static finders raise this to 300 after calling
            // init.
            recperpage = 10;
            lrecord = new ArrayList<TcustPersonDetail>();
            super.create();
            // Every query and save here keys its tables and reads its response by this alias, so
            // it must be set before any query runs.
            beanalias = "TCUSTPERSONDETAIL";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
	}
    
    // Adds the filter and also copies the code into the record's key, so a record created here
    // belongs to that person. For example, "42" filters on 42 and sets the key to 42. parseInt
    // throws on non-numeric input, and this method does not catch it.
    public void addPersoncodeFilter(String personcode) {
    	super.addFilter("pk.personcode", personcode);
    	if (this.record == null) {
    		try {
    			super.create();
    		} catch (Exception e) {
    			MessageHelper.setMessageError(e);
    			// If create fails, the error is shown and the key is left unset.
    			return;
    		}
    	}
    	this.record.getPk().setPersoncode(Integer.parseInt(personcode));
    }

    public DtoQuery getDtoQuery() throws Exception {
        // Added before getDtoQuery(false) builds the query, so this filter is part of it.
        super.addFilterDateto();
        DtoQuery dto = super.getDtoQuery(false);
        SubQuery subquery = new SubQuery("TgeneActivity", "description", "activitydesc", "i.pk = t.activitycode");
        dto.addSubQuery(subquery);
        SubQuery subquery1 = new SubQuery("TgeneActivity", "segmenttypecatalog", "segmenttypecatalog", "i.pk = t.activitycode");
        dto.addSubQuery(subquery1);
        // Segment description: the catalog detail under code SEGMENTTYPE whose catalog equals the
        // row activity's segmenttypecatalog, found through t.activitycode.
        SubQuery subquery2 = new SubQuery("TgeneCatalogDetail", "description", "segmentdesc", "i.pk.catalogcode = 'SEGMENTTYPE' and i.pk.catalog = (select a.segmenttypecatalog from TgeneActivity a where a.pk = t.activitycode)");
        dto.addSubQuery(subquery2);
        // Identification type description, matched on both the row's identification catalog and
        // its catalog code.
        SubQuery subqueryTipoIdentificacion = new SubQuery("TgeneCatalogDetail", "description", "destipoidentificacion", "i.pk.catalog = t.identificationcatalog and  i.pk.catalogcode=t.identificationcatalogcode");
        dto.addSubQuery(subqueryTipoIdentificacion);
        return dto;
    }

    @Override
    protected void querydatabase() {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = getDtoQuery();
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // The response is read as a single record, not a list.
            manageResponsePerson(resp);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    // Reads a list instead of one record and adds only the identification type subquery; callers
    // add their own filters, including the date-to filter, before calling it.
    protected void querydatabaseAll() {
        try {
        	DtoQuery dto = super.getDtoQuery(true);
        	HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
        	mtables.put(beanalias, dto);
        	// Added after the query is placed in the map; the map holds the same object, so the
        	// subquery is still sent.
        	SubQuery subqueryTipoIdentificacion = new SubQuery("TgeneCatalogDetail", "description", "destipoidentificacion", "i.pk.catalog = t.identificationcatalog and  i.pk.catalogcode=t.identificationcatalogcode");
            dto.addSubQuery(subqueryTipoIdentificacion);
        	Request request = callerhelper.getRequest();
        	request.setQueryTables(mtables);
        	Response resp = callerhelper.executeQuery(request);
        	// Any code other than "0" leaves an empty list, so the finders return null.
        	if (resp.getResponseCode().compareTo("0") != 0) {
        		lrecord = new ArrayList<TcustPersonDetail>();
        		MessageHelper.setMessageError(resp);
        	} else {
        		lrecord = (List<TcustPersonDetail>) resp.get(beanalias);
        		super.postQuery(lrecord);
        	}
        } catch (Throwable e) {
        	MessageHelper.setMessageError(e);
        }
    }
    
    public void manageResponsePerson(Response resp) throws Exception {
        if (resp.getResponseCode().compareTo("0") != 0) {
            // Cleared so the view shows no stale record after a failed query.
            record = null;
            MessageHelper.setMessageError(resp);
        } else {
            record = (TcustPersonDetail) resp.get(beanalias);
            super.postQuery((AbstractDataTransport) resp.get(beanalias));
        }        	
    }    

    @Override
    public void save() {
        try {
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();
            // Returns without calling the service when nothing is pending.
            if (!dtosave.pendingProcess())
                return;
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                // Commit handling runs only for code "0"; on failure the pending state is not
                // touched here.
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
    }    
	
	// Built with new, so @PostConstruct does not run; init is called by hand and no startQuery is
	// made. Returns null both when no row matches and after an error, which is also posted as a
	// message.
	public static TcustPersonDetail find(String codigopersona) {
        try {
            PersonDetailController cc = new PersonDetailController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk.personcode", codigopersona);
            cc.addFilterDateto();
            cc.querydatabaseAll();
            if (cc.lrecord == null || cc.lrecord.isEmpty())
                return null;
            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }
    
    
    // Filters on both the identification number and its catalog, so only the given identification
    // type matches.
    public static TcustPersonDetail findxidentification(String identificacion, String tipoidentificacion) {
        try {
        	PersonDetailController cc = new PersonDetailController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("identification", identificacion);
            cc.addFilter("identificationcatalog", tipoidentificacion);
            cc.addFilterDateto();
            cc.querydatabaseAll();
            if (cc.lrecord == null || cc.lrecord.isEmpty())
                return null;
            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }
    
	// Filters on the number alone; if several identification types share it, the first returned
	// row wins.
	public static TcustPersonDetail findByIdentification(String identificacion) {
        try {
        	PersonDetailController cc = new PersonDetailController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("identification", identificacion);
            cc.addFilterDateto();
            cc.querydatabaseAll();
            if (cc.lrecord == null || cc.lrecord.isEmpty())
                return null;
            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }		
}
