/*
 * Office maintenance controller: a view-scoped bean for TgeneOffice rows that always works inside
 * one branch, given as the "pk.branchcode" filter, and one company, taken from the login when no
 * company filter is given. Queries add the branch description through a subquery and are ordered
 * by office code, and create will not start a record without a branch and fills its key from the
 * filters and the login. The bean is used on its own and as the office child of
 * OfficeAndBranchController, which sets its branch filter and calls its query, save DTO and
 * postCommit.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneOffice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class OfficeController extends AbstractController<TgeneOffice>{

	private static final long serialVersionUID = 1L;

	public OfficeController() throws Exception {
		super(TgeneOffice.class);
	}
	
	@PostConstruct
	private void postconstruct (){
		init();
		super.startQuery();
	}

	private void init(){
		try{
			recperpage	=	15;
			lrecord 	=	new ArrayList<TgeneOffice>();
			beanalias	=	"TGENEOFFICE";
		}catch (Exception e) {
			MessageHelper.setMessageError(e);;
		}		
	}

	/**
	 * Called when another branch is chosen: back to page 0 with 10 rows per page, replacing the 15
	 * set by init.
	 */
	public void initRecPage(){
		this.page = 0;
		this.recperpage = 10;
	}
	
    @Override
    public void create() throws Exception {
    	// A new office needs a branch; a null or empty branch filter shows msg_branchRequired and
    	// creates nothing.
    	if(super.getMfilters().get("pk.branchcode")==null || ((String)(super.getMfilters().get("pk.branchcode"))).equals("")){
    		MessageHelper.setMessageError("msg_branchRequired");
    		return;
    	}
        super.create();
        // The new record takes the branch description kept in mfilelds, the login's company, and
        // the branch code parsed from the filter string, so "12" becomes 12; a non-numeric code
        // throws NumberFormatException out of create.
        record.put("branchdesc", super.getMfilelds().get("branchdesc"));
        record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
        record.getPk().setBranchcode(new Integer((String)super.getMfilters().get("pk.branchcode")));
    }	
    
	@Override
	protected void querydatabase() {
		try{
			// Only a null branch filter stops the query here, and lrecord keeps whatever it held
			// before.
			if(super.getMfilters().get("pk.branchcode")==null){
				MessageHelper.setMessageError("msg_branchRequired");
				return;
			}
			// Without a company filter, the logged-in company's code is added, so results stay
			// inside that company.
			if(super.getMfilters().get("pk.companycode")==null || ((String)(super.getMfilters().get("pk.companycode"))).equals("")) {
				super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			}
			DtoQuery dto                        = super.getDtoQuery(Boolean.TRUE);
			dto.setOrderby("t.pk.officecode");
			// Adds the matching TgeneBranch description to each row as branchdesc, matched on both
			// company code and branch code.
			SubQuery subquery               = new SubQuery( 
					"TgeneBranch", 
					"description", 
					"branchdesc", 
					"i.pk.companycode = t.pk.companycode and i.pk.branchcode = t.pk.branchcode");
			dto.addSubQuery(subquery);			
			HashMap<String, DtoQuery> mtables 	= new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request						= callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp 						= callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord = new ArrayList<TgeneOffice>();;
				MessageHelper.setMessageError(resp);
			}
			else{
				lrecord = (List<TgeneOffice>)resp.get(beanalias);
				super.postQuery(lrecord);
			}
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

    @Override
    public void save() {
        try {
            // The request is sent without a pendingProcess check, with returnpk set on the save
            // DTO.
            DtoSave dtosave                 = super.getDtoSave();
            dtosave.setReturnpk(Boolean.TRUE);
            HashMap<String, DtoSave> msave  = new HashMap<String, DtoSave>();
            Request request                 = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp                   = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0")==0){
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            }
            else
                MessageHelper.setMessageError(resp);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
	
	@SuppressWarnings("unchecked")
	@Override
    public void postCommit(Response response) throws Exception{
        super.postCommitGeneric(response, beanalias);
    }
	
	public static List<TgeneOffice> find(String branch, String companycode){
		try {
			OfficeController oc = new OfficeController();
			oc.init();
			// Built with new, so postconstruct does not run; with a 300-row page and both filters
			// from the caller, it returns null instead of an empty list when nothing matches or
			// the query fails.
			oc.recperpage = 300;
			oc.addFilter("pk.branchcode", branch);
			oc.addFilter("pk.companycode", companycode);
			oc.querydatabase();
			if(oc.lrecord == null || oc.lrecord.isEmpty()) return null;
			return oc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}	
	
}
