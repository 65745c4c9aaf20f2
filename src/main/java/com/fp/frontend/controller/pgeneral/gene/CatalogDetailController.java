package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.CatalogLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalog;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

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
public class CatalogDetailController extends AbstractController<TgeneCatalogDetail> 
{

	public CatalogDetailController() throws Exception 
	{
		super(TgeneCatalogDetail.class);
		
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
			dto.setOrderby("t.description");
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
			lrecord	= (List<TgeneCatalogDetail>) resp.get(beanalias);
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
	//******* U N ***C O M P O N E N T E ***LOV**Q U E***B****** ******************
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
	  
	  //******************************************
	  //******** M T D O S    E S T A T I C O S   
	  //******************************************
	
	  public static List<TgeneCatalogDetail> find(String catalogcode)
	  {
		  try
			{
				CatalogDetailController cc = new CatalogDetailController();
				
				cc.init();
				cc.recperpage = 10000;
				cc.addFilter("pk.catalogcode", catalogcode);
				
				cc.querydatabase();
				
				if(cc.lrecord == null || cc.lrecord.isEmpty())
					return null;
				
				return  cc.lrecord;
			
			} catch (Throwable e)
			{
				MessageHelper.setMessageError(e);
			}
			return null;
	  }
	  
	  
	  public static List<TgeneCatalogDetail> find(String catalogcode, String legalcode)
	  {
		  try
		  {
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalogcode", catalogcode);
			  cc.addFilter("legalcode", legalcode);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord;
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	  
	  public static List<TgeneCatalogDetail> findCatalog(String catalogcode, String catalog)
	  {
		  try
		  {
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalogcode", catalogcode);
			  cc.addFilter("pk.catalog", catalog);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord;
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	  
	  public static TgeneCatalogDetail findCatalogo(String catalogcode, String catalog)
	  {
		  try
		  {
			  //Valida los parametros.
			  if(  catalogcode == null || catalog  == null
					|| catalogcode.isEmpty() || catalog.isEmpty())
				  return null;
			  
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalogcode", catalogcode);
			  cc.addFilter("pk.catalog", catalog);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord.get(0);
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	  
	  
	  /***
	   * Mtodo para obtener un objeto TgeneCatalogDetail de acuerdo al cdigo de detalle
	   * de catalogo y el cdigo del cataologo.
	   * @param catalog : codigo de detalle
	   * @param catalogcode : codigo de catalogo.
	   * @return TgeneCatalogDetail
	   */
	  public static TgeneCatalogDetail findxCodigoCodcatalogo(String catalog, String catalogcode)
	  {
		  try
		  {
			  //Valida los parmetros.
			  if(catalog  == null || catalogcode == null)
				  return null;
			  
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalogcode", catalogcode);
			  cc.addFilter("pk.catalog", catalog);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord.get(0);
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	  

	  /***
	   * Elmtodo encuentra un catlogo especifico segn su cdigo respectivo.
	   * @param catalog cdigo del catlogo "este cdigo se encuentra en la tabla t_gene_catalog_detail"
	   * @return TgeneCatalogDetail
	   */
	  public static TgeneCatalogDetail findxCodigo(String catalog)
	  {
		  try
		  {
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalog", catalog);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord.get(0);
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	  
	  
	  /***
	   * Obtiene los detalles de un catlogo segn su cdigo de catalogo.
	   * @param catalogcode codigo de catalogo
	   * @return List<TgeneCatalogDetail>
	   */
	  public static List<TgeneCatalogDetail> findByCatalogcode(String catalogcode)
	  {
		  try
		  {
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalogcode", catalogcode);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord;
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	  
	  /**
	   * 
	   * @param catalogcode codigo del catlogo del cual desea obtener el registro, el cual se encuentra
	   * almacenado en la tabla t_gene_catalog_detail.
	   * @param descrption la descripcin del catlogo que desea obtener.
	   * @return TgeneCatalogDetail
	   */
	  public static TgeneCatalogDetail findByCatalogcodeDescrption(String catalogcode, String descrption)
	  {
		  try
		  {
			  if(catalogcode == null || descrption == null
					|| catalogcode.isEmpty() || descrption.isEmpty())
				  return null;
			  
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalogcode", catalogcode);
			  cc.addFilter("description", descrption);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord.get(0);
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	  
	  /***
	   * Obtiene el genero de una persona, masculino o femenino.
	   * @return
	   */
	  public static List<String[]> getListGender()
	  {
		  List<String[]> gender = new ArrayList<>();  
		  
		  String[] male = {"M", "MASCULINO"};
		  String[] female = {"F", "FEMENINO"};
		  
		  gender.add(male);
		  gender.add(female);
		  
		  return gender;
	  }
	  
	  /**
	   * Obtiene los detalles de catalogo de acuerdo al cdigo del catalogo y al cdigo legal.
	   * @param catalogcode cdigo del catalogo.
	   * @param legalcode cdigo legal.
	   * @return List<TgeneCatalogDetail>
	   */
	  public static List<TgeneCatalogDetail> findClientType(String catalogcode, String legalcode)
	  {
		  try
		  {
			  CatalogDetailController cc = new CatalogDetailController();
			  
			  cc.init();
			  cc.recperpage = 300;
			  cc.addFilter("pk.catalogcode", catalogcode);
			  cc.addFilter("legalcode", legalcode);
			  
			  cc.querydatabase();
			  
			  if(cc.lrecord == null || cc.lrecord.isEmpty())
				  return null;
			  
			  return  cc.lrecord;
			  
		  } catch (Throwable e)
		  {
			  MessageHelper.setMessageError(e);
		  }
		  return null;
	  }
	
}
