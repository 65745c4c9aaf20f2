/*
 * Backs a view-scoped JSF page that lists and edits the products of one module, stored as
 * TgeneProduct records. The module is the "pk.modulecode" filter: querydatabase refuses to run
 * without it, and create copies it into each new record's key. After the first query, the bean
 * loads the module list from ModuleController.find so the user can choose a module; changemodule
 * then queries again. The static find sets that filter itself before querying, so other beans can
 * fetch one module's products without the page.
 */
package com.fp.frontend.controller.pgeneral.product;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.product.TgeneModule;
import com.fp.persistence.pgeneral.product.TgeneProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ProductController  extends AbstractController<TgeneProduct>
{

	/**
	 * Module choices for the view. This is null when ModuleController.find returns no modules or
	 * fails.
	 */
	List<TgeneModule> lmodules;


	public ProductController() throws Exception
	{
		super(TgeneProduct.class);
	}

	@PostConstruct
	private void postconstruct()
	{
		this.init();
		// If startQuery reaches querydatabase before a module filter is set, the query stops with
		// the module-required message.
		super.startQuery(); // Consultar al iniciar el controller
		this.lmodules = ModuleController.find();
	}

	private void init()
	{
		try
		{
            // The page shows up to 500 products, and find lowers this to 300 for its own lookups.
            this.recperpage = 500; //Record per page
            this.lrecord = new ArrayList<>();
            this.beanalias = "PRODUCT";
		}
		catch (Exception e)
		{
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception
	{
		super.create();
		// New products take the module currently in the filter; with no filter set, the module
		// code is null.
		this.record.getPk().setModulecode((String)super.getMfilters().get("pk.modulecode"));
	}

	@Override
	protected void querydatabase()
	{
		try
		{
            String module = (String)super.getMfilters().get("pk.modulecode");
            // A null or empty module ends the query with a message and leaves lrecord as it was,
            // without clearing it.
            if(module == null || module.isEmpty())
            {
                MessageHelper.setMessageError("msg_modulerequird");
                return;
            }

            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk.productcode");
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);

            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            /* Ejecutar sin Thread */
            Response resp = this.callerhelper.executeQuery(request);
            // Any response code other than "0" empties the list and shows the error.
            if(resp.getResponseCode().compareTo("0") != 0)
            {
                this.lrecord = new ArrayList<TgeneProduct>();
                MessageHelper.setMessageError(resp);
            }
            else
            {
                this.lrecord = (List<TgeneProduct>)resp.get(this.beanalias);
                super.postQuery(this.lrecord);
            }
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	public void save()
	{
		try
		{
			DtoSave dtosave = super.getDtoSave();
            // Requests returned primary keys for the generic post-commit handling.
            dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<>();
			Request request = this.callerhelper.getRequest();
            msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if(resp.getResponseCode().compareTo("0") == 0) // Salvo Satisfactoriamente
			{
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else //  Error al Salvar
			{
				MessageHelper.setMessageError(resp);
			}
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception
	{
		super.postCommitGeneric(response, this.beanalias);
	}

	public void changemodule() throws Exception
	{
		// Runs the query again with whatever module the view has now put in the filter.
		this.querydatabase();
	}

	public static List<TgeneProduct> find(String modulecode)
	{
		try
		{
			ProductController pc = new ProductController();
			// The filter is added before init, which touches only the page size, the list and the
			// alias, so the filter is still in place when querydatabase checks it.
			pc.addFilter("pk.modulecode", modulecode);
			pc.init();
			// Set after init, which would otherwise reset the page size to 500.
			pc.recperpage = 300;
			pc.querydatabase();
			// No products, a missing module or a failed query all return null to the caller.
			if(pc.lrecord == null || pc.lrecord.isEmpty())
			{
				return null;
			}
			else
			{
				return pc.lrecord;
			}
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}

    public List<TgeneModule> getLmodules() {
        return lmodules;
    }

    public void setLmodules(List<TgeneModule> lmodules) {
        this.lmodules = lmodules;
    }
}
