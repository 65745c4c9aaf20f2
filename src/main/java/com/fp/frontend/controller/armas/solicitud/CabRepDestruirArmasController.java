/*
 * Queries and saves TarmCabRepDestruirArmas records under the alias CABREPORTEDESTRUIRARMAS, both
 * for a view and for other code through two static finders. The finders build their own instance,
 * call init() themselves because no @PostConstruct runs on it, allow 300 rows, and return the list
 * or its first row, or null when it is empty, the query failed or something threw. A save with
 * code "0" calls postCommit, which hands the response and alias to postCommitGeneric. update(bean)
 * makes the bean the current record before the inherited update runs.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmCabRepDestruirArmas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CabRepDestruirArmasController extends AbstractController<TarmCabRepDestruirArmas> {

  public CabRepDestruirArmasController() throws Exception {
    super(TarmCabRepDestruirArmas.class);
  }

  @PostConstruct
  private void postconstruct() {
    this.init();
    super.startQuery();
  }

  /**
   * Public, so code outside the container-created bean can set 15 rows per page, an empty list and
   * the alias before querying.
   */
  public void init() {
    try {
      this.recperpage = 15;
      this.lrecord = new ArrayList<TarmCabRepDestruirArmas>();
      beanalias = "CABREPORTEDESTRUIRARMAS";
    } catch (Exception e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  public void save() {
    try {
      DtoSave dtosave = super.getDtoSave();
      dtosave.setReturnpk(true);

      HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
      Request request = callerhelper.getRequest();

      msave.put(beanalias, dtosave);

      request.setSaveTables(msave);
      // Code "0" leads to postCommit and an info message; any other code only shows the error.
      Response resp = callerhelper.executeSave(request);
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


  /**
   * Runs querydatabase with a page size of 300 and no filter; an empty result gives null, not an
   * empty list.
   */
  public static List<TarmCabRepDestruirArmas> find() {
    try {
      CabRepDestruirArmasController cc = new CabRepDestruirArmasController();
      cc.init();
      cc.recperpage = 300;
      cc.querydatabase();

      if (cc.lrecord == null || cc.lrecord.isEmpty()) {
        return null;
      }

      return cc.lrecord;
    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
      return null;
    }
  }

  /**
   * Filters on pk with the given code and returns the first row, or null if none comes back.
   */
  public static TarmCabRepDestruirArmas findByCodigo(String cCabReporte) {
    try {
      CabRepDestruirArmasController cc = new CabRepDestruirArmasController();
      cc.init();
      cc.recperpage = 300;
      cc.addFilter("pk", cCabReporte);
      cc.querydatabase();

      if (cc.lrecord == null || cc.lrecord.isEmpty()) {
        return null;
      }

      return cc.lrecord.get(0);
    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
      return null;
    }
  }

  /**
   * Passes beanalias so the generic handler reads the response entries saved under that alias.
   */
  @Override
  public void postCommit(Response response) throws Exception {
    super.postCommitGeneric(response, beanalias);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void querydatabase() {
    try {
      Request request = callerhelper.getRequest();
      // Ordered by t.pk, the same ordering used by BodegaController.
      DtoQuery dto = super.getDtoQuery(true);
      dto.setOrderby("t.pk");

      HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
      mtables.put(beanalias, dto);
      request.setQueryTables(mtables);

      Response resp = callerhelper.executeQuery(request);
      if (resp.getResponseCode().compareTo("0") != 0) {
        lrecord = new ArrayList<TarmCabRepDestruirArmas>();
        MessageHelper.setMessageError(resp);
      } else {
        lrecord = (List<TarmCabRepDestruirArmas>) resp.get(beanalias);
        super.postQuery(lrecord);
      }
    } catch (Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

  /**
   * Sets the bean as record before calling the inherited no-argument update, which this class does
   * not override, so the caller need not select the bean first.
   */
  public void update(TarmCabRepDestruirArmas bean) throws Exception {
    super.record = bean;
    update();
  }

}
