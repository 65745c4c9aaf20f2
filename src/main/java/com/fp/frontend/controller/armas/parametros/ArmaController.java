/*
 * Backs a JSF view that lists the logged-in person's weapons and explosives and bulk-loads new
 * ones from an Excel sheet. init reads the session user, loads catalogs, the main address and the
 * person's registrations, and turns those registrations into a SQL condition that querydatabase
 * applies. cargarArchivo reads the sheet row by row into ArmaExcell items.
 * verificarFilasDuplicadas, verificarArmasExistentesEnBaseDeDatos and recorreListaArmasExcel then
 * fill listaErrores and the running totals. Only an error-free file is turned into TarmArmas rows
 * and saved, with its registration and totals, in one request. Errors can be downloaded as a text
 * file.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.ArmaExcell;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.funcionalidad.TotalArmasController;
import com.fp.frontend.controller.armas.solicitud.DocumentoHabilitanteController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmUnidadTipo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

/**
 * View scoped, so the parsed rows, the error list, the totals and the csolicitud condition live as
 * long as the user stays on the same view, across the upload and the later error download.
 */
@ManagedBean
@ViewScoped
public class ArmaController extends AbstractController<TarmArmas> {

    private Integer personcode;
    /**
     * Set in cargarArchivo's finally block: true when the last upload left entries in
     * listaErrores, false otherwise; the view reads it through getDescargar.
     */
    private Boolean descargar;
    /**
     * SQL condition over cregistro built by filtro from the person's registrations, such as
     * "(cregistro=5 or cregistro=9)", or "(1=0)" when there are none; querydatabase appends it as
     * a raw filter whenever it is not null.
     */
    private String csolicitud;
    InputStream filei;
    private TgeneCatalogDetail tipoDocumento;
    private TcustPersonDetail detallesPersona;
    Date fechaActual;
    /**
     * Catalog entries of type TIPOREGISTRO with code REG, loaded once in init for the registration
     * type choice.
     */
    private List<TgeneCatalogDetail> tiposRegistro;
    private TgeneCatalogDetail tipoRegistro;
    private List<TgeneCountry> lpaises;
    private TgeneCountry pais;
    private List<TgeneProvince> lprovincias;
    private String codigoProvincia;
    private List<TgeneCanton> lcantones;

    private String codigoCanton;
    private List<TgeneCity> lciudades;

    private TgeneCity ciudad;
    /**
     * Registration header shared by the view and the upload: its tiporegistro selects the "PRO" or
     * "IMP" rules throughout validation, and the whole object goes to the save under the key
     * REGISTRO.
     */
    TarmRegistroArmas registro = new TarmRegistroArmas();

    /**
     * Person detail of the session user, loaded in init; its personcode keys the registration, the
     * address lookup, the enabling documents and every entry of the totals map.
     */
    private TcustPersonDetail usuario;
    private TcustPersonAddress direccion;
    /**
     * Every non-blank sheet row in reading order; recorreListaArmasExcel reads the type of cells 8
     * and 10 from it at the same index it uses for listaArmas, so it expects both lists to line up
     * row for row.
     */
    private List<Row> listaFilas;
    /**
     * Collects every message of one upload; cargarArchivo saves only when it stays empty, and
     * generarArchivoError writes it out for download.
     */
    private List<String> listaErrores;
    /**
     * Holds the last weapon type matched in recorreListaArmasExcel; each row also keeps its own
     * match through setTipoArmaExplosivo, and that per-row copy is what cargarArchivo uses.
     */
    private TarmTipoArmaExplosivo tipoArmaExplosivo;
    /**
     * ArmaExcell items for the accepted rows of the current upload, also exposed to the view under
     * the name larmexcell.
     */
    private List<ArmaExcell> listaArmas;
    private ArmaExcell armaexcell;
    private List<ArmaExcell> laexel;
    /**
     * TarmArmas built from valid rows by cargarArchivo and sent to the save under LISTAARMAS;
     * replaced by a new list at the start of every upload.
     */
    private List<TarmArmas> armas = new ArrayList();
    /**
     * Running totals per person, class and type, copied from the upload's map and sent to the save
     * under LISTATOTALES.
     */
    private List<TarmTotalPersona> totalesPersoan = new ArrayList();

    List<TgeneCatalogDetail> laeropuertos = new ArrayList();

    /**
     * Injected by JSF into managed instances only; an instance made with new, as in
     * findBySerieMarca, must set it before init, which calls findPrincipal on it.
     */
    @ManagedProperty(value = "#{personAddressController}")
    private PersonAddressController personAddressController;

    /**
     * The two helper controllers are used by save only for their bean alias and an empty DtoSave
     * taken after clearAll; the records themselves travel in the request's modified data.
     */
    @ManagedProperty(value = "#{registroArmController}")
    private RegistroArmController registroArmasController;

    @ManagedProperty(value = "#{totalArmasController}")
    private TotalArmasController totalPersonaController;

    /**
     * Enabling documents of the person for the selected registration type, one per ctramite,
     * filled by cargarDocumentosHabilitantes.
     */
    private List<TarmDocumentoHabilitante> ldocumentospersona;
    /**
     * Text holding the class codes the user may load; recorreListaArmasExcel refuses a row whose
     * class catalog code is not contained in it, so it must be set before any upload.
     */
    private String clase;

    String codigoCiudad;

    /**
     * Only hands TarmArmas.class to the base controller; all setup lives in init, so the static
     * finders can create instances without touching the session unless they call init themselves.
     */
    public ArmaController() throws Exception {
        super(TarmArmas.class);

    }

    /**
     * Runs init before the base class's startQuery, so the estado filter and the csolicitud
     * condition are in place before that first query step.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();

    }

    /**
     * Loads everything the view needs for the session user: identity and document type,
     * registration types, countries, provinces of EC, main address and airports. It also queries
     * all of the person's registrations and feeds them to filtro, so later weapon queries see only
     * weapons of those registrations. Any failure is caught and shown as a message, leaving the
     * fields after the failing step unset.
     */
    private void init() {
        try {
            this.recperpage = 15;
            this.lrecord = new ArrayList();
            // An empty list and a blank record let the view render before any query result
            // arrives.
            this.record = new TarmArmas();
            // ARMAS is the key under which this bean's DtoQuery and DtoSave travel and under which
            // the response is read back.
            this.beanalias = "ARMAS";
            create();
            descargar = false;
            // csolicitud must start as null so filtro builds a fresh condition instead of
            // appending to an old one.
            this.csolicitud = null;

            // TSAFEUSERDETAIL must be in the session map; if it is missing the personcode read
            // below throws and the catch reports it, so init needs a JSF request of a logged-in
            // user, including when findBySerieMarca calls it.
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
                    .getSessionMap().get("TSAFEUSERDETAIL");
            usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            // Loads the same person again by personcode; the identification catalog and code on it
            // select tipoDocumento.
            this.detallesPersona = PersonDetailController.find(String.valueOf(usuario.getPk().getPersoncode()));
            this.tipoDocumento
                    = CatalogDetailController.findxCodigoCodcatalogo(detallesPersona.getIdentificationcatalog(),
                            detallesPersona.getIdentificationcatalogcode());
            // fechaActual is fixed at init time and does not move while the view lives.
            fechaActual = Calendar.getInstance().getTime();
            tiposRegistro = CatalogDetailController.find("TIPOREGISTRO", "REG");
            lpaises = CountryController.find();
            // Default application date is today, stored as java.sql.Date; cargarArchivo sets it
            // again at upload time.
            registro.setFechasolicitud(new java.sql.Date(new Date().getTime()));
            String tipoDireccion = "";
            if (detallesPersona != null) {

                switch (detallesPersona.getIdentificationcatalog()) {

                    case "CED":
                        tipoDireccion = "1";
                        break;
                    case "RUC":
                        tipoDireccion = "2";
                        break;
                    default:
                        tipoDireccion = "";
                        break;
                }

            }

            // Principal address of the person; it may be null, and cargarArchivo copies its codes
            // and text onto each weapon only when it is not.
            direccion = this.personAddressController.findPrincipal(String.valueOf(usuario.getPk().getPersoncode()));
            lprovincias = ProvinceController.find("EC");
            listaErrores = new ArrayList<>();

            // A fresh RegistroArmController, not the injected one, lists every registration of the
            // session user; the page size of 3000000 keeps them in one page, so filtro sees them
            // all when building csolicitud.
            RegistroArmController registroArmas = new RegistroArmController();
            registroArmas.init();
            registroArmas.setRecperpage(3000000);
            registroArmas.addFilter("personcode", tsafeUserDetail.getPk().getPersoncode().toString());
            registroArmas.query();
            // Adds an estado filter of REG to this bean's own query, next to the csolicitud
            // condition built on the following line.
            this.addFilter("estado", "REG");
            filtro(registroArmas.getLrecord());
            // Airport catalog for the view, loaded last so a failure earlier in init leaves it as
            // the empty list set at field level.
            this.laeropuertos = CatalogDetailController.find("AEROPUERTOS");
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Builds the main weapon query: catalog descriptions and weapon-type attributes are added as
     * subqueries, a raw filter keeps only the newest fecharegistro of each codigoarma within its
     * registration and drops estado DEST and CDP, and csolicitud limits the rows to the person's
     * registrations. The request runs under query alias ARMASCOMPLETE; on an error code the list
     * is emptied and the message shown, otherwise the first row becomes the current record.
     */
    @Override
    public void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            // Each catalog subquery joins TgeneCatalogDetail on both catalog and catalogcode and
            // returns its description under the alias given, here marca, then color and estado.
            SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca", "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
            dto.addSubQuery(subqueryMarca);

            SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color", "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
            dto.addSubQuery(subqueryColor);

            SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
            dto.addSubQuery(subqueryEstado);

            // The weapon-type subqueries all join TarmTipoArmaExplosivo on its pk against
            // t.ctipoarmaexplosivo and return one attribute each, a value and then its code, under
            // a name prefixed with c.
            SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClase);
            SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClaseCodigo);

            SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitud);
            SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitudCodigo);

            SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibre);
            SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibreCodigo);

            SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArma);
            SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo", "ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArmaCodigo);

            SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidad);
            SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo", "cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidadCodigo);

            // For a weapon with rows dated day 1 and day 3 in the same registration, only the day
            // 3 row passes; rows tied on the newest date all pass.
            Filter filtrofecha = new Filter();
            filtrofecha.setSql("t.fecharegistro=(select max(ta.fecharegistro) "
                    + "from TarmArmas ta where t.codigoarma=ta.codigoarma and "
                    + "t.cregistro=ta.cregistro) and t.estado !='DEST' and t.estado !='CDP'");
            dto.addFiltro(filtrofecha);

            // Ordering by pk keeps the first row, which becomes the current record, stable between
            // calls.
            dto.setOrderby("pk");
            // csolicitud is set by init through filtro; a null value leaves the query without the
            // registration condition.
            String sql = this.csolicitud;
            if (this.csolicitud != null) {
                Filter filtro = new Filter();
                filtro.setSql(sql);
                dto.addFiltro(filtro);

            }
            HashMap<String, DtoQuery> mtables = new HashMap();

            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            request.put("queryalias", "ARMASCOMPLETE");
            Response resp = callerhelper.executeQuery(request);

            // Any response code other than "0" is an error; the list is emptied so the view never
            // shows rows from an earlier query.
            if (resp.getResponseCode().compareTo("0") != 0) // si hay un error
            {
                this.lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);

            } else {
                // The response is read back under the same beanalias key used for mtables.
                this.lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!this.lrecord.isEmpty()) {
                    this.record = this.lrecord.get(0);
                }
                super.postQuery(lrecord);  ////Dejar SIEMPRE AL ULTIMO
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Same columns and newest-row filter as querydatabase, narrowed to one registration, one lote
     * and one marca; it adds neither csolicitud nor a query alias. findByMarcaSerie uses it to
     * look for a stored weapon with the same series and marca.
     */
    public void querydatabaseMarcaSerie(String cregistro, String marca, String serie) {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca", "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
            dto.addSubQuery(subqueryMarca);

            SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color", "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
            dto.addSubQuery(subqueryColor);

            SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
            dto.addSubQuery(subqueryEstado);

            SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClase);
            SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClaseCodigo);

            SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitud);
            SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitudCodigo);

            SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibre);
            SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibreCodigo);

            SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArma);
            SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo", "ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArmaCodigo);

            SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidad);
            SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo", "cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidadCodigo);

            // A null serie or marca turns into an is null test instead of an equality; e.g.
            // cregistro 7, serie null and marca M1 give t.lote is null, t.cregistro= '7' and
            // t.marca = 'M1'.
            Filter filtrofecha = new Filter();
            // Las comillas simples se duplican para que los valores del archivo no alteren la consulta
            filtrofecha.setSql("t.fecharegistro=(select max(ta.fecharegistro) "
                    + "from TarmArmas ta where t.codigoarma=ta.codigoarma and "
                    + "t.cregistro=ta.cregistro)  and t.estado !='DEST' and t.estado !='CDP' "
                    + "and t.lote " + ((serie == null) ? " is null" : "= '" + serie.replace("'", "''") + "'")
                    + " and t.cregistro= '" + cregistro
                    + "' and t.marca " + ((marca == null) ? " is null" : "= '" + marca.replace("'", "''") + "'"));
            dto.addFiltro(filtrofecha);
            dto.setOrderby("pk");
            HashMap<String, DtoQuery> mtables = new HashMap();

            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) // si hay un error
            {
                this.lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);

            } else {
                this.lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!this.lrecord.isEmpty()) {
                    this.record = this.lrecord.get(0);
                }
                super.postQuery(lrecord);  ////Dejar SIEMPRE AL ULTIMO
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Minimal query without subqueries or the newest-row filter: it only excludes estado DEST and
     * CDP and relies on the filters the caller added with addFilter, as findBySerieMarca does with
     * lote and marca.
     */
    protected void querydatabaseSimple() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            HashMap<String, DtoQuery> mtables = new HashMap();
            mtables.put(beanalias, dto);

            Filter filtro = new Filter();
            String sql = " t.estado !='DEST' and t.estado !='CDP'";
            filtro.setSql(sql);
            dto.addFiltro(filtro);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) // si hay un error
            {
                this.lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);

            } else {
                this.lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!this.lrecord.isEmpty()) {
                    this.record = this.lrecord.get(0);
                }
                super.postQuery(lrecord);  ////Dejar SIEMPRE AL ULTIMO
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Builds csolicitud as an OR list over the registration keys, e.g. keys 5 and 9 give
     * "(cregistro=5 or cregistro=9)". It appends to the current csolicitud, which init sets to
     * null just before.
     */
    public void filtro(List<TarmRegistroArmas> lsolicitud) {
        for (TarmRegistroArmas soli : lsolicitud) {

            if (this.csolicitud == null) {
                this.csolicitud = "(cregistro=" + soli.getPk();
            } else {
                this.csolicitud += " or cregistro=" + soli.getPk();

            }

        }
        // With no registrations the condition becomes (1=0), which no row satisfies, so the person
        // sees no weapons rather than every weapon.
        this.csolicitud = (this.csolicitud == null) ? "(1=0)" : this.csolicitud + ")";
    }

    /**
     * Sends one save request with three tables: the registration controller's at position 1, this
     * bean's at position 2 and the totals controller's at position 3. The rows themselves go in
     * the modified data as LISTAARMAS, LISTATOTALES and REGISTRO, all built by cargarArchivo. A
     * response code of "0" runs postCommit and shows the info message; any other code, or a thrown
     * error, is shown as an error.
     */
    @Override
    public void save() {

        try {
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave(true);
            dtosave.setPosition(2);
            HashMap<String, DtoSave> msave = new HashMap();
            msave.put(beanalias, dtosave);

            // clearAll runs on each helper controller before its getDtoSave, so each DtoSave is
            // taken from a cleared controller.
            registroArmasController.clearAll();
            DtoSave dtosaveregistroarma = registroArmasController.getDtoSave(true);
            dtosaveregistroarma.setPosition(1);
            msave.put(registroArmasController.getBeanalias(), dtosaveregistroarma);

            totalPersonaController.clearAll();
            DtoSave dtosavetotalper = totalPersonaController.getDtoSave(true);
            dtosavetotalper.setPosition(3);
            msave.put(totalPersonaController.getBeanalias(), dtosavetotalper);
            request.setSaveTables(msave);
            // These three entries carry the real data; the DtoSave objects above only name the
            // tables and their positions.
            request.getModifiedData().put("LISTAARMAS", this.armas);
            request.getModifiedData().put("LISTATOTALES", this.totalesPersoan);
            request.getModifiedData().put("REGISTRO", this.registro);
            Response resp = callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0) // si no hay un error
            {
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
     * Delegates to the generic post-commit of the base class for this bean's alias ARMAS only.
     */
    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, this.beanalias);
    }

    /**
     * Handles an uploaded .xlsx: resets the per-upload state, reads the first sheet, skips the
     * header row and blank rows, and turns each other row into an ArmaExcell through
     * armarlistaArmasExcel. It then marks duplicates within the file and, for "PRO", against
     * stored weapons, and validates each row while gathering totals. Only when listaErrores is
     * still empty are TarmArmas built and save called. Exceptions are shown as messages; the
     * finally block always sets descargar from listaErrores.
     */
    public void cargarArchivo(FileUploadEvent event) {
        // Totals per key personcode|clase|tipo, so several rows of the same class and type add
        // into one TarmTotalPersona.
        HashMap<String, TarmTotalPersona> mapaTotalesTemporales = new HashMap();
        int f1 = 0;
        try {

            // The registration always belongs to the session user and is dated at upload time;
            // tiporegistro is expected to be chosen in the view already.
            this.registro.setPersoncode(usuario.getPk().getPersoncode());
            this.registro.setTiporegistrocodigo("TIPOREGISTRO");
            this.registro.setFechasolicitud(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
            // Every per-upload list is renewed here, so the results of an earlier upload never mix
            // with this one.
            listaFilas = new ArrayList<>();
            listaArmas = new ArrayList();
            listaErrores = new ArrayList<>();
            this.armas = new ArrayList();
            this.totalesPersoan = new ArrayList();
            UploadedFile selectedFile = event.getFile();
            InputStream archivo = selectedFile.getInputstream();
            // XSSFWorkbook reads only the .xlsx format; an .xls upload throws here and the catch
            // shows the error.
            XSSFWorkbook libro = new XSSFWorkbook(archivo);
            XSSFSheet hoja = libro.getSheetAt(0);
            Iterator<Row> rowIterator = hoja.iterator();
            int cont = 0;
            while (rowIterator.hasNext()) {
                cont++;
                Row row = rowIterator.next();
                // cont is 1 for the header row, so data starts at the second sheet row.
                if (cont > 1) {//salta la primera fila
                    Cell numero = row.getCell(0);
                    Cell serie = row.getCell(1);
                    Cell clase = row.getCell(2);
                    Cell longitud = row.getCell(3);
                    Cell tipo = row.getCell(4);
                    Cell calibre = row.getCell(5);
                    Cell color = row.getCell(6);
                    Cell marca = row.getCell(7);
                    Cell cantidad = row.getCell(8);
                    Cell umcantidad = row.getCell(9);
                    Cell peso = row.getCell(10);
                    Cell umpeso = row.getCell(11);
                    Boolean filaEnBlanco = false;

                    // A row counts as blank only when all twelve cells, 0 to 11, are empty by
                    // celdaVacia; such rows go neither into listaFilas nor into listaArmas.
                    if ((celdaVacia(numero) && celdaVacia(serie) && celdaVacia(clase)
                            && celdaVacia(longitud) && celdaVacia(tipo)
                            && celdaVacia(calibre) && celdaVacia(color)
                            && celdaVacia(marca) && celdaVacia(cantidad)
                            && celdaVacia(umcantidad) && celdaVacia(peso)
                            && celdaVacia(umpeso))) {

                        filaEnBlanco = true;
                    } else {
                        listaFilas.add(row);

                    }

                    if (!filaEnBlanco) {

                        armarlistaArmasExcel(numero, serie, clase, longitud, tipo, calibre, color, marca, cantidad, umcantidad, peso, umpeso, row);

                    }

                }

            }
            // Runs over the rows kept by armarlistaArmasExcel; rows it refused already have their
            // own messages.
            verificarFilasDuplicadas(listaArmas);

            // Comparing with stored weapons is done only for "PRO"; tiporegistro must not be null
            // here or equals throws.
            if (registro.getTiporegistro().equals("PRO")) {
                verificarArmasExistentesEnBaseDeDatos(listaArmas, usuario.getPk().getPersoncode());
            }

            Boolean contieneSerie = false;
            // contieneSerie and f1 are passed by value, so nothing the method does to them is seen
            // here.
            recorreListaArmasExcel(contieneSerie, f1, mapaTotalesTemporales);

            if (listaErrores.isEmpty()) {
                // A row becomes a weapon only when it is complete, not duplicated, found in the
                // catalogs and matched to a TarmTipoArmaExplosivo.
                for (int i = 0; i < listaArmas.size(); i++) {
                    if (listaArmas.get(i).getCamposIncompletos() == false
                            && listaArmas.get(i).getDuplicada() == false
                            && listaArmas.get(i).getExisteCatalogo() == true
                            && listaArmas.get(i).getExisteTARMTIPOARMAEXPLOSIVO() == true) {
                        // Catalog-backed fields store the catalog code with a fixed code name:
                        // MARCA for the marca, COLOR for the color.
                        if (listaArmas.get(i).getCatalogoMarca() != null) {

                            listaArmas.get(i).getArma().setMarcacodigo("MARCA");
                            listaArmas.get(i).getArma().setMarca(listaArmas.get(i).getCatalogoMarca().getPk().getCatalog());
                        }
                        if (listaArmas.get(i).getCatalogoColor() != null) {
                            listaArmas.get(i).getArma().setColorcodigo("COLOR");
                            listaArmas.get(i).getArma().setColor(listaArmas.get(i).getCatalogoColor().getPk().getCatalog());

                        }
                        // Quantity or weight is copied only for rows with a matched weapon type,
                        // which the condition above already requires.
                        if (listaArmas.get(i).getTipoArmaExplosivo() != null) {
                            listaArmas.get(i).getArma().setUnidadmedidacantidadcodigo("UNIDADMEDIDA");
                            Double doubleNum =0.0;
                            // The unit from the cantidad column wins over the one from the peso
                            // column, the same order recorreListaArmasExcel uses to pick the unit.
                            if (listaArmas.get(i).getUnidadMedidaCantidad() != null
                                    && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) {
                                listaArmas.get(i).getArma().setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaCantidad());
                                // The quantity text is parsed as a double and cut to an int, e.g.
                                // "3.0" gives 3 and "2.7" gives 2.
                                doubleNum = Double.parseDouble(listaArmas.get(i).getTextoCantidad());
                                Integer intNum = (int) doubleNum.doubleValue();
                                listaArmas.get(i).getArma().setCantidad(intNum);
                            } else if (listaArmas.get(i).getUnidadMedidaPeso() != null
                                    && !listaArmas.get(i).getUnidadMedidaPeso().isEmpty()) {
                                listaArmas.get(i).getArma().setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaPeso());
                                doubleNum = Double.parseDouble(listaArmas.get(i).getTextoPeso());
                                listaArmas.get(i).getArma().setPeso(new BigDecimal(doubleNum));
                            }
                        }
                        // Estado IMPO for registration type "IMP" in any case, PRO for any other
                        // type; ESTADOARMA is the code name for both.
                        if (registro.getTiporegistro().equalsIgnoreCase("IMP")) {
                            listaArmas.get(i).getArma().setEstado("IMPO");
                        } else {
                            listaArmas.get(i).getArma().setEstado("PRO");
                        }

                        listaArmas.get(i).getArma().setEstadocodigo("ESTADOARMA");
                        //datos de direccion armas
                        if (direccion != null) {
                            // Location codes come from the principal address read in init; with no
                            // address the weapon keeps none.
                            listaArmas.get(i).getArma().setCountrycode(direccion.getCountrycode());
                            listaArmas.get(i).getArma().setProvincecode(direccion.getProvincecode());
                            listaArmas.get(i).getArma().setCantoncode(direccion.getCantoncode());
                            listaArmas.get(i).getArma().setParroquiacode(direccion.getParroquiacode());
                            listaArmas.get(i).getArma().setCitycode(direccion.getCitycode());
                        }

                        // The series from column 1 is stored as lote, the field
                        // querydatabaseMarcaSerie filters on.
                        listaArmas.get(i).getArma().setLote(listaArmas.get(i).getSerie());

                        if (listaArmas.get(i).getTextoPeso() != null) {
                            if (!listaArmas.get(i).getTextoPeso().isEmpty()) {
                                // BigDecimal.valueOf uses the double's shortest decimal text, so
                                // "2.5" stays 2.5; whenever peso text is present this replaces the
                                // weight set above.
                                listaArmas.get(i).getArma().setPeso(BigDecimal.valueOf(Double.parseDouble(listaArmas.get(i).getTextoPeso())));
                            }
                        }
                        if (direccion != null) {
                            listaArmas.get(i).getArma().setDireccion(this.direccion.getAddress());
                        }
                        // Every weapon of one upload gets the same registration date, today.
                        listaArmas.get(i).getArma().setFecharegistro(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));

                        if (listaArmas.get(i).getTipoArmaExplosivo() != null) {

                            // The matched weapon type's pk links the weapon to its type, the link
                            // the querydatabase subqueries join on.
                            listaArmas.get(i).getArma().setCtipoarmaexplosivo(listaArmas.get(i).getTipoArmaExplosivo().getPk());
                        }
                        this.armas.add(listaArmas.get(i).getArma());
                    }
                }

                // Each key of the map gives one TarmTotalPersona, holding the sum for that class
                // and type after all rows.
                for (TarmTotalPersona value : mapaTotalesTemporales.values()) {
                    this.totalesPersoan.add(value);
                }

                // Saves only from here, after a file with no errors; a file with errors saves
                // nothing at all, not even its valid rows.
                save();
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        } finally {
            // On errors the accepted rows are dropped and descargar turns true so the view can
            // offer the error file; a clean file leaves it false.
            if (!listaErrores.isEmpty()) {
                listaArmas.clear();
                MessageHelper.setMessageError("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: ");
                descargar = true;

            } else {
                descargar = false;
            }
        }

    }

    /**
     * Copies the twelve cells into a new ArmaExcell and decides whether the row joins listaArmas
     * or only produces an error. For "PRO", a row with a null serie is refused, and so is a
     * firearm, class "arma de fuego" in any case, whose quantity text is set but not exactly
     * "1.0". For other types a firearm must have quantity "1.0" or none; any other quantity is
     * refused. Rows of all other classes are accepted here.
     */
    public void armarlistaArmasExcel(Cell numero, Cell serie, Cell clase, Cell longitud, Cell tipo, Cell calibre, Cell color, Cell marca, Cell cantidad, Cell umcantidad, Cell peso, Cell umpeso, Row row) {
        ArmaExcell arma = new ArmaExcell();
        arma.setTextoNumero(Utilidades.setearValorCelda(numero));
        // The series uses DataFormatter, so a numeric series keeps the text shown in the sheet;
        // the value is trimmed.
        arma.setSerie(new DataFormatter().formatCellValue(serie).trim());
        arma.setClase(Utilidades.setearValorCelda(clase));
        arma.setLongitud(Utilidades.setearValorCelda(longitud));
        arma.setTipo(Utilidades.setearValorCelda(tipo));
        arma.setCalibre(Utilidades.setearValorCelda(calibre));
        arma.setColor(Utilidades.setearValorCelda(color));
        arma.setMarca(Utilidades.setearValorCelda(marca));
        arma.setTextoCantidad(Utilidades.setearValorCelda(cantidad));
        arma.setUnidadMedidaCantidad(Utilidades.setearValorCelda(umcantidad));
        arma.setTextoPeso(Utilidades.setearValorCelda(peso));
        arma.setUnidadMedidaPeso(Utilidades.setearValorCelda(umpeso));
        if (this.registro.getTiporegistro().equals("PRO")) {
            if (arma.getSerie() == null) {
                // getRowNum is zero-based, so with the header at 0 the first data row is reported
                // as Fila 1.
                listaErrores.add("Fila " + (row.getRowNum()) + ": " + "Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia"));
            } else if ("arma de fuego".equalsIgnoreCase(arma.getClase()) && arma.getTextoCantidad() != null && !arma.getTextoCantidad().equals("1.0")) {
                listaErrores.add("Fila " + (row.getRowNum()) + ": " + "Columna 8: " + MsgControlArmas.getProperty("msg_limitecantidadarma"));
            } else {
                listaArmas.add(arma);
            }
        } else {
            // The quantity text must equal "1.0" exactly, as produced by
            // Utilidades.setearValorCelda; a firearm row with no quantity text falls to the last
            // branch and is accepted.
            if ("arma de fuego".equalsIgnoreCase(arma.getClase()) && "1.0".equals(arma.getTextoCantidad())) {
                listaArmas.add(arma);
            } else if ("arma de fuego".equalsIgnoreCase(arma.getClase()) && arma.getTextoCantidad() != null) {
                listaErrores.add("Fila " + (row.getRowNum()) + ": " + "Columna 8: " + MsgControlArmas.getProperty("msg_limitecantidadarma"));
            } else {
                listaArmas.add(arma);
            }
        }
    }

    /**
     * Marks repeats inside the file for every type except "IMP". Row j repeats an earlier row i
     * when serie, clase, tipo and marca match ignoring case, and for a firearm also the calibre.
     * After the first match i stops, but j later acts as i, so for three equal rows A, B, C, B is
     * marked from A and C from B, leaving only A unmarked.
     */
    private void verificarFilasDuplicadas(List<ArmaExcell> listaArmas) {
        for (int i = 0; i < listaArmas.size() - 1; i++) {
            for (int j = i + 1; j < listaArmas.size(); j++) {
                if (!this.registro.getTiporegistro().equalsIgnoreCase("IMP")) {
                    if (listaArmas.get(i).getSerie().equalsIgnoreCase(listaArmas.get(j).getSerie())
                            && listaArmas.get(i).getClase().equalsIgnoreCase(listaArmas.get(j).getClase())
                            && listaArmas.get(i).getTipo().equalsIgnoreCase(listaArmas.get(j).getTipo())
                            && (!listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")
                            || (listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego") && listaArmas.get(j).getClase().toLowerCase().equalsIgnoreCase("arma de fuego") && listaArmas.get(i).getCalibre().equalsIgnoreCase(listaArmas.get(j).getCalibre())))
                            && listaArmas.get(i).getMarca().equalsIgnoreCase(listaArmas.get(j).getMarca())) {
                        listaArmas.get(j).setDuplicada(true);
                        break;
                    }
                }
            }
        }
    }

    // Verifica si ya existe un arma con la misma serie y marca en la base de datos
    private void verificarArmasExistentesEnBaseDeDatos(List<ArmaExcell> listaArmas, Integer codigoPersona) throws Exception {
        // These defaults are replaced by the lookups inside the loop; a lookup that finds nothing
        // leaves null.
        TgeneCatalogDetail codigoClase = new TgeneCatalogDetail();
        TgeneCatalogDetail codigoMarca = new TgeneCatalogDetail();
        TgeneCatalogDetail codigoTipo = new TgeneCatalogDetail();
        TgeneCatalogDetail codigoCalibre = new TgeneCatalogDetail();

        // All registrations of the person; with none, or an empty file, nothing is checked.
        List<TarmRegistroArmas> lstRegistroArmas = RegistroArmController.findxPersoncode(String.valueOf(codigoPersona));

        if (lstRegistroArmas != null && listaArmas != null) {
            if (!lstRegistroArmas.isEmpty() && !listaArmas.isEmpty()) {
                for (int i = 0; i < listaArmas.size(); i++) {
                    codigoClase = CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());
                    codigoTipo = CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO", listaArmas.get(i).getTipo());
                    codigoMarca = CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());
                    // For "IMP" the series is left out of the search, which then asks
                    // querydatabaseMarcaSerie for t.lote is null.
                    String codigoSerie = this.registro.getTiporegistro().equalsIgnoreCase("IMP") ? null : listaArmas.get(i).getSerie();
                    // The calibre is looked up only for a firearm; for other classes it stays null
                    // and the weapon type is compared instead below.
                    codigoCalibre = listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego") ? CatalogDetailController.findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre()) : null;

                    // Checks only rows whose clase, tipo, marca, serie and calibre are each either
                    // found in the catalog or blank, and whose clase and marca are present.
                    if ((codigoClase != null || listaArmas.get(i).getClase() == null || listaArmas.get(i).getClase().trim().isEmpty())
                            && (codigoTipo != null || listaArmas.get(i).getTipo() == null || listaArmas.get(i).getTipo().trim().isEmpty())
                            && (codigoMarca != null || listaArmas.get(i).getMarca() == null || listaArmas.get(i).getMarca().trim().isEmpty())
                            && (codigoSerie != null || listaArmas.get(i).getSerie() == null || listaArmas.get(i).getSerie().trim().isEmpty())
                            && (codigoCalibre != null || listaArmas.get(i).getCalibre() == null || listaArmas.get(i).getCalibre().trim().isEmpty())
                            && (listaArmas.get(i).getClase() != null && listaArmas.get(i).getMarca() != null)
                            && (!listaArmas.get(i).getClase().isEmpty() && !listaArmas.get(i).getMarca().isEmpty())) {

                        // For each registration, stored weapons with the same marca code and
                        // series are fetched, and their weapon type decides the match.
                        for (TarmRegistroArmas registroArmas : lstRegistroArmas) {
                            List<TarmArmas> lstArmasEncontradas = ArmaController.findByMarcaSerie(String.valueOf(registroArmas.getPk()), codigoMarca.getPk().getCatalog(), codigoSerie);
                            if (lstArmasEncontradas != null) {
                                for (TarmArmas armas : lstArmasEncontradas) {
                                    TarmTipoArmaExplosivo tipoArma = TiposArmasExplosivosController.findarma(armas.getCtipoarmaexplosivo());
                                    // A stored weapon matches on the class code and then on
                                    // calibre when a calibre code exists, otherwise on the
                                    // weapon-type code; the first match marks the row duplicated
                                    // and leaves only the inner loop.
                                    if (tipoArma.getClase().equalsIgnoreCase(codigoClase.getPk().getCatalog())
                                            && ((codigoCalibre != null) ? tipoArma.getCalibre().equalsIgnoreCase(codigoCalibre.getPk().getCatalog()) : codigoTipo != null && tipoArma.getTipoarmaexplosivo().equalsIgnoreCase(codigoTipo.getPk().getCatalog()))) {
                                        listaArmas.get(i).setDuplicada(true);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Validates every row of listaArmas in order, adding messages to listaErrores and setting
     * camposIncompletos, existeCatalogo and existeTARMTIPOARMAEXPLOSIVO on the row. It resolves
     * the catalog entries and the unit type, and picks the TarmTipoArmaExplosivo by the rules of
     * the row's class. For rows whose class, type and marca are found, it creates a new TarmArmas
     * and updates the totals through cupoArmasExplosivos.
     */
    public void recorreListaArmasExcel(Boolean contieneSerie, int f1, HashMap<String, TarmTotalPersona> mapaTotalesTemporales) {

        for (int i = 0; i < listaArmas.size(); i++) {
            // fila is the position in listaArmas plus one, not the sheet row number, so it differs
            // from the sheet once rows were skipped or refused earlier.
            Integer fila = i + 1;
            f1 = i;
            Boolean campoCantidad = false;
            // Duplicates found earlier are reported here but still run through all checks below,
            // except the catalog block, which is limited to rows that are neither duplicated nor
            // incomplete.
            if (listaArmas.get(i).getDuplicada()) {
                listaErrores.add("Fila " + fila.toString() + ": " + MsgControlArmas.getProperty("msg_datosDuplicados"));
            }

            // For "IMP" a series is reported only once per call, the first time a row carries a
            // non-null one.
            if (this.registro.getTiporegistro().equalsIgnoreCase("IMP") && listaArmas.get(i).getSerie() != null && !contieneSerie) {
                contieneSerie = true;
                listaErrores.add(MsgControlArmas.getProperty("msg_archivoImportacionSerie"));
            }

            // Every type except "IMP" needs a series; a blank one marks the row incomplete.
            if (!this.registro.getTiporegistro().equalsIgnoreCase("IMP")) {
                if (listaArmas.get(i).getSerie() == null || listaArmas.get(i).getSerie().trim().isEmpty()) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia"));
                    listaArmas.get(i).setCamposIncompletos(true);
                }
            }

            // A missing class skips the length check; a firearm must have a length, and any other
            // class must leave it empty.
            if (listaArmas.get(i).getClase() == null || listaArmas.get(i).getClase().trim().isEmpty()) {
                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 2: " + MsgControlArmas.getProperty("msg_claseVacia"));
                listaArmas.get(i).setCamposIncompletos(true);
            } else {
                if (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO")) {
                    if (listaArmas.get(i).getLongitud() == null || listaArmas.get(i).getLongitud().trim().isEmpty()) {
                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 3: " + MsgControlArmas.getProperty("msg_longitudVacia"));
                        listaArmas.get(i).setCamposIncompletos(true);
                    }
                } else {
                    if (listaArmas.get(i).getLongitud() != null && !listaArmas.get(i).getLongitud().trim().isEmpty()) {
                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 3: " + MsgControlArmas.getProperty("msg_longitudNoVacia"));
                    }
                }
            }
            // Column numbers in messages follow the zero-based cell indices read in cargarArchivo,
            // so Columna 2 is cell 2, the class.
            TgeneCatalogDetail catalogoClase = CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());
            listaArmas.get(i).setCatalogoClase(catalogoClase);
            if (catalogoClase != null && catalogoClase.getPk() != null && catalogoClase.getPk().getCatalog() != null) {
                // The class code must appear inside the clase text set for the user; otherwise the
                // row is refused as not permitted.
                if (!this.clase.contains(catalogoClase.getPk().getCatalog())) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 2: " + " No tiene permiso para cargar " + catalogoClase.getDescription());
                    listaArmas.get(i).setCamposIncompletos(true);
                }
            } else if (catalogoClase == null) {
                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 2: " + " No tiene ingresado una Clase Válida ");
                listaArmas.get(i).setCamposIncompletos(true);
            }
            // Se verifica en el catalogo por el código y la descripción
            TgeneCatalogDetail catalogoLongitud = CatalogDetailController.findByCatalogcodeDescrption("LONGITUD", listaArmas.get(i).getLongitud());
            // Every catalog entry found is kept on the row; cargarArchivo later reads marca and
            // color from these when building the TarmArmas.
            listaArmas.get(i).setCatalogoLongitud(catalogoLongitud);
            TgeneCatalogDetail catalogoTipoArma = CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO", listaArmas.get(i).getTipo());
            listaArmas.get(i).setCatalogoTipoArma(catalogoTipoArma);
            TgeneCatalogDetail catalogoCalibre = CatalogDetailController.findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre());
            listaArmas.get(i).setCatalogoCalibre(catalogoCalibre);
            TgeneCatalogDetail catalogoColor = CatalogDetailController.findByCatalogcodeDescrption("COLOR", listaArmas.get(i).getColor());
            listaArmas.get(i).setCatalogoColor(catalogoColor);
            TgeneCatalogDetail catalogoMarca = CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());
            listaArmas.get(i).setCatalogoMarca(catalogoMarca);

            TarmUnidadTipo tipoUnidadSeleccionada = null;
            // The unit checks need the class code, so a row whose class is not in the catalog gets
            // none of them and keeps campoCantidad false.
            if (catalogoClase != null) {

                // Only one of the two unit columns, 9 or 11, may be filled.
                if (listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()
                        && listaArmas.get(i).getUnidadMedidaPeso() != null && !listaArmas.get(i).getUnidadMedidaPeso().isEmpty()) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 9,11: " + MsgControlArmas.getProperty("msg_unidadMedidaSoloUna"));
                }

                // The cantidad unit is used when present, else the peso unit; e.g. cell 9 empty
                // and cell 11 KG give KG and point errors at Columna 11.
                String unidadMedidaIngresada = (listaArmas.get(i).getUnidadMedidaCantidad() == null || listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) ? listaArmas.get(i).getUnidadMedidaPeso() : listaArmas.get(i).getUnidadMedidaCantidad();
                String columnaUnidadMedidaError = (listaArmas.get(i).getUnidadMedidaCantidad() == null || listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) ? "Columna 11" : "Columna 9";
                if (listaArmas.get(i).getCatalogoTipoArma() == null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 5: El Tipo de Arma Explosivo no existe en el Catálogo. Revise los espacios entre cada palabra y que este bien escrito.");
                    listaArmas.get(i).setCamposIncompletos(true);
                    tipoUnidadSeleccionada = null;
                } else {
                    // The unit type is looked up by class code, class catalog code, type code and
                    // the unit entered; a null result is reported below as an unknown unit.
                    tipoUnidadSeleccionada = UnidadTipoController.findByClaseAndClasecode(catalogoClase.getPk().getCatalog(), catalogoClase.getPk().getCatalogcode(), listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), unidadMedidaIngresada);
                }

                if (tipoUnidadSeleccionada != null) {
                    // Define si el campo obligatorio es la cantidad (unidades) o el peso (KG)
                    if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso() != null && !tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().isEmpty()) {
                        // UNIDAD or UNIDADES makes the quantity columns 8 and 9 required and the
                        // weight columns 10 and 11 forbidden; KG or any other unit leaves
                        // campoCantidad false and turns that around.
                        if ((tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDAD") || tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDADES"))) {
                            campoCantidad = true;
                        } else if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("KG")) {
                            campoCantidad = false;
                        }
                    }

                } else {
                    listaErrores.add("Fila " + fila.toString() + ": " + columnaUnidadMedidaError + ": " + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste"));
                    listaArmas.get(i).setCamposIncompletos(true);
                }
            }

            if (listaArmas.get(i).getTipo() == null || listaArmas.get(i).getTipo().trim().isEmpty()) {
                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 4: " + MsgControlArmas.getProperty("msg_tipoVacio"));
                listaArmas.get(i).setCamposIncompletos(true);
            }
            // A firearm without a calibre is reported but not marked incomplete, so the row still
            // reaches the catalog checks.
            if (listaArmas.get(i).getClase() != null && !listaArmas.get(i).getClase().isEmpty()) {
                if (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO") && (listaArmas.get(i).getCalibre() == null || listaArmas.get(i).getCalibre().trim().isEmpty())) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 5: " + MsgControlArmas.getProperty("msg_calibreVacio"));
                }
            }

            if (listaArmas.get(i).getMarca() == null || listaArmas.get(i).getMarca().trim().isEmpty()) {
                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 7: " + MsgControlArmas.getProperty("msg_marcaVacia"));
                listaArmas.get(i).setCamposIncompletos(true);
            }

            // Each check below also needs a unit type, so a row with an unknown unit gets only the
            // unit error and none of these.
            if (campoCantidad) {
                if ((listaArmas.get(i).getTextoCantidad() == null || listaArmas.get(i).getTextoCantidad().trim().isEmpty()) && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 8: " + MsgControlArmas.getProperty("msg_cantidadVacia"));
                    listaArmas.get(i).setCamposIncompletos(true);
                } else if (listaFilas.get(i).getCell(8).getCellType() != 0 && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 8: " + MsgControlArmas.getProperty("msg_cantidadValorNumerico"));
                }

                if ((listaArmas.get(i).getUnidadMedidaCantidad() == null || listaArmas.get(i).getUnidadMedidaCantidad().trim().isEmpty()) && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 9: " + MsgControlArmas.getProperty("msg_unidadMedidaCantidadVacia"));
                }
                if (listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 10: " + MsgControlArmas.getProperty("msg_pesoNoVacio"));
                }
                if (listaArmas.get(i).getUnidadMedidaPeso() != null && !listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaPesoNoVacia"));
                }
            } else if (listaArmas.get(i).getClase() != null && !listaArmas.get(i).getClase().isEmpty()) {
                // Weight mode: quantity and its unit must be empty, weight and its unit filled,
                // and the weight cell numeric.
                if (listaArmas.get(i).getTextoCantidad() != null && !listaArmas.get(i).getTextoCantidad().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 8: " + MsgControlArmas.getProperty("msg_cantidadNoVacia"));
                }
                if (listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 9: " + MsgControlArmas.getProperty("msg_unidadMedidaCantidadNoVacia"));
                }

                if ((listaArmas.get(i).getTextoPeso() == null || listaArmas.get(i).getTextoPeso().trim().isEmpty()) && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 10: " + MsgControlArmas.getProperty("msg_pesoVacio"));
                    listaArmas.get(i).setCamposIncompletos(true);
                } else if (listaFilas.get(i).getCell(10).getCellType() != 0 && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 10: " + MsgControlArmas.getProperty("msg_pesoValorNumerico"));
                }
                if ((listaArmas.get(i).getUnidadMedidaPeso() == null || listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty()) && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaPesoVacia"));
                    listaArmas.get(i).setCamposIncompletos(true);
                }
            }

            // The catalog checks run only for rows still complete and not duplicated. Each check
            // overwrites existeCatalogo, so its final value comes from the last one, the marca
            // lookup; entries missing earlier still leave a message, which keeps the file from
            // being saved.
            if (listaArmas.get(i).getCamposIncompletos() == false && listaArmas.get(i).getDuplicada() == false) {

                if (catalogoClase == null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 2: " + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));
                    listaArmas.get(i).setExisteCatalogo(false);
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                // A missing length or calibre is reported only for firearms, yet it sets
                // existeCatalogo to false for any class.
                if (catalogoLongitud == null) {
                    listaArmas.get(i).setExisteCatalogo(false);
                    if (listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")) {
                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 3: " + MsgControlArmas.getProperty("msg_longitudNoExisteCatalogo"));
                    }
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                if (catalogoTipoArma == null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 4: " + MsgControlArmas.getProperty("msg_noExisteTipoArmaCatalogo"));
                    listaArmas.get(i).setExisteCatalogo(false);
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                if (catalogoCalibre == null) {
                    listaArmas.get(i).setExisteCatalogo(false);
                    if (listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")) {
                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 5: " + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));
                    }
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }

                // Color is optional: only a filled color has to exist in the catalog.
                if (listaArmas.get(i).getColor() != null && !listaArmas.get(i).getColor().isEmpty()) {
                    if (catalogoColor == null) {
                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 6: " + MsgControlArmas.getProperty("msg_colorNoExisteCatalogo"));
                        listaArmas.get(i).setExisteCatalogo(false);
                    } else {
                        listaArmas.get(i).setExisteCatalogo(true);
                    }
                }

                if (catalogoMarca == null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 7: " + MsgControlArmas.getProperty("msg_marcaNoExisteCatalogo"));
                    listaArmas.get(i).setExisteCatalogo(false);
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }

                // The weapon type is searched with the fields that apply: class, length, calibre,
                // type and unit for a firearm; class, calibre, type and unit for other classes
                // with a described calibre; class, type and unit otherwise.
                if (listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")) {
                    if (catalogoClase != null && catalogoLongitud != null && catalogoTipoArma != null && catalogoCalibre != null && tipoUnidadSeleccionada != null) {
                        // Any catalog entry or unit type missing means no search at all and a
                        // combination-not-found message instead.
                        tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseLongitudCalibreTipoArma(catalogoLongitud.getPk().getCatalog(), catalogoCalibre.getPk().getCatalog(), catalogoClase.getPk().getCatalog(), catalogoTipoArma.getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
                        if (tipoArmaExplosivo == null) {
                            listaErrores.add("Fila " + fila.toString() + ": " + "Registro no encontrado: " + listaArmas.get(i).getClase() + ", " + listaArmas.get(i).getLongitud() + ", " + listaArmas.get(i).getTipo() + ", " + listaArmas.get(i).getCalibre());
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        } else {
                            listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
                        }
                    } else {
                        listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo");
                        listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                    }
                } else {
                    if (catalogoCalibre != null && catalogoCalibre.getDescription() != null && !catalogoCalibre.getDescription().equals("")) {
                        if (catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null) {
                            tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseCalibreTipoArma(catalogoClase.getPk().getCatalog(), catalogoCalibre.getPk().getCatalog(), catalogoTipoArma.getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
                            if (tipoArmaExplosivo == null) {
                                listaErrores.add("Fila " + fila.toString() + ": " + "Registro no encontrado: " + listaArmas.get(i).getClase() + ", " + listaArmas.get(i).getTipo());
                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                            } else {
                                listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
                            }
                        } else {
                            listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo ");
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        }
                    } else {
                        if (catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null) {
                            tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseTipo(catalogoClase.getPk().getCatalog(), catalogoTipoArma.getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
                            if (tipoArmaExplosivo == null) {
                                listaErrores.add("Fila " + fila.toString() + ": " + "Registro no encontrado: " + listaArmas.get(i).getClase() + ", " + listaArmas.get(i).getTipo());
                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                            } else {
                                listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
                            }
                        } else {
                            listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo ");
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        }

                    }
                }

                // Only rows with class, type and marca in the catalog get a TarmArmas, created as
                // new for every type, and their quantity added to the totals.
                if (listaArmas.get(i).getCatalogoClase() != null && listaArmas.get(i).getCatalogoTipoArma() != null && listaArmas.get(i).getCatalogoMarca() != null) {
                    TarmArmas armaBD = null;

                    if (this.registro.getTiporegistro().equalsIgnoreCase("IMP")) {
                        listaArmas.get(i).setExisteBaseDatos(false);
                        armaBD = new TarmArmas();
                        armaBD.setIsnew(true);
                    } else {
                        if (armaBD == null) {
                            listaArmas.get(i).setExisteBaseDatos(false);
                            armaBD = new TarmArmas();
                            armaBD.setIsnew(true);
                        } else {
                            List<TarmTipoArmaExplosivo> listaExplosivos = TiposArmasExplosivosController.findByClaseTipoAll(listaArmas.get(i).getCatalogoClase().getPk().getCatalog(), listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
                            if (listaExplosivos != null) {
                                listaArmas.get(i).setExisteBaseDatos(false);
                                for (TarmTipoArmaExplosivo explosivo : listaExplosivos) {
                                    if (explosivo.getPk().equalsIgnoreCase(armaBD.getCtipoarmaexplosivo())) {
                                        listaArmas.get(i).setExisteBaseDatos(true);
                                        armaBD.setIsnew(false);
                                        break;
                                    }
                                }
                            } else {
                                listaArmas.get(i).setExisteBaseDatos(false);
                            }

                        }
                    }
                    listaArmas.get(i).setArma(armaBD);

                    String unidadTipoIngresada = campoCantidad ? listaArmas.get(i).getUnidadMedidaCantidad() : listaArmas.get(i).getUnidadMedidaPeso();
                    cupoArmasExplosivos(i, mapaTotalesTemporales, fila, tipoUnidadSeleccionada);
                }

            }

            // Reset so no unit type carries over into the next row.
            tipoUnidadSeleccionada = null;
        }

    }

    /**
     * Adds row i to the running total of its person, class and type. The first row of a key starts
     * from the newest stored TarmTotalPersona from findMaxFecha, or from zero, and puts that total
     * into saldoanterior; later rows of the key add to the movement of the object already in the
     * map. E.g. stored total 10, rows of 3 and 2 units: after the first, movement 3 and total 13;
     * after the second, movement 5 and total 15, with saldoanterior staying 10.
     */
    public void cupoArmasExplosivos(int i, HashMap<String, TarmTotalPersona> mapaTotalesTemporales, Integer fila, TarmUnidadTipo tipoUnidadSeleccionada) {
        BigDecimal saldoPasaraaAnterior = new BigDecimal(0);
        //Cupo de armas explosivos
        TarmTotalPersona totalPersona = null;
        // The key joins personcode, class code and type code with |, e.g. 12|A|B; the same string
        // is rebuilt for the get, the second get and the put below.
        if (mapaTotalesTemporales.get(usuario.getPk().getPersoncode().toString() + "|" + listaArmas.get(i).getCatalogoClase().getPk().getCatalog() + "|" + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog()) == null) {
            totalPersona = TotalPersonaController.findMaxFecha(listaArmas.get(i).getCatalogoClase().getPk().getCatalog(), listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), usuario.getPk().getPersoncode().toString(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
            if (totalPersona == null) {
                totalPersona = new TarmTotalPersona();
                totalPersona.setTotal(new BigDecimal(0));

            } else {
                // A stored total found for the key becomes the saldo that this upload builds on.
                saldoPasaraaAnterior = totalPersona == null ? new BigDecimal(0) : totalPersona.getTotal();
            }

            // Blank peso or cantidad text counts as zero; the movement is their sum, since only
            // one of them is expected to be filled.
            BigDecimal peso = (listaArmas != null && (listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().isEmpty())) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0.00);
            BigDecimal cantidad = (listaArmas != null && (listaArmas.get(i).getTextoCantidad() != null && !listaArmas.get(i).getTextoCantidad().isEmpty())) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0.00);

            totalPersona.setCantidadmovimiento(cantidad.add(peso));

            // The total is rebuilt from saldo plus this row below; with neither unit column filled
            // it stays 0.
            totalPersona.setTotal(new BigDecimal(0));
            Double suma = 0.0;

            // The cantidad unit is tried before the peso unit, the same order used for the unit
            // lookup in recorreListaArmasExcel.
            if (listaArmas.get(i).getUnidadMedidaCantidad() != null
                    && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) {
                listaArmas.get(i).setCantidad(Double.parseDouble(listaArmas.get(i).getTextoCantidad()));
                totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaCantidad());
                suma = saldoPasaraaAnterior.doubleValue() + listaArmas.get(i).getCantidad();
                totalPersona.setTotal(new BigDecimal(suma));
            } else if (listaArmas.get(i).getUnidadMedidaPeso() != null
                    && !listaArmas.get(i).getUnidadMedidaPeso().isEmpty()) {
                listaArmas.get(i).setPeso(Double.parseDouble(listaArmas.get(i).getTextoPeso()));
                totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaPeso());
                suma = saldoPasaraaAnterior.doubleValue() + listaArmas.get(i).getPeso();
                totalPersona.setTotal(new BigDecimal(suma));
            }
        } else {
            totalPersona = mapaTotalesTemporales.get(usuario.getPk().getPersoncode().toString() + "|" + listaArmas.get(i).getCatalogoClase().getPk().getCatalog() + "|" + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
            BigDecimal peso = (listaArmas != null && (listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().isEmpty())) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0.00);
            BigDecimal cantidad = (listaArmas != null && (listaArmas.get(i).getTextoCantidad() != null && !listaArmas.get(i).getTextoCantidad().isEmpty())) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0.00);

            // The movement keeps growing across rows, and the total is always saldoanterior plus
            // the whole movement, so each row's total covers all earlier rows of the key.
            totalPersona.setCantidadmovimiento(cantidad.add(peso).add(totalPersona.getCantidadmovimiento()));
            totalPersona.setTotal(totalPersona.getSaldoanterior().add(totalPersona.getCantidadmovimiento()));
            saldoPasaraaAnterior = totalPersona.getSaldoanterior();
        }

        // Every entry is saved as a new row with no key, dated now, with ingresoegreso ING and the
        // code names CLASE, TIPOARMAEXPLOSIVO, ESINGRESOEGRESO and UNIDADMEDIDA.
        totalPersona.setPk(null);
        totalPersona.setPersoncodigo(usuario.getPk().getPersoncode());
        totalPersona.setClase(listaArmas.get(i).getCatalogoClase().getPk().getCatalog());
        totalPersona.setClasecodigo("CLASE");
        totalPersona.setTipoarmaexplosivo(listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
        totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
        totalPersona.setIngresoegreso("ING");
        // carma takes the pk of the row's TarmArmas, which recorreListaArmasExcel creates just
        // before calling this method.
        totalPersona.setCarma(listaArmas.get(i).getArma().getPk());
        totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
        totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
        totalPersona.setFecha(new Timestamp(new Date().getTime()));
        totalPersona.setSaldoanterior(saldoPasaraaAnterior == null ? new BigDecimal(0) : saldoPasaraaAnterior);
        totalPersona.setIsnew(true);

        // The same object is stored back under its key and also kept on the row, so later rows of
        // the key change what earlier rows point to.
        mapaTotalesTemporales.put(usuario.getPk().getPersoncode().toString() + "|" + listaArmas.get(i).getCatalogoClase().getPk().getCatalog() + "|" + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), totalPersona);
        listaArmas.get(i).setTotalPersona(totalPersona);
    }

    /**
     * A cell is empty when it is missing, of blank type, or a text cell with an empty string; a
     * text of spaces or any numeric or formula cell counts as filled.
     */
    public Boolean celdaVacia(Cell celda) {
        Boolean vacia = false;
        if (celda == null || celda.getCellType() == Cell.CELL_TYPE_BLANK) {
            vacia = true;
        } else if (celda.getCellType() == Cell.CELL_TYPE_STRING && celda.getStringCellValue().isEmpty()) {
            vacia = true;
        }
        return vacia;
    }

    /**
     * Looks up one weapon by lote and marca through a new, fully initialised controller limited to
     * 300 rows; returns the first row, null when none match, and also null after showing any
     * error. Because init reads the session user, it only works inside a JSF request.
     */
    public static TarmArmas findBySerieMarca(String serie, String marca) {

        try {
            ArmaController cc = new ArmaController();
            // Set by hand since JSF injection does not reach an instance made with new, and init
            // calls it.
            cc.personAddressController = new PersonAddressController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("lote", serie);
            cc.addFilter("marca", marca);
            cc.querydatabaseSimple();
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
     * Returns all matching weapons of one registration, or null when none match; the instance
     * skips init, so it carries no session filters, and query errors are shown as messages and
     * also end in null.
     */
    public static List<TarmArmas> findByMarcaSerie(String cregistro, String marca, String serie) throws Exception {
        ArmaController cc = new ArmaController();

        cc.recperpage = 300;
        cc.querydatabaseMarcaSerie(cregistro, marca, serie);
        if (cc.lrecord == null || cc.lrecord.isEmpty()) {
            return null;
        }
        return cc.lrecord;

    }

    /**
     * Writes listaErrores to a temporary text file, one message per line ended by CRLF, echoes
     * each to standard output and then clears the bean through limpiar. Returns null when there
     * are no errors.
     */
    public File generarArchivoError(Long key) {
        if (listaErrores.isEmpty()) {
            return null;
        }

        File archivo = null;
        PrintWriter escribir = null;
        try {
            // createTempFile places a generated part between the prefix errorlog<key> and .txt, so
            // the file name differs from the download name sent to the browser.
            archivo = File.createTempFile("errorlog" + key, ".txt");
            escribir = new PrintWriter(archivo);

            for (String err : listaErrores) {
                System.out.println(err);
                escribir.print(err + "\r\n");
            }
            // limpiar runs only after every line was written, since it replaces listaArmas but
            // leaves listaErrores as it is.
            this.limpiar();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            escribir.flush();
            escribir.close();
            return archivo;
        }
    }

    /**
     * Streams the error file to the browser as an attachment named errorlog<key>.txt, where key is
     * the current time in milliseconds, and does nothing when there are no errors. Any exception
     * during streaming is caught and ignored.
     */
    public void descargarArchivo() {
        Long key = new Date().getTime();

        File archivoTemporal = generarArchivoError(key);

        if (archivoTemporal == null) {
            return;
        }
        try {
            HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance()
                    .getExternalContext().getResponse();
            response.addHeader("Content-disposition", "attachment; filename=errorlog" + key + ".txt");
            OutputStream out = response.getOutputStream();
            InputStream inputStream = new FileInputStream(archivoTemporal.getAbsolutePath());
            int read = 0;
            // Copies in 1024-byte blocks until read returns -1 at end of file.
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, read);

            }
            inputStream.close();
            out.flush();
            // responseComplete tells JSF the response is already written, so no page is rendered
            // over the file.
            FacesContext.getCurrentInstance().responseComplete();

        } catch (Exception e) {
        }

    }

    /**
     * Starts a new record and removes records from lrecord one by one, then drops the parsed rows.
     * The loop relies on remove taking the current record out of lrecord, because each pass reads
     * the first element again.
     */
    public void limpiar() {
        try {
            this.create();
            while (this.lrecord.iterator().hasNext()) {
                this.record = this.lrecord.get(0);
                remove();
            }
            listaArmas = new ArrayList();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Loads the cantons of the chosen province in EC and empties the city list, since cities
     * depend on the canton.
     */
    public void seleccionarProvincia() {
        try {

            codigoProvincia = record.getProvincecode();

            this.lcantones = CantonController.find("EC", record.getProvincecode());
            this.lciudades = new ArrayList();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Loads the cities of the chosen province and canton in EC; it reads both codes from the
     * current record.
     */
    public void seleccionarCanton() {
        try {

            codigoCanton = record.getCantoncode();
            this.lciudades = CityController.find("EC", record.getProvincecode(), record.getCantoncode());
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Fills ldocumentospersona with the person's documents of the given category, one per
     * ctramite: a later document with the same ctramite replaces an earlier one in the map. The
     * output order follows HashMap iteration, not the order returned by the lookup.
     */
    public void cargarDocumentosHabilitantes(String categoria) {

        ldocumentospersona = new ArrayList();
        List<TarmDocumentoHabilitante> listadocum = DocumentoHabilitanteController.findpersoncode(usuario.getPk().getPersoncode().toString(), categoria);

        Map<Long, TarmDocumentoHabilitante> mapPersonas = new HashMap<Long, TarmDocumentoHabilitante>(listadocum.size());

        //Recorrer y colocar elementos en el mapa
        for (TarmDocumentoHabilitante p : listadocum) {
            mapPersonas.put(p.getCtramite(), p);
        }

        //Pasar los elementos sin repetidos a la lista
        System.out.println("Lista sin repetidos:");
        for (Map.Entry<Long, TarmDocumentoHabilitante> p : mapPersonas.entrySet()) {
            ldocumentospersona.add(p.getValue());
        }

    }

    /**
     * Called when the registration type changes: "PRO" loads documents of category "4", any other
     * non-null type category "8", and null clears the list.
     */
    public void cambioTipoRegistro() {

        if (registro.getTiporegistro() != null) {
            if ("PRO".equals(registro.getTiporegistro())) {
                cargarDocumentosHabilitantes("4");
            } else {
                cargarDocumentosHabilitantes("8");
            }
        } else {
            ldocumentospersona = new ArrayList<TarmDocumentoHabilitante>();
        }

    }

    public List<TgeneCanton> getLcantones() {
        return lcantones;
    }

    public void setLcantones(List<TgeneCanton> lcantones) {
        this.lcantones = lcantones;
    }

    public String getCodigoProvincia() {
        return codigoProvincia;
    }

    public void setCodigoProvincia(String codigoProvincia) {
        this.codigoProvincia = codigoProvincia;
    }

    public String getCodigoCanton() {
        return codigoCanton;
    }

    public void setCodigoCanton(String codigoCanton) {
        this.codigoCanton = codigoCanton;
    }

    public String getCodigoCiudad() {
        return codigoCiudad;
    }

    public void setCodigoCiudad(String codigoCiudad) {
        this.codigoCiudad = codigoCiudad;
    }

    public void codigoCiudad() {
    }

    /**
     * Adds a filter on the field pk.personcode to this bean's base query.
     */
    public void addPersoncodeFilter(String personcode) {
        super.addFilter("pk.personcode", personcode);
    }

    /**
     * Alias of getListaArmas; both read and write the same listaArmas field.
     */
    public List<ArmaExcell> getLarmexcell() {
        return listaArmas;
    }

    public void setLarmexcell(List<ArmaExcell> larmexcell) {
        listaArmas = larmexcell;
    }

    public ArmaExcell getArmaexcell() {
        return armaexcell;
    }

    public void setArmaexcell(ArmaExcell armaexcell) {
        this.armaexcell = armaexcell;
    }

    /**
     * Alias of getTipoArmaExplosivo over the same field.
     */
    public TarmTipoArmaExplosivo getTipoarmexplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoarmexplosivo(TarmTipoArmaExplosivo tipoarmexplosivo) {
        this.tipoArmaExplosivo = tipoarmexplosivo;
    }

    public List<ArmaExcell> getLaexel() {
        return laexel;
    }

    public void setLaexel(List<ArmaExcell> laexel) {
        this.laexel = laexel;
    }

    public TcustPersonDetail getDetallesPersona() {
        return detallesPersona;
    }

    public void setDetallesPersona(TcustPersonDetail detallesPersona) {
        this.detallesPersona = detallesPersona;
    }

    public TcustPersonDetail getUsuario() {
        return usuario;
    }

    public void setUsuario(TcustPersonDetail usuario) {
        this.usuario = usuario;
    }

    public List<Row> getListaFilas() {
        return listaFilas;
    }

    public void setListaFilas(List<Row> listaFilas) {
        this.listaFilas = listaFilas;
    }

    public List<String> getListaErrores() {
        return listaErrores;
    }

    public void setListaErrores(List<String> listaErrores) {
        this.listaErrores = listaErrores;
    }

    public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
        this.tipoArmaExplosivo = tipoArmaExplosivo;
    }

    public List<ArmaExcell> getListaArmas() {
        return listaArmas;
    }

    public void setListaArmas(List<ArmaExcell> listaArmas) {
        this.listaArmas = listaArmas;
    }

    public PersonAddressController getPersonAddressController() {
        return personAddressController;
    }

    public void setPersonAddressController(PersonAddressController personAddressController) {
        this.personAddressController = personAddressController;
    }

    public InputStream getFilei() {
        return filei;
    }

    public void setFilei(InputStream filei) {
        this.filei = filei;
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public TcustPersonAddress getDireccion() {
        return direccion;
    }

    public void setDireccion(TcustPersonAddress direccion) {
        this.direccion = direccion;
    }

    public Boolean getDescargar() {
        return descargar;
    }

    public void setDescargar(Boolean descargar) {
        this.descargar = descargar;
    }

    public RegistroArmController getRegistroArmasController() {
        return registroArmasController;
    }

    public void setRegistroArmasController(RegistroArmController registroArmasController) {
        this.registroArmasController = registroArmasController;
    }

    public TotalArmasController getTotalPersonaController() {
        return totalPersonaController;
    }

    public void setTotalPersonaController(TotalArmasController totalPersonaController) {
        this.totalPersonaController = totalPersonaController;
    }

    public TgeneCountry getPais() {
        return pais;
    }

    public void setPais(TgeneCountry pais) {
        this.pais = pais;
    }

    public List<TgeneCity> getLciudades() {
        return lciudades;
    }

    public void setLciudades(List<TgeneCity> lciudades) {
        this.lciudades = lciudades;
    }

    public TgeneCity getCiudad() {
        return ciudad;
    }

    public void setCiudad(TgeneCity ciudad) {
        this.ciudad = ciudad;
    }

    public List<TarmArmas> getArmas() {
        return armas;
    }

    public void setArmas(List<TarmArmas> armas) {
        this.armas = armas;
    }

    public List<TarmTotalPersona> getTotalesPersoan() {
        return totalesPersoan;
    }

    public void setTotalesPersoan(List<TarmTotalPersona> totalesPersoan) {
        this.totalesPersoan = totalesPersoan;
    }

    public TgeneCatalogDetail getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TgeneCatalogDetail tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public Date getFechaActual() {
        return fechaActual;
    }

    public void setFechaActual(Date fechaActual) {
        this.fechaActual = fechaActual;
    }

    public List<TgeneCatalogDetail> getTiposRegistro() {
        return tiposRegistro;
    }

    public void setTiposRegistro(List<TgeneCatalogDetail> tiposRegistro) {
        this.tiposRegistro = tiposRegistro;
    }

    public TgeneCatalogDetail getTipoRegistro() {
        return tipoRegistro;
    }

    public void setTipoRegistro(TgeneCatalogDetail tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public List<TgeneCountry> getLpaises() {
        return lpaises;
    }

    public void setLpaises(List<TgeneCountry> lpaises) {
        this.lpaises = lpaises;
    }

    public List<TgeneProvince> getLprovincias() {
        return lprovincias;
    }

    public void setLprovincias(List<TgeneProvince> lprovincias) {
        this.lprovincias = lprovincias;
    }

    public TarmRegistroArmas getRegistro() {
        return registro;
    }

    public void setRegistro(TarmRegistroArmas registro) {
        this.registro = registro;
    }

    public List<TgeneCatalogDetail> getLaeropuertos() {
        return laeropuertos;
    }

    public void setLaeropuertos(List<TgeneCatalogDetail> laeropuertos) {
        this.laeropuertos = laeropuertos;
    }

    public List<TarmDocumentoHabilitante> getLdocumentospersona() {
        return ldocumentospersona;
    }

    public void setLdocumentospersona(List<TarmDocumentoHabilitante> ldocumentospersona) {
        this.ldocumentospersona = ldocumentospersona;
    }

    public String getClase() {
        return clase;
    }

    /**
     * Must be set before an upload; recorreListaArmasExcel tests class codes against this text
     * with contains.
     */
    public void setClase(String clase) {
        this.clase = clase;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

}
