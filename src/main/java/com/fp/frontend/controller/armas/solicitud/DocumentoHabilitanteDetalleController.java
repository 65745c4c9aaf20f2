/*
 * JSF view-scoped controller that lists and saves the detail records of enabling documents by
 * sending query and save requests through the inherited caller helper. Requests and responses are
 * keyed by the bean alias, so init must set it before any query runs. Query results land in the
 * shared lrecord list, which the base class then processes. Three static finders build throwaway
 * instances, add one filter and read the result back from that instance's state.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitanteDetall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Documentos adjuntos por parte del usuario para el proceso de solicitud. Estos
 * documentos pueden ser opcionales obligatorios dependiendo del tipo de tramite
 * e institución militar.
 *
 */
@ManagedBean
@ViewScoped
public class DocumentoHabilitanteDetalleController extends AbstractController<TarmDocumentoHabilitanteDetall> {

    private static final long serialVersionUID = 8586936319898253550L;

    /**
     * Instantiates a new documento habilitante controller.
     *
     * @throws Exception the exception
     */
    public DocumentoHabilitanteDetalleController() throws Exception {
        super(TarmDocumentoHabilitanteDetall.class);
    }

    /**
     * Post construct.
     */
    @PostConstruct
    public void postConstruct() {
        // init runs first so that the alias, page size and empty list exist before startQuery,
        // which presumably triggers querydatabase.
        init();
        super.startQuery();
    }

    /**
     * Inicializa el alias, la paginacion y la lista de registros.
     */
    private void init() {
        beanalias = "DOCUMENTOHABILITANTEDETAIL";
        // Page size for the view; the static finders raise it to 300.
        recperpage = 15;
        lrecord = new ArrayList<>();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.fp.frontend.controller.AbstractController#querydatabase()
     */
    @Override
    protected void querydatabase() {
        try {
            // Builds the query from the inherited filters and paging; the TRUE argument is passed
            // to the base class unchanged.
            DtoQuery dto = super.getDtoQuery(Boolean.TRUE);
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            // The same alias is used later to read the result list out of the response, so the two
            // keys must match.
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);

            // Any response code other than exactly "0" counts as failure. The list is then
            // cleared, so the view shows no stale rows.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmDocumentoHabilitanteDetall>) resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            // Exceptions are only reported as a message. In a static finder this leaves lrecord as
            // the empty list from init.
            MessageHelper.setMessageError(e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.fp.frontend.controller.AbstractController#save()
     */
    @SuppressWarnings("unchecked")
    @Override
    public void save() {
        try {
            DtoSave dtosave = super.getDtoSave();
            // Asks the save to return generated primary keys, which postCommit can then apply to
            // the records.
            dtosave.setReturnpk(true);
            // With no pending inserts, updates or deletes, it returns at once without calling the
            // server or showing a message.
            if (!dtosave.pendingProcess()) {
                return;
            }
            HashMap<String, DtoSave> msave = new HashMap<>();
            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);

            // Only on code "0" are the changes committed locally through postCommit and a success
            // message shown.
            if (resp.getResponseCode().compareTo("0") == 0) {
                super.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Find por codigo documento.
     *
     * @param codigoDocumento the codigo documento
     * @return the tarm documento habilitante detall
     */
    public static TarmDocumentoHabilitanteDetall findPorCodigoDocumento(String codigoDocumento) {
        try {
            DocumentoHabilitanteDetalleController cc = new DocumentoHabilitanteDetalleController();
            // The instance is built with new rather than by JSF, so @PostConstruct never runs and
            // init must be called by hand; startQuery is skipped.
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("cdocumento", codigoDocumento);
            cc.querydatabase();
            // This finder returns the single record field rather than the first list entry, so the
            // result depends on what the base class leaves in record after postQuery.
            if (cc.record == null) {
                return null;
            }
            return (TarmDocumentoHabilitanteDetall) cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Find por C documento.
     *
     * @param cDocumento the c documento
     * @return the tarm documento habilitante detall
     */
    public static TarmDocumentoHabilitanteDetall findPorCDocumento(String cDocumento) {
        try {
            DocumentoHabilitanteDetalleController cc = new DocumentoHabilitanteDetalleController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("cdocumento", cDocumento);
            cc.querydatabase();
            // Null or empty list, including after a failed or thrown query, yields null. Otherwise
            // the first of up to 300 matches is returned.
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return (TarmDocumentoHabilitanteDetall) cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Find por codigo.
     *
     * @param cdetalle the cdetalle
     * @return the tarm documento habilitante detall
     */
    public static TarmDocumentoHabilitanteDetall findPorCodigo(String cdetalle) {
        try {
            DocumentoHabilitanteDetalleController cc = new DocumentoHabilitanteDetalleController();
            cc.init();
            cc.recperpage = 300;
            // Filters on the primary key, so at most one row is expected.
            cc.addFilter("pk", cdetalle);
            cc.querydatabase();
            if (cc.record == null) {
                return null;
            }
            return (TarmDocumentoHabilitanteDetall) cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
