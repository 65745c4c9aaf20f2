/*
 * Backs a modal list-of-values dialog for choosing a user detail row, limited to the logged-in
 * company, branch and office. openLov opens the users page with fixed size options. postConstruct
 * only sets the alias, an empty list and the page size. On each query, querydatabase adds the
 * dateto filter and the three login filters, and can narrow rows by person name. It also attaches
 * a person-name subquery and stores the result in lrecord. setuser closes the dialog with the
 * chosen row.
 */
package com.fp.frontend.controller.pgeneral.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
 public class UserLovController extends AbstractController<TsafeUserDetail> {

	/**
	 * Optional person-name pattern; null or empty adds no name condition.
	 */
	private String userName = null;

	public UserLovController() throws Exception {
		super(TsafeUserDetail.class);
	}

	@PostConstruct
	public void postConstruct() {
		init();
		
	}

	private void init() {

		beanalias = "USERLOV";
		lrecord = new ArrayList<TsafeUserDetail>();
		recperpage = 10;
	}

	@Override
	protected void querydatabase() {

		try {

			Request request = callerhelper.getRequest();
			
			// These filters are added on every query, before getDtoQuery(true) builds it from the
			// filters.
			super.addFilterDateto();
			
			super.addFilter("companycode", super.getLoginController().getRequest().getCompany().toString());
			super.addFilter("branchcode", super.getLoginController().getRequest().getBranchCode().toString());
			super.addFilter("officecode", super.getLoginController().getRequest().getOfficeCode().toString());
			

			DtoQuery dto = super.getDtoQuery(true);

			dto.setOrderby("t.pk");

			// The name is used as a LIKE pattern with no wildcards added, so "ANA%" matches names
			// starting with ANA while "ANA" needs an exact match. Only person rows with dateto
			// 2999-12-31 in the login company count.
			if (userName != null && !userName.isEmpty()) {
				Filter f = null;

 						f = new Filter();
						// comillas escapadas para no romper el literal
						f.setSql(" t.pk.personcode in (select p.pk.personcode from com.fp.persistence.pcustomer.gene.TcustPersonDetail  p where " 
								 + "  p.name like '" + userName.replace("'", "''") +  "' and p.pk.dateto = to_date('2999-12-31', 'yyyy-MM-dd') and p.companycode =" 
								 + super.getLoginController().getRequest().getCompany().toString() + ")" );
						dto.addFiltro(f);
				 
			}

			// Reads each row's person name into personname, matched on person code, the 2999-12-31
			// dateto and the login company.
			SubQuery subquery = new SubQuery("TcustPersonDetail", "name", "personname", "i.pk.personcode = t.pk.personcode and i.pk.dateto = to_date('2999-12-31', 'yyyy-MM-dd') and i.companycode=" 
																										+ super.getLoginController().getRequest().getCompany().toString());
			dto.addSubQuery(subquery);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

 
			Response response = callerhelper.executeQuery(request);
			// Any code other than "0" clears the list and shows the error. Otherwise the rows
			// under "USERLOV" replace lrecord and go to postQuery.
			if (response.getResponseCode().compareTo("0") != 0) {

				lrecord = new ArrayList<TsafeUserDetail>();
				MessageHelper.setMessageError(response);
			} else {

				lrecord = (List<TsafeUserDetail>) response.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
 
	}

	/**
	 * Returns the bean's current record; the overload returns the row passed in.
	 */
	public void setuser() {
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void setuser(TsafeUserDetail tsafeUserDetail) {
		RequestContext.getCurrentInstance().closeDialog(tsafeUserDetail);
	}

	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		// The dialog is 450 high, 50 more than the transaction dialog.
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);

		RequestContext.getCurrentInstance().openDialog("/pages/general/lov/usersLov.xhtml", options, params);

	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The new pattern applies from the next query on.
	 */
	public void setUserName(String userName) {
		this.userName = userName;

	}
	
	

}
