/*
 * A view-scoped JSF bean that maintains the rows linking BPM fields to one transaction, identified
 * by module, code and version. The user picks a transaction in a lookup. onReturnTransactionLov
 * stores its key as string filters and its name as a field, then queries. Query, create and update
 * all refuse to run while the module filter is missing. The full field list is loaded once after
 * construction and is used to fill a row's description when its field changes.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmField;
import com.fp.persistence.pbpm.gene.TbpmFieldTransactionOrigin;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;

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
public class FieldTransactionOriginController extends AbstractController<TbpmFieldTransactionOrigin> {

	private static final long serialVersionUID = 1L;
	
	private List<TbpmField> lfield;	
	
	public FieldTransactionOriginController() throws Exception {
		super(TbpmFieldTransactionOrigin.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();		
		lfield = FieldsController.find();
	}	
	
	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TbpmFieldTransactionOrigin>();
			beanalias = "TBPMFIELDTRANSACTIONORIGIN";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Rows are ordered by field name. The subquery copies the description of the TbpmField whose
	 * pk equals the row's fieldname into "descriptionfield". On a non-"0" response the list is
	 * replaced with an empty one, so old rows are not shown.
	 */
	@Override
	protected void querydatabase() {
		try {
			if(super.getMfilters().get("pk.transactionmodule")== null) {
				MessageHelper.setMessageError("msg_catalogrequird");
				return;
			}
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.fieldname");
			SubQuery subquery = new SubQuery("TbpmField", "description", "descriptionfield", "i.pk = t.pk.fieldname");
			dto.addSubQuery(subquery);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {				
				lrecord = new ArrayList<TbpmFieldTransactionOrigin>();	
				MessageHelper.setMessageError(resp);
			}else {
				lrecord = (List<TbpmFieldTransactionOrigin>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// When there is nothing pending, the method returns without calling the service or
			// posting a message.
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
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
	 * The new record takes its transaction key from the filters. Code and version are held there
	 * as strings (see onReturnTransactionLov) and are parsed back to Integer, so a filter of "12"
	 * becomes 12.
	 */
	@Override
	public void create() throws Exception {
		if(super.getMfilters().get("pk.transactionmodule")== null) {
			MessageHelper.setMessageError("msg_catalogrequird");
			return;
		}
		super.create();
		record.getPk().setTransactionmodule((String)super.getMfilters().get("pk.transactionmodule"));
		record.getPk().setTransactioncode(new Integer((String)super.getMfilters().get("pk.transactioncode")));
		record.getPk().setTransactionversion(new Integer((String)super.getMfilters().get("pk.transactionversion")));
	}
	

	@Override
	public void update() throws Exception {
		if(super.getMfilters().get("pk.transactionmodule")== null) {
			MessageHelper.setMessageError("msg_catalogrequird");
			return;
		}
		super.update();		
	}
	
	
	/**
	 * The lookup is limited to processtype TRANSACTION.
	 */
	public void openTransactionLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		l.add("TRANSACTION");
		params.put("processtype", l);
		TransactionLovController.openLov(params);
	}
	
	/**
	 * The filters must be set before query() so that the new transaction key drives both the query
	 * and any later create.
	 */
	public void onReturnTransactionLov(SelectEvent event) throws Exception  {
		TgeneTransaction t = (TgeneTransaction) event.getObject();
		super.addFilter("pk.transactionmodule", t.getPk().getTransactionmodule());
		super.addFilter("pk.transactioncode", t.getPk().getTransactioncode().toString());
		super.addFilter("pk.transactionversion", t.getPk().getTransactionversion().toString());
		super.addField("transactionname", t.getName());
		query();
	}

	
	
	  /**
	   * Scans every loaded field and copies the description of the one whose pk equals the chosen
	   * fieldname. The loop does not stop at a match, so the last match wins. If nothing matches,
	   * the old description stays. A null fieldname clears the description.
	   */
	  public void onChangeField() {
         if(record.getPk().getFieldname()!=null) {     
        	 for (TbpmField field : lfield) {
     			if(record.getPk().getFieldname().compareTo(field.getPk())==0) {
     				record.put("descriptionfield", field.getDescription());
     				}
     		    }
         }else
            record.put("descriptionfield", null);
       }
	
	

	public List<TbpmField> getLfield() {
		return lfield;
	}

	public void setLfield(List<TbpmField> lfield) {
		this.lfield = lfield;
	}

}
