/*
 * Loads the logged-in person's data on view creation, then turns an uploaded spreadsheet of arms
 * and explosives into stored inventory. init reads the person, address, catalogs and registrations
 * from the session, and builds the SQL fragment csolicitud that limits later TarmArmas queries to
 * those registrations. cargarArchivo reads the first sheet of an .xlsx, maps each non-blank data
 * row to an ArmaExcell, flags duplicates within the file and against stored arms, validates each
 * row against catalogs and unit types, and adds up per-person totals in a map. Only when
 * listaErrores is empty does it build TarmArmas rows and call save, which sends the registration,
 * arms, totals and an uploaded-inventory marker in one request. Otherwise descargar is raised so
 * the page can offer the errors as a text file through descargarArchivo.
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
import com.fp.frontend.controller.armas.solicitud.ArmasController;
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
import com.fp.persistence.parmas.fun.TarmInventarioSubidoPorPersona;
import com.fp.persistence.parmas.fun.TarmInventarioSubidoPorPersonaKey;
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

@ManagedBean
@ViewScoped
public class IngresoInventarioController extends AbstractController<TarmArmas> {

    /**
     * Only the accessors at the end read or write this; no method here uses it.
     */
    private Integer personcode;

    /**
     * Tells the page whether an error log can be downloaded. init sets it false. The finally block
     * of cargarArchivo sets it true when the upload left errors and false when it did not.
     */
    private Boolean descargar;

    /**
     * Raw SQL condition that restricts querydatabase to the person's registrations. filtro builds
     * it, for example "(cregistro=5 or cregistro=9)", or "(1=0)" when the person has none. While
     * it is null, querydatabase adds no such restriction.
     */
    private String csolicitud;

    /**
     * Only reached through its getter and setter.
     */
    InputStream filei;

    /**
     * Catalog entry for the person's identification type, resolved in init from the identification
     * catalog and code of detallesPersona.
     */
    private TgeneCatalogDetail tipoDocumento;

    private TcustPersonDetail detallesPersona;

    /**
     * Moment at which init ran; only exposed through accessors.
     */
    Date fechaActual;

    /**
     * Holds only the TIPOREGISTRO entries whose key catalog is "PRO", filtered in init.
     */
    private List<TgeneCatalogDetail> tiposRegistro;

    private TgeneCatalogDetail tipoRegistro;

    private List<TgeneCountry> lpaises;

    private TgeneCountry pais;

    /**
     * Provinces of country "EC", loaded once in init; cantons and cities are loaded on demand by
     * seleccionarProvincia and seleccionarCanton.
     */
    private List<TgeneProvince> lprovincias;

    private String codigoProvincia;

    private List<TgeneCanton> lcantones;

    private String codigoCanton;

    private List<TgeneCity> lciudades;

    private TgeneCity ciudad;

    /**
     * Registration header sent under "REGISTRO" in save. Its tiporegistro has to be set by the
     * page before an upload, because cargarArchivo compares it with "PRO" and "IMP" and several
     * checks call methods on it.
     */
    TarmRegistroArmas registro = new TarmRegistroArmas();

    /**
     * The session person as returned by PersonDetailController; its personcode keys the
     * uploaded-inventory marker, the totals map and the stored-arm lookups.
     */
    private TcustPersonDetail usuario;

    /**
     * Principal address of the person. Its country, province, canton, parish, city and address
     * text are copied onto each accepted arm; when it is null those fields are left as they were.
     */
    private TcustPersonAddress direccion;

    /**
     * Non-blank data rows of the last upload, in sheet order. recorreListaArmasExcel reads the
     * cell types of columns 8 and 10 from it with the same index i it uses for listaArmas.
     */
    private List<Row> listaFilas;

    /**
     * Messages collected during an upload. Any entry stops the save and makes the finally block
     * offer the log; generarArchivoError writes one line per entry.
     */
    private List<String> listaErrores;

    /**
     * Type record matched for the row being validated. recorreListaArmasExcel overwrites it per
     * row and copies it into that row's ArmaExcell, so after an upload it holds the last match.
     */
    private TarmTipoArmaExplosivo tipoArmaExplosivo;

    /**
     * One ArmaExcell per accepted data row. It carries the raw text, the catalog entries found,
     * the duplicate and completeness flags, the TarmArmas to save and the running total.
     */
    private List<ArmaExcell> listaArmas;

    private ArmaExcell armaexcell;

    private List<ArmaExcell> laexel;

    /**
     * TarmArmas built from rows that passed every check. save passes them as "LISTAARMAS".
     */
    private List<TarmArmas> armas = new ArrayList<TarmArmas>();

    /**
     * One total per person|class|type key, copied from the map in cargarArchivo and passed as
     * "LISTATOTALES".
     */
    private List<TarmTotalPersona> totalesPersoan = new ArrayList<TarmTotalPersona>();

    /**
     * Entries of the AEROPUERTOS catalog, loaded in init for the page.
     */
    List<TgeneCatalogDetail> laeropuertos = new ArrayList<TgeneCatalogDetail>();

    /**
     * Injected controller used in init to fetch the principal address.
     */
    @ManagedProperty(value = "#{personAddressController}")
    private PersonAddressController personAddressController;

    /**
     * Injected controller whose DtoSave is sent at position 1 in save and whose postCommit runs
     * after a successful save.
     */
    @ManagedProperty(value = "#{registroArmController}")
    private RegistroArmController registroArmasController;

    /**
     * Injected controller whose DtoSave is sent at position 3 in save.
     */
    @ManagedProperty(value = "#{totalArmasController}")
    private TotalArmasController totalPersonaController;

    /**
     * Injected controller that holds the uploaded-inventory marker staged by cargarArchivo and
     * sent at position 4.
     */
    @ManagedProperty(value = "#{inventarioSubidoController}")
    private InventarioSubidoController inventarioSubidoController;

    /**
     * Enabling documents of the person, one per ctramite, filled by cargarDocumentosHabilitantes.
     */
    private List<TarmDocumentoHabilitante> ldocumentospersona;

    /**
     * Class code or codes set by the page for this upload. It forms part of the uploaded-inventory
     * key, and each row's class catalog code must appear in it as a substring or the row is
     * rejected.
     */
    private String clase;

    String codigoCiudad;

    /**
     * Binds the base controller to TarmArmas; the Exception in the signature is declared here but
     * no statement in the body throws it directly.
     */
    public IngresoInventarioController() throws Exception {

        super(TarmArmas.class);

    }

    /**
     * init runs before startQuery because it sets the page size, the estado filter and csolicitud,
     * which querydatabase reads.
     */
    @PostConstruct
    private void postconstruct() {
        init();

        super.startQuery();
    }

    private void init() {
        try {
            // Fifteen rows per page for the list on screen.
            recperpage = 15;

            lrecord = new ArrayList<TarmArmas>();

            record = new TarmArmas();

            beanalias = "ARMAS";

            create();

            descargar = false;

            csolicitud = null;

            // The logged-in user is read from the session map under "TSAFEUSERDETAIL". If it is
            // absent, the next call throws and the catch below reports the error, leaving the
            // later fields unset.
            TsafeUserDetail tsafeUserDetail =
                    (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
                            .getSessionMap().get("TSAFEUSERDETAIL");

            usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

            // A second lookup with the same personcode; detallesPersona supplies the
            // identification catalog used just below.
            detallesPersona = PersonDetailController.find(String.valueOf(usuario.getPk().getPersoncode()));

            tipoDocumento =
                    CatalogDetailController.findxCodigoCodcatalogo(detallesPersona.getIdentificationcatalog(),
                            detallesPersona.getIdentificationcatalogcode());

            fechaActual = Calendar.getInstance().getTime();

            // Only entries whose key catalog equals "PRO", ignoring case, are kept for the page.
            List<TgeneCatalogDetail> tiposRegistroAux = CatalogDetailController.find("TIPOREGISTRO", "REG");
            tiposRegistro = new ArrayList<TgeneCatalogDetail>();
            for (TgeneCatalogDetail tipoReg : tiposRegistroAux) {
                if (tipoReg.getPk().getCatalog().equalsIgnoreCase("PRO")) {
                    tiposRegistro.add(tipoReg);
                }
            }

            lpaises = CountryController.find();

            // Today's date, as a java.sql.Date, is the default request date of the registration
            // header.
            registro.setFechasolicitud(new java.sql.Date(new Date().getTime()));

            String tipoDireccion = "";

            if (detallesPersona != null) {
                switch (detallesPersona.getIdentificationcatalog()) {
                    case "CED":
                        tipoDireccion = "1";// cedula
                        break;
                    case "RUC":
                        tipoDireccion = "2";// ruc
                        break;
                    default:

                        tipoDireccion = "";
                        break;
                }
            }

            direccion = this.personAddressController.findPrincipal(String.valueOf(usuario.getPk()
                            .getPersoncode().toString()));

            // Provinces are loaded for Ecuador's code "EC" only, the same code the canton and city
            // lookups use.
            lprovincias = ProvinceController.find("EC");

            listaErrores = new ArrayList<String>();

            // A separate, locally created RegistroArmController lists the registrations. Its page
            // size of 3000000 makes one page return every registration of the person.
            RegistroArmController registroArmas = new RegistroArmController();

            registroArmas.init();

            registroArmas.setRecperpage(3000000);

            registroArmas.addFilter("personcode", tsafeUserDetail.getPk().getPersoncode().toString());

            registroArmas.query();

            // Together with csolicitud this keeps the first query to arms in estado REG that
            // belong to the person's registrations.
            this.addFilter("estado", "REG");

            // Must follow the registration query, since filtro reads its records; it requires
            // csolicitud to be null, which was set above.
            this.filtro(registroArmas.getLrecord());

            laeropuertos = CatalogDetailController.find("AEROPUERTOS");

        } catch (Exception e) {
            // Any failure ends init early and is shown to the user; the fields not yet assigned
            // keep their defaults.
            MessageHelper.setMessageError(e);
        }

    }

    @Override
    public void querydatabase() {
        try {
            // getDtoQuery(true) carries the filters added to this controller, such as estado REG
            // from init.
            DtoQuery dto = super.getDtoQuery(true);

            // Each SubQuery copies a column of another entity into the result under an alias,
            // where i is that entity and t the TarmArmas row; these three bring the catalog
            // descriptions of brand, color and state.
            SubQuery subqueryMarca =
                    new SubQuery("TgeneCatalogDetail", "description", "marca",
                            "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");

            dto.addSubQuery(subqueryMarca);

            SubQuery subqueryColor =
                    new SubQuery("TgeneCatalogDetail", "description", "color",
                            "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
            dto.addSubQuery(subqueryColor);

            SubQuery subqueryEstado =
                    new SubQuery("TgeneCatalogDetail", "description", "estado",
                            "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");

            dto.addSubQuery(subqueryEstado);

            // clase
            SubQuery subqueryClase =
                    new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClase);
            // clasecodigo
            SubQuery subqueryClaseCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClaseCodigo);

            // longitud
            SubQuery subqueryLongitud =
                    new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitud);
            // longitudcodigo
            SubQuery subqueryLongitudCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitudCodigo);

            // calibre
            SubQuery subqueryCalibre =
                    new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibre);
            // calibrecodigo
            SubQuery subqueryCalibreCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibreCodigo);

            // tipoarmaexplosivo
            SubQuery subqueryTipoArma =
                    new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArma);

            // tipoarmaexplosivocodigo
            SubQuery subqueryTipoArmaCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
                            "ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArmaCodigo);

            // unidadmedidapeso
            SubQuery subqueryUnidad =
                    new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidad);

            // unidadmedidapesocodigo
            SubQuery subqueryUnidadCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
                            "cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidadCodigo);

            // Solo el ultimo registro de cada arma, sin las destruidas ni las CDP
            Filter filtrofecha = new Filter();

            filtrofecha
                    .setSql("t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) and t.estado !='DEST' and t.estado !='CDP'");
            dto.addFiltro(filtrofecha);

            // Sorting by key keeps paging stable between requests.
            dto.setOrderby("pk");

            String sql = csolicitud;

            // csolicitud is added as plain SQL. "(1=0)" matches nothing, so a person with no
            // registrations sees an empty list.
            if (csolicitud != null) {

                Filter filtro = new Filter();
                filtro.setSql(sql);
                dto.addFiltro(filtro);
            }

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();

            request.setQueryTables(mtables);

            // The "ARMASCOMPLETE" alias is sent only by this query; the two other query methods do
            // not set it.
            request.put("queryalias", "ARMASCOMPLETE");

            Response resp = callerhelper.executeQuery(request);

            // Any response code other than "0" counts as failure: the list is emptied and the
            // response message shown.
            if (resp.getResponseCode().compareTo("0") != 0) {

                lrecord = new ArrayList<TarmArmas>();

                MessageHelper.setMessageError(resp);
            }

            else {

                // The first row becomes the current record so the form has something to show;
                // postQuery then runs the base class handling for the page.
                lrecord = (List<TarmArmas>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);
                }

                super.postQuery(lrecord);
            }
        }

        catch (Throwable e) {

            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Returns into lrecord the latest non-destroyed rows of one registration that match a batch
     * number and a brand, with the same joined columns as querydatabase. It ignores csolicitud and
     * the estado filter from init. findByMarcaSerie calls it on a fresh instance.
     */
    public void querydatabaseMarcaSerie(String cregistro, String marca, String serie) {
        try {
            DtoQuery dto = super.getDtoQuery(true);

            SubQuery subqueryMarca =
                    new SubQuery("TgeneCatalogDetail", "description", "marca",
                            "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");

            dto.addSubQuery(subqueryMarca);

            SubQuery subqueryColor =
                    new SubQuery("TgeneCatalogDetail", "description", "color",
                            "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
            dto.addSubQuery(subqueryColor);

            SubQuery subqueryEstado =
                    new SubQuery("TgeneCatalogDetail", "description", "estado",
                            "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");

            dto.addSubQuery(subqueryEstado);

            // clase
            SubQuery subqueryClase =
                    new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClase);
            // clasecodigo
            SubQuery subqueryClaseCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClaseCodigo);

            // longitud
            SubQuery subqueryLongitud =
                    new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitud);
            // longitudcodigo
            SubQuery subqueryLongitudCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitudCodigo);

            // calibre
            SubQuery subqueryCalibre =
                    new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibre);
            // calibrecodigo
            SubQuery subqueryCalibreCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibreCodigo);

            // tipoarmaexplosivo
            SubQuery subqueryTipoArma =
                    new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArma);

            // tipoarmaexplosivocodigo
            SubQuery subqueryTipoArmaCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
                            "ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArmaCodigo);

            // unidadmedidapeso
            SubQuery subqueryUnidad =
                    new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
                            "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidad);

            // unidadmedidapesocodigo
            SubQuery subqueryUnidadCodigo =
                    new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
                            "cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidadCodigo);


            Filter filtrofecha = new Filter();

            // Los valores vienen del archivo cargado: se escapan las comillas simples
            filtrofecha
                    .setSql(
                            "t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)  and t.estado !='DEST' and t.estado !='CDP'"
                                    + " and t.lote "
                                    + (serie == null ? " is null" : "= '" + serie.replace("'", "''") + "'")
                                    + " and t.cregistro= '" + (cregistro == null ? null : cregistro.replace("'", "''"))
                                    + "' and t.marca "+(marca==null?" is null": "= '"+marca.replace("'", "''")+"'")); 
            
            dto.addFiltro(filtrofecha);


            // No queryalias is put in this request, unlike querydatabase.
            dto.setOrderby("pk");

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();

            request.setQueryTables(mtables);

            Response resp = callerhelper.executeQuery(request);

            // Same handling as querydatabase: code "0" means success, and on success the first row
            // becomes record.
            if (resp.getResponseCode().compareTo("0") != 0) {

                lrecord = new ArrayList<TarmArmas>();

                MessageHelper.setMessageError(resp);
            }

            else {

                lrecord = (List<TarmArmas>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);
                }

                super.postQuery(lrecord);
            }
        }

        catch (Throwable e) {

            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Plain query without joined columns and without the latest-date condition. It can therefore
     * return several dated rows of the same arm; only DEST and CDP states are left out, plus
     * whatever filters the caller added.
     */
    protected void querydatabaseSimple() {
        try {
            DtoQuery dto = super.getDtoQuery(true);

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(beanalias, dto);

            Filter filtro = new Filter();
            String sql =
                    " t.estado !='DEST' and t.estado !='CDP'";
            filtro.setSql(sql);
            dto.addFiltro(filtro);

            Request request = callerhelper.getRequest();

            request.setQueryTables(mtables);

            Response resp = callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {

                lrecord = new ArrayList<TarmArmas>();

                MessageHelper.setMessageError(resp);
            }

            else {

                lrecord = (List<TarmArmas>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);
                }

                super.postQuery(lrecord);
            }
        }

        catch (Throwable e) {

            MessageHelper.setMessageError(e);
        }
    }
    
    
    /**
     * Turns registrations into one OR condition on cregistro. For pks 5 and 9 it yields
     * "(cregistro=5 or cregistro=9)"; for an empty list it yields "(1=0)". csolicitud must be null
     * before the call, otherwise the new terms are appended to an existing, already closed
     * condition.
     */
    public void filtro(List<TarmRegistroArmas> lsolicitud) {
        for (TarmRegistroArmas soli : lsolicitud) {
            if (csolicitud == null) {
                csolicitud = "(cregistro=" + soli.getPk();
            }

            else {

                csolicitud += " or cregistro=" + soli.getPk();
            }
        }

        // The closing parenthesis is added only once, after the loop; a null value means no
        // registration was seen.
        csolicitud = (csolicitud == null) ? "(1=0)" : csolicitud + ")";
    }

    /**
     * Sends four tables in one request and, on success, lets each owning controller process the
     * commit. The arm, total and registration objects travel as modified data rather than inside
     * the DtoSave objects.
     */
    @Override
    public void save() {
        try {
            Request request = callerhelper.getRequest();

            DtoSave dtosave = super.getDtoSave(true);

            // Positions number the tables in the request: registration 1, arms 2, totals 3,
            // uploaded-inventory marker 4.
            dtosave.setPosition(2);

            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            
            msave.put(beanalias, dtosave);

            // Gestionar Registro de Armas

            this.registroArmasController.clearAll();

            // Taken right after clearAll, so this DtoSave starts from an empty state; the
            // registration itself is sent below as "REGISTRO".
            DtoSave dtosaveregistroarma = this.registroArmasController.getDtoSave(true);

            dtosaveregistroarma.setPosition(1);

            msave.put(this.registroArmasController.getBeanalias(), dtosaveregistroarma);

            // Gestionar Total por persona

            this.totalPersonaController.clearAll();

            DtoSave dtosavetotalper = this.totalPersonaController.getDtoSave(true);

            dtosavetotalper.setPosition(3);

            msave.put(this.totalPersonaController.getBeanalias(), dtosavetotalper);

            // Gestionar Inventario Subido

            DtoSave dtoInventarioSubido = this.inventarioSubidoController.getDtoSave(true);

            dtoInventarioSubido.setPosition(4);

            msave.put(this.inventarioSubidoController.getBeanalias(), dtoInventarioSubido);

            request.setSaveTables(msave);

            // The lists filled by cargarArchivo; each save sends whatever the last upload left in
            // them.
            request.getModifiedData().put("LISTAARMAS", armas);

            request.getModifiedData().put("LISTATOTALES", totalesPersoan);

            request.getModifiedData().put("REGISTRO", registro);

            Response resp = callerhelper.executeSave(request);

            // Only code "0" is success. This controller's postCommit runs first, then the three
            // helper controllers'.
            if (resp.getResponseCode().compareTo("0") == 0) {

                postCommit(resp);

                this.registroArmasController.postCommit(resp);

                this.totalPersonaController.postCommit(resp);
                
                this.inventarioSubidoController.postCommit(resp);

                MessageHelper.setMessageInfo(resp);

            }

            else {

                MessageHelper.setMessageError(resp);
            }
        }

        catch (Throwable e) {

            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Delegates to the base handling for this controller's alias.
     */
    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
    }


    /**
     * Handles the upload event. It checks the person has not loaded this class before, stages the
     * marker, parses and validates the sheet, and saves only if no error at all was found, so a
     * file is accepted whole or not at all. The finally block always reports the outcome and sets
     * descargar.
     */
    public void cargarArchivo(FileUploadEvent event) {

        // Passed by value to recorreListaArmasExcel, so setting it there does not change this
        // variable.
        Boolean contieneSerie = false;

        HashMap<String, TarmTotalPersona> mapaTotalesTemporales = new HashMap<String, TarmTotalPersona>();

        int f1 = 0;

        TarmInventarioSubidoPorPersonaKey pkInventarioSubidoObj;

        TarmInventarioSubidoPorPersona inventarioSubidoObj;

        try {

            // A non-null result means an inventory for this person and class was already uploaded;
            // the method stops there, though the return still runs the finally block.
            List<TarmInventarioSubidoPorPersona> inventarioPrevioIngresadoLst =
                    InventarioSubidoController.findXPersonaYClase(usuario.getPk().getPersoncode().toString(), clase);

            if (inventarioPrevioIngresadoLst != null) {

                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_inventarioCargadoPreviamente"));

                return;
            }

            // Insertar inventario subido.

            pkInventarioSubidoObj = new TarmInventarioSubidoPorPersonaKey();

            pkInventarioSubidoObj.setPersoncode(usuario.getPk().getPersoncode());

            pkInventarioSubidoObj.setClase(clase);

            inventarioSubidoObj = new TarmInventarioSubidoPorPersona();

            inventarioSubidoObj.setPk(pkInventarioSubidoObj);

            Date today = new Date();

            Timestamp fechaReporte = new Timestamp(today.getTime());

            inventarioSubidoObj.setFechacarga(fechaReporte);

            inventarioSubidoObj.setIsnew(Boolean.TRUE);

            this.inventarioSubidoController.update(inventarioSubidoObj);

            // The registration header takes the person and the catalog name "TIPOREGISTRO"; its
            // tiporegistro value comes from the page.
            registro.setPersoncode(usuario.getPk().getPersoncode());

            registro.setTiporegistrocodigo("TIPOREGISTRO");

            registro.setFechasolicitud(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));

            // These lists are reset per upload so that rows, errors and totals of an earlier
            // upload do not mix with this one.
            listaFilas = new ArrayList<>();

            listaArmas = new ArrayList<>();

            listaErrores = new ArrayList<>();

            armas = new ArrayList<TarmArmas>();

            totalesPersoan = new ArrayList<TarmTotalPersona>();

            UploadedFile selectedFile = event.getFile();
            InputStream archivo = selectedFile.getInputstream();

            // XSSFWorkbook reads only the .xlsx format, and only the first sheet is used.
            XSSFWorkbook libro = new XSSFWorkbook(archivo);
            XSSFSheet hoja = libro.getSheetAt(0);

            int cont = 0;

            Iterator<Row> rowIterator = hoja.iterator();

            // cont counts the rows the iterator returns, starting at 1. The first returned row is
            // treated as the header; rows that do not exist in the sheet are never returned at
            // all.
            while (rowIterator.hasNext()) {

                cont++;
                Row row = rowIterator.next();

                if (cont > 1) {

                    // Fixed column layout: 0 number, 1 serial, 2 class, 3 length, 4 type, 5
                    // caliber, 6 color, 7 brand, 8 quantity, 9 quantity unit, 10 weight, 11 weight
                    // unit. The local clase shadows the field of the same name inside this block.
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

                    // A row counts as blank only when all twelve cells are empty by celdaVacia;
                    // such rows are neither stored in listaFilas nor parsed.
                    if (celdaVacia(numero) && celdaVacia(serie) && celdaVacia(clase) && celdaVacia(longitud)
                            && celdaVacia(tipo) && celdaVacia(calibre) && celdaVacia(color) && celdaVacia(marca)
                            && celdaVacia(cantidad) && celdaVacia(umcantidad) && celdaVacia(peso)
                            && celdaVacia(umpeso)) {
                        filaEnBlanco = true;
                    }

                    else {

                        listaFilas.add(row);
                    }

                    if (!filaEnBlanco) {

                        armarlistaArmasExcel(numero, serie, clase, longitud, tipo, calibre, color, marca, cantidad,
                                umcantidad, peso, umpeso, row);

                    } // if fila en blanco

                }// if fila 1

            }// while

            // hasta aqui tengo listaArmas con valores del excell

            verificarFilasDuplicadas(listaArmas);

            // Stored arms are compared only for registration type "PRO"; with any other type, only
            // duplicates inside the file are flagged.
            if (registro.getTiporegistro().equals("PRO")) {

                verificarArmasExistentesEnBaseDeDatos(listaArmas, usuario.getPk().getPersoncode());
            }

            // Fills listaErrores, the catalog and type fields of each ArmaExcell, its TarmArmas
            // and the totals map.
            recorreListaArmasExcel(contieneSerie, f1, mapaTotalesTemporales);

            // A single error anywhere blocks the whole save; nothing below runs and the finally
            // block reports the errors instead.
            if (listaErrores.isEmpty()) {


                for (int i = 0; i < listaArmas.size(); i++) {

                    // A row becomes a TarmArmas only when it is complete, not a duplicate, and
                    // both the catalog and type flags are true.
                    if ((!listaArmas.get(i).getCamposIncompletos()) && (!listaArmas.get(i).getDuplicada())
                            && (listaArmas.get(i).getExisteCatalogo())
                            && (listaArmas.get(i).getExisteTARMTIPOARMAEXPLOSIVO())) {
                        // Brand and color store the entry's key catalog in the value field and the
                        // catalog name in the code field, the same pairing the subqueries join on.
                        if (listaArmas.get(i).getCatalogoMarca() != null) {
                            listaArmas.get(i).getArma().setMarcacodigo("MARCA");
                            listaArmas.get(i).getArma()
                                    .setMarca(listaArmas.get(i).getCatalogoMarca().getPk().getCatalog());
                        }
                        if (listaArmas.get(i).getCatalogoColor() != null) {
                            listaArmas.get(i).getArma().setColorcodigo("COLOR");
                            listaArmas.get(i).getArma()
                                    .setColor(listaArmas.get(i).getCatalogoColor().getPk().getCatalog());
                        }
                        if (listaArmas.get(i).getTipoArmaExplosivo() != null) {
                            listaArmas.get(i).getArma().setUnidadmedidacantidadcodigo("UNIDADMEDIDA");

                            // The quantity column wins when its unit is filled. Its text is parsed
                            // as a double and cut to an int, so "3.0" gives 3 and "2.9" gives 2.
                            // Otherwise the weight unit and weight are used.
                            Double doubleNum = 0.0;
                            Integer intNum;
                            if ((listaArmas.get(i).getUnidadMedidaCantidad() != null)
                                    && (!listaArmas.get(i).getUnidadMedidaCantidad().isEmpty())) {

                                listaArmas.get(i).getArma()
                                        .setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaCantidad());

                                doubleNum = Double.parseDouble(listaArmas.get(i).getTextoCantidad());

                                intNum = (int) doubleNum.doubleValue();

                                listaArmas.get(i).getArma().setCantidad(intNum);
                            } else if (((listaArmas.get(i).getUnidadMedidaPeso() != null))
                                    && (!listaArmas.get(i).getUnidadMedidaPeso().isEmpty())) {

                                listaArmas.get(i).getArma()
                                        .setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaPeso());
                                doubleNum = Double.parseDouble(listaArmas.get(i).getTextoPeso());
                                listaArmas.get(i).getArma().setPeso(new BigDecimal(doubleNum.doubleValue()));
                            }
                        }

                        // estado
                        listaArmas.get(i).getArma().setEstado("REG");
                        listaArmas.get(i).getArma().setEstadocodigo("ESTADOARMA");

                        if (direccion != null) {
                            listaArmas.get(i).getArma().setCountrycode(direccion.getCountrycode());
                            listaArmas.get(i).getArma().setProvincecode(direccion.getProvincecode());
                            listaArmas.get(i).getArma().setCantoncode(direccion.getCantoncode());
                            listaArmas.get(i).getArma().setParroquiacode(direccion.getParroquiacode());
                            listaArmas.get(i).getArma().setCitycode(direccion.getCitycode());
                        }

                        // The serial text from column 1 is stored as the arm's lote, which is also
                        // what the query methods match on.
                        listaArmas.get(i).getArma().setLote(listaArmas.get(i).getSerie());
                      
                        // Whenever a weight was given it is set again here with
                        // BigDecimal.valueOf, which uses the double's shortest decimal form, so
                        // "1.1" becomes 1.1 rather than the long binary expansion that new
                        // BigDecimal(double) produces.
                        if ((listaArmas.get(i).getTextoPeso() != null) && !listaArmas.get(i).getTextoPeso().isEmpty()) {
                            listaArmas.get(i).getArma()
                            .setPeso(BigDecimal.valueOf(Double.parseDouble(listaArmas.get(i).getTextoPeso())));                
                        }

                        if (direccion != null) {
                            listaArmas.get(i).getArma().setDireccion(direccion.getAddress());
                        }

                        // The registration date is the day of the upload; the latest-date
                        // condition in the queries keys on this field.
                        listaArmas.get(i).getArma()
                                .setFecharegistro(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));

                        // la llave primaria del tipo de arma explosivo
                        if (listaArmas.get(i).getTipoArmaExplosivo() != null) {
                            listaArmas.get(i).getArma()
                                    .setCtipoarmaexplosivo(listaArmas.get(i).getTipoArmaExplosivo().getPk());
                        }

                        armas.add(listaArmas.get(i).getArma());
                    }
                }

                // One total per person|class|type key, no matter how many rows shared that key.
                for (TarmTotalPersona value : mapaTotalesTemporales.values()) {
                    totalesPersoan.add(value);
                }

                // Runs only when there were no errors; failures inside save are reported by save
                // itself.
                this.save();
            }
        } catch (Exception e) {
            // Parsing or lookup failures are shown, and the finally block still runs.
            MessageHelper.setMessageError(e);

        }

        finally {

            // With errors the parsed rows are dropped, so the table stays empty, and the download
            // of the log is enabled. With no errors a success message is shown even when the sheet
            // had no data rows.
            if (!listaErrores.isEmpty()) {
                listaArmas.clear();

                MessageHelper.setMessageError("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: ");
                this.descargar = true;
            }

            else {
                MessageHelper.setMessageInfo("ARCHIVO CARGADO EXITOSAMENTE");
                this.descargar = false;
            }
        }
    }


    /**
     * Copies the twelve cells of one row into a new ArmaExcell and adds it to listaArmas, unless
     * its class is one of the two excluded ones, in which case only an error is recorded.
     */
    public void armarlistaArmasExcel(Cell numero, Cell serie, Cell clase, Cell longitud, Cell tipo, Cell calibre,
            Cell color, Cell marca, Cell cantidad, Cell umcantidad, Cell peso, Cell umpeso, Row row) {
        ArmaExcell arma = new ArmaExcell();

        arma.setTextoNumero(Utilidades.setearValorCelda(numero));

        // DataFormatter returns the text as the sheet displays it, so a serial stored as a number
        // keeps its shown digits; the result is trimmed.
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

        // Validar que no existan armas de fuego ni armas no letales
        if (!(arma.getClase().equalsIgnoreCase("ARMA DE FUEGO") || arma.getClase().equalsIgnoreCase(
                "ARMAS NO LETALES"))) {
            listaArmas.add(arma);
        } else {
            listaErrores.add("Fila " + row.getRowNum() + ": " + "Columna clase: "
                    + MsgControlArmas.getProperty("msg_inventarioNoArmasFuegoNiNoLetales"));
        }
    }


    // registro.tiporegistro debe estar lleno antes de llamar a este metodo
    private void verificarFilasDuplicadas(List<ArmaExcell> listaArmas) {
        // Validación de filas duplicadas
        for (int i = 0; i < (listaArmas.size() - 1); i++) {
            // Compares each pair i less than j on serial, class, type and brand, ignoring case.
            // For the "arma de fuego" class the caliber must also match, and for other classes it
            // is ignored. Only the later row j is flagged, and the break ends the search for i at
            // its first match. With three identical rows, i=0 flags row 1, i=1 flags row 2, and
            // row 0 stays unflagged, so one copy survives. With type "IMP" nothing is flagged.
            for (int j = i + 1; j < listaArmas.size(); j++) {
                // En una importación no se validan filas duplicadas.
                if ((!registro.getTiporegistro().equalsIgnoreCase("IMP"))
                        && (listaArmas.get(i).getSerie().equalsIgnoreCase(listaArmas.get(j).getSerie()))
                        && (listaArmas.get(i).getClase().equalsIgnoreCase(listaArmas.get(j).getClase()))
                        && (listaArmas.get(i).getTipo().equalsIgnoreCase(listaArmas.get(j).getTipo()))
                        && (!listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")
                                || (listaArmas.get(i).getClase().toLowerCase()
                                        .equalsIgnoreCase("arma de fuego") && listaArmas
                                        .get(j)
                                        .getClase()
                                        .toLowerCase()
                                        .equalsIgnoreCase("arma de fuego") && listaArmas.get(i).getCalibre()
                                        .equalsIgnoreCase(listaArmas.get(j).getCalibre())))
                        && (listaArmas.get(i).getMarca().equalsIgnoreCase(listaArmas.get(j).getMarca()))) {

                    listaArmas.get(j).setDuplicada(true);
                    break;
                }
            }
        }
    }


    /**
     * Flags rows whose serial and brand already appear in any registration of the person with the
     * same class and either the same caliber, for firearms, or the same type. Each catalog lookup
     * goes by the description text of the cell.
     */
    private void verificarArmasExistentesEnBaseDeDatos(List<ArmaExcell> listaArmas, Integer codigoPersona)
            throws Exception {
        TgeneCatalogDetail codigoClase, codigoMarca, codigoTipo, codigoCalibre;

        // All four names start out pointing to one shared empty entry; each is reassigned per row
        // below.
        codigoClase = codigoMarca = codigoTipo = codigoCalibre = new TgeneCatalogDetail();

        List<TarmRegistroArmas> lstRegistroArmas =
                RegistroArmController.findxPersoncode(String.valueOf(codigoPersona));

        List<TarmArmas> lstArmasEncontradas = null;

        String codigoSerie = null;

        // Nothing is checked when the person has no registrations or the file produced no rows.
        if ((lstRegistroArmas != null) && (listaArmas != null) && (!lstRegistroArmas.isEmpty())
                && (!listaArmas.isEmpty())) {

            for (int i = 0; i < listaArmas.size(); i++) {

                codigoClase =
                        CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());

                codigoTipo =
                        CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO",
                                listaArmas.get(i).getTipo());

                codigoMarca =
                        CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());

                // For type "IMP" the serial is not used, so codigoSerie is null.
                codigoSerie = registro.getTiporegistro().equalsIgnoreCase("IMP") ? null : listaArmas.get(i).getSerie();

                // The caliber is looked up only for the "arma de fuego" class; for other classes
                // it stays null and the type decides the match instead.
                codigoCalibre =
                        listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego") ? CatalogDetailController
                                .findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre()) : null;

                // The comparison runs only when every lookup found an entry or its source text was
                // blank, and class and brand are both filled. A row with a class or brand missing
                // from the catalog is therefore skipped here and reported later by
                // recorreListaArmasExcel.
                if (((codigoClase != null) || (listaArmas.get(i).getClase() == null)
                        || (listaArmas.get(i).getClase().trim().isEmpty()))
                        && ((codigoTipo != null) || (listaArmas.get(i).getTipo() == null)
                                || (listaArmas.get(i).getTipo().trim().isEmpty()))
                        && ((codigoMarca != null) || (listaArmas.get(i).getMarca() == null)
                                || (listaArmas.get(i).getMarca().trim().isEmpty()))
                        && ((codigoSerie != null) || (listaArmas.get(i).getSerie() == null)
                                || (listaArmas.get(i).getSerie().trim().isEmpty()))
                        && ((codigoCalibre != null) || (listaArmas.get(i).getCalibre() == null) || (listaArmas.get(i)
                                .getCalibre().trim().isEmpty()))
                        && ((listaArmas.get(i).getClase() != null) && (listaArmas.get(i).getMarca() != null))
                        && ((!listaArmas.get(i).getClase().isEmpty()) && (!listaArmas.get(i).getMarca().isEmpty()))) {

                    // Every registration of the person is queried in turn with its own pk, the
                    // brand's catalog code and the serial.
                    for (TarmRegistroArmas registroArmas : lstRegistroArmas) {


                        lstArmasEncontradas =
                                findByMarcaSerie(String.valueOf(registroArmas.getPk()), codigoMarca.getPk()
                                        .getCatalog(), codigoSerie);

                        if (lstArmasEncontradas != null) {
                            for (TarmArmas armas : lstArmasEncontradas) {

                                // The stored arm's type is loaded by its key to compare class and
                                // caliber or class and type with the row.
                                TarmTipoArmaExplosivo tipoArma =
                                        TiposArmasExplosivosController.findarma(armas.getCtipoarmaexplosivo());

                                if (tipoArma.getClase().equalsIgnoreCase(codigoClase.getPk().getCatalog())
                                        && (codigoCalibre != null ? tipoArma.getCalibre().equalsIgnoreCase(
                                                codigoCalibre.getPk().getCatalog()) : codigoTipo != null && tipoArma.getTipoarmaexplosivo()
                                                .equalsIgnoreCase(codigoTipo.getPk().getCatalog()))) {
                                    listaArmas.get(i).setDuplicada(true);
                                    // The break leaves only the loop over found arms; the loop
                                    // over registrations continues, and a later match only sets
                                    // the same flag again.
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Validates every row of listaArmas in turn and records one message per problem. It sets
     * camposIncompletos, existeCatalogo and existeTARMTIPOARMAEXPLOSIVO, the catalog entries, the
     * matched type and the TarmArmas, and adds to the totals through cupoArmasExplosivos. Only
     * complete, non-duplicate rows reach the catalog, type and arm steps.
     */
    public void recorreListaArmasExcel(Boolean contieneSerie, int f1,
            HashMap<String, TarmTotalPersona> mapaTotalesTemporales) {

        for (int i = 0; i < listaArmas.size(); i++) {
            // Messages number rows by their place in listaArmas starting at 1, so the third
            // accepted data row is "Fila 3" whatever its place in the sheet.
            Integer fila = i + 1;

            f1 = i;

            Boolean campoCantidad = false;
            if (listaArmas.get(i).getDuplicada()) {

                listaErrores.add("Fila " + fila.toString() + ": "
                        + MsgControlArmas.getProperty("msg_datosDuplicados"));
            }

            // For type "IMP" a serial is not expected; the first row that carries one adds one
            // file-level message, and contieneSerie keeps it from repeating within this call.
            if (this.registro.getTiporegistro().equalsIgnoreCase("IMP")
                    && (listaArmas.get(i).getSerie() != null)
                    && (!contieneSerie)) {
                contieneSerie = true;

                listaErrores.add(MsgControlArmas.getProperty("msg_archivoImportacionSerie"));
            }

            // For every other type the serial is required and its absence makes the row
            // incomplete.
            if (!this.registro.getTiporegistro().equalsIgnoreCase("IMP")
                    && ((listaArmas.get(i).getSerie() == null) || (listaArmas.get(i).getSerie().trim().isEmpty()))) {
                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 1: "
                        + MsgControlArmas.getProperty("msg_serieVacia"));
                listaArmas.get(i).setCamposIncompletos(true);
            }

            // Length is required for "ARMA DE FUEGO" and makes the row incomplete when missing.
            // For any other class a filled length is an error but the row is not marked
            // incomplete.
            if ((listaArmas.get(i).getClase() != null) && (!listaArmas.get(i).getClase().trim().isEmpty())) {
                if (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO")
                        && (listaArmas.get(i).getLongitud() == null || listaArmas.get(i).getLongitud().trim().isEmpty())) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 3: "
                            + MsgControlArmas.getProperty("msg_longitudVacia"));
                    listaArmas.get(i).setCamposIncompletos(true);
                } else if (!listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO")
                        && (listaArmas.get(i).getLongitud() != null) && (!listaArmas.get(i).getLongitud().trim()
                                .isEmpty())) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 3: "
                            + MsgControlArmas.getProperty("msg_longitudNoVacia"));
                }
            } else {

                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 2: "
                        + MsgControlArmas.getProperty("msg_claseVacia"));

                listaArmas.get(i).setCamposIncompletos(true);

            }

            // Every catalog lookup goes by the description written in the cell; a null result
            // means the text matched no entry.
            TgeneCatalogDetail catalogoClase =
                    CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());
            listaArmas.get(i).setCatalogoClase(catalogoClase);

            // Validación de permiso para cargar la clase
            if (catalogoClase != null && catalogoClase.getPk() != null && catalogoClase.getPk().getCatalog() != null) {
                if (!clase.contains(catalogoClase.getPk().getCatalog())) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 2: "
                        + " No tiene permiso para cargar " + catalogoClase.getDescription());

                    listaArmas.get(i).setCamposIncompletos(true);
                }
            } else if (catalogoClase == null) {
                listaErrores
                        .add("Fila " + fila.toString() + ": " + "Columna 2: " + " No tiene ingresado una Clase V\u00e1lida ");
                listaArmas.get(i).setCamposIncompletos(true);
            }

            TgeneCatalogDetail catalogoLongitud =
                    CatalogDetailController.findByCatalogcodeDescrption("LONGITUD", listaArmas.get(i).getLongitud());
            listaArmas.get(i).setCatalogoLongitud(catalogoLongitud);

            TgeneCatalogDetail catalogoTipoArma =
                    CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO", listaArmas.get(i)
                            .getTipo());
            listaArmas.get(i).setCatalogoTipoArma(catalogoTipoArma);

            TgeneCatalogDetail catalogoCalibre =
                    CatalogDetailController.findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre());
            listaArmas.get(i).setCatalogoCalibre(catalogoCalibre);

            TgeneCatalogDetail catalogoColor =
                    CatalogDetailController.findByCatalogcodeDescrption("COLOR", listaArmas.get(i).getColor());
            listaArmas.get(i).setCatalogoColor(catalogoColor);

            TgeneCatalogDetail catalogoMarca =
                    CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());
            listaArmas.get(i).setCatalogoMarca(catalogoMarca);

            TarmUnidadTipo tipoUnidadSeleccionada = null;

            if (catalogoClase != null) {

                // Both unit columns filled is an error, but the quantity unit is still the one
                // used below.
                if (((listaArmas.get(i).getUnidadMedidaCantidad() != null) && (!listaArmas.get(i)
                        .getUnidadMedidaCantidad().isEmpty()))
                        && ((listaArmas.get(i).getUnidadMedidaPeso() != null) && (!listaArmas.get(i)
                                .getUnidadMedidaPeso().isEmpty()))) {

                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 9,11: "
                            + MsgControlArmas.getProperty("msg_unidadMedidaSoloUna"));
                }

                String unidadMedidaIngresada = "";
                String columnaUnidadMedidaError = "";

                // The unit taken is from column 9 when filled, else column 11; the column named in
                // a later message follows the same choice.
                unidadMedidaIngresada =
                        (listaArmas.get(i).getUnidadMedidaCantidad() != null)
                                && (!listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) ? listaArmas.get(i)
                                .getUnidadMedidaCantidad() : listaArmas.get(i).getUnidadMedidaPeso();

                columnaUnidadMedidaError =
                        ((listaArmas.get(i).getUnidadMedidaCantidad() != null)) && (!listaArmas.get(i)
                                .getUnidadMedidaCantidad().isEmpty()) ? "Columna 9" : "Columna 11";

                // Without a type entry no unit lookup is made, so tipoUnidadSeleccionada stays
                // null and the unit-dependent checks below are skipped.
                if (listaArmas.get(i).getCatalogoTipoArma() == null) {
                    listaErrores
                            .add("Fila "
                                    + fila.toString()
                                    + ": "
                                    + "Columna 5: El Tipo de Arma Explosivo no existe en el Cat\u00e1logo. Revise los espacios entre cada palabra y que este bien escrito.");
                    listaArmas.get(i).setCamposIncompletos(true);

                    tipoUnidadSeleccionada = null;

                } else {
                    // The unit type is found by class code, class catalog code, type code and the
                    // unit text taken above; null means that unit is not allowed for the
                    // combination.
                    tipoUnidadSeleccionada =
                            UnidadTipoController.findByClaseAndClasecode(catalogoClase.getPk().getCatalog(),
                                    catalogoClase.getPk().getCatalogcode(), listaArmas.get(i).getCatalogoTipoArma()
                                            .getPk().getCatalog(), unidadMedidaIngresada);
                }



                // campoCantidad becomes true for a unit of "UNIDAD" or "UNIDADES" and false for
                // "KG" or any other value, so anything not counted in units is validated as
                // weight.
                if (tipoUnidadSeleccionada != null) {

                    if ((tipoUnidadSeleccionada.getPk().getUnidadmedidapeso() != null)
                            && (!tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().isEmpty())) {

                        if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDAD")
                                || tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDADES")) {
                            campoCantidad = true;
                        } else if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("KG")) {
                            campoCantidad = false;
                        }
                    }
                } else {
                    listaErrores.add("Fila " + fila.toString() + ": " + columnaUnidadMedidaError + ": "
                            + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste"));
                }

            }
            // Type is required and makes the row incomplete.
            if ((listaArmas.get(i).getTipo() == null) || (listaArmas.get(i).getTipo().trim().isEmpty())) {

                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 4: "
                        + MsgControlArmas.getProperty("msg_tipoVacio"));

                listaArmas.get(i).setCamposIncompletos(true);
            }

            // A firearm without a caliber is reported, but the row is not marked incomplete here.
            if ((listaArmas.get(i).getClase() != null) && (!listaArmas.get(i).getClase().isEmpty())
                    && (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO"))) {
                if ((listaArmas.get(i).getCalibre() == null) || (listaArmas.get(i).getCalibre().trim().isEmpty())) {

                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 5: "
                            + MsgControlArmas.getProperty("msg_calibreVacio"));

                }
            }

            // Brand is required and makes the row incomplete.
            if ((listaArmas.get(i).getMarca() == null) || (listaArmas.get(i).getMarca().trim().isEmpty())) {

                listaErrores.add("Fila " + fila.toString() + ": " + "Columna 7: "
                        + MsgControlArmas.getProperty("msg_marcaVacia"));

                listaArmas.get(i).setCamposIncompletos(true);
            }

            // Según la unidad de medida seleccionada debo cambiar la forma de validar
            // Estas configuraciones para el formulario de ingreso de cantidad y peso
            if (campoCantidad) {

                // In quantity mode, column 8 must hold a value and column 9 a unit; columns 10 and
                // 11 must be empty. Each check is skipped when no unit type was found.
                if (((listaArmas.get(i).getTextoCantidad()) == null || (listaArmas.get(i).getTextoCantidad().trim()
                        .isEmpty())) && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 8: "
                            + MsgControlArmas.getProperty("msg_cantidadVacia"));

                    listaArmas.get(i).setCamposIncompletos(true);
                }

                else if (listaFilas.get(i).getCell(8).getCellType() == 0 || tipoUnidadSeleccionada == null) {

                } else {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 8: "
                            + MsgControlArmas.getProperty("msg_cantidadValorNumerico"));
                }

                if (((listaArmas.get(i).getUnidadMedidaCantidad() == null)
                        || (listaArmas.get(i).getUnidadMedidaCantidad().trim().isEmpty()))
                        && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 9: "
                            + MsgControlArmas.getProperty("msg_unidadMedidaCantidadVacia"));
                }

                if (((listaArmas.get(i).getTextoPeso() != null) && (!listaArmas.get(i).getTextoPeso().trim().isEmpty()))
                        && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 10: "
                            + MsgControlArmas.getProperty("msg_pesoNoVacio"));
                }

                if (((listaArmas.get(i).getUnidadMedidaPeso() != null)
                        && (!listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty()))
                        && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 11: "
                            + MsgControlArmas.getProperty("msg_unidadMedidaPesoNoVacia"));
                }

            }

            else if ((listaArmas.get(i).getClase() != null) && (!listaArmas.get(i).getClase().isEmpty())) {
                if (((listaArmas.get(i).getTextoCantidad() != null) && (!listaArmas.get(i).getTextoCantidad().trim()
                        .isEmpty())) && tipoUnidadSeleccionada != null) {

                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 8: "
                            + MsgControlArmas.getProperty("msg_cantidadNoVacia"));

                }

                if (((listaArmas.get(i).getUnidadMedidaCantidad() != null) && (!listaArmas.get(i).getUnidadMedidaCantidad()
                        .trim().isEmpty())) && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 9: "
                            + MsgControlArmas.getProperty("msg_unidadMedidaCantidadNoVacia"));
                }

                if (((listaArmas.get(i).getTextoPeso() == null) || (listaArmas.get(i).getTextoPeso().trim().isEmpty()))
                        && tipoUnidadSeleccionada != null) {

                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 10: "
                            + MsgControlArmas.getProperty("msg_pesoVacio"));

                    listaArmas.get(i).setCamposIncompletos(true);
                }

                else if (listaFilas.get(i).getCell(10).getCellType() == 0 || tipoUnidadSeleccionada == null) {

                } else {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 10: "
                            + MsgControlArmas.getProperty("msg_pesoValorNumerico"));
                }

                if (((listaArmas.get(i).getUnidadMedidaPeso() == null)
                        || (listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty()))
                        && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 11: "
                            + MsgControlArmas.getProperty("msg_unidadMedidaPesoVacia"));
                    listaArmas.get(i).setCamposIncompletos(true);
                }

            }

            // Catalog existence is checked only for rows that are complete and not duplicated.
            // existeCatalogo is set by each check in turn, so its final value comes from the last
            // check that ran.
            if (!listaArmas.get(i).getCamposIncompletos() && !listaArmas.get(i).getDuplicada()) {
                if (catalogoClase == null) {

                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 2: "
                            + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));

                    listaArmas.get(i).setExisteCatalogo(false);
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                // A missing length or caliber entry is reported only for firearms; for other
                // classes it just affects existeCatalogo.
                if (catalogoLongitud == null) {

                    listaArmas.get(i).setExisteCatalogo(false);

                    if (listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")) {

                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 3: "
                                + MsgControlArmas.getProperty("msg_longitudNoExisteCatalogo"));

                    }

                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                if (catalogoTipoArma == null) {

                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 4: "
                            + MsgControlArmas.getProperty("msg_noExisteTipoArmaCatalogo"));

                    listaArmas.get(i).setExisteCatalogo(false);
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                if (catalogoCalibre == null) {

                    listaArmas.get(i).setExisteCatalogo(false);

                    if (listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")) {

                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 5: "
                                + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));

                    }
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                if ((listaArmas.get(i).getColor() != null) && (!listaArmas.get(i).getColor().isEmpty())) {
                    if (catalogoColor == null) {

                        listaErrores.add("Fila " + fila.toString() + ": " + "Columna 6: "
                                + MsgControlArmas.getProperty("msg_colorNoExisteCatalogo"));

                        listaArmas.get(i).setExisteCatalogo(false);
                    } else {
                        listaArmas.get(i).setExisteCatalogo(true);
                    }
                }
                if (catalogoMarca == null) {

                    listaErrores.add("Fila " + fila.toString() + ": " + "Columna 7: "
                            + MsgControlArmas.getProperty("msg_marcaNoExisteCatalogo"));

                    listaArmas.get(i).setExisteCatalogo(false);
                } else {
                    listaArmas.get(i).setExisteCatalogo(true);
                }


                // Firearms need class, length, type, caliber and unit to find their
                // TarmTipoArmaExplosivo. If any of them is missing, the combination error is
                // reported.
                if (listaArmas.get(i).getClase().toLowerCase().equalsIgnoreCase("arma de fuego")) {


                    if (catalogoClase != null && catalogoLongitud != null && catalogoTipoArma != null
                            && catalogoCalibre != null && tipoUnidadSeleccionada != null) {
                        tipoArmaExplosivo =
                                TiposArmasExplosivosController.findByClaseLongitudCalibreTipoArma(catalogoLongitud
                                        .getPk().getCatalog(), catalogoCalibre.getPk().getCatalog(), catalogoClase
                                        .getPk().getCatalog(), catalogoTipoArma.getPk().getCatalog(),
                                        tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());

                        if (tipoArmaExplosivo == null) {

                            listaErrores.add("Fila " + fila.toString() + ": "
                                    + "Registro no encontrado: " + listaArmas.get(i).getClase() + ", "
                                    + listaArmas.get(i).getLongitud() + ", " + listaArmas.get(i).getTipo() + ", "
                                    + listaArmas.get(i).getCalibre());

                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);

                        } else {

                            listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);

                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
                        }
                    } else {

                        listaErrores.add("Fila " + fila.toString() + ": "
                                + "Registro no encontrado la combinaci\u00f3n del Tipo Arma Explosivo");

                        listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                    }
                } else {
                    // Other classes use the caliber only when one was found with a non-empty
                    // description; otherwise they match by class, type and unit alone.
                    if ((catalogoCalibre != null) && (catalogoCalibre.getDescription() != null)
                            && (!catalogoCalibre.getDescription().equals(""))) {
                        if (catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null) {
                            tipoArmaExplosivo =
                                    TiposArmasExplosivosController.findByClaseCalibreTipoArma(catalogoClase.getPk()
                                            .getCatalog(), catalogoCalibre.getPk().getCatalog(), catalogoTipoArma
                                            .getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());

                            if (tipoArmaExplosivo == null) {

                                listaErrores.add("Fila " + fila.toString() + ": "
                                        + "Registro no encontrado: " + listaArmas.get(i).getClase() + ", "
                                        + listaArmas.get(i).getTipo());

                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);

                            } else {

                                listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);

                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
                            }
                        } else {

                            listaErrores.add("Fila " + fila.toString() + ": "
                                    + "Registro no encontrado la combinaci\u00f3n del Tipo Arma Explosivo ");

                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        }
                    } else {
                        if (catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null) {
                            tipoArmaExplosivo =
                                    TiposArmasExplosivosController.findByClaseTipo(catalogoClase.getPk().getCatalog(),
                                            catalogoTipoArma.getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());

                            if (tipoArmaExplosivo == null) {

                                listaErrores.add("Fila " + fila.toString() + ": "
                                        + "Registro no encontrado: " + listaArmas.get(i).getClase() + ", "
                                        + listaArmas.get(i).getTipo());

                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);

                            } else {

                                listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);

                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);

                            }
                        } else {

                            listaErrores.add("Fila " + fila.toString() + ": "
                                    + "Registro no encontrado la combinaci\u00f3n del Tipo Arma Explosivo ");

                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        }
                    }
                }

                // The arm entity is resolved whenever class, type and brand entries were found,
                // even if an earlier check in this pass reported an error.
                if ((listaArmas.get(i).getCatalogoClase() != null)
                        && (listaArmas.get(i).getCatalogoTipoArma() != null)
                        && (listaArmas.get(i).getCatalogoMarca() != null)) {

                    TarmArmas armaBD;

                    // En la importación el arma siempre es nueva.
                    if (this.registro.getTiporegistro().equalsIgnoreCase("IMP")) {
                        listaArmas.get(i).setExisteBaseDatos(false);

                        armaBD = new TarmArmas();

                        armaBD.setIsnew(true);
                    } else { // Si no es una importación se busca el arma por su serie y marca
                        // Otherwise the stored arm is looked up by serial and brand code. It
                        // counts as existing, and is marked not new, only if its type key is among
                        // the types of this class and type. In any other case the flag is false
                        // and the fetched entity is kept as loaded.
                        armaBD =
                                ArmasController.findBySerieMarca(listaArmas.get(i).getSerie(), listaArmas.get(i)
                                        .getCatalogoMarca().getPk().getCatalog());

                        if (armaBD == null) {

                            listaArmas.get(i).setExisteBaseDatos(false);

                            armaBD = new TarmArmas();

                            armaBD.setIsnew(true);
                        } else {
                            List<TarmTipoArmaExplosivo> listaExplosivos = null;
                            listaExplosivos =
                                    TiposArmasExplosivosController.findByClaseTipoAll(listaArmas.get(i)
                                            .getCatalogoClase().getPk().getCatalog(), listaArmas.get(i)
                                            .getCatalogoTipoArma().getPk().getCatalog());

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

                    // The entity is attached before the totals are computed, because
                    // cupoArmasExplosivos reads its key for carma.
                    listaArmas.get(i).setArma(armaBD);

                    String unidadTipoIngresada = "";

                    unidadTipoIngresada =
                            campoCantidad ? listaArmas.get(i).getUnidadMedidaCantidad() : listaArmas.get(i)
                                    .getUnidadMedidaPeso();

                    // Acumula los totales por persona, clase y tipo
                    cupoArmasExplosivos(i, mapaTotalesTemporales, fila, tipoUnidadSeleccionada);
                }


            }
            // Cleared at the end of each pass so a unit found for one row is never used for the
            // next.
            tipoUnidadSeleccionada = null;
        }

    }


    /**
     * Adds the row's quantity or weight to the running total for its person|class|type key and
     * stores that total in the map and on the row. The first row of a key starts from the latest
     * stored total; later rows of the same key reuse the map entry.
     */
    public void cupoArmasExplosivos(int i, HashMap<String, TarmTotalPersona> mapaTotalesTemporales, Integer fila,
            TarmUnidadTipo tipoUnidadSeleccionada) {
        BigDecimal saldoPasaraaAnterior = new BigDecimal(0);
        TarmTotalPersona totalPersona = null;
        // Se agrupa por persona, clase y tipo para sumar el peso o la cantidad y calcular el total que se guardara
        // en totalPersona
        // xxxx|clase|tipoarmaexplosivo ---- ejemplo 1234|pistolas|colt9mm
        if (mapaTotalesTemporales
                .get(usuario.getPk().getPersoncode().toString()
                        + "|"
                        + listaArmas.get(i).getCatalogoClase().getPk().getCatalog()
                        + "|"
                        + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog()) == null) {

            // The latest stored total for class, type, person and unit gives the previous balance;
            // without one, a new total starts at zero.
            totalPersona =
                    TotalPersonaController.findMaxFecha(listaArmas.get(i).getCatalogoClase().getPk().getCatalog(),
                            listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), usuario.getPk().getPersoncode()
                                    .toString(), (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso()));

            if (totalPersona == null) {
                totalPersona = new TarmTotalPersona();
                totalPersona.setTotal(new BigDecimal(0));
            } else {
                saldoPasaraaAnterior = totalPersona == null ? new BigDecimal(0) : totalPersona.getTotal();
            }
            // The movement is quantity plus weight, each parsed as a double and zero when blank;
            // normally only one of them is filled.
            BigDecimal peso =
                    (listaArmas != null && (listaArmas.get(i).getTextoPeso() != null)
                            && !listaArmas.get(i).getTextoPeso().isEmpty() ? new BigDecimal(Double
                            .parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0));

            BigDecimal cantidad =
                    (listaArmas != null && (listaArmas.get(i).getTextoCantidad() != null)
                            && !listaArmas.get(i).getTextoCantidad().isEmpty() ? new BigDecimal(Double
                            .parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0));

            totalPersona.setCantidadmovimiento(cantidad.add(peso));

            // The new total is the previous balance plus the row's amount, taken from the quantity
            // when its unit is filled, else from the weight. For example, a stored total of 10 and
            // a row quantity of 3 give movement 3, total 13 and previous balance 10.
            totalPersona.setTotal(new BigDecimal(0));
            Double suma = new Double(0);
            if ((listaArmas.get(i).getUnidadMedidaCantidad() != null)
                    && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) {
                listaArmas.get(i).setCantidad(Double.parseDouble(listaArmas.get(i).getTextoCantidad()));

                totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaCantidad());

                suma = saldoPasaraaAnterior.doubleValue() + listaArmas.get(i).getCantidad();

                totalPersona.setTotal(new BigDecimal(suma.doubleValue()));

            } else if ((listaArmas.get(i).getUnidadMedidaPeso() != null)
                    && !listaArmas.get(i).getUnidadMedidaPeso().isEmpty()) {
                listaArmas.get(i).setPeso(Double.parseDouble(listaArmas.get(i).getTextoPeso()));

                totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaPeso());

                suma = saldoPasaraaAnterior.doubleValue() + listaArmas.get(i).getPeso();

                totalPersona.setTotal(new BigDecimal(suma.doubleValue()));

            }
        } else {
            // A later row with the same key adds to the movement already collected and recomputes
            // total from saldoanterior. Continuing the example, a second row of 2 gives movement 5
            // and total 15, with saldoanterior still 10.
            totalPersona =
                    mapaTotalesTemporales.get(usuario.getPk().getPersoncode().toString()
                            + "|"
                            + listaArmas.get(i).getCatalogoClase().getPk().getCatalog()
                            + "|"
                            + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());

            BigDecimal peso =
                    (listaArmas != null && (listaArmas.get(i).getTextoPeso() != null)
                            && !listaArmas.get(i).getTextoPeso().isEmpty() ? new BigDecimal(Double
                            .parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0));

            BigDecimal cantidad =
                    (listaArmas != null && (listaArmas.get(i).getTextoCantidad() != null)
                            && !listaArmas.get(i).getTextoCantidad().isEmpty() ? new BigDecimal(Double
                            .parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0));

            totalPersona.setCantidadmovimiento(cantidad.add(peso).add(totalPersona.getCantidadmovimiento()));

            totalPersona.setTotal(totalPersona.getSaldoanterior().add(totalPersona.getCantidadmovimiento()));

            saldoPasaraaAnterior = totalPersona.getSaldoanterior();
        }

        // The key is cleared and isnew set, so a total loaded by findMaxFecha is sent as a new
        // record rather than as the one loaded.
        totalPersona.setPk(null);
        totalPersona.setPersoncodigo(usuario.getPk().getPersoncode());
        totalPersona.setClase(listaArmas.get(i).getCatalogoClase().getPk().getCatalog());
        totalPersona.setClasecodigo("CLASE");
        totalPersona.setTipoarmaexplosivo(listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
        totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
        totalPersona.setIngresoegreso("ING");
        // carma is set on every call, so each key's total points to the arm of the last row added
        // under that key.
        totalPersona.setCarma(listaArmas.get(i).getArma().getPk());
        totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
        totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
        totalPersona.setFecha(new Timestamp(new Date().getTime()));
        totalPersona.setSaldoanterior(saldoPasaraaAnterior == null ? new BigDecimal(0) : saldoPasaraaAnterior);
        totalPersona.setIsnew(true);
        // The same key built above, for example "1234|P|T", maps to one total object that every
        // later row of that key updates.
        mapaTotalesTemporales.put(
                usuario.getPk().getPersoncode().toString()
                        + "|"
                        + listaArmas.get(i).getCatalogoClase().getPk().getCatalog()
                        + "|"
                        + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(),
                totalPersona);

        listaArmas.get(i).setTotalPersona(totalPersona);

    }



    /**
     * A cell is empty when it is null, blank or an empty string. A string of spaces, a number or a
     * formula is not empty.
     */
    public Boolean celdaVacia(Cell celda) {
        Boolean vacia = false;

        if ((celda == null || celda.getCellType() == Cell.CELL_TYPE_BLANK)
                || (celda.getCellType() == Cell.CELL_TYPE_STRING && celda.getStringCellValue().isEmpty())) {
            vacia = true;
        }

        return vacia;
    }

    /**
     * Finds one arm by batch number and brand across all persons. A fresh instance runs init, so
     * it needs a current session, and the estado filter init adds stays on it. Errors are shown as
     * messages and give null.
     */
    public static TarmArmas findBySerieMarca(String serie, String marca) {
        try {

            IngresoInventarioController cc = new IngresoInventarioController();

            cc.init();

            cc.recperpage = 300;

            // The lote field holds the serial text, as cargarArchivo stores it.
            cc.addFilter("lote", serie);// numero de registro

            cc.addFilter("marca", marca);

            // Consulta sin filtrar por personcode
            cc.querydatabaseSimple();
            // Returns the first row of the plain query, which may be any dated version of the arm,
            // or null when nothing matched.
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
     * Unlike findBySerieMarca, this skips init, so only the conditions of querydatabaseMarcaSerie
     * apply. Failures inside the query are shown as messages and lead to the same null result as
     * no rows.
     */
    public static List<TarmArmas> findByMarcaSerie(String cregistro, String marca, String serie) throws Exception {

        IngresoInventarioController cc = new IngresoInventarioController();

        cc.recperpage = 300;

        cc.querydatabaseMarcaSerie(cregistro, marca, serie);
        if (cc.lrecord == null || cc.lrecord.isEmpty()) {
            return null;
        }

        return cc.lrecord;

    }

    /**
     * Writes every collected error to a temporary text file and clears the on-screen records and
     * parsed rows; listaErrores itself is kept. It returns null when there are no errors.
     */
    public File generarArchivoError(Long key) {

        if (listaErrores.isEmpty()) {
            return null;
        }

        PrintWriter escribir = null;
        File archivo = null;
        try {

            // createTempFile puts its own generated characters between the prefix and ".txt", so
            // the file on disk differs from the download name.
            archivo = File.createTempFile("errorlog" + key, ".txt");

            escribir = new PrintWriter(archivo);

            for (String err : this.listaErrores) {
                System.out.println(err);
                // Each message is written with a CRLF line end so the log reads line by line in
                // common text editors.
                escribir.print(err + "" + "\r\n");
            }

            // Clearing after writing means a second call with the same errors writes the file
            // again, but with no records left on screen.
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
     * Streams the error log to the browser as an attachment named errorlog followed by the current
     * milliseconds. The same number is used as the temporary file prefix.
     */
    public void descargarArchivo() {
        Long key = new Date().getTime();
        File archivoTemporal = this.generarArchivoError(key);

        if (archivoTemporal == null) {
            return;
        }

        try {
            HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext()
                    .getResponse();
            response.addHeader("Content-disposition", "attachment; filename=" + "errorlog" + key + ".txt");
            OutputStream out = response.getOutputStream();
            InputStream inputStream = new FileInputStream(archivoTemporal.getAbsolutePath());
            int read = 0;
            byte[] bytes = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((read = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }

            inputStream.close();
            out.flush();

            // responseComplete stops JSF from rendering a page after the file bytes have been
            // written to the response.
            FacesContext.getCurrentInstance().responseComplete();
        } catch (Exception e) {
        }

    }

    /**
     * Resets the form with create and then removes every listed record through the base remove,
     * then drops the parsed rows.
     */
    public void limpiar() {
        try {
            create();


            // A fresh iterator is created on each pass, so the loop stops only when lrecord
            // becomes empty; every pass depends on remove taking lrecord.get(0) out of the list.
            while (lrecord.iterator().hasNext()) {

                record = lrecord.get(0);

                remove();

            }

            this.listaArmas = new ArrayList<ArmaExcell>();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }

    }


    /**
     * Cantons are loaded for "EC" and the chosen province, and the city list is emptied so cities
     * of the previous canton do not remain.
     */
    public void seleccionarProvincia() {
        try {
            codigoProvincia = record.getProvincecode();

            this.lcantones = CantonController.find("EC", record.getProvincecode());

            this.lciudades = new ArrayList<TgeneCity>();

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Cities are loaded for "EC" and the chosen province and canton.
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
     * Loads the person's enabling documents for a category and keeps one per ctramite. A later
     * document with the same ctramite replaces an earlier one, and the resulting order follows the
     * HashMap rather than the query.
     */
    public void cargarDocumentosHabilitantes(String categoria) {

        this.ldocumentospersona = new ArrayList<TarmDocumentoHabilitante>();

        List<TarmDocumentoHabilitante> listadocum =
                DocumentoHabilitanteController.findpersoncodeInventario(usuario.getPk().getPersoncode().toString(),
                        categoria);

        Map<Long, TarmDocumentoHabilitante> mapPersonas = new HashMap<Long, TarmDocumentoHabilitante>(listadocum.size());

        for (TarmDocumentoHabilitante p : listadocum) {

            mapPersonas.put(p.getCtramite(), p);
        }

        System.out.println("Lista sin repetidos:");
        for (Map.Entry<Long, TarmDocumentoHabilitante> p : mapPersonas.entrySet()) {

            this.ldocumentospersona.add(p.getValue());
        }

    }

    /**
     * Any chosen registration type loads the documents of category "4"; clearing the type empties
     * the list.
     */
    public void cambioTipoRegistro() {

        if (this.registro.getTiporegistro() != null) {

            this.cargarDocumentosHabilitantes("4");// filtro por categoria
        } else {
            this.ldocumentospersona = new ArrayList<TarmDocumentoHabilitante>();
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
     * Restricts the base query to one person through the pk.personcode field.
     */
    public void addPersoncodeFilter(String personcode) {
        super.addFilter("pk.personcode", personcode);
    }

    /**
     * Same list as getListaArmas, exposed under a second property name.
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
     * Same field as getTipoArmaExplosivo, exposed under a second property name.
     */
    public TarmTipoArmaExplosivo getTipoarmexplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoarmexplosivo(TarmTipoArmaExplosivo tipoarmexplosivo) {
        tipoArmaExplosivo = tipoarmexplosivo;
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

    public void setClase(String clase) {
        this.clase = clase;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public InventarioSubidoController getInventarioSubidoController() {
        return inventarioSubidoController;
    }

    public void setInventarioSubidoController(InventarioSubidoController inventarioSubidoController) {
        this.inventarioSubidoController = inventarioSubidoController;
    }

}
