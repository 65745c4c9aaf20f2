/*
 * Backs a JSF pick-list dialog of catalog detail rows. When the dialog opens, the post-construct
 * hook reads the title and the optional catalog code and legal code from the dialog parameters,
 * adds the codes as filters and starts the query. querydatabase sends that query ordered by
 * description, together with the raw SQL filter, and fills lrecord. Choosing a row closes the
 * dialog and returns that row. openLov opens the dialog page, and findTramiteSancion runs the same
 * query without a dialog.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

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
public class CatalogFilterLovController extends AbstractController<TgeneCatalogDetail> {


	private static final long serialVersionUID = 1L;
	private String tituloLOV;
	private String filtro;

	public CatalogFilterLovController() throws Exception {
		super(TgeneCatalogDetail.class);
		
	}

	@PostConstruct
	private void postconstruct() {
		try {
		
		// init must run before the filters and startQuery so that the page size, the empty list
		// and the alias are already set.
		init();
		
		tituloLOV = CallerHelper.getLovParameter("tituloLOV");
		String catalogcode =CallerHelper.getLovParameter("catalogcode");
		// A filter is added only when the caller passed that parameter, so a missing parameter
		// widens the list instead of matching on null.
		if(catalogcode!=null)
		{
			super.addFilter("pk.catalogcode", catalogcode);
		}
		String legalcode = CallerHelper.getLovParameter("legalcode");
		if (legalcode != null) {
			super.addFilter("legalcode", legalcode);
		}
		super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init()
	{
		try
		{
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "CLASELOV";
		}
		catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	protected void querydatabase() {
		try
		{
			Request request=callerhelper.getRequest();
			DtoQuery dto=super.getDtoQuery(true);
			
			dto.setOrderby("t.description");
			
			 // filtro goes in as raw SQL next to the key filters; it stays null unless setFiltro
			 // or findTramiteSancion sets it.
			 Filter filtroGeneral=new Filter();
			 filtroGeneral.setSql(filtro);
			 dto.addFiltro(filtroGeneral);
			
			HashMap<String,DtoQuery> mtables=new HashMap<String,DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp=callerhelper.executeQuery(request);
			// Any response code other than "0" replaces the list with an empty one, so the dialog
			// shows no stale rows.
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord=new ArrayList<TgeneCatalogDetail>();
				MessageHelper.setMessageError(resp);
			}else{
				// The rows come back under the same alias that keyed the query table.
				lrecord=(List<TgeneCatalogDetail>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		}
		catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setcatalog() {
		// Closing the dialog with the current record hands that record back to the page that
		// opened it.
		RequestContext.getCurrentInstance().closeDialog(record);
	}
	public void setcatalog(TgeneCatalogDetail tgeneCatalogDetail) {
		RequestContext.getCurrentInstance().closeDialog(tgeneCatalogDetail);
	}

	public String getTituloLOV() {
		return tituloLOV;
	}

	public void setTituloLOV(String tituloLOV) {
		this.tituloLOV = tituloLOV;
	}
	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}

	
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
        options.put(EnumLovOption.MODAL.getLabel(), true);
        options.put(EnumLovOption.HEIGHT.getLabel(), 450);
        options.put(EnumLovOption.WIDTH.getLabel(), 700);
        options.put(EnumLovOption.RESIZABLE.getLabel(), false);
        RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/catalogFilterLov.xhtml", options, params);

    }
	public static List<TgeneCatalogDetail> findTramiteSancion(){
		try
		{
			// Building the controller directly skips the post-construct hook, so init is called by
			// hand and no dialog parameters apply.
			CatalogFilterLovController cc=new CatalogFilterLovController();
			cc.init();
			cc.recperpage = 300;
			cc.filtro = "t.pk.catalog in ('1','6')";
			cc.addFilter("pk.catalogcode", "TIPOAUTORIZACION");
			cc.querydatabase();

			// Returns null rather than an empty list when nothing matches or the query fails.
			if (cc.lrecord==null || cc.lrecord.isEmpty())
				return null;
			else
				return cc.lrecord;
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}	
	}
	
	
	
}
