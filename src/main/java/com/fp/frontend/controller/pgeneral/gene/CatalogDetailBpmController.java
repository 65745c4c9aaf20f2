package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.CatalogLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalog;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailTest;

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
public class CatalogDetailBpmController extends AbstractController<TgeneCatalogDetailTest> {
	
	private static final long serialVersionUID = 1L;
	
	

	public CatalogDetailBpmController() throws Exception {
		super(TgeneCatalogDetailTest.class);
	}
	
	@PostConstruct
	private void postconstruct()
	{
		init();
		super.startQuery();
	}
	
	private void init()
	{
		try
		{
			recperpage		= 15;
			lrecord			= new ArrayList<>();
			beanalias		= "CATALOGDETAIL";
		} catch (Exception e)
		{
			MessageHelper.setMessageError(e);
		}
	}
	
	
	@Override
	public void create() throws Exception
	{
		if(super.getMfilters().get("pk.catalogcode")==null)
		{
			MessageHelper.setMessageError("msg_catalogrequird");
			return;
		}
		super.create();
		record.getPk().setCatalogcode((String)super.getMfilters().get("pk.catalogcode"));
	}
	
	
	@Override
	protected void querydatabase()
	{
		try
		{
			DtoQuery dto										= super.getDtoQuery(true);
			dto.setOrderby("t.pk.catalog");
			HashMap<String, DtoQuery> mtables	= new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request	= callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp	= callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0")!=0)
			{
				lrecord = new ArrayList<>();	
				MessageHelper.setMessageError(resp);
				return;
			}
			lrecord	= (List<TgeneCatalogDetailTest>) resp.get(beanalias);
			super.postQuery(lrecord);
			
		} catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
		}
	}


	@Override
	public void save() {
		try {
			DtoSave dtosave										= super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String,DtoSave>  msave	= new HashMap<String,DtoSave>();
			Request request	= callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if(resp.getResponseCode().compareTo("0")==0)
			{
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}else{
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	

	//****************************************************************************
	//************** L O V       C O N T R O L L E R         ********************
	//******* S E R V E N   P A R A   C U A N D O   U N    **********************
	//******* L A Y Q U T   D E   DETAIL   T E N G A        **********************
	//******* U N ***C O M P O N E N T E ***LOV**Q U E***BUSQUE ******************
	//******* C O N   L A ***T A B L A     P R I M A R I A**** ******************
	//******* ************ C O N T R O L L E R      "CATALOGCONTROLLER"**********
	//****************************************************************************

	public void openCatalogLov(){
		
		Map<String,List<String>> params		= new HashMap<String,List<String>>();
		CatalogLovController.openLov(params);
	}
	
	  public void onReturnCatalogLov(SelectEvent event) throws Exception {
		   TgeneCatalog t	= (TgeneCatalog) event.getObject();
		   super.addFilter("pk.catalogcode", t.getPk());
		   super.addField("catalogname", t.getDescription());
		   query();
    }
	
}
