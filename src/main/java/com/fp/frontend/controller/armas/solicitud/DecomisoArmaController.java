/*
 * Backs a JSF view that lists, queries and saves weapon seizure records (TarmDecomisoArma) through
 * the shared callerhelper request/response channel, keyed by the alias held in beanalias. There
 * are three read paths. querydatabase loads rows and then fills display fields one record at a
 * time by calling the static finders of other controllers. querydatabaseSimple asks the server to
 * fill similar fields through subqueries built in getDtoQuery. consulta keeps only the latest row
 * per ccustemp. Static finders build a throwaway instance, call init themselves, add filters and
 * then run one of these paths, reading the result from lrecord.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * View-scoped bean whose generic parent holds the shared state used here: record, lrecord,
 * recperpage, beanalias and callerhelper.
 */
@ManagedBean
@ViewScoped
public class DecomisoArmaController extends AbstractController<TarmDecomisoArma> {

    /**
     * Passes the entity class to the parent. Because the constructor can throw, every static
     * finder builds its instance inside a try block.
     */
    public DecomisoArmaController() throws Exception {
        super(TarmDecomisoArma.class);
    }

    /**
     * init runs before startQuery so the alias and page size are already set when the parent
     * starts querying.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            recperpage = 10;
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

    /**
     * Filters added with addFilter reach the request through getDtoQuery(true). A response code
     * other than "0" leaves lrecord as an empty list, never null.
     */
    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk");
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                // Every field below goes into the record's modifiedData map, keyed by the names
                // the view reads. A record whose weapon lookup returns null gets none of these
                // keys.
                this.lrecord = (List<TarmDecomisoArma>) resp.get(this.beanalias);
                for(TarmDecomisoArma decomisoArma:lrecord){
                    TarmArmas arma= ArmasController.findPorCodigo(decomisoArma.getCarma());
                    if(arma!=null){
                        //Busqueda de tipo de arma y explosivos y catalogo retorno su descripcion
                        TarmTipoArmaExplosivo tipoArmaExplosivo = TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());

                        decomisoArma.getModifiedData().put("ntipo", arma.getModifiedData().get("tipo"));
                        decomisoArma.getModifiedData().put("ncalibre", arma.getModifiedData().get("calibre"));
                        decomisoArma.getModifiedData().put("nclase", arma.getModifiedData().get("clase"));
                        // Without a length catalog value, nlongitud is set to an empty string so
                        // the key is always present for a found weapon.
                        if(tipoArmaExplosivo.getLongitud()!= null){
                            decomisoArma.getModifiedData().put("nlongitud", CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getLongitud(), tipoArmaExplosivo.getLongitudcodigo()) != null ? CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getLongitud(), tipoArmaExplosivo.getLongitudcodigo()).getDescription() : "");
                        }else{
                            decomisoArma.getModifiedData().put("nlongitud", "");
                        }
                        // Each catalog field resolves the (catalog, code) pair twice: once to test
                        // for null and once to read the description. A missing entry, for example
                        // a brand pair with no catalog row, yields "".
                        decomisoArma.getModifiedData().put("nmarca", CatalogDetailController.findxCodigoCodcatalogo(arma.getMarca(), arma.getMarcacodigo()) != null ? CatalogDetailController.findxCodigoCodcatalogo(arma.getMarca(), arma.getMarcacodigo()).getDescription() : "");
                        decomisoArma.getModifiedData().put("nserie", arma.getSeriecanon());
                        decomisoArma.getModifiedData().put("nlote", arma.getLote());
                        // Unit and seizure reason come from the seizure record itself, not from
                        // the weapon.
                        decomisoArma.getModifiedData().put("nunidad", CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getUnidadmedida(), decomisoArma.getUnidadmedidacode()) != null ? CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getUnidadmedida(), decomisoArma.getUnidadmedidacode()).getDescription() : "");
                        decomisoArma.getModifiedData().put("nmotivodecomiso", CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getMotivodecomiso(), decomisoArma.getMotivodecomisocodigo()) != null ? CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getMotivodecomiso(), decomisoArma.getMotivodecomisocodigo()).getDescription() : "");
                        // The owner is reached through the weapon's registration. A weapon with no
                        // cregistro, or a registration with no personcode, gets an empty
                        // npropietario.
                        TarmRegistroArmas registroArma = arma.getCregistro() != null ? RegistroArmController.findByCodigo(arma.getCregistro().toString()) : null;
                        if (registroArma != null && registroArma.getPersoncode() != null) {
                            Integer personCodePropietario = registroArma.getPersoncode();
                            decomisoArma.getModifiedData().put("npropietario", PersonDetailController.find(personCodePropietario.toString()).getName());
                        } else {
                            decomisoArma.getModifiedData().put("npropietario", "");
                        }
                    }
                }
                // postQuery runs only after every record has been enriched, so it receives the
                // completed list.
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * sentencia SQL que devuelve max(ultimo) valor del rango por esa fecha .
     */
    protected void consulta() {
        // Runs the same base query as querydatabase but adds no display fields.
        try {
            DtoQuery dto=null;
            dto=super.getDtoQuery(true);
            dto.setOrderby("t.pk");
            Filter filtro = new Filter();
            // Keeps only rows whose fdecomiso equals the highest fdecomiso among rows sharing
            // their ccustemp. The max is taken over all rows with that ccustemp and ignores other
            // filters, so if the latest row fails the caller's estado filter, nothing is returned.
            filtro.setSql("t.fdecomiso=(select max(te.fdecomiso) from TarmDecomisoArma te where te.ccustemp=t.ccustemp)");
            dto.addFiltro(filtro);
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDecomisoArma>) resp.get(this.beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {
        try {
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();
            // Returns without a server call when the DtoSave reports no pending work.
            if (!dtosave.pendingProcess()) {
                return;
            }
            HashMap<String, DtoSave> msave = new HashMap<>();

            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);
            // postCommit runs before the info message and only when the response code is "0". Any
            // other code only shows the error.
            if(resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            }else{
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void postCommit(Response response) throws Exception {
        // Hands the response to the generic parent handling under the same alias used for the
        // save.
        super.postCommitGeneric(response, beanalias);
    }

    /*
     * Metodo que busca un decomiso.
     */
    public static TarmDecomisoArma findByCodigo(String cDecomisoArma) {
        try {
            // Looks up by primary key and goes through querydatabase, so the returned record
            // carries the enriched modifiedData fields. It returns null when nothing matches or
            // when any error occurs, and in the error case a message is also queued.
            DecomisoArmaController cc = new DecomisoArmaController();

            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk", cDecomisoArma);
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

    /*
     * Metodo que busca un decomiso por código decomiso.
     */
    public static List<TarmDecomisoArma> findByCodigoDecomiso(String cDecomiso) {
        try {
            // Filters on cdecomiso through the enriched path. An empty list comes back when
            // nothing matches, and null only if lrecord was left null or an exception was caught.
            DecomisoArmaController cc = new DecomisoArmaController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("cdecomiso", cDecomiso);
            cc.querydatabase();
            if (cc.lrecord == null) {
                return null;
            }
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /*
     * Metodo que busca un decomiso.
     */
    public static TarmDecomisoArma findxCodigoCustTemporal(String ccustemp, String estado) {
        try {
            // Combines the ccustemp and estado filters with consulta's latest-date condition and
            // returns the first row by pk, or null when no row survives.
            DecomisoArmaController cc = new DecomisoArmaController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("ccustemp", ccustemp);
            cc.addFilter("estado", estado);
            cc.consulta();
            if (cc.lrecord == null || cc.lrecord.size() <= 0) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Sets the shared record before calling the parent update, so the parent operates on the given
     * bean.
     */
    public void update(TarmDecomisoArma bean) throws Exception {
        record = bean;
        this.update();
    }

    /**
     * Metodo que retorna una lista de decomisos de armas por el codigo del envio.
     */
    public static List<TarmDecomisoArma> find(Long codigoenvio) {
        try {
            // Filters by cdecarmtranrecepcion and uses the subquery path, so display fields come
            // from the server query instead of per-record lookups. A null codigoenvio fails in
            // toString, and the catch returns null.
            DecomisoArmaController cc = new DecomisoArmaController();

            cc.init();
            cc.recperpage = 300;
            cc.addFilter("cdecarmtranrecepcion", codigoenvio.toString());
            cc.querydatabaseSimple();

            if (cc.lrecord == null) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    public static List<TarmDecomisoArma> findArmasPorSancionar(Long codigoenvio) {
        try {
            // Same lookup as find, limited to rows whose estado equals "RECL".
            DecomisoArmaController cc = new DecomisoArmaController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("cdecarmtranrecepcion", codigoenvio.toString());
            cc.addFilter("estado", "RECL");
            cc.querydatabaseSimple();
            if (cc.lrecord == null) {
                return null;
            }
            return cc.lrecord;
        }catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Metodo que retorna la lista de las armas de una envio.
     */
    public static List<TarmDecomisoArma> findEnvio(Long codigoenvio) {
        try {
            // Filters on cdecomisoarmatransaccion rather than cdecarmtranrecepcion, so it selects
            // by a different reference than find.
            DecomisoArmaController cc = new DecomisoArmaController();

            cc.init();
            cc.recperpage = 300;
            cc.addFilter("cdecomisoarmatransaccion", codigoenvio.toString());
            cc.querydatabaseSimple();

            if (cc.lrecord == null) {
                return null;
            }
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Same request and error handling as querydatabase, but the query comes from the local
     * getDtoQuery with its subqueries, and no Java-side lookups follow.
     */
    protected void querydatabaseSimple() {
        try {
            DtoQuery dto = getDtoQuery();
            dto.setOrderby("t.pk");
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDecomisoArma>) resp.get(this.beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Each SubQuery adds one value to the result, named by its third argument, read from the named
     * field of the given entity. In the condition, i stands for that entity and t for the seizure
     * row being read.
     */
    private DtoQuery getDtoQuery() throws Exception {
        DtoQuery dto = super.getDtoQuery(true);
        SubQuery subqueryClasecatalogo;
        // Class and type descriptions follow the chain from the seizure's carma to the weapon,
        // then its ctipoarmaexplosivo, then the type's (catalog, code) pair, and finally
        // TgeneCatalogDetail. Both halves of the pair must match.
        subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "nclase",
                "i.pk.catalog=    (select o.clase       from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)) and  i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o  where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subqueryClasecatalogo);
        SubQuery subqueryTipoArmaExplosivo;
        subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "ntipo",
                "i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o  where o.pk= (select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)) and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subqueryTipoArmaExplosivo);
        SubQuery subqueryMarca;
        subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "nmarca",
                "i.pk.catalog=    (select o.marca       from TarmArmas o where o.pk=t.carma) and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryMarca);
        SubQuery subqueryCalibre;
        // Calibre is read directly from the weapon type, without a catalog lookup.
        subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ncalibre",
                "i.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)");
        dto.addSubQuery(subqueryCalibre);
        SubQuery subqueryLote;
        subqueryLote = new SubQuery("TarmArmas", "lote", "nserie",
                "i.pk=t.carma");
        dto.addSubQuery(subqueryLote);
        SubQuery subqueryNRecivo;
        // The receipt number and transaction number come from the parent TarmDecomiso row
        // referenced by cdecomiso.
        subqueryNRecivo = new SubQuery("TarmDecomiso", "numerorecibo", "nrecibo",
                "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryNRecivo);
        SubQuery subqueryNTransaccion;
        subqueryNTransaccion = new SubQuery("TarmDecomiso", "numerotransaccion", "numerotransaccion",
                "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryNTransaccion);
        SubQuery subqueryUnidadTipo;
        // The unit comes from the weapon type's weight unit pair. In querydatabase, nunidad is
        // taken from the seizure record's own unit instead.
        subqueryUnidadTipo = new SubQuery("TgeneCatalogDetail", "description", "nunidad",
                "i.pk.catalog=    (select o.unidadmedidapeso       from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)) and  i.pk.catalogcode=(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subqueryUnidadTipo);
        SubQuery subqueryColor;
        subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
                "i.pk.catalog=    (select o.color       from TarmArmas o where o.pk=t.carma) and i.pk.catalogcode=(select o.colorcodigo from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryColor);
        SubQuery subqueryEstado;
        subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
                "i.pk.catalog=    (select o.estado       from TarmArmas o where o.pk=t.carma)  and i.pk.catalogcode=(select o.estadocodigo from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryEstado);
        SubQuery subqueryIndentificacion;
        // Owner identification and name follow the weapon's cregistro to the registration's
        // personcode. They are limited to the person-detail row whose dateto equals the fixed
        // literal in the condition, so at most that row is matched.
        subqueryIndentificacion = new SubQuery("TcustPersonDetail", "identification", "identification",
                "i.pk.personcode=(select p.personcode from TarmRegistroArmas p where p.pk=(select o.cregistro  from TarmArmas o where o.pk=t.carma))  and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
        dto.addSubQuery(subqueryIndentificacion);
        SubQuery subqueryRazonSocial;
        subqueryRazonSocial = new SubQuery("TcustPersonDetail", "name", "nrazons",
                "i.pk.personcode=(select p.personcode from TarmRegistroArmas p where p.pk=(select o.cregistro  from TarmArmas o where o.pk=t.carma))  and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
        dto.addSubQuery(subqueryRazonSocial);
        // The filters, paging and ordering set by the caller are already on dto from
        // getDtoQuery(true), because querydatabaseSimple only sets the order after this returns.
        return dto;
    }
}
