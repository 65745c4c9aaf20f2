/*
 * Backs a modal dialog that lists a person's imported cargo records (TarmCarga) not yet cleared
 * through customs, newest first, and returns the chosen one to the opening page. postconstruct
 * reads the personcode parameter and starts the query. querydatabase builds the filter and loads
 * lrecord, and setCarga closes the dialog with a single record rather than a list.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmCarga;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

/**
 * Cargas Lov controller.
 */
@ManagedBean
@ViewScoped
public class CargasLovController extends AbstractController<TarmCarga>{

	private static final long serialVersionUID = 1L;
	private String tituloLOV;
	private String personcode;
	

	/**
	 * Constructor de la clase {@link CargasLovController}
	 * 
	 */
	public CargasLovController() throws Exception {
		super(TarmCarga.class);

	}
	
	
	@PostConstruct
	private void postconstruct() {
		try {
			init();		
			
			// Stays null when the caller sends no personcode, which querydatabase reports as an
			// error.
			personcode=CallerHelper.getLovParameter("personcode");		
			
			super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {			 
			this.recperpage=500;
			lrecord = new ArrayList<TarmCarga>();
			this.beanalias = "CARGASLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.fecha desc");
			String sql="";

			// Without a person code the query is skipped, leaving lrecord as the empty list from
			// init; Long.parseLong below throws on non-numeric text, which ends in the Throwable
			// catch.
			if (personcode == null) {
				MessageHelper.setMessageError("EL CODIGO DE PERSONA ES REQUERIDO");
				return;
			}

			sql = "t.esdesaduanizado = 'N' and t.tipocarga='IMP' and t.personcode =" + Long.parseLong(personcode.trim());

			// Under transaction code 37, cargo already attached to a solicitud is also listed;
			// every other transaction sees only cargo with no csolicitud.
			if (!getLoginController().getRequest().getTransactionCode().equals(37)) {				
				sql += " and t.csolicitud is null";
			}

			Filter filtro=new Filter();
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// A response code other than "0" empties the list and shows the response as an error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmCarga>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmCarga>) resp.get(this.beanalias);
				super.postQuery(lrecord);				
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public void setCarga(){
		RequestContext.getCurrentInstance().closeDialog(record);
	}
	
	public void setCarga(TarmCarga carga){
		RequestContext.getCurrentInstance().closeDialog(carga);
	}
	
	
	public String getTituloLOV() {
		return tituloLOV;
	}

	public void setTituloLOV(String tituloLOV) {
		this.tituloLOV = tituloLOV;
	}
	
	/**
	 * Opens cargasLov.xhtml as a modal, non-resizable 700 by 450 dialog; params must carry
	 * "personcode" for any rows to load.
	 */
	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/cargasLov.xhtml", options, params);
	}

	public String getPersoncode() {
		return personcode;
	}

	public void setPersoncode(String personcode) {
		this.personcode = personcode;
	}
}
