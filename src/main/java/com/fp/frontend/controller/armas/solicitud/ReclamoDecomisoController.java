/*
 * Lists seized-weapon rows (TarmDecomisoArma) that are INC, whose weapon is also INC and whose
 * weapon registration belongs to the person in session, and lets that user flag rows and move them
 * to RECL. The person code is read from the session once, at bean creation, and concatenated into
 * the query filter. querydatabase loads the rows and fills display values into each row's
 * modified-data map from weapon, weapon type, catalog and seizure lookups. The page sets a per-row
 * seleccionado flag, one row at a time or through seleccionarTodos. save sets RECL on each flagged
 * row and its weapon, sends both pending saves in one request and reloads.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

/**
 * Listado de las armas decomisadas en estado INC que pertenecen al usuario en
 * sesion.
 *
 * El usuario selecciona los registros a reclamar; al guardar, el arma y el
 * decomiso del arma pasan a estado RECL.
 */
@ManagedBean
@ViewScoped
public class ReclamoDecomisoController extends AbstractController<TarmDecomisoArma> {

    /**
     * Person code of the logged-in user, kept as text; querydatabase concatenates it into the
     * filter SQL, so it must be set before the first query runs.
     */
    private String personCode;
    /**
     * Injected weapons controller; save queues each weapon change on it and then takes its pending
     * DtoSave, so weapons and rows travel in the same save request.
     */
    @ManagedProperty("#{armasController}")
    private ArmasController armasController;

    public ReclamoDecomisoController() throws Exception {
        super(TarmDecomisoArma.class);
    }

    @PostConstruct
    private void postconstruct() {

        // The user detail is read from the session map under the key TSAFEUSERDETAIL; if no entry
        // is there, the next line throws and the bean is not built.
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        this.personCode = tsafeUserDetail.getPk().getPersoncode().toString();

        // init runs before startQuery so that page size, the empty list, the alias and personCode
        // are all in place when the inherited start triggers the query.
        init();
        super.startQuery();
    }

