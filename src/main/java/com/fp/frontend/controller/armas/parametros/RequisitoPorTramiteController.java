/*
 * Maintains the requirements attached to one selected procedure (tramite) in a JSF view-scoped
 * bean. The user picks a procedure in a lookup dialog, and onReturnRequisitosPorTramiteLov stores
 * its code in cTramite, adds it as a query filter and reruns the query. create and querydatabase
 * refuse to work until cTramite is set. Deletion is logical: borrarRequisitos sets active to N and
 * goes through update, which first looks for an inactive row with the same procedure and
 * requirement and, if one exists, marks the record as not new and copies that row's ORIGINALBEAN.
 * The static finders build a throwaway instance to run filtered queries for other controllers.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmRequisito;
import com.fp.persistence.parmas.param.TarmRequisitoPorTipoTramite;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean(name = "requisitoPorTramiteController")
@ViewScoped
public class RequisitoPorTramiteController extends AbstractController<TarmRequisitoPorTipoTramite>
{

    /**
     * Procedure types, loaded from the TIPOTRAMITE catalog in postconstruct.
     */
    List<TgeneCatalogDetail> ltipotramite;
    /**
     * Active requirements, loaded once; setNombreReqisito searches this list to fill the
     * requirement name of the current record.
     */
    List<TarmRequisito> lrequisito;
    /**
     * Checkbox states for the two deposit flags, copied into the record as Y/N by the onChange
     * methods and reset to false by create.
     */
    private boolean depositoPorTramite;
    private boolean depositoPorCustodio;  
    /**
     * Code of the procedure chosen in the lookup; it stays null until
     * onReturnRequisitosPorTramiteLov runs, and create and querydatabase stop with an error
     * message while it is null.
     */
    private Long cTramite;

    public RequisitoPorTramiteController() throws Exception
    {
        super(TarmRequisitoPorTipoTramite.class);
    }

    /**
     * init runs first so that beanalias and the page size are set before the lists load and
     * startQuery runs.
     */
    @PostConstruct
    private void postconstruct()
    {
        init();
        ltipotramite = CatalogDetailController.find("TIPOTRAMITE");
        lrequisito = RequisitoController.findActivos();
        super.startQuery();
    }

    private void init()
    {
        try
        { 
            recperpage=10;
            lrecord=new ArrayList<>();
            beanalias="REQUISITOPORTRAMITE";
        }catch (Exception e)
        {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void create() throws Exception
    {
    	if(cTramite == null)
    	{
    		MessageHelper.setMessageError("POR FAVOR SELECCIONE UN TRÁMITE");
    		return;
    	}
        super.create();
        // New rows start active, with both deposit checkboxes cleared so the view matches the new
        // record.
        this.record.setActive("Y");
        depositoPorCustodio = false;
        depositoPorTramite = false;
    }

    /**
     * The procedure filter is not added here; it comes from addFilter in
     * onReturnRequisitosPorTramiteLov. This method adds the active = 'Y' condition, orders by
     * requirement code and joins three TarmRequisito columns as crequisito, nrequisito and
     * ndescripcion. A non-zero response code empties lrecord.
     */
    @Override
    protected void querydatabase()
    {
        try
        {
        	if(cTramite != null)
            {
        		 DtoQuery dto = super.getDtoQuery(true);
                 dto.setOrderby("t.pk.crequisito");
                 
                 Filter filtro = new Filter();
            	 filtro.setSql(" t.active = 'Y'");
            	 dto.addFiltro(filtro);
            	 
                 SubQuery subquerypk = new SubQuery("TarmRequisito", "pk", "crequisito", "i.pk = t.pk.crequisito");
                 dto.addSubQuery(subquerypk);
                 
                 SubQuery subquery = new SubQuery("TarmRequisito", "nombre", "nrequisito", "i.pk = t.pk.crequisito");
                 dto.addSubQuery(subquery);
                 
                 SubQuery subqueryDescCorta = new SubQuery("TarmRequisito", "descripcioncorta", "ndescripcion", "i.pk = t.pk.crequisito");
                 dto.addSubQuery(subqueryDescCorta);

                 HashMap<String, DtoQuery> mtables = new HashMap<>();
                 mtables.put(beanalias, dto);
                 Request request = this.callerhelper.getRequest();
                 request.setQueryTables(mtables);
                 Response resp = this.callerhelper.executeQuery(request);
                 if (resp.getResponseCode().compareTo("0") != 0)
                 {
                     lrecord = new ArrayList<>();
                     MessageHelper.setMessageError(resp);
                 } else
                 {
                     lrecord = (List) resp.get(beanalias);
                     super.postQuery(lrecord);
                 }   
            } else
            {
            	MessageHelper.setMessageError("POR FAVOR SELECCIONE UN TRÁMITE");
            } 
        }catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
        } 
    }
    
    /**
     * Unlike querydatabase, this adds no active condition and no subqueries, so it returns rows in
     * any state that match the filters already added; findInactiveTramiteRequisito relies on this
     * to find active = N rows.
     */
    protected void querydatabaseConsultas()
    {
        try
        {
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk.crequisito");            

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = this.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0)
            {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else
            {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            } 
        }catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
        } 
    }
    
    

    @Override
    public void update() throws Exception
    {   
        // Prefers the record's own procedure and falls back to the selected one; for example, a
        // new row with no ctramite while cTramite is 5 is searched under procedure "5".
        Long ctramiteRecord = this.record.getPk().getCtramite() != null ? this.record.getPk().getCtramite() : cTramite;
        // A null procedure drops that filter, so the search then matches the requirement under any
        // procedure.
        List<TarmRequisitoPorTipoTramite> lista = findInactiveTramiteRequisito(ctramiteRecord == null ? null : ctramiteRecord.toString(), this.record.getPk().getCrequisito());
        // Only the first inactive match supplies ORIGINALBEAN; the record is then appended to a
        // new copy of lrecord before the generic update runs.
        if(lista != null && !lista.isEmpty())
        {
            System.out.println("existe resultado : " + lista.get(0).getPk().getCrequisito() +"------------- "+ lista.get(0).getPk().getCtramite());
            this.record.setIsnew(false);
            this.record.put("ORIGINALBEAN", lista.get(0).get("ORIGINALBEAN"));
            this.lrecord = new ArrayList<>(this.lrecord);
            this.lrecord.add(this.record);
        }
        super.update();  
    }

    @Override
    public void save()
    {
        try
        {
            DtoSave dtosave = super.getDtoSave();
            // With no pending changes the method returns without sending a request.
            if (!dtosave.pendingProcess())
            {
                return;
            }

            dtosave.setReturnpk(true);

            HashMap<String, DtoSave> msave = new HashMap<>();
            Request request = this.callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0)
            {
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else
            {
                MessageHelper.setMessageError(resp);
            }
        }catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Logical delete: the inactive state goes through update so it is saved with the next save,
     * and only then is the row dropped from the visible list.
     */
    public void borrarRequisitos()
    {
        try
        {            
            this.record.setActive("N");
            update();
            lrecord.remove(this.record);
        }catch (Exception e)
        {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void postCommit(Response response) throws Exception
    {
        super.postCommitGeneric(response, beanalias);
    }
    
    /**
     * Scans every requirement without stopping, so a duplicate code takes the last name; if no
     * code matches, nrequisito keeps its old value. The selected procedure is always written into
     * the key, even when it is null.
     */
    public void setNombreReqisito()
    {
    	for(TarmRequisito r:lrequisito)
    	   if(r.getPk().compareTo(this.record.getPk().getCrequisito()) == 0)
	           record.put("nrequisito", r.getNombre());    	   
    	this.record.getPk().setCtramite(cTramite);
    }

    //<editor-fold defaultstate="collapsed" desc="Setters y Getters">
    public List<TgeneCatalogDetail> getLtipotramite()
    {
        return ltipotramite;
    }

    public void setLtipotramite(List<TgeneCatalogDetail> ltipotramite)
    {
        this.ltipotramite = ltipotramite;
    }

    public List<TarmRequisito> getLrequisito()
    {
        return lrequisito;
    }

    public void setLrequisito(List<TarmRequisito> lrequisito)
    {
        this.lrequisito = lrequisito;
    } 

    /**
     * Runs querydatabasesimple, so only active rows for the given procedure type are returned.
     */
    public static List<TarmRequisitoPorTipoTramite> find(String ctipotramite) throws Exception
    {
        RequisitoPorTramiteController r = new RequisitoPorTramiteController();
        r.init();
        r.addFilter("pk.ctipotramite", ctipotramite);
        r.querydatabasesimple();       
        return r.getLrecord();
    }
    
    /**
     * Filters on requirement code and, through querydatabasesimple, returns only active rows.
     */
    public static List<TarmRequisitoPorTipoTramite> findxrequisito(String crequisito) throws Exception
    {
        RequisitoPorTramiteController r = new RequisitoPorTramiteController();
        r.addFilter("pk.crequisito", crequisito);
        r.querydatabasesimple();
                 
        return r.getLrecord();
    }
    
    
    /**
     * Returns at most 300 inactive rows. It returns null rather than an empty list both when
     * nothing matches and on error, so callers must check for null.
     */
    public static List<TarmRequisitoPorTipoTramite>findInactiveTramiteRequisito(String tramite, String requisito)
    {
        try
        {            
            RequisitoPorTramiteController cc = new RequisitoPorTramiteController();
            cc.init();
            cc.recperpage=300;
            if(tramite != null)           
                    cc.addFilter("pk.ctramite", tramite);
            if(requisito != null)
                    cc.addFilter("pk.crequisito", requisito);

            cc.addFilter("active", "N");
            cc.querydatabaseConsultas();
            if(cc.lrecord==null || cc.lrecord.isEmpty())
                    return null;
            return cc.lrecord;
        } catch (Throwable e)
        {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    public boolean isDepositoPorTramite() {
		return depositoPorTramite;
	}

	public void setDepositoPorTramite(boolean depositoPorTramite) {
		this.depositoPorTramite = depositoPorTramite;
	}

	public boolean isDepositoPorCustodio() {
		return depositoPorCustodio;
	}

	public void setDepositoPorCustodio(boolean depositoPorCustodio) {
		this.depositoPorCustodio = depositoPorCustodio;
	}

	public Long getcTramite() {
		return cTramite;
	}

	public void setcTramite(Long cTramite) {
		this.cTramite = cTramite;
	}
	//</editor-fold>
	
	public void onChangeDepositoPorTramite()
	{
		// Maps the checkbox to the Y/N value stored in the record.
		if(depositoPorTramite)
			record.setDepositoportramite("Y");
		else
			record.setDepositoportramite("N");
	}
	
	public void onChangeDepositoPorCustodio()
	{
		if(depositoPorCustodio)
			record.setDepositoporcustodio("Y");
		else
			record.setDepositoporcustodio("N");
	}
	
	/**
	 * Opens the procedure lookup with no parameters; the selection comes back through
	 * onReturnRequisitosPorTramiteLov.
	 */
	public void openRequisitosPorTramiteLov() {
        Map<String, List<String>> params = new HashMap<>();

        BuscarTramiteLovController.openLov(params);
    }
	
	 /**
	  * The procedure key is filtered by its string form, and the descriptive columns are copied
	  * from the selected row's modified data as display fields. cTramite must be set before
	  * query() so that querydatabase passes its null check.
	  */
	 public void onReturnRequisitosPorTramiteLov(SelectEvent event) throws Exception {
        TarmTramite t = (TarmTramite) event.getObject();
        super.addFilter("pk.ctramite", t.getPk().toString());
        super.addField("tipoTramiteName", t.getModifiedData().get("destipoTramite"));
        super.addField("tipoAutorizacionName", t.getModifiedData().get("destipoAutorizacion")); 
        super.addField("categoriaName", t.getModifiedData().get("descategoria")); 
        super.addField("usoActividadName", t.getModifiedData().get("desusoactividad")); 
        cTramite = t.getPk();
        query();
    }
	 
		/**
		 * Función para buscar las requisitos por trámite
		 */
	 
	 protected void querydatabasesimple() 
	 {
		        try
		        {
		           
		                DtoQuery dto = super.getDtoQuery(true);
		                dto.setOrderby("t.pk.crequisito");
		                
		                Filter filtro = new Filter();
		           	    filtro.setSql(" t.active = 'Y'");
		           	    dto.addFiltro(filtro);

		                SubQuery subquery = new SubQuery("TarmRequisito", "nombre", "nrequisito", "i.pk = t.pk.crequisito");
		                dto.addSubQuery(subquery);
		                
		                SubQuery subqueryDescCorta = new SubQuery("TarmRequisito", "descripcioncorta", "ndescripcion", "i.pk = t.pk.crequisito");
		                dto.addSubQuery(subqueryDescCorta);

		                HashMap<String, DtoQuery> mtables = new HashMap<>();
		                mtables.put(beanalias, dto);
		                Request request = this.callerhelper.getRequest();
		                request.setQueryTables(mtables);
		                Response resp = this.callerhelper.executeQuery(request);
		                if (resp.getResponseCode().compareTo("0") != 0)
		                {
		                    lrecord = new ArrayList<>();
		                    MessageHelper.setMessageError(resp);
		                } else
		                {
		                    lrecord = (List) resp.get(beanalias);
		                    super.postQuery(lrecord);
		                }  
		           
		        }catch (Throwable e)
		        {
		            MessageHelper.setMessageError(e);
		        } 
	    }
    
    
}
