/*
 * Queries and saves temporary weapon-sale records under the alias VENTAARMATEMPORAL. The static
 * finders each build a throwaway controller, run init, add filters and query, so they do not touch
 * any bean in the view. findPendienteCarma returns one PENDIENTE record, for one weapon if a code
 * is given. findLote returns APROBADO records whose weapon belongs to a lot, through
 * querydatabaselote, which also resolves catalog descriptions for each weapon's manufacture type,
 * type and class.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmVentaArmaTem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TarmVentaArmaTemporalController extends AbstractController<TarmVentaArmaTem> {

	private static final long serialVersionUID = 1L;

	public TarmVentaArmaTemporalController() throws Exception {
		super(TarmVentaArmaTem.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init must run before startQuery so the page size and alias are set when the first query
		// is built.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			this.lrecord=new ArrayList<TarmVentaArmaTem>();
			beanalias = "VENTAARMATEMPORAL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);	
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// A non-"0" code empties lrecord, so callers see the same result as when no rows
			// match.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmVentaArmaTem>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmVentaArmaTem>) resp.get(beanalias);				
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	} 
	
	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			// Asks for generated keys back; postCommit runs only when the save returns code "0".
			dtosave.setReturnpk(true);
			
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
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
	 * With a null or empty weapon code only the estado filter applies, so the first pending record
	 * of any weapon is returned; null means no rows or a failed query.
	 */
	public static TarmVentaArmaTem findPendienteCarma(String carma) {
		try {
			TarmVentaArmaTemporalController cc = new TarmVentaArmaTemporalController();
			cc.init();
			// Large page size so the filtered result is not cut to the default 15 rows.
			cc.recperpage=5000;
			if (carma!=null && !carma.isEmpty())
				cc.addFilter("carma", carma);
			cc.addFilter("estado", "PENDIENTE");
			cc.querydatabase();
			if(cc.lrecord==null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	} 
	
	/**
	 * The estado filter is added before querydatabaselote, which builds its query from getDtoQuery
	 * along with the lot condition.
	 */
	public static List<TarmVentaArmaTem> findLote(String lote) {
		try {
			TarmVentaArmaTemporalController cc = new TarmVentaArmaTemporalController();
			cc.init();
			cc.recperpage=5000;
			cc.addFilter("estado", "APROBADO");
			cc.querydatabaselote(lote);
			if (cc.lrecord==null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	protected void querydatabaselote(String lote) {
		try {
			DtoQuery dto = getDtoQueryLote();
			// Rows are ordered by key, so results come back in the same order on every call.
			dto.setOrderby("pk");
			// se duplican las comillas simples para que el lote no rompa el literal SQL
			String sqlFinal=" t.carma in (select p.pk from TarmArmas p where p.lote='"+(lote == null ? null : lote.replace("'", "''"))+"') ";
		    Filter filtroFinal = new Filter();
		    filtroFinal.setSql(sqlFinal);
		    dto.addFiltro(filtroFinal);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);	
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmVentaArmaTem>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmVentaArmaTem>) resp.get(beanalias);				
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	

	/**
	 * Builds the query with three extra values per row, each read from TgeneCatalogDetail through
	 * the weapon that t.carma points to.
	 */
	private  DtoQuery getDtoQueryLote() throws Exception {
		DtoQuery dto = super.getDtoQuery(true);
		
		// Manufacture type uses the weapon's tipofabricacion as catalog under the fixed catalog
		// code TIPOFABRICACION.
		SubQuery subqueryTipoFab=new SubQuery("TgeneCatalogDetail", "description", "tipofabricacion", 
	            "i.pk.catalog= (select p.tipofabricacion from TarmArmas p where p.pk=t.carma) and i.pk.catalogcode='TIPOFABRICACION'");
	     dto.addSubQuery(subqueryTipoFab);
	    
	     
	     
	    // Type and class take both catalog and catalog code from the weapon's
	    // TarmTipoArmaExplosivo row, so each description depends on that row existing for the
	    // weapon.
	    SubQuery subqueryTipo=new SubQuery("TgeneCatalogDetail", "description", "tipo",
	       	    "i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o  where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)) "
	    		+" and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o  where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
	     
	     dto.addSubQuery(subqueryTipo);

	    SubQuery subqueryClasecatalogo=new SubQuery("TgeneCatalogDetail", "description", "clase",
	       	    "i.pk.catalog=    (select o.clase       from TarmTipoArmaExplosivo o  where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))"
		    		+" and  i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o  where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
	     dto.addSubQuery(subqueryClasecatalogo);

		
		return dto;
	}
	

}
