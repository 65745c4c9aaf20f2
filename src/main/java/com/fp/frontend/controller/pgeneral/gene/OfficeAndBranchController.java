/*
 * Combined office and branch screen: a view-scoped bean that holds the BranchController and
 * OfficeController beans injected by JSF and drives them, rather than querying an entity of its
 * own. A query refreshes branches, and offices only once a branch code filter is set; a branch
 * picked in the lookup dialog sets that filter and queries offices again. Saving gathers pending
 * changes from both child controllers into one request so they are sent together, then lets each
 * child handle the response. Four lists for country, province, canton and city feed cascading
 * selectors on the current office record, each level reloaded from the codes of the levels above
 * it.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.BranchLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneBranch;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class OfficeAndBranchController extends AbstractController<AbstractDataTransport>{

	private static final long serialVersionUID = 1L;
	/**
	 * Injected from the managed bean named branchController; JSF injection of a managed property
	 * goes through the setter further down.
	 */
	@ManagedProperty("#{branchController}")
	private BranchController branch;
	@ManagedProperty("#{officeController}")
	private OfficeController office;
	private List<TgeneCountry> lCountry;
	private List<TgeneProvince> lProvince;
	private List<TgeneCanton> lCanton;
	private List<TgeneCity> lCity;

	public OfficeAndBranchController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct (){
		init();
		super.startQuery();
		// Countries are loaded once per view; the lower levels start empty and are filled by the
		// onChange handlers or openEdit. find returns null when there are no countries.
		lCountry = CountryController.find();
		lProvince = new ArrayList<TgeneProvince>();
		lCanton = new ArrayList<TgeneCanton>();
		lCity = new ArrayList<TgeneCity>();
	}

	
	private void init(){
		try{
			recperpage	=	4;
			lrecord 	=	new ArrayList<AbstractDataTransport>();
			beanalias	=	"TGENEMENU";
		}catch (Exception e) {
			MessageHelper.setMessageError(e);;
		}		
	}

	@Override
	protected void querydatabase() {
		try{
			// Branches are always queried again; offices only when the branch filter holds a
			// non-empty string, since OfficeController's querydatabase stops with
			// msg_branchRequired when that filter is null.
			branch.query();
			if(office.getMfilters().get("pk.branchcode")!=null && !((String)(office.getMfilters().get("pk.branchcode"))).equals("")){
				office.query();
			}

		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
        try {
            Request request                             = callerhelper.getRequest(); 
            DtoSave dtosavebranch                       = branch.getDtoSave();
            DtoSave dtosaveoffice                       = office.getDtoSave();
            // Returns without a request when neither child has pending work. Each child's save DTO
            // is added under that child's own alias only when it has pending work, so an edit to
            // branches alone sends just one table.
            if(!dtosavebranch.pendingProcess() && !dtosaveoffice.pendingProcess()) return;
            HashMap<String, DtoSave> msave              = new HashMap<String, DtoSave>();
            if(dtosavebranch.pendingProcess()) msave.put(branch.getBeanalias(), dtosavebranch);
            if(dtosaveoffice.pendingProcess()) msave.put(office.getBeanalias(), dtosaveoffice);
            request.setSaveTables(msave);
            Response resp                               = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0")==0){
            	// Both children run postCommit on success, including one that put nothing into the
            	// request.
            	branch.postCommit(resp);
            	office.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            }
            else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);                        
        }
	}
	
	public void openBranchLov(){
		Map<String,  List<String>> params = new HashMap<String, List<String>>();
		// The lookup opens with an empty parameter map; the chosen branch comes back through
		// onReturnBranchLov.
		BranchLovController.openLov(params);
	}	
	
	public void onReturnBranchLov(SelectEvent event) throws Exception {
		TgeneBranch t = (TgeneBranch) event.getObject();
		// Resets office paging to page 0 with 10 rows so results for the new branch start at the
		// first page, sets the branch code filter as a string, and keeps the branch description in
		// mfilelds, which OfficeController.create copies into new records.
		office.initRecPage();
		office.addFilter("pk.branchcode",t.getPk().getBranchcode().toString());
		office.getMfilelds().put("branchdesc", t.getDescription());
		office.query();
	}	
	
    public void onChangeCountry()
    {
        // A new country makes the lower levels invalid: provinces are reloaded for it and cantons
        // and cities are cleared, so no canton or city of another country stays selectable. A null
        // country leaves all lists as they were.
        if(office.getRecord().getCountrycode()!=null){
            lProvince = ProvinceController.find(office.getRecord().getCountrycode());
            lCanton = new ArrayList<TgeneCanton>();
            lCity = new ArrayList<TgeneCity>();
        }   
    }   
   
    public void onChangeProvince()
    {
        if(office.getRecord().getProvincecode()!=null){
        	// Cantons are looked up by country and province together; cities are cleared because
        	// they depend on the canton.
        	lCanton = CantonController.find(office.getRecord().getCountrycode(), office.getRecord().getProvincecode());
        	lCity = new ArrayList<TgeneCity>();
        } 
    }   
   
    public void onChangeCanton()
    {
        // Cities are looked up by country, province and canton together; a null canton leaves the
        // city list unchanged.
        if(office.getRecord().getCantoncode()!=null)
        	lCity = CityController.find(office.getRecord().getCountrycode(), office.getRecord().getProvincecode(),office.getRecord().getCantoncode());
    }      

    public void openEdit() {
        // For an existing office all three lower lists are loaded at once from its saved codes, so
        // the selectors can show the stored province, canton and city without going through the
        // cascade again.
        if(office.getRecord()!=null){
            lProvince = ProvinceController.find(office.getRecord().getCountrycode());
            lCanton = CantonController.find(office.getRecord().getCountrycode(), office.getRecord().getProvincecode());
            lCity = CityController.find(office.getRecord().getCountrycode(), office.getRecord().getProvincecode(),office.getRecord().getCantoncode());
        }
    }	    
	
	public OfficeController getOffice() {
		return office;
	}
	public void setOffice(OfficeController office) {
		this.office = office;
	}

	public BranchController getBranch() {
		return branch;
	}

	public void setBranch(BranchController branch) {
		this.branch = branch;
	}

	public List<TgeneCountry> getlCountry() {
		return lCountry;
	}

	public void setlCountry(List<TgeneCountry> lCountry) {
		this.lCountry = lCountry;
	}

	public List<TgeneProvince> getlProvince() {
		return lProvince;
	}

	public void setlProvince(List<TgeneProvince> lProvince) {
		this.lProvince = lProvince;
	}

	public List<TgeneCanton> getlCanton() {
		return lCanton;
	}

	public void setlCanton(List<TgeneCanton> lCanton) {
		this.lCanton = lCanton;
	}

	public List<TgeneCity> getlCity() {
		return lCity;
	}

	public void setlCity(List<TgeneCity> lCity) {
		this.lCity = lCity;
	}	
}
