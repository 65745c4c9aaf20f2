/*
 * Coordinates a tabbed JSF page for products, subproducts and subproduct currencies, holding the
 * three view-scoped controllers that JSF injects. tabChange records the active tab's id, and
 * query, next and previous forward to the controller for that tab. save collects the pending
 * DtoSave of each controller into a single request, so changes from every tab go to the server in
 * one executeSave call. On success, each controller's postCommit runs. The bean's own
 * querydatabase and postCommit do nothing.
 */
package com.fp.frontend.controller.pgeneral.product;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;

import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.TabChangeEvent;

@ManagedBean
@ViewScoped
public class ProductDefinitionController extends AbstractController<AbstractDataTransport>
{

	/**
	 * Starts on the product tab. Any id other than "product" or "subproduct" is sent to the
	 * subproduct currency controller.
	 */
	private String tabid = "product";

	/**
	 * JSF injects these controllers through the setters below, so they are the same instances the
	 * tabs bind to.
	 */
	@ManagedProperty("#{productController}")
	private ProductController product;

	@ManagedProperty("#{subProductController}")
	private SubProductController subproduct;

	@ManagedProperty("#{subProductCurrencyController}")
	private SubProductCurrencyController subproductcurrency;

	public ProductDefinitionController() throws Exception
	{
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct()
	{
		this.init();
		super.startQuery(); // Consultar al iniciar el controller
	}

	private void init()
	{}

	public void tabChange(TabChangeEvent event) throws Exception
	{
		// The tab component's id must match "product" or "subproduct" exactly, or actions fall
		// through to the currency controller.
		this.tabid = event.getTab().getId();
	}

	@Override
	protected void querydatabase()
	{}

	@Override
	public void query()
	{
		try
		{
			// For example, with tabid set to "subproduct", query calls subproduct.query, and with
			// "currencies" it calls subproductcurrency.query.
			if(this.tabid.equals("product"))
			{
				this.product.query();
			}
			else if(this.tabid.equals("subproduct"))
			{
				this.subproduct.query();
			}
			else
			{
				this.subproductcurrency.query();
			}
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void next()
	{
		try
		{
			try
			{
				if(this.tabid.equals("product"))
				{
					this.product.next();
				}
				else if(this.tabid.equals("subproduct"))
				{
					this.subproduct.next();
				}
				else
				{
					this.subproductcurrency.next();
				}
			}
			catch (Throwable e)
			{
				MessageHelper.setMessageError(e);
			}
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	public void previous()
	{
		try
		{
			if(this.tabid.equals("product"))
			{
				this.product.previous();
			}
			else if(this.tabid.equals("subproduct"))
			{
				this.subproduct.previous();
			}
			else
			{
				this.subproductcurrency.previous();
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
			HashMap<String, DtoSave> msave = new HashMap<>();

			DtoSave dtosaveprod = this.product.getDtoSave();
			// A controller is added only if it has pending changes, under its own alias. If none
			// do, an empty map is still sent.
			if(dtosaveprod.pendingProcess()) // Evaluar si existen registros pendientes
			{
                msave.put(this.product.getBeanalias(), dtosaveprod);
			}
			DtoSave dtosavesubpro = this.subproduct.getDtoSave();
			if(dtosavesubpro.pendingProcess()) // Evaluar si existen registros pendientes
			{
                msave.put(this.subproduct.getBeanalias(), dtosavesubpro);
			}
			DtoSave dtosavesubprocurr = this.subproductcurrency.getDtoSave();
			if(dtosavesubprocurr.pendingProcess()) // Evaluar si existen registros pendientes
			{
                msave.put(this.subproductcurrency.getBeanalias(), dtosavesubprocurr);
			}

			// The map can hold up to three tables, and they are all sent in this one executeSave
			// call.
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if(resp.getResponseCode().compareTo("0") == 0) // Salvo Satisfactoriamente
			{
				// postCommit runs on all three controllers, including any that sent no changes.
				this.product.postCommit(resp);
				this.subproduct.postCommit(resp);
				this.subproductcurrency.postCommit(resp);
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
	{}

	public ProductController getProduct() {
		return product;
	}

	public void setProduct(ProductController product) {
		this.product = product;
	}

	public SubProductController getSubproduct() {
		return subproduct;
	}

	public void setSubproduct(SubProductController subproduct) {
		this.subproduct = subproduct;
	}

	public SubProductCurrencyController getSubproductcurrency() {
		return subproductcurrency;
	}

	public void setSubproductcurrency(SubProductCurrencyController subproductcurrency) {
		this.subproductcurrency = subproductcurrency;
	}




}
