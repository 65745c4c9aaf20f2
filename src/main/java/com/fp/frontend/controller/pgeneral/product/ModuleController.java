/*
 * Backs a view-scoped JSF page that lists and edits modules, stored as TgeneModule records, 15 to
 * a page and ordered by description. The instance methods follow the query, save and postCommit
 * cycle keyed by the "MODULE" alias. The static find builds a controller by hand and runs the same
 * query to hand module lists to other beans; ProductController uses it for its module list. find
 * returns null both when no modules come back and when the lookup fails.
 */
package com.fp.frontend.controller.pgeneral.product;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.product.TgeneModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ModuleController extends AbstractController<TgeneModule>
{

	public ModuleController() throws Exception
	{
		super(TgeneModule.class);
	}

	@PostConstruct
	private void postconstruct()
	{
		// init sets beanalias, which querydatabase needs, so it must precede startQuery.
		this.init();
		super.startQuery(); // Consultar al iniciar el controller
	}

	private void init()
	{
		try
		{
            this.recperpage = 15; //Record per page
            this.lrecord = new ArrayList<>();
            this.beanalias = "MODULE";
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
	}

	@Override
	protected void querydatabase()
	{
		try
		{
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.description");
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);

            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);

            /* Ejecutar sin Thread */
            Response resp = this.callerhelper.executeQuery(request);
            // A response code other than "0" resets the list to empty and shows the error.
            if(resp.getResponseCode().compareTo("0") != 0)
            {
                this.lrecord = new ArrayList<TgeneModule>();
                MessageHelper.setMessageError(resp);
            }
            else
            {
                this.lrecord = (List<TgeneModule>)resp.get(this.beanalias);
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
            // Requests returned primary keys for use by postCommitGeneric.
            dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<>();
			Request request = this.callerhelper.getRequest();
            msave.put(this.beanalias, dtosave);

			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			// postCommit runs only on a "0" response, so failed saves keep their pending state.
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

	public static List<TgeneModule> find()
	{
		try
		{
			// Because this instance is created with new, the container does not run
			// @PostConstruct, so init is called by hand.
			ModuleController cc = new ModuleController();
			cc.init();
			// Set after init, because init resets recperpage to 15. For example, with this order
			// one call returns up to 300 modules instead of 15.
			cc.recperpage = 300;
			cc.querydatabase();
			// An empty result becomes null, so callers must check for null rather than for an
			// empty list.
			if(cc.lrecord == null ||cc.lrecord.isEmpty())
			{
				return null;
			}
			else
			{
				return cc.lrecord;
			}
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}




}