    /**
     * Sets the inherited list state: 10000 records per page, an empty list until the query
     * answers, and the alias that keys this entity's table in both query and save requests.
     */
    private void init() {
        try {
            recperpage = 10000;
            lrecord = new ArrayList<>();
            beanalias = "TARMDECOMISOARMA";

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void create() throws Exception {
        super.create();
    }

    @Override
    protected void querydatabase() {

        try {

            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk");

            /**
             * Solo mostrar registros cuyo estado es INC (Ingresado)
             */
            Filter decomisoFiltro = new Filter();
            // Keeps a row only when it is INC, its weapon is INC, and the weapon's registration
            // has this person code; for person code 57 the text ends in "regarm.personcode = 57".
            // Once save sets both states to RECL, the reload no longer returns those rows.
            decomisoFiltro.setSql("t.estado = 'INC' "
                    + " and  t.carma in (select arm.pk "
                    + " from TarmArmas arm, TarmRegistroArmas regarm "
                    + " where arm.cregistro = regarm.pk and arm.estado = 'INC' "
                    + " and regarm.personcode = " + personCode + ")");
            dto.addFiltro(decomisoFiltro);

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // Any response code other than "0" counts as failure: the list is emptied so the table
            // shows nothing, and the response error is shown.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                // The returned list becomes lrecord, and each row is then enriched in place
                // through its modified-data map, which holds the display columns.
                lrecord = (List) resp.get(beanalias);
                /**
                 * Postquery de nombres de campos
                 */
                for (TarmDecomisoArma decomisoArma : lrecord) {
                    /**
                     * TOMAR DATOS POR ARMA
                     */
                    TarmArmas arma = ArmasController.findPorCodigo(decomisoArma.getCarma());
                    // A row whose weapon is not found gets none of the display keys, not even
                    // seleccionado, so save's null check passes over it unless select-all has set
                    // the flag.
                    if (arma != null) {
                        TarmTipoArmaExplosivo tipoArmaExplosivo = TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());
                        // tipo, calibre and clase are copied from the weapon's own modified data,
                        // so they hold whatever findPorCodigo put there.
                        decomisoArma.getModifiedData().put("ntipo", arma.getModifiedData().get("tipo"));
                        decomisoArma.getModifiedData().put("ncalibre", arma.getModifiedData().get("calibre"));
                        decomisoArma.getModifiedData().put("nclase", arma.getModifiedData().get("clase"));
                        decomisoArma.getModifiedData().put("ncantidad", arma.getCantidad());
                        // Each catalog description is looked up by code plus catalog code, and a
                        // null lookup stores "" so the column shows blank. For example, an unknown
                        // estado gives nestado "". The same pattern repeats for marca, unidad and
                        // motivo.
                        decomisoArma.getModifiedData().put("nestado",
                                CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getEstado(), decomisoArma.getEstadocode()) != null
                                ? CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getEstado(), decomisoArma.getEstadocode()).getDescription() : "");

                        // Longitud comes from the weapon type, not from the weapon; with no
                        // longitud code the lookup is skipped and "" is stored.
                        if (tipoArmaExplosivo.getLongitud() != null) {
                            decomisoArma.getModifiedData().put("nlongitud",
                                    CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getLongitud(), tipoArmaExplosivo.getLongitudcodigo()) != null
                                    ? CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getLongitud(), tipoArmaExplosivo.getLongitudcodigo()).getDescription() : "");
                        } else {
                            decomisoArma.getModifiedData().put("nlongitud", "");
                        }
                        decomisoArma.getModifiedData().put("nmarca",
                                CatalogDetailController.findxCodigoCodcatalogo(arma.getMarca(), arma.getMarcacodigo()) != null
                                ? CatalogDetailController.findxCodigoCodcatalogo(arma.getMarca(), arma.getMarcacodigo()).getDescription() : "");
                        decomisoArma.getModifiedData().put("nserie", arma.getSeriecanon());
                        decomisoArma.getModifiedData().put("nlote", arma.getLote());
                        decomisoArma.getModifiedData().put("nunidad",
                                CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getUnidadmedida(), decomisoArma.getUnidadmedidacode()) != null
                                ? CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getUnidadmedida(), decomisoArma.getUnidadmedidacode()).getDescription() : "");
                        decomisoArma.getModifiedData().put("nmotivodecomiso",
                                CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getMotivodecomiso(), decomisoArma.getMotivodecomisocodigo()) != null
                                ? CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getMotivodecomiso(), decomisoArma.getMotivodecomisocodigo()).getDescription() : "");

                        // The seizure is found by its code as text. nrodecomiso gets its
                        // transaction number only when the seizure exists and has a personcode,
                        // and "" otherwise; the row's seleccionado flag is then reset to false.
                        TarmDecomiso decomiso = DecomisoController.findByCodigo(decomisoArma.getCdecomiso().toString());
                        if (decomiso != null && decomiso.getPersoncode() != null) {
                            decomisoArma.getModifiedData().put("nrodecomiso", decomiso.getNumerotransaccion());
                        } else {
                            decomisoArma.getModifiedData().put("nrodecomiso", "");
                        }
                        //Checkbox seleccionado o no
                        decomisoArma.getModifiedData().put("seleccionado", false);
                    }
                }
                /**
                 * Finaliza el postquery de nombres de campos
                 */
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            // Any throwable from the query or a lookup is reported as a message, and lrecord is
            // left as it stood when the failure happened.
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Walks every row and, for each one flagged as selected, sets RECL on the weapon, which is
     * queued on armasController, and on the row, which is queued here through update. It then
     * builds one request holding both pending DtoSave objects.
     */
    @Override
    public void save() {
        try {
            for (TarmDecomisoArma tarmDecomisoArma : lrecord) {
                // A null or false flag skips the row; only a value equal to Boolean.TRUE selects
                // it.
                if (tarmDecomisoArma.getModifiedData().get("seleccionado") != null && tarmDecomisoArma.getModifiedData().get("seleccionado").equals(Boolean.TRUE)) {
                    //Modificar los Estados dependiendo del Check
                    //Las Armas
                    TarmArmas arma = ArmasController.findPorCodigo(tarmDecomisoArma.getCarma());
                    arma.setEstado("RECL");
                    armasController.update(arma);
                    //El Decomiso Arma
                    tarmDecomisoArma.setEstado("RECL");
                    // Goes through the local update, which makes this row the inherited record
                    // before queuing it.
                    update(tarmDecomisoArma);
                }
            }
            /**
             * Modificar estado a Reclamado de Armas
             */
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();
            // Only this controller's DtoSave is checked: with no row selected nothing was queued
            // here, so the method returns with no request and no message.
            if (!dtosave.pendingProcess()) {
                return;
            }
            HashMap<String, DtoSave> msave = new HashMap<>();
            msave.put(beanalias, dtosave);
            //Guardado de Armas
            DtoSave dtosaveArma = armasController.getDtoSave();
            // The weapon save asks for primary keys back and is given position 1, and it is keyed
            // by the weapons controller's own alias next to this controller's beanalias.
            dtosaveArma.setReturnpk(true);
            dtosaveArma.setPosition(1);
            msave.put(armasController.getBeanalias(), dtosaveArma);

            request.setSaveTables(msave);
            /**
             * Invoke component Manager
             */
            Response resp = callerhelper.executeSave(request);
            // On code "0" the commit is applied, the info message shown and the list queried
            // again; any other code only shows the error.
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                querydatabase();
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            // Failures from lookups, queuing or the call are reported as messages rather than
            // thrown to the page.
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void postCommit(Response response) throws Exception {
        // Hands the response to the inherited generic commit handling, together with this
        // controller's alias.
        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Copies the firing component's value to every row's seleccionado flag. The value text is
     * parsed with Boolean.valueOf, so "true" and "TRUE" give true, any other text gives false, and
     * a missing value is read as "false".
     */
    public void seleccionarTodos(AjaxBehaviorEvent event) {
        try {
            Boolean valorColocar = false;
            if (Boolean.valueOf(event.getComponent().getAttributes().get("value") != null
                    ? event.getComponent().getAttributes().get("value").toString() : "false")) {
                valorColocar = true;
            }
            for (TarmDecomisoArma tarmDecomisoArma : lrecord) {
                tarmDecomisoArma.getModifiedData().put("seleccionado", valorColocar);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * The inherited update works on record, so the row is assigned there first; whatever record
     * was current before is replaced.
     */
    public void update(TarmDecomisoArma bean) throws Exception {
        this.record = bean;
        super.update();
    }

    /**
     * Builds a query whose subqueries attach display columns to each row. Each SubQuery names a
     * source entity, the field to take, the key it is stored under and a condition linking i (the
     * source) to t (this row). Most follow t.carma to the weapon, then to its weapon type, then to
     * a catalog detail matched on both catalog and catalog code.
     */
    private DtoQuery getDtoQuery() throws Exception {
        DtoQuery dto = super.getDtoQuery(true);
        /**
         * Clase Arma
         */
        SubQuery subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "nclase",
                "i.pk.catalog=    (select o.clase"
                + "       from TarmTipoArmaExplosivo o"
                + " where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))"
                + " and  i.pk.catalogcode=(select o.clasecodigo"
                + " from TarmTipoArmaExplosivo o "
                + " where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        // Clase is resolved in two steps, weapon to weapon type, and then that type's clase and
        // clasecodigo pick one catalog detail.
        dto.addSubQuery(subqueryClasecatalogo);

        /**
         * Tipo Arma Explosivo
         */
        SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "ntipo",
                "i.pk.catalog=    (select o.tipoarmaexplosivo"
                + "       from TarmTipoArmaExplosivo o "
                + " where o.pk= (select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))"
                + " and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo"
                + " from TarmTipoArmaExplosivo o"
                + " where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subqueryTipoArmaExplosivo);

        /**
         * Marca
         */
        SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "nmarca",
                "i.pk.catalog=    (select o.marca"
                + "       from TarmArmas o"
                + " where o.pk=t.carma)"
                + " and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.carma)");
        // Marca is read from the weapon itself, so it needs only one hop through t.carma.
        dto.addSubQuery(subqueryMarca);

        /**
         * Calibre
         */
        SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ncalibre",
                "i.pk=(select p.ctipoarmaexplosivo"
                        + " from TarmArmas p"
                        + " where p.pk=t.carma)");
        // Calibre is a plain field of the weapon type, so no catalog lookup is involved.
        dto.addSubQuery(subqueryCalibre);

        /**
         * Serie
         */
        SubQuery subqueryLote = new SubQuery("TarmArmas", "lote", "nserie", "i.pk=t.carma");
        dto.addSubQuery(subqueryLote);

        /**
         * Numero Recibo
         */
        SubQuery subqueryNRecivo = new SubQuery("TarmDecomiso", "numerorecibo", "nrecibo", "i.pk=t.cdecomiso");
        // nrecibo and numerotransaccion come straight from the seizure row joined on t.cdecomiso.
        dto.addSubQuery(subqueryNRecivo);

        /**
         * Numero Transaccion
         */
        SubQuery subqueryNTransaccion = new SubQuery("TarmDecomiso", "numerotransaccion", "numerotransaccion",
                "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryNTransaccion);

        /**
         * Unidad Tipo
         */
        SubQuery subqueryUnidadTipo = new SubQuery("TgeneCatalogDetail", "description", "nunidad",
                "i.pk.catalog=    (select o.unidadmedidapeso"
                + "       from TarmTipoArmaExplosivo o"
                + " where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))"
                + " and  i.pk.catalogcode=(select o.unidadmedidapesocodigo"
                + " from TarmTipoArmaExplosivo o"
                + " where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        // The unit is the weight unit of the weapon type.
        dto.addSubQuery(subqueryUnidadTipo);

        /**
         * Color
         */
        SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
                "i.pk.catalog=    (select o.color"
                + "       from TarmArmas o"
                + " where o.pk=t.carma)"
                + " and i.pk.catalogcode=(select o.colorcodigo"
                + " from TarmArmas o"
                + " where o.pk=t.carma)");
        dto.addSubQuery(subqueryColor);

        /**
         * Estado
         */
        SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
                "i.pk.catalog=    (select o.estado"
                + "       from TarmArmas o"
                + " where o.pk=t.carma) "
                + " and i.pk.catalogcode=(select o.estadocodigo from TarmArmas o"
                + " where o.pk=t.carma)");
        dto.addSubQuery(subqueryEstado);

        /**
         * Identification
         */
        SubQuery subqueryIndentificacion = new SubQuery("TcustPersonDetail", "identification", "identification", "i.pk.personcode=(select p"
                + " from TarmRegistroArmas p"
                + " where p.pk=(select o.cregistro "
                + " from TarmArmas o"
                + " where o.pk=t.carma)) "
                + " and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
        dto.addSubQuery(subqueryIndentificacion);

        /**
         * Razon Social
         */
        SubQuery subqueryRazonSocial = new SubQuery("TcustPersonDetail", "name", "nrazons", "i.pk.personcode=(select p.personcode "
                + "from TarmRegistroArmas p "
                + "where p.pk=(select o.cregistro "
                + " from TarmArmas o"
                + " where o.pk=t.carma)) "
                + " and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
        // The holder's name is taken through the weapon's registration personcode, restricted to
        // the person-detail row with the fixed dateto given in the condition.
        dto.addSubQuery(subqueryRazonSocial);

        return dto;
    }

    public ArmasController getArmasController() {
        return armasController;
    }

    /**
     * JSF injects the armasController managed property through this setter.
     */
    public void setArmasController(ArmasController armasController) {
        this.armasController = armasController;
    }

}
