/*
 * Lists, saves and looks up TarmTotalPersona records through the inherited callerhelper, keyed in
 * every request and response by the alias TOTALPERSONACONTROLLER. A query sends the inherited
 * DtoQuery, plus any raw SQL held under "fechamaxima" in getMfilelds, then sorts the rows newest
 * fecha first and makes the first row the current record. The static finders build a separate
 * controller, call init themselves, set filters, run querydatabase and return its first row or
 * null. Failures are passed to MessageHelper, not thrown.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmTotalPersona;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;

public class TotalPersonaController extends AbstractController<TarmTotalPersona>{

	private static final long serialVersionUID = 1L;


	public TotalPersonaController() throws  Exception {
		super(TarmTotalPersona.class);
	}
	
	/**
	 * init runs first so the page size, the empty list and the alias are in place before
	 * startQuery issues the first query.
	 */
	@PostConstruct
	private void postconstruct() {		
		init();
		super.startQuery();
	}
	
	private void init() {
		try {
			// A page holds 100 rows; the static finders raise this to 300.
			this.recperpage=100;	
			lrecord = new ArrayList<TarmTotalPersona>();
			// The same alias keys the query map, the save map and the lookup in the response, so
			// all three must agree.
			beanalias="TOTALPERSONACONTROLLER";		
		}catch (Exception e) {MessageHelper.setMessageError(e);}
	}
	
	@Override
	public void create() throws Exception {		
		super.create();
		
		
	}
	
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			// findMaxFecha puts a raw SQL condition under "fechamaxima" with addField; when
			// present it is sent as an extra Filter, and when absent the query uses only the
			// inherited filters.
			if (this.getMfilelds().get("fechamaxima")!=null){
				Filter filter = new Filter();
				filter.setSql(this.getMfilelds().get("fechamaxima").toString());
				dto.addFiltro(filter );
			}
			HashMap<String, DtoQuery>  mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request=callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Any code other than "0" is a failure: the list is reset to empty, the error is
			// shown, and postQuery and the sort are skipped.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTotalPersona>();
				MessageHelper.setMessageError(resp);			
			} else {
				lrecord = (List<TarmTotalPersona>) resp.get(beanalias);
				
				// With no rows, record keeps whatever value it had before.
				if (!lrecord.isEmpty()){
					// Newest date first; the first record becomes the current one
					Collections.sort(lrecord, new Comparator<TarmTotalPersona>() {
						@Override
						public int compare(TarmTotalPersona o1, TarmTotalPersona o2) {
							// A record dated one day after another returns -1 against it, so later
							// dates move ahead of earlier ones.
							return o1.getFecha().after(o2.getFecha())?-1:1;						}
					});
					this.record=lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);				
		}
	}		
			
	@Override
	public void save() {
		try {			
			DtoSave dtosave=super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave>  msave = new HashMap<String, DtoSave>();
			Request request=callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp=this.callerhelper.executeSave( request );
			// Only code "0" runs postCommit and shows the info message; any other code shows the
			// error and leaves local state as it was.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);											
			} else MessageHelper.setMessageError(resp);
		
		} catch (Throwable  e) {MessageHelper.setMessageError(e);}
	}
	
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	/**
	 * Makes bean the current record before the inherited update acts on it.
	 */
	public void update(TarmTotalPersona bean) throws Exception{
		record=bean;
		super.update();
	}

	public static TarmTotalPersona find(String clase,String tipoArmaEplosivo,String codigoPersona) {
		try {
			TotalPersonaController cc = new TotalPersonaController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("clase", clase);
			cc.addFilter("tipoarmaexplosivo", tipoArmaEplosivo);
			cc.addFilter("personcodigo", codigoPersona);
			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;

			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public static TarmTotalPersona findMaxFecha(String clase,String tipoArmaEplosivo,String codigoPersona,String unidad) {
		try {
			TotalPersonaController cc = new TotalPersonaController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("clase", clase);
			cc.addFilter("tipoarmaexplosivo", tipoArmaEplosivo);
			cc.addFilter("personcodigo", codigoPersona);
			// Keeps only rows whose fecha equals the greatest fecha stored for the same clase,
			// type and person. Each value passes through escapeLiteral first, so a clase of a'b is
			// written into the SQL as a''b.
			cc.addField("fechamaxima", "t.fecha=(select max(o.fecha) from TarmTotalPersona o where "
					+ "o.clase='" + escapeLiteral(clase) + "' and " +
					   "tipoarmaexplosivo='" + escapeLiteral(tipoArmaEplosivo) + "' and " +
					   "o.personcodigo='"+escapeLiteral(codigoPersona)+"')");
			cc.querydatabase();
			

			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;

			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	// Doubles single quotes so a value cannot leave its quoted literal
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	

}
