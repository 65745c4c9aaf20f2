/*
 * Backs a view-scoped JSF page that lists and edits message template descriptions, stored as
 * TgeneMessageTemplatesDesc records. After the bean is built, init sets the page size and the
 * alias, the first query runs, and the language list is loaded. querydatabase orders rows by
 * template code and adds a subquery that copies each linked template's description into the
 * "messagedescription" field. The template lookup's return handler writes that same field, so new
 * and queried rows show the description the same way. save sends pending changes under the same
 * alias and refreshes state through postCommit only when the response code is "0".
 */
package com.fp.frontend.controller.pgeneral.message;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.LanguageController;
import com.fp.frontend.controller.pgeneral.lov.MessageTemplatesLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneLanguage;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplatesDesc;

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
public class MessageTemplatesDescController  extends AbstractController<TgeneMessageTemplatesDesc>
{

	private static final long serialVersionUID = 1L;

    /**
     * Loaded once after the initial query and read by the view through the getter. It stays as
     * LanguageController.find returned it.
     */
    private List<TgeneLanguage> lLanguage;

	public MessageTemplatesDescController() throws Exception
	{
		super(TgeneMessageTemplatesDesc.class);
	}

	@PostConstruct
	private void postconstruct()
	{
		// init must run before startQuery, because querydatabase keys its request by beanalias and
		// reads the result back by it.
		this.init();
		super.startQuery(); // Consultar al iniciar el controller
        this.lLanguage = LanguageController.find();
	}

	private void init()
	{
		try
		{
            this.recperpage = 10; //Record per page
            this.lrecord = new ArrayList<>();
            // This alias is the key of the query map, the save map and the response lookup, so all
            // three must use the same string.
            this.beanalias = "MESSAGETEMPLATESDESC";
		}
		catch (Exception e)
		{
			MessageHelper.setMessageError(e);
		}
	}


	@Override
	protected void querydatabase()
	{
        try
		{
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk.code");

            // agrego subqueries que se necestiten
            SubQuery subquery = new SubQuery("TgeneMessageTemplates", "description", "messagedescription", "i.pk = t.pk.code");
            dto.addSubQuery(subquery);

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);

            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);

            /* Ejecutar sin Thread */
            Response resp = this.callerhelper.executeQuery(request);
            // Any response code other than "0" is a failure. The list is reset so the view does
            // not keep stale rows.
            if(resp.getResponseCode().compareTo("0") != 0)
            {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            }
            else
            {
                this.lrecord = (List<TgeneMessageTemplatesDesc>)resp.get(this.beanalias);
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
            // Asks the save to return primary keys, which postCommitGeneric can then use when it
            // refreshes the saved records.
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
	public void update() throws Exception
	{
        // A description cannot be updated until a template code has been picked. Without one the
        // user sees msg_messageRequired and super.update is not called.
        if(this.record.getPk().getCode() == null)
        {
            MessageHelper.setMessageError("msg_messageRequired");
            return;
        }

        super.update();
	}

	@Override
	public void postCommit(Response response) throws Exception
	{
		super.postCommitGeneric(response, this.beanalias);
	}

	public void openMessageLov()
	{
		// The lookup opens with an empty parameter map.
		Map<String, List<String>> params = new HashMap<>();
		MessageTemplatesLovController.openLov(params);
	}

    public void onReturnMessageNewLov(SelectEvent event) throws Exception
	{
        // The selected template's pk becomes this record's code, and its description goes into the
        // same field the query subquery fills.
        TgeneMessageTemplates t = (TgeneMessageTemplates) event.getObject();
		this.record.getPk().setCode(t.getPk());
        this.record.put("messagedescription", t.getDescription());
	}

    public List<TgeneLanguage> getlLanguage() {
        return lLanguage;
    }

    public void setlLanguage(List<TgeneLanguage> lLanguage) {
        this.lLanguage = lLanguage;
    }
}
