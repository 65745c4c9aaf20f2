/*
 * Backs the employee lookup dialog. openLov opens its page as a modal, non-resizable 700 by 450
 * dialog. The query runs under the EMPLOYEESBS alias with the extra querytype and queryalias
 * request keys, and the response rows are kept as raw Object arrays in lemployee rather than
 * entities. Choosing a row and calling setEmployee() closes the dialog with that array, which
 * PersonViewController.onReturnPersonViewLov receives as the SelectEvent object.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@SuppressWarnings("serial")
@ManagedBean
@ViewScoped
public class PersonViewLovController extends AbstractController<AbstractDataTransport> {
	private static final long serialVersionUID = 1L;
	
	// Employee list
	private List<Object[]> lemployee;
	/**
	 * The row selected in the dialog; it is returned unchanged to the page that opened the dialog.
	 */
	private Object[] employee;
	
	public PersonViewLovController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage   = 10;
			lrecord      = new ArrayList<AbstractDataTransport>();
			beanalias    = "EMPLOYEESBS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			// Marks the request as a query by alias, so the response rows come back as Object
			// arrays instead of entities.
			request.put("querytype","P");
			request.put("queryalias", "EMPLOYEESBS");
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				// On failure the list is emptied, so the dialog shows no rows.
				lemployee = new ArrayList<Object[]>();
				MessageHelper.setMessageError(resp);
			} else {
				lemployee = (List<Object[]>) resp.get(beanalias);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * This no-argument overload, unlike the setter below, closes the dialog and passes the current
	 * selection, which may be null, back to the caller.
	 */
	public void setEmployee() {
		RequestContext.getCurrentInstance().closeDialog(this.employee);
	}
	
	/**
	 * The params map is passed to the dialog page as request parameters; PersonViewController
	 * sends an empty one.
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/customer/lov/personViewLov.xhtml", options, params);
	}

	public List<Object[]> getLemployee() {
		return lemployee;
	}

	public void setLemployee(List<Object[]> lemployee) {
		this.lemployee = lemployee;
	}

	public Object[] getEmployee() {
		return employee;
	}

	public void setEmployee(Object[] employee) {
		this.employee = employee;
	}
	
}
