/*
 * A JSF view-scoped controller that loads and saves TarmDecomisoArmaTransaccion records through
 * callerhelper, always keyed under the alias DECOMISOARMATRANSACCION. Each static finder creates
 * its own controller, calls init, sets recperpage, adds field filters or a raw SQL Filter, and
 * runs a query method that replaces lrecord. init already runs one unfiltered querydatabase, so in
 * the finders that first query runs before their filters exist. Every query method follows the
 * same pattern: a base DtoQuery goes into a one-entry map, a response code other than "0" empties
 * lrecord and reports the error, and success passes the list to postQuery. The finders return null
 * for an empty or failed result, and exceptions become UI error messages instead of propagating.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DecomisoArmaTransaccionController extends AbstractController<TarmDecomisoArmaTransaccion> {

    public DecomisoArmaTransaccionController() throws Exception {
        super(TarmDecomisoArmaTransaccion.class);

    }

    @Override
    protected void querydatabase() {
        try {

            Request request = this.callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            // "0" is the only success code. Any other code swaps lrecord for an empty list, so
            // callers never see rows left over from an earlier query.
            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                // The result is read back under the same alias the query was registered under. The
                // cast is unchecked.
                this.lrecord = (List<TarmDecomisoArmaTransaccion>) resp.get(this.beanalias);

                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            // Throwable is caught, errors included. If the failure comes before the assignment,
            // lrecord keeps its previous contents.
            MessageHelper.setMessageError(e);
        }
    }

    @PostConstruct
    private void postconstruct() {

        // init must run first so that beanalias and recperpage are set before startQuery uses
        // them.
        init();

        super.startQuery();
    }

    private void init() {

        try {

            this.recperpage = 10;

            this.lrecord = new ArrayList<>();

            this.beanalias = "DECOMISOARMATRANSACCION";

            // This query runs on every init, so a throwaway finder instance loads an unfiltered
            // page before the caller adds its filters.
            this.querydatabase();

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void save() {
        try {
            // update() runs before getDtoSave, so whatever it registers for the current record is
            // included in the save.
            update();

            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(true);

            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

            Request request = this.callerhelper.getRequest();

            msave.put(this.beanalias, dtosave);

            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);

            // postCommit and the info message happen only on success. On failure nothing is
            // committed locally and only the error message is shown.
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
     * Matches numerotransaccion against envio. When esRecepcion is true it also requires
     * estadofirma "Y". Returns null when nothing matches or the query fails.
     */
    public static List<TarmDecomisoArmaTransaccion> findPorEnvio(String envio, boolean esRecepcion) {
        try {

            DecomisoArmaTransaccionController cc = new DecomisoArmaTransaccionController();

            cc.init();
            // Set after init because init resets recperpage to 10.
            cc.recperpage = 15;

            cc.addFilter("numerotransaccion", envio);

            if (esRecepcion) {
                cc.addFilter("estadofirma", "Y");
            }

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    /**
     * Filters on pk and returns the first row, or null when there is none.
     */
    public static TarmDecomisoArmaTransaccion find(String cdeocmisoarmatransaccion) {
        try {

            DecomisoArmaTransaccionController cc = new DecomisoArmaTransaccionController();

            cc.init();
            cc.recperpage = 15;

            cc.addFilter("pk", cdeocmisoarmatransaccion);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    /**
     * Uses addFilter for nothing. The whole restriction comes from querydatabaseManu's SQL
     * subquery.
     */
    public static List<TarmDecomisoArmaTransaccion> findPorEnvioNroDecomiso(String tipoDecomiso, Long numeroDecomiso) {
        try {
            DecomisoArmaTransaccionController cc = new DecomisoArmaTransaccionController();

            cc.init();
            cc.recperpage = 15;
            cc.querydatabaseManu(tipoDecomiso, numeroDecomiso);

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    /**
     * tipoDecomiso chooses which TarmDecomisoArma column links back to this table. For example,
     * "ENTREGA" with 42 adds "t.pk in (select tr.cdecomisoarmatransaccion ... where tr.cdecomiso =
     * 42)", while "RECEPCION" selects tr.cdecarmtranrecepcion instead. With a null numeroDecomiso
     * no filter is added.
     */
    protected void querydatabaseManu(String tipoDecomiso, Long numeroDecomiso) {
        try {

            Request request = this.callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);

            if (numeroDecomiso != null) {
                Filter f = null;
                f = new Filter();

                if ("ENTREGA".equals(tipoDecomiso)) {
                    // numeroDecomiso is a Long, so it is concatenated without quotes.
                    f.setSql("t.pk in (select tr.cdecomisoarmatransaccion from com.fp.persistence.parmas.soli.TarmDecomisoArma tr where tr.cdecomiso = " + numeroDecomiso + ")");
                } else if ("RECEPCION".equals(tipoDecomiso)) {

                    f.setSql("t.pk in (select tr.cdecarmtranrecepcion from com.fp.persistence.parmas.soli.TarmDecomisoArma tr where tr.cdecomiso = " + numeroDecomiso + ")");
                }
                dto.addFiltro(f);
            }

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDecomisoArmaTransaccion>) resp.get(this.beanalias);

                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public static List<TarmDecomisoArmaTransaccion> findPorOrganismoUnidad(String codigoUnidadControl, Date fechaCorte, String operacion) {
        try {

            DecomisoArmaTransaccionController cc = new DecomisoArmaTransaccionController();

            cc.init();

            // The large page size lets one call return the whole matching set for a reporting
            // cut-off.
            cc.recperpage = 10000;

            cc.querydatabaseByFechaCorte(fechaCorte, codigoUnidadControl, operacion);

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    /**
     * Combines three conditions with AND: the transaction day is on or before fechaCorte, the pk
     * appears in TarmTransaccionArmaBodega with the given destination centre and operacion, and
     * estadofirma is 'Y'.
     */
    protected void querydatabaseByFechaCorte(Date fechaCorte, String codigoUnidadControl, String operacion) {
        try {

            Request request = this.callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);

            Filter f = null;

            f = new Filter();

            // The Java pattern yyyy-MM-dd matches the TO_DATE mask in the SQL, so the literal
            // parses back to the same day.
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

            String ccentrocontrol = "";
            // The value is escaped because it sits inside a quoted SQL literal. escapeSql turns
            // null into the text "null".
            ccentrocontrol = "tb.ccentrocontroldestino = '" + escapeSql(codigoUnidadControl) + "'";

            // trunc drops the time of day, so transactions made at any hour on the cut-off day
            // itself are still included. A null fechaCorte makes format throw, which the catch
            // reports.
            f.setSql("trunc(t.ftransaccion) <= TO_DATE('" + formato.format(fechaCorte) + "','yyyy-MM-dd')"
                    + " and t.pk in (select tb.cdecomisoarmatransaccion from com.fp.persistence.parmas.soli.TarmTransaccionArmaBodega tb where " + ccentrocontrol + " and tb.operacion = '" + escapeSql(operacion) + "')"
                    + " and estadofirma = 'Y'");

            dto.addFiltro(f);

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDecomisoArmaTransaccion>) resp.get(this.beanalias);

                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public static List<TarmDecomisoArmaTransaccion> findParaReception(String codigoUnidadControl) {
        try {

            DecomisoArmaTransaccionController cc = new DecomisoArmaTransaccionController();

            cc.init();

            // 100 rows is the cap for the reception list.
            cc.recperpage = 100;

            cc.querydatabaseForReception(codigoUnidadControl);

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    /**
     * Keeps only transactions with estadoflujo 'ENV' and estadofirma 'Y'. Each one must also be
     * referenced by a TarmDecomisoArma row whose operation is 'ENVIO', and appear in
     * TarmTransaccionArmaBodega with the given destination centre.
     */
    protected void querydatabaseForReception(String codigoUnidadControl) {
        try {

            Request request = this.callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);

            Filter f = new Filter();

            f.setSql("t.estadoflujo = 'ENV' and t.estadofirma = 'Y' and  t.pk in (select tb.cdecomisoarmatransaccion from com.fp.persistence.parmas.soli.TarmDecomisoArma tb where tb.coperaciontransaccion = 'ENVIO') and t.pk in (select tba.cdecomisoarmatransaccion from com.fp.persistence.parmas.soli.TarmTransaccionArmaBodega tba where tba.ccentrocontroldestino = '" + escapeSql(codigoUnidadControl) + "')");

            dto.addFiltro(f);

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDecomisoArmaTransaccion>) resp.get(this.beanalias);

                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal.
    private static String escapeSql(String value) {
        // String.valueOf turns null into "null" rather than throwing. For example, a'b becomes
        // a''b.
        return String.valueOf(value).replace("'", "''");
    }

}
