/*
 * A JSF view-scoped controller for TarmDecomiso records under the alias DECOMISO. Its static
 * finders each create their own instance, call init, raise recperpage, add filters and run one of
 * two query methods. querydatabase orders by pk and adds the raw SQL in condicionCentroControl
 * when a finder has set it. querydatabaseSimple restricts to records registered in the current
 * month. Both replace lrecord: with an empty list on a non-"0" response, or with the returned list
 * on success. init runs no query, and save sends a request only when the base DtoSave has pending
 * work.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pentaho.PentahoController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DecomisoController extends AbstractController<TarmDecomiso> {

    /**
     * JSF injects this from the pentahoController bean. In this class it is only read and written
     * through the accessors.
     */
    @ManagedProperty("#{pentahoController}")
    private PentahoController pentahoController;

    /**
     * Null until a finder assigns it. Only findByCentroControl and findByOrganismoControlUnidad
     * do, and only on their own throwaway instances, so the view bean's queries never carry it.
     */
    private String condicionCentroControl;

    public DecomisoController() throws Exception {
        super(TarmDecomiso.class);

    }

    @PostConstruct
    private void postconstruct() {

        init();

        super.startQuery();
    }

    /**
     * Unlike the transaction controller's init, this one sets state only and runs no query.
     */
    private void init() {

        try {

            this.recperpage = 10;

            this.lrecord = new ArrayList<>();

            this.beanalias = "DECOMISO";

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        try {

            Request request = this.callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);
            // Ordering by pk makes get(0) in the single-record finders return the lowest matching
            // pk.
            dto.setOrderby("t.pk");

            // The centro control condition carries a raw SQL condition built by the finders of this class
            if (this.condicionCentroControl != null) {
                Filter filtro = new Filter();
                filtro.setSql(this.condicionCentroControl);
                dto.addFiltro(filtro);
            }

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDecomiso>) resp.get(this.beanalias);

                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Works like querydatabase but without condicionCentroControl, and limits rows to the current
     * month.
     */
    protected void querydatabaseSimple() {
        try {

            Request request = this.callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk");

            Filter filtroFinal = new Filter();
            // The month and two-digit year come from the server clock. The MM-YY mask in TO_CHAR
            // produces the same shape, so the equality keeps only rows whose fecharegistro falls
            // in this month.
            String format = new SimpleDateFormat("MM-yy").format(Calendar.getInstance().getTime());
            String sqlFiltro = "TO_CHAR(t.fecharegistro, 'MM-YY') = '" + format + "'";

            filtroFinal.setSql(sqlFiltro);
            dto.addFiltro(filtroFinal);

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDecomiso>) resp.get(this.beanalias);

                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {
        try {
            Request request = this.callerhelper.getRequest();

            DtoSave dtosave = super.getDtoSave();

            // With nothing pending the method returns silently: no request is made and no message
            // is shown.
            if (!dtosave.pendingProcess()) {
                return;
            }

            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

            msave.put(this.beanalias, dtosave);

            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);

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
     * Replaces the current record with the given bean. Setting isnew to false makes the base
     * update treat it as an existing row rather than an insert.
     */
    public void updateDecomiso(TarmDecomiso bean) throws Exception {
        this.record = bean;
        this.record.setIsnew(false);
        this.record.put("ORIGINALBEAN", bean.get("ORIGINALBEAN"));
        super.update();
    }

    public PentahoController getPentahoController() {
        return pentahoController;
    }

    public void setPentahoController(PentahoController pentahoController) {
        this.pentahoController = pentahoController;
    }

    /**
     * Looks up by pk and returns the first match, or null.
     */
    public static TarmDecomiso findByCodigo(String cRecibo) {
        try {

            DecomisoController cc = new DecomisoController();

            cc.init();
            cc.recperpage = 300;

            cc.addFilter("pk", cRecibo);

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
     * Each filter is added only when its argument is non-empty. With both empty the query returns
     * up to 10000 unfiltered records.
     */
    public static List<TarmDecomiso> findByCodigoCentroControl(String ccentroControl, String numerotransaccion) {
        try {

            DecomisoController cc = new DecomisoController();

            cc.init();
            cc.recperpage = 10000;
            if (ccentroControl != null && !ccentroControl.isEmpty()) {
                cc.addFilter("ccentrocontrol", ccentroControl);
            }
            if (numerotransaccion != null && !numerotransaccion.isEmpty()) {
                cc.addFilter("numerotransaccion", numerotransaccion);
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

    public static List<TarmDecomiso> findByCentroControl(String ccentroControl) {
        try {

            DecomisoController cc = new DecomisoController();

            cc.init();
            cc.recperpage = 10000;

            if (ccentroControl != null && !ccentroControl.isEmpty()) {
                // Matches records that stay at the centre or are sent to it. For example, with C1:
                // origin C1 and no destination matches, origin C2 with destination C1 matches, and
                // origin C1 with destination C2 does not.
                cc.condicionCentroControl = "(ccentrocontrol='" + escapeSql(ccentroControl) + "' and  ccentrocontroldestino is null) or (ccentrocontroldestino='" + escapeSql(ccentroControl) + "')";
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

    public static List<TarmDecomiso> findByOrganismoControlUnidad(String organismoControlCode, String unidadCode) {
        try {

            DecomisoController cc = new DecomisoController();

            cc.init();
            cc.recperpage = 10000;

            // The INSTITUCION catalog entry is looked up by code, but the condition compares
            // organismocontrol with its description. If the entry is missing or unidadCode is
            // null, no condition is set and all records are queried.
            TgeneCatalogDetail organismoControlCatalog = CatalogDetailController.findCatalogo("INSTITUCION", organismoControlCode);

            if (organismoControlCatalog != null && unidadCode != null) {
                cc.condicionCentroControl = "(unidad='" + escapeSql(unidadCode) + "' and organismocontrol='" + escapeSql(organismoControlCatalog.getDescription()) + "')";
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
     * Returns true when at least one current-month record matches the non-empty filters.
     * organismoControl is compared against ccentrocontrol. A failed query or exception yields
     * false.
     */
    public static boolean findReciboByTipoProcesoOrganismoControl(String numeroRecibo, String tipoProceso, String organismoControl) {
        try {

            DecomisoController cc = new DecomisoController();

            cc.init();
            cc.recperpage = 1000;
            if (numeroRecibo != null && !numeroRecibo.isEmpty()) {
                cc.addFilter("numerorecibo", numeroRecibo);
            }
            if (tipoProceso != null && !tipoProceso.isEmpty()) {
                cc.addFilter("tipoproceso", tipoProceso);
            }

            if (organismoControl != null && !organismoControl.isEmpty()) {
                cc.addFilter("ccentrocontrol", organismoControl);
            }

            cc.querydatabaseSimple();

            if (cc.lrecord == null || cc.lrecord.size() <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return false;
    }

    /**
     * Filters on numerotransaccion and returns the lowest-pk match, or null.
     */
    public static TarmDecomiso find(String numerotransaccion) {
        try {

            DecomisoController cc = new DecomisoController();

            cc.init();
            cc.recperpage = 300;

            cc.addFilter("numerotransaccion", numerotransaccion);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.size() <= 0) {
                return null;
            }

            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal.
    private static String escapeSql(String value) {
        // Same quote doubling as in the transaction controller: null becomes "null", and a'b
        // becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }

}
