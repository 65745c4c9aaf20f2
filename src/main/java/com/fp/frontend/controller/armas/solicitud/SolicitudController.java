/*
 * JSF view-scoped controller that reads and writes TarmSolicitud records through callerhelper.
 * querydatabase builds a query keyed by beanalias, adds subqueries that attach origin and
 * destination province and canton descriptions plus the control center's province code, and stores
 * the rows in lrecord and the first row in record. The static finders each build a throwaway
 * controller, call init, add one or two filters and run querydatabase. They then return the list,
 * the first row, or a flag, and return null (or false) when nothing matches or an error occurs.
 * updateSolicitud sets the current record and then saves it.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SolicitudController extends AbstractController<TarmSolicitud> {
	
	private static final long serialVersionUID = 1L;



	public SolicitudController() throws Exception {
		super(TarmSolicitud.class);
	}

	@PostConstruct
	public void postConstruct() {
		init();
	}

	private void init() {
		beanalias = "SOLICITUD";
		recperpage = 15;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
 
			// Each SubQuery adds a column named by its third argument, read from the given field
			// of the looked-up entity (i) under a condition tying its key to the solicitud's (t)
			// origin or destination codes.
			SubQuery qryprovorigen = new SubQuery("TgeneProvince", "description", "provinciaorigen", "i.pk.countrycode = t.cpaisorigen and i.pk.provincecode=t.cprovinciaorigen");
			dto.addSubQuery(qryprovorigen);

			SubQuery qryctnorigen = new SubQuery("TgeneCanton", "description", "cantonorigen", "i.pk.countrycode = t.cpaisorigen and i.pk.provincecode=t.cprovinciaorigen and i.pk.cantoncode=t.ccantonorigen");
			dto.addSubQuery(qryctnorigen);

			SubQuery qryprovdest = new SubQuery("TgeneProvince", "description", "provinciadestino", "i.pk.countrycode = t.cpaisdestino and i.pk.provincecode=t.cprovinciadestino");
			dto.addSubQuery(qryprovdest);

			SubQuery qryctndest = new SubQuery("TgeneCanton", "description", "cantondestino", "i.pk.countrycode = t.cpaisdestino and i.pk.provincecode=t.cprovinciadestino and i.pk.cantoncode=t.ccantondestino");
			dto.addSubQuery(qryctndest);

			// Province code of the control center whose key equals the solicitud's ccentrocontrol.
			SubQuery qrycprovincecode = new SubQuery("TarmCentroControl", "provincecode", "provincecode", "i.pk = t.ccentrocontrol");
			dto.addSubQuery(qrycprovincecode);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
 
			Request request = super.callerhelper.getRequest();
			 
			request.setQueryTables(mtables);
			Response resp = super.callerhelper.executeQuery(request);
		
 
			// Any response code other than "0" is a failure, so lrecord is reset to an empty list
			// and no stale rows from an earlier query remain.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitud>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitud>) resp.get(beanalias);

				// The first row becomes the current record so a single-key lookup leaves it
				// selected.
				if (!lrecord.isEmpty())
					record = lrecord.get(0);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}	
	

	public static List<TarmSolicitud> find() {
		return null;
	}	

	/**
	 * Returns null rather than an empty list when no request matches this person, so callers must
	 * null-check.
	 */
	public static List<TarmSolicitud> findSolicitudxPersona(String personcode){
    	try {    		
    		SolicitudController cc = new SolicitudController();
			cc.init();
			// Raises the page size from the 15 set by init.
			cc.recperpage = 300;
			cc.addFilter("personcode", personcode);
			
			cc.querydatabase();
			if(cc.lrecord==null || cc.lrecord.isEmpty()){
				return null;
			}
			
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}	
    }
	
	
	/**
	 * Filters on the primary key and returns only the first row, or null.
	 */
	public static TarmSolicitud findSolicitudxcodsolicitud(String csolicitud){
		System.out.println("Codigo de solicitud SolicitudCOntroller.." + csolicitud);
		try {
			
			SolicitudController cc = new SolicitudController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", csolicitud);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	
	//DETERMINE DE ACUERDO AL CAMPO NUMEROSOLICITUD
	public static TarmSolicitud findSolicitudxnumerosolicitud(String numeroSolicitud){
		
		try {
			
			SolicitudController cc = new SolicitudController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("numerosolicitud", numeroSolicitud);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * Same lookup pattern as the other finders, filtered on ctramite.
	 */
	public static TarmSolicitud findSolicitudByCtramite(String ctramite) {
		try {
			SolicitudController cc = new SolicitudController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("ctramite", ctramite);
			cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
    }
	
	/**
	 * True only when a row matches both the key and the person; a null personcode throws at
	 * toString, is caught, and yields false, so false does not separate "absent" from "failed".
	 */
	public static Boolean existeRegistroPersona(Integer personcode, String csolicitud){
    	try {
    		SolicitudController cc = new SolicitudController();
			cc.init();
			cc.recperpage = 300;	
			cc.addFilter("pk", csolicitud);
			cc.addFilter("personcode", personcode.toString());
			cc.querydatabase();
			if(cc.lrecord!=null && !cc.lrecord.isEmpty()){
				return true;
			}		
			return false;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return false;
		}
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			
			Request request = super.callerhelper.getRequest();
			
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = super.callerhelper.executeSave(request);
			
			// Only a "0" response code runs postCommit before the info message; any other code
			// only shows the error.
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
	 * Metodo que actualiza el registro de la solicitud
	 * @param bean
	 * @throws Exception 
	 */
	
	public void updateSolicitud(TarmSolicitud bean) throws Exception {
		// Resets the alias and makes the given bean the current record so the update and save that
		// follow act on it under the SOLICITUD key.
		beanalias = "SOLICITUD";
		record = bean;
		super.update();
		save();
	}
	
}
