/*
 * Lists, for the military coordinator, every seized-weapon row that is RECL and whose weapon is
 * also RECL, with no condition on the owner, and lets rows be flagged one by one or all at once.
 * During init it also reads the NUMERO.DIAS.DECOMISO parameter into numeroDias. querydatabase
 * loads the rows and fills display values into each row's modified-data map. save sets RECL on
 * each flagged row and its weapon, sends both pending saves in one request and reloads on success.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

/**
 * Listado, para el Coordinador Militar, de las armas decomisadas en estado
 * RECL, sin importar a que usuario pertenecen.
 *
 * El Coordinador Militar selecciona uno por uno los registros a actualizar o
 * todos a la vez.
 */
@ManagedBean
@ViewScoped
public class ReclamoDecomisoCoordinadorMilitarController extends AbstractController<TarmDecomisoArma> {

    /**
     * Injected weapons controller; save queues weapon changes on it and sends its DtoSave with
     * this controller's DtoSave.
     */
    @ManagedProperty("#{armasController}")
    private ArmasController armasController;

    /**
     * Whole number read from the NUMERO.DIAS.DECOMISO parameter in init; it stays null if that
     * lookup throws.
     */
    private Integer numeroDias;

    public ReclamoDecomisoCoordinadorMilitarController() throws Exception {
        super(TarmDecomisoArma.class);
    }

    /**
     * Unlike the owner page, nothing is read from the session, because this filter has no user
     * condition; init runs before startQuery so the list state is ready.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            recperpage = 10000;
            lrecord = new ArrayList<>();
            beanalias = "TARMDECOMISOARMA";
            // The parameter is read last, so if the lookup throws, the page size, list and alias
            // above are already set and the error is only reported.
            numeroDias = codigos("NUMERO.DIAS.DECOMISO");
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Looks up the parameter under the given name with "1" as the second key and returns its
     * number as an int; intValue drops any fraction, so 30.9 gives 30. A missing parameter or
     * number throws, and init reports that error.
     */
    private Integer codigos(String parametro) {
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        return tgeneParameters.getNumbervalue().intValue();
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
             * Solo mostrar registros cuyo estado es RECL
             */
            Filter decomisoFiltro = new Filter();
            // Requires both the row and its weapon to be RECL; the registration join has no person
            // condition, so the rows of every owner are listed.
            decomisoFiltro.setSql("t.estado = 'RECL' and t.carma in (select arm.pk from TarmArmas arm, TarmRegistroArmas regarm where arm.cregistro = regarm.pk  and arm.estado = 'RECL' )");
            dto.addFiltro(decomisoFiltro);
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // Any code other than "0" empties the list and shows the error.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);

                List<TarmDecomisoArma> listaRemover = new ArrayList<>();

                /**
                 * Postquery de nombres de campos
                 */
                for (TarmDecomisoArma decomisoArma : lrecord) {
                    /**
                     * TOMAR DATOS POR ARMA
                     */
                    TarmArmas arma = ArmasController.findPorCodigo(decomisoArma.getCarma());
                    // A row whose weapon is not found gets no display keys and no seleccionado
                    // flag.
                    if (arma != null) {
                        TarmTipoArmaExplosivo tipoArmaExplosivo = TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());
                        decomisoArma.getModifiedData().put("ntipo", arma.getModifiedData().get("tipo"));
                        decomisoArma.getModifiedData().put("ncalibre", arma.getModifiedData().get("calibre"));
                        decomisoArma.getModifiedData().put("nclase", arma.getModifiedData().get("clase"));
                        decomisoArma.getModifiedData().put("ncantidad", arma.getCantidad());
                        // Catalog descriptions fall back to "" when the lookup returns null; the
                        // same rule holds for longitud, marca, unidad and motivo.
                        decomisoArma.getModifiedData().put("nestado",
                                CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getEstado(), decomisoArma.getEstadocode()) != null
                                ? CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getEstado(), decomisoArma.getEstadocode()).getDescription() : "");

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

                        // nrodecomiso holds the seizure's transaction number only when the seizure
                        // exists and has a personcode, and "" otherwise.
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
                lrecord.removeAll(listaRemover);
                /**
                 * Finaliza el postquery de nombres de campos
                 */
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * For each row whose seleccionado is Boolean.TRUE, sets RECL on its weapon through
     * armasController and on the row through update. It then sends both DtoSave objects in one
     * request.
     */
    @Override
    public void save() {
        try {
            for (TarmDecomisoArma tarmDecomisoArma : lrecord) {
                if (tarmDecomisoArma.getModifiedData().get("seleccionado") != null && tarmDecomisoArma.getModifiedData().get("seleccionado").equals(Boolean.TRUE)) {
                    //Modificar los Estados dependiendo del Check
                    //Las Armas
                    TarmArmas arma = ArmasController.findPorCodigo(tarmDecomisoArma.getCarma());
                    arma.setEstado("RECL");
                    armasController.update(arma);
                    //El Decomiso Arma
                    tarmDecomisoArma.setEstado("RECL");
                    update(tarmDecomisoArma);
                }
            }
            /**
             * Modificar estado a Reclamado de Armas
             */
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();
            // Only this controller's pending changes are checked; with nothing flagged, the method
            // returns without a request or message.
            if (!dtosave.pendingProcess()) {
                return;
            }
            HashMap<String, DtoSave> msave = new HashMap<>();
            msave.put(beanalias, dtosave);
            //Guardado de Armas
            DtoSave dtosaveArma = armasController.getDtoSave();
            // The weapon save asks for primary keys back, is placed at position 1 and is keyed by
            // the weapons controller's own alias.
            dtosaveArma.setReturnpk(true);
            dtosaveArma.setPosition(1);
            msave.put(armasController.getBeanalias(), dtosaveArma);

            request.setSaveTables(msave);
            /**
             * Invoke component Manager
             */
            Response resp = callerhelper.executeSave(request);
            // On code "0" the commit is handled, the info message shown and the list queried
            // again.
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                querydatabase();
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Sets every row's seleccionado to the component value parsed by Boolean.valueOf: "true" in
     * any letter case gives true, anything else or a missing value gives false.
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
     * Makes the row the inherited record before calling the inherited update, which works on
     * record.
     */
    public void update(TarmDecomisoArma bean) throws Exception {
        this.record = bean;
        super.update();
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
