/*
 * Lists and saves TarmBodega records for a view, ordered by t.pk with 15 rows per page.
 * querydatabase and save each send one request through callerhelper keyed by beanalias "BODEGA".
 * Response code "0" means success; any other code is shown as an error, and after a failed query
 * lrecord is replaced by an empty list.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmBodega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class BodegaController extends AbstractController<TarmBodega> {

  public BodegaController() throws Exception {
    super(TarmBodega.class);
  }

  /**
   * init runs first so the alias and page size are set before startQuery.
   */
  @PostConstruct
  private void postconstruct() {
    this.init();
    super.startQuery();
  }

  private void init() {
    try {
      recperpage = 15;
      lrecord = new ArrayList<TarmBodega>();
      beanalias = "BODEGA";
    } catch (Exception e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  protected void querydatabase() {
    try {
      DtoQuery dto = super.getDtoQuery(true);
      dto.setOrderby("t.pk");
      HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
      mtables.put(beanalias, dto);
      Request request = callerhelper.getRequest();
      request.setQueryTables(mtables);
      Response resp = callerhelper.executeQuery(request);
      if (resp.getResponseCode().compareTo("0") != 0) {
        lrecord = new ArrayList<TarmBodega>();
        MessageHelper.setMessageError(resp);
      } else {
        lrecord = (List<TarmBodega>) resp.get(beanalias);
        super.postQuery(lrecord);
      }
    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  public void save() {
    try {
      DtoSave dtosave = super.getDtoSave();
      // The save asks for the keys of the saved rows to be returned in the response.
      dtosave.setReturnpk(true);

      HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
      Request request = callerhelper.getRequest();

      msave.put(beanalias, dtosave);

      request.setSaveTables(msave);
      Response resp = callerhelper.executeSave(request);
      // On code "0", postCommit gets the response before the info message is shown; any other code
      // only shows the error.
      if (resp.getResponseCode().compareTo("0") == 0) {

        postCommit(resp);
        MessageHelper.setMessageInfo(resp);
      } else {
        MessageHelper.setMessageError(resp);
      }
    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

}
