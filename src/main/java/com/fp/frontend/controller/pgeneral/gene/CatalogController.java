/*
 * Backs a view-scoped JSF page for TgeneCatalog records: after construction it sets paging
 * defaults and starts a query, and it sends queries and saves through callerhelper with the one
 * table keyed under beanalias. A response code of "0" counts as success; any other code or a
 * throwable is reported through MessageHelper.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CatalogController extends AbstractController<TgeneCatalog> {

	public CatalogController() throws Exception {
		super(TgeneCatalog.class);
	}
	
	@PostConstruct
	private void postconstruct()
	{
		// init runs first so beanalias, recperpage and lrecord hold their defaults before the
		// superclass query starts.
		init();
		super.startQuery();
	}
	
	private void init()
	{
		try
		{
			recperpage		= 10;
			lrecord			= new ArrayList<>();
			beanalias		= "CATALOG";
		} catch (Exception e)
		{
			MessageHelper.setMessageError(e);
		}
	}
	
	
	@Override
	protected void querydatabase()
	{
		try
		{
			Request request						= callerhelper.getRequest();
			DtoQuery dto						= super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables	= new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp	= callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0")!=0)
			{
				// On failure lrecord is reset to an empty list rather than keeping the previous
				// results.
				lrecord	= new ArrayList<>();	
				MessageHelper.setMessageError(resp);
				return;
			}
			lrecord	= (List<TgeneCatalog>) resp.get(beanalias);
			super.postQuery(lrecord);
			
		} catch (Throwable e)
		{
			MessageHelper.setMessageError(e);  }
	}


	@Override
	public void save() {
		try {
			Request request 								= callerhelper.getRequest();
			DtoSave dtosave 								= super.getDtoSave();
			// Nothing is sent when the DtoSave has no pending changes.
			if(!dtosave.pendingProcess())
				return;
			HashMap<String,DtoSave>  msave					= new HashMap<String,DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			
			if(resp.getResponseCode().compareTo("0")==0)
			{
				// postCommit runs only on success, before the info message is shown.
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) { MessageHelper.setMessageError(e);   }
	}
}
