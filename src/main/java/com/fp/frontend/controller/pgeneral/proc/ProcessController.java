/*
 * Backs a view-scoped JSF page that maintains process definitions, stored as TgeneProcess records.
 * init sets the page size and the alias and loads the "PROCESSTYPE" catalog entries that the page
 * offers as process types. create stamps each new record with that same catalog code type. Queries
 * are ordered by process code. save returns without calling the server when the DtoSave reports
 * nothing pending.
 */
package com.fp.frontend.controller.pgeneral.proc;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.proc.TgeneProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ProcessController extends AbstractController<TgeneProcess>
{

	private static final long serialVersionUID = 1L;
	/**
	 * Catalog details of type "PROCESSTYPE", loaded in init. The field has package visibility and
	 * is also exposed through a getter and a setter.
	 */
	List<TgeneCatalogDetail> lprocesstype;

	public ProcessController() throws Exception
	{
		super(TgeneProcess.class);
	}

	@PostConstruct
	private void postconstruct()
	{
		// init runs first so that beanalias is set before the query builds and reads its table
		// map.
		this.init();
		super.startQuery(); // Consultar al iniciar el controller
	}

	public List<TgeneCatalogDetail> getLprocesstype() {
		return lprocesstype;
	}

	public void setLprocesstype(List<TgeneCatalogDetail> lprocesstype) {
		this.lprocesstype = lprocesstype;
	}

	private void init()
	{
		try
		{
			this.recperpage = 10; // Record per page
			this.lrecord = new ArrayList<>();
			this.beanalias = "PROCESS";
			// This runs after the paging and alias fields are set, so a failure here is reported
			// but leaves those fields usable.
			this.lprocesstype = CatalogDetailController.find("PROCESSTYPE");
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
		// New processes point at the "PROCESSTYPE" catalog, the same catalog that fills
		// lprocesstype.
		this.record.getPk().setCatalogcodetypeprocess("PROCESSTYPE");
	}

	@Override
	protected void querydatabase()
	{
		try
		{
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.processcode");
			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(this.beanalias, dto);

			request.setQueryTables(mtables);
			/* Ejecutar sin Thread */
			Response resp = this.callerhelper.executeQuery(request);
			// Any response code other than "0" clears the list and shows the server's error.
			if (resp.getResponseCode().compareTo("0") != 0)
			{
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			}
			else
			{
				this.lrecord = (List<TgeneProcess>) resp.get(this.beanalias);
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
			Request request = this.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// With nothing pending, save returns silently: no request is sent and no message is
			// shown.
			if (!dtosave.pendingProcess())
			{
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) // Salvo Satisfactoriamente
			{
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else
			// Error al Salvar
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
		// Refreshes state from the save response, using this bean's alias to find its table.
		super.postCommitGeneric(response, this.beanalias);
	}

}
