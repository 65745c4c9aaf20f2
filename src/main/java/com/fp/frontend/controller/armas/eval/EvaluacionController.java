/*
 * Backs a view-scoped JSF page where the logged-in person records psychological evaluations, and
 * also offers static lookups that other code calls to count or fetch evaluations. After
 * construction it loads catalogs and parameters, resolves the session user's person detail,
 * prepares a new record and runs the grid query, which filters by that person and tipoTest and
 * adds display values to each row's modified-data map. actualizar fills the pending record from
 * the page fields, sets its vigente flag by comparing it with the currently valid evaluation, and
 * stages a matching guard row marked APT or NAPT in guardiasController. save uploads the attached
 * file of each new row to the document repository, sends both staged tables in one request with
 * the evaluations first, and then reinitialises the bean. Each static finder builds a separate
 * controller, runs init, sets its page size and filters, and calls one of the query helpers, which
 * leave their result in that controller's lrecord.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.frontend.webservices.snap.cedula.ClienteCedula;
import com.fp.frontend.webservices.snap.ruc.ClienteRUC;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import ec.gob.registrocivil.consultacedula.Cedula;
import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

/**
 * One instance lives per JSF view; record is the evaluation being edited and lrecord holds the
 * grid rows, both inherited from AbstractController.
 */
@ManagedBean
@ViewScoped
public class EvaluacionController extends AbstractController<TarmEvaluacion> {

    /**
     * Injected by JSF; save uses it to upload the PDF of each new evaluation.
     */
    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    /**
     * Injected by JSF; actualizar stages guard rows in it, and save sends its pending changes in
     * the same request as the evaluations.
     */
    @ManagedProperty("#{guardiasController}")
    private GuardiasController guardiasController;

    /**
     * Bound from the page; aprobar maps true to APROBADO and false to REPROBADO.
     */
    private Boolean aprobado;
    TgeneCatalogDetail lTipoPersona;
    private TgeneCatalogDetail centromed;
    /**
     * Catalog code of the chosen medical centre; cargarDeposito copies it into record and resolves
     * centromed from it.
     */
    public String centro;
    public List<TgeneCatalogDetail> lcentro;
    TgeneCatalogDetail tipoEvaluacion;
    private TcustPersonDetail empresa;
    private UploadedFile file;
    /**
     * Working date of the page: completar and remove compare rows' calendar day with it,
     * validarfecha resets it when a future date is picked, and actualizar overwrites its time of
     * day.
     */
    private Date fecha;
    private Date fechaactual;
    private Date fechadeposito;
    /**
     * Person detail of the logged-in user, loaded in init; the grid filter and the guard row both
     * use its personcode.
     */
    private TcustPersonDetail personafiltro;
    /**
     * Filled from the external document lookup for CED and RUC, or copied locally for any other
     * document type.
     */
    private TcustPersonDetail personafiltroSNAP;
    /**
     * Collects the informexpath of each record removed in this view.
     */
    private List<String> eliminar;
    /**
     * Set by upload and cleared by limpiar.
     */
    private boolean subio = false;
    private String deposito;
    private String papeleta;
    /**
     * True only while the chosen centre equals the CODIGO.OTROS parameter.
     */
    private Boolean centroMedico;
    private String nombreArchivo;
    private Boolean isGuardia;
    /**
     * Starts as PSICOLOGICA and is the evaluation type used by the grid filter in querydatabase.
     */
    private String tipoTest;
    private Boolean isPasaporte;
    /**
     * These three document-type codes come from parameters in init and are compared with the
     * psychologist's document type.
     */
    private String codigoRuc;
    private String codigoCedula;
    private String codigoPasaporte;

    private List<TgeneCatalogDetail> tipoDocumentoLst;
    /**
     * Holds the result of the latest external lookup made by validarPsicologoResponsable.
     */
    private TcustPersonDetail tcustPersonDetailPsicologo;

    /**
     * The static finders call this constructor directly, outside JSF, so such instances get no
     * injected properties.
     */
    public EvaluacionController() throws Exception {
        super(TarmEvaluacion.class);
    }

    /**
     * Order matters: init sets beanalias, recperpage and personafiltro before startQuery and
     * querydatabase, and querydatabase builds its filter from personafiltro. save calls this again
     * to reload the grid and start a fresh record.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
        querydatabase();
    }

    private void init() {
        // If any lookup below throws, the catch reports it and every later step is skipped, so the
        // remaining fields keep the values they had before.
        try {
            super.recperpage = 15;
            lrecord = new ArrayList<TarmEvaluacion>();
            eliminar = new ArrayList<String>();
            super.beanalias = "EVALUACION";
            tipoTest = "PSICOLOGICA";
            aprobado = false;
            fecha = new Date();
            // Each code is the text value of a parameter; validarPsicologoResponsable compares the
            // psychologist's document type with codigoCedula and codigoRuc.
            codigoRuc = codigos("CODIGO.RUC");
            codigoCedula = codigos("CODIGO.CEDULA");
            codigoPasaporte = codigos("CODIGO.PASAPORTE");
            tipoDocumentoLst = CatalogDetailController.find("IDENTIFICATION");
            tipoEvaluacion = CatalogDetailController.findCatalogo("TIPOEVALUACION", "PSICOLOGICA");

            lcentro = CatalogDetailController.find("CENTROMEDICO");

            fechaactual = new Date();
            centroMedico = false;

            // The session attribute TSAFEUSERDETAIL must hold the logged-in user's detail; its
            // personcode selects personafiltro.
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
                    .getSessionMap().
                    get("TSAFEUSERDETAIL");

            personafiltro = PersonLovController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            lTipoPersona = CatalogDetailController.findxCodigoCodcatalogo(personafiltro.getPersontypecatalog(),
                    personafiltro.getPersontypecatalogcode());

            // The new record is created and given its grid values before the identification
            // checks, so it exists even when a check below returns early.
            super.create();
            record.setPersoncode(personafiltro.getPk().getPersoncode());
            // ahora storeo en el mapa los datos para mostrar en la grilla principal
            record.getModifiedData().put("nombre", personafiltro.getName());
            record.getModifiedData().put("identificacion", personafiltro.getIdentification());
            record.getModifiedData().put("tipopersona", lTipoPersona.getDescription());
            // A missing identification or document type stops here with a message, and
            // personafiltroSNAP keeps its previous value.
            if (personafiltro.getIdentification() == null || personafiltro.getIdentificationcatalog() == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
                return;
            }
            // CED and RUC are validated and then looked up externally; any other type is treated
            // as a passport and copied locally as PAS without an external call.
            if (personafiltro.getIdentificationcatalog().equals("CED")) {
                if (!ValidateIdentification.cedula(personafiltro.getIdentification())) {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
                // buscarPersonaSnap returns null when the lookup service finds nothing, so
                // personafiltroSNAP can be null after this.
                personafiltroSNAP = buscarPersonaSnap(personafiltro.getIdentification(), personafiltro.getIdentificationcatalog());
            } else if (!personafiltro.getIdentificationcatalog().equals("RUC")) {
                personafiltroSNAP = new TcustPersonDetail();
                personafiltroSNAP.setName(personafiltro.getName());
                personafiltroSNAP.setIdentification(personafiltro.getIdentification());
                personafiltroSNAP.setIdentificationcatalog("PAS");
                personafiltroSNAP.setIdentificationcatalogcode("IDENTIFICATION");
            } else {
                if (!ValidateIdentification.ruc(personafiltro.getIdentification())) {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
                personafiltroSNAP = buscarPersonaSnap(personafiltro.getIdentification(), personafiltro.getIdentificationcatalog());
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Returns the text value of the named parameter, looked up with second argument "1"; init uses
     * it for the three document-type codes.
     */
    public String codigos(String parametro) {
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        return tgeneParameters.getTextvalue();
    }

    /**
     * Same lookup as codigos but reads the numeric value and truncates it to int; actualizar uses
     * it for VIGENCIA_MES_EVAL.
     */
    public Integer valorInt(String parametro) {
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        return tgeneParameters.getNumbervalue().intValue();
    }

    // duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escaparSql(String valor) {
        // Example: O'Neil becomes O''Neil; a null value is returned unchanged.
        return valor == null ? null : valor.replace("'", "''");
    }

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public List<TgeneCatalogDetail> getLcentro() {
        return lcentro;
    }

    public void setLcentro(List<TgeneCatalogDetail> lcentro) {
        this.lcentro = lcentro;
    }

    /**
     * Loads the grid for the logged-in person and the current tipoTest, ordered by date and then
     * type, and runs completar on the result.
     */
    @Override
    protected void querydatabase() {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true); // passing false means that the queries will have no filters
            dto.setOrderby("t.fecha,t.tipoevaluacion");
            // Each subquery copies one column from the newest version (highest dateto) of the
            // row's person detail into the row's modified-data map under its alias; completar
            // later reads tipopersona, tipopersonacode and tipoevaluaciondesc from there.
            SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery snumerodocumento = new SubQuery("TcustPersonDetail", "identification", "identificacion", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipe = new SubQuery("TcustPersonDetail", "persontypecatalog", "tipopersona", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipecode = new SubQuery("TcustPersonDetail", "persontypecatalogcode", "tipopersonacode", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery identificationcatalogcode = new SubQuery("TcustPersonDetail", "identificationcatalogcode", "identificationcatalogcode", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery tipoevaluacion = new SubQuery("TgeneCatalogDetail", "description", "tipoevaluaciondesc", "i.pk.catalog=t.tipoevaluacion and i.pk.catalogcode=t.tipoevaluacioncodigo");

            Filter filtrofecha = new Filter();
            // The numeric personcode goes in unquoted and the type is escaped and quoted; for
            // personcode 1234 and PSICOLOGICA the text is t.personcode=1234 and
            // t.tipoevaluacion='PSICOLOGICA'.
            filtrofecha.setSql("t.personcode=" + personafiltro.getPk().getPersoncode().toString() + " and t.tipoevaluacion='" + escaparSql(tipoTest) + "'");
            dto.addFiltro(filtrofecha);

            dto.addSubQuery(snombre);
            dto.addSubQuery(snumerodocumento);
            dto.addSubQuery(persontipe);
            dto.addSubQuery(identificationcatalogcode);
            dto.addSubQuery(persontipecode);
            dto.addSubQuery(tipoevaluacion);
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>(); // this code executes the query
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // A non-zero response code leaves an empty list, so completar below loops over
            // nothing.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmEvaluacion>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = resp.get(beanalias);
                super.postQuery(lrecord);
            }
            // Runs on both branches so that every loaded row gets its display flags.
            completar();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e); // this code is to write the error messages returned from the middle layer
        }
    }

    /**
     * Runs when a medical centre is chosen, so centro must already be non-null. Choosing the
     * CODIGO.OTROS centre sets the deposit date to today, clears the deposit slip number and sets
     * centroMedico; any other centre clears centroMedico.
     */
    public void cargarDeposito() {
        centromed = CatalogDetailController.findxCodigoCodcatalogo(centro, "CENTROMEDICO");
        record.setCentromedico(centro);
        // ToDo: cambiar codigo
        TgeneParameters parameters = ParametersController.find("CODIGO.OTROS", "1");
        centroMedico = false;
        if (centro.equals(parameters.getTextvalue())) {
            fechadeposito = new Date();
            record.setNopapeleta(null);
            centroMedico = true;
        }
    }

    /**
     * Adds three display values to each row: eliminar, tipopersonadesc and estadovig. An exception
     * on one row, such as a missing map key, is printed and the loop moves on, so that row stays
     * partly filled.
     */
    public void completar() {
        for (int i = 0; i < lrecord.size(); i++) {
            try {
                // Knowledge evaluations always get "true"; other rows get "false" only when they
                // fall on the same calendar day as fecha.
                if (lrecord.get(i).getModifiedData().get("tipoevaluaciondesc").toString().equals("EVALUACION DE CONOCIMIENTOS")) {
                    lrecord.get(i).getModifiedData().put("eliminar", "true");
                } else if (fecha.getDate() == lrecord.get(i).getFecha().getDate() && fecha.getMonth() == lrecord.get(i).getFecha().getMonth() && fecha.getYear() == lrecord.get(i).getFecha().getYear()) {
                    lrecord.get(i).getModifiedData().put("eliminar", "false");
                } else {
                    lrecord.get(i).getModifiedData().put("eliminar", "true");
                }
                // Resolves the person-type description from the catalog code pair that the
                // subqueries put in the map.
                TgeneCatalogDetail tipo = CatalogDetailController.findxCodigoCodcatalogo(lrecord.get(i).getModifiedData().get("tipopersona").toString(), lrecord.get(i).getModifiedData().get("tipopersonacode").toString());
                lrecord.get(i).getModifiedData().put("tipopersonadesc", tipo.getDescription());
                // VIGENTE requires an expiry strictly after the current moment; a null expiry
                // counts as NO VIGENTE.
                if (lrecord.get(i).getFechaexpiracion() != null && lrecord.get(i).getFechaexpiracion().after(new Date())) {
                    lrecord.get(i).getModifiedData().put("estadovig", "VIGENTE");
                } else {
                    lrecord.get(i).getModifiedData().put("estadovig", "NO VIGENTE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the repository folder from the row's identificacion (taken from the modified-data
     * map) and the current year and month, not the evaluation's own date. For identificacion 0102
     * with month index 2 the result ends in /cm:ID-0102/cm:A-<year>/cm:M-03.
     */
    public String getRutaDocumentoPrueba(TarmEvaluacion eva) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        StringBuilder ruta = new StringBuilder("cm:Pruebas");
        ruta = ruta.append("/cm:ID-").append(eva.modifiedData().get("identificacion").toString());
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        // Calendar.MONTH starts at 0, so one is added, and values up to 9 get a leading zero:
        // index 0 gives M-01 and index 11 gives M-12.
        ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1));
        return ruta.toString();
    }

    /**
     * A future date is replaced by the current moment; otherwise fecha keeps its value and fech is
     * not copied into it.
     */
    public void validarfecha(Date fech) {
        if (fech.getTime() > new Date().getTime()) {
            fecha = new Date();
        }
    }

    public void upload(FileUploadEvent event) {
        file = event.getFile();
        subio = true;
        // Keeps the shortened file name returned by Utilidades.recorteNombre for display; file
        // keeps the full upload.
        nombreArchivo = Utilidades.recorteNombre(file.getFileName());
    }

    /**
     * Stages the new evaluation and the matching guard row for the next save; nothing is sent to
     * the server here.
     */
    public void actualizar() {
        try {
            if (personafiltro == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_persona"));
                return;
            }
            // The file is required because it travels in the record's modified-data map until save
            // uploads it.
            if (file == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_debesubir"));
                return;
            }
            // fecha keeps its day but takes the current hours, minutes and seconds.
            Date horas = new Date();
            fecha.setHours(horas.getHours());
            fecha.setMinutes(horas.getMinutes());
            fecha.setSeconds(horas.getSeconds());

            record.getModifiedData().put("file", file);
            // Must run while identificacion, which init put in the map, is still there.
            String xPathLocation = getRutaDocumentoPrueba(record);

            record.setTipoevaluacion("PSICOLOGICA");
            record.setTipoevaluacioncodigo("TIPOEVALUACION");
            record.setTipdoccodepsicologo("IDENTIFICATION");
            // The stored path ends in /cm:Pruebas/cm:Psicologico.pdf, the same folder suffix and
            // file name that save uses for the upload.
            record.setInformexpath(new StringBuilder().append(xPathLocation).append("/cm:Pruebas/cm:").append("Psicologico.pdf").toString());
            record.setFecha(new Timestamp(new Date().getTime()));
            // aprobar must run first, because resultado is read just below.
            aprobar();
            // Both counts come from rows already in the database that are approved and not yet
            // expired, so they do not include the record being staged.
            Integer numTestPsicologicosAPB = EvaluacionController.findEvaluacionesAprobadasVigentes(record.getPersoncode().toString(), "PSICOLOGICA");
            Integer numTestConocimientososAPB = EvaluacionController.findEvaluacionesAprobadasVigentes(record.getPersoncode().toString(), "CONOCIMIENTO");
            // An approved result adds itself to the count: a person with no earlier approved
            // psychological test and one valid knowledge test ends with 1 and 1, which gives APT
            // below.
            if (record.getResultado().equalsIgnoreCase("APROBADO")) {
                numTestPsicologicosAPB++;
                //Calculamos la fecha de expiracion de la evaluacion
                Date fechaexpiracion = new Date();
                Integer month = valorInt("VIGENCIA_MES_EVAL");
                // Date.setMonth rolls over into later years, so a parameter of 12 gives the same
                // day one year later; a day that does not exist in the target month spills into
                // the following month.
                fechaexpiracion.setMonth(fechaexpiracion.getMonth() + month);
                record.setFechaexpiracion(new java.sql.Date((fechaexpiracion.getTime())));
            }
            // centromed comes from cargarDeposito and fechadeposito from cargarDeposito, limpiar
            // or the page; if either is still null the exception goes to the catch and nothing is
            // staged.
            record.setCentromedico(centromed.getPk().getCatalog());
            if (empresa != null && empresa.getPk() != null && empresa.getPk().getPersoncode() != null) {
                record.setEmpresapersoncode(empresa.getPk().getPersoncode());
            }
            record.setCentromedicocode("CENTROMEDICO");
            record.setFechadeposito(new java.sql.Date(fechadeposito.getTime()));
            // ahora storeo en el mapa los datos para mostrar en la grilla principal
            record.getModifiedData().put("tipopersonadesc", lTipoPersona.getDescription());
            record.getModifiedData().put("tipoevaluaciondesc", CatalogDetailController.findxCodigoCodcatalogo(record.getTipoevaluacion(), record.getTipoevaluacioncodigo()).getDescription());

            // Finds the evaluation of this type that is flagged vigente Y and lies at the person's
            // latest date, or null.
            TarmEvaluacion oeva = EvaluacionController.findVigencia(record.getPersoncode().toString(), record.getTipoevaluacion());
            // With no current evaluation the new one becomes vigente Y; if one exists and the new
            // date is earlier, the new one is N. Otherwise the else branch makes the new one Y and
            // marks the old one N.
            if (oeva == null || record.getFecha().before(oeva.getFecha())) {
                record.setVigente(oeva == null ? "Y" : "N");
                update();

                // Reuses the stored guard row when there is one and marks it as not new; otherwise
                // a fresh guard record is created.
                TarmGuardias guardia = GuardiasController.findxcguardia(personafiltro.getPk().getPersoncode().toString());
                if (guardia != null) {
                    guardiasController.setRecord(guardia);
                    guardiasController.getRecord().setIsnew(false);
                } else //Agrego el guardia si no lo conoce el sistema
                {
                    guardiasController.create();
                }
                if (empresa != null && empresa.getPk() != null && empresa.getPk().getPersoncode() != null) {
                    guardiasController.getRecord().setCempresa(empresa.getPk().getPersoncode());
                }
                guardiasController.getRecord().setPk(personafiltro.getPk().getPersoncode());
                // APT needs at least one approved, valid test of each kind, psychological and
                // knowledge; otherwise the state is NAPT.
                if (numTestPsicologicosAPB > 0 && numTestConocimientososAPB > 0) {
                    guardiasController.getRecord().setEstado("APT");
                } else {
                    guardiasController.getRecord().setEstado("NAPT");
                }
                // Only stages the guard change; save persists it together with the evaluation.
                guardiasController.update();

            } else {//Ya existia una evaluacion vigente en la BD
                // seteamos vigente
                record.setVigente("Y");
                update();
                TarmGuardias guardia = GuardiasController.findxcguardia(personafiltro.getPk().getPersoncode().toString());
                if (guardia != null) {
                    guardiasController.setRecord(guardia);
                    guardiasController.getRecord().setIsnew(false);
                } else {
                    guardiasController.create();
                }
                if (empresa != null && empresa.getPk() != null && empresa.getPk().getPersoncode() != null) {
                    guardiasController.getRecord().setCempresa(empresa.getPk().getPersoncode());
                }
                guardiasController.getRecord().setPk(personafiltro.getPk().getPersoncode());
                if (numTestPsicologicosAPB > 0 && numTestConocimientososAPB > 0) {
                    guardiasController.getRecord().setEstado("APT");
                } else {
                    guardiasController.getRecord().setEstado("NAPT");
                }
                guardiasController.update();
                // la evaluacion que era vigente cambia a N
                oeva.setVigente("N");
                // Marked as not new so that update stages it as a change to the existing row.
                oeva.setIsnew(false);
                // After this assignment record refers to the old evaluation, so the next update
                // stages its vigente N change.
                record = oeva;
                update();
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    public GuardiasController getGuardiasController() {
        return guardiasController;
    }

    public void setGuardiasController(GuardiasController guardiasController) {
        this.guardiasController = guardiasController;
    }

    /**
     * Opens the person selection dialog without parameters; the chosen company comes back through
     * onRetrunPersonLovEmpresa.
     */
    public void openPersonLov() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        PersonLovController.openLov(params);
    }

    /**
     * The event object must be a TcustPersonDetail; its personcode is copied into the record right
     * away.
     */
    public void onRetrunPersonLovEmpresa(SelectEvent event) throws Exception {
        setEmpresa((TcustPersonDetail) event.getObject());
        record.setEmpresapersoncode(empresa.getPk().getPersoncode());
    }

    /**
     * Uploads files first, then sends the evaluation and guard changes in one request, and finally
     * reloads the view.
     */
    @Override
    public void save() {
        try {
            for (int i = 0; i < lrecord.size(); i++) {
                // Only new rows that still carry an uploaded file go to the repository.
                if (lrecord.get(i).isnew && lrecord.get(i).getModifiedData().get("file") != null) {
                    UploadedFile archivo = (UploadedFile) lrecord.get(i).modifiedData().get("file");
                    // The folder must be computed before the map is cleared below, because it
                    // reads identificacion from that map.
                    String xPathLocation = getRutaDocumentoPrueba(lrecord.get(i)) + "/cm:Pruebas";
                    lrecord.get(i).modifiedData().clear(); // importante limpiar para que no forme parte del JSON
                    // The fixed name Psicologico.pdf and the /cm:Pruebas suffix match the
                    // informexpath that actualizar stored.
                    alfrescoController.uploadFile(archivo.getInputstream(), "Psicologico.pdf", xPathLocation);
                    // estadovig is added again after the clear so the grid can still show the
                    // row's status.
                    if (lrecord.get(i).getFechaexpiracion() != null && lrecord.get(i).getFechaexpiracion().after(new Date())) {
                        lrecord.get(i).getModifiedData().put("estadovig", "VIGENTE");
                    } else {
                        lrecord.get(i).getModifiedData().put("estadovig", "NO VIGENTE");
                    }
                }
            }
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();
            // With nothing pending the method returns here, which also skips the reload at the
            // end.
            if (!dtosave.pendingProcess()) {
                return;
            }
            // Positions set the order of processing: evaluations are saved first and guards
            // second.
            dtosave.setPosition(1);
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            msave.put(beanalias, dtosave);

            DtoSave dtoguardias = guardiasController.getDtoSave(true);
            msave.put(guardiasController.getBeanalias(), dtoguardias);
            dtoguardias.setPosition(2);

            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);

            // On success both controllers process the commit response; on failure only the error
            // message is shown.
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                guardiasController.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        // Runs after success and after failure alike, reloading the grid and creating a new
        // record.
        postconstruct();
    }

    /**
     * fecha is reset to now, so only a record dated today can be removed; any other date shows an
     * error.
     */
    @Override
    public void remove() {
        fecha = new Date();
        if (fecha.getDate() == record.getFecha().getDate() && fecha.getMonth() == record.getFecha().getMonth() && fecha.getYear() == record.getFecha().getYear()) {
            try {
                // The report path is collected before removal so the list keeps it after the row
                // is gone.
                eliminar.add(record.getInformexpath());
                super.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MessageHelper.setMessageError("NO SE PUEDE BORRAR ESTE REGISTRO");
        }
    }

    /**
     * Also sets the result catalog code RESULTADO in both cases.
     */
    public void aprobar() {
        if (aprobado) {
            record.setResultado("APROBADO");
            record.setResultadocodigo("RESULTADO");
        } else {
            record.setResultado("REPROBADO");
            record.setResultadocodigo("RESULTADO");
        }
    }

    /**
     * Counts every evaluation of the person and type through querydata, using the filters added
     * with addFilter. A page size of 300000 keeps all rows in one page, and errors or an empty
     * result give 0. init needs a JSF session, so these finders only work inside a request.
     */
    public static Integer findIntentos(String personcode, String tipoevaluacion) {//busco los registros de eva.
        EvaluacionController cc;
        try {
            cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydata(personcode, tipoevaluacion);
            if (cc.lrecord != null && !cc.lrecord.isEmpty()) {
                return cc.lrecord.size();
            } else {
                return 0;
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return 0;
    }


    /**
     * Counts approved evaluations of the person and type whose fechaexpiracion is not before the
     * database's sysdate.
     */
    public static Integer findEvaluacionesAprobadasVigentes(
            String personcode, String tipoevaluacion) {// busco los registros de eva.
        EvaluacionController cc;
        try {
            cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("resultado", "APROBADO");
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydatabaseVigentes(personcode, tipoevaluacion);
            if (cc.lrecord != null && !cc.lrecord.isEmpty()) {
                return cc.lrecord.size();
            } else {
                return 0;
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return 0;
    }


    /**
     * Same as findIntentos but counts only REPROBADO rows.
     */
    public static Integer findIntentosReprobados(String personcode, String tipoevaluacion) {//busco los registros de eva.
        EvaluacionController cc;
        try {
            cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("resultado", "REPROBADO");
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydata(personcode, tipoevaluacion);
            if (cc.lrecord != null && !cc.lrecord.isEmpty()) {
                return cc.lrecord.size();
            } else {
                return 0;
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return 0;
    }

    /**
     * personafiltro and lTipoPersona are cleared only for a moment, because init reloads both from
     * the session. empresa becomes an empty detail, so actualizar's company checks fail and no
     * company is set.
     */
    public void limpiar() {
        personafiltro = null;
        file = null;
        lTipoPersona = null;
        subio = false;
        fechadeposito = new Date();
        empresa = new TcustPersonDetail();
        deposito = "";
        nombreArchivo = null;

        init();
    }

    //Metodo para recuperar el registro por fecha y tipo de evaluacion
    public static TarmEvaluacion findFecha(String personcode, String tipoevaluacion) {//busco los registros de eva.
        EvaluacionController cc;
        try {
            cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydat(personcode, tipoevaluacion);
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    //Metodo para recuperar el registro con resultado APROBADO
    public static TarmEvaluacion findEvaluacionesVigentes(String personcode, String tipoevaluacion) {//busco los registros de eva.
        EvaluacionController cc;
        try {
            cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 100;
            cc.addFilter("resultado", "APROBADO");
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydataVigentes(personcode, tipoevaluacion);
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    //Metodo para recuperar los registros ordenados por fecha descendente
    public void querydataVigentes(
            String personcode, String tipoevaluacion) {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true); // passing false means that the queries will have no filters
            dto.setOrderby("t.fecha desc");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>(); // this code executes the query
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmEvaluacion>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e); // this code is to write the error messages returned from the middle layer
        }
    }

    //Metodo para recuperar el registro con vigente = Y
    public static TarmEvaluacion findVigencia(
            String personcode, String tipoevaluacion) {//busco los registros de eva.
        EvaluacionController cc;
        try {
            cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.addFilter("vigente", "Y");
            cc.querydat(personcode, tipoevaluacion);
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    // metodo para encontrar la evaluacion no expirada de una persona por tipo de evaluacion
    public static TarmEvaluacion find(String personcode, String tipoevaluacion) {
        EvaluacionController cc;
        try {
            cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydat(personcode, tipoevaluacion);
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                if (cc.lrecord.get(0).getFechaexpiracion() != null && cc.lrecord.get(0).getFechaexpiracion().after(new Date())) {
                    return cc.lrecord.get(0);
                }
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    /**
     * Adds a filter that keeps only rows at the latest fecha of the person and type; for 1234 and
     * PSICOLOGICA the text is t.fecha=(select max(fecha) from TarmEvaluacion where
     * personcode='1234' and tipoevaluacion='PSICOLOGICA'). Several rows can share that date, and
     * they are then ordered by fechapreox.
     */
    public void querydat(String personcode, String tipoevaluacion) {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true); // passing false means that the queries will have no filters
            dto.setOrderby("t.fechapreox");
            Filter sql = new Filter();
            sql.setSql("t.fecha=(select max(fecha) from TarmEvaluacion where personcode='" + escaparSql(personcode) + "' and tipoevaluacion='" + escaparSql(tipoevaluacion) + "')");
            dto.addFiltro(sql);
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>(); // this code executes the query
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmEvaluacion>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e); // this code is to write the error messages returned from the middle layer
        }
    }


    // Metodos para mirar los cambios en la grilla de tipo de evaluacion (cambiar la pant principal)
    public void queryByTipoEvaluacion(
            String personcode, String tipoevaluacion) {
        try {
            Request request = callerhelper.getRequest();
            // The list is cleared first, so the grid is empty if anything below throws.
            lrecord = new ArrayList<TarmEvaluacion>();
            DtoQuery dto = super.getDtoQuery(true); // passing false means that the queries will have no filters
            recperpage = 300000;
            SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery snumerodocumento = new SubQuery("TcustPersonDetail", "identification", "identificacion", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipe = new SubQuery("TcustPersonDetail", "persontypecatalog", "tipopersona", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipecode = new SubQuery("TcustPersonDetail", "persontypecatalogcode", "tipopersonacode", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery identificationcatalogcode = new SubQuery("TcustPersonDetail", "identificationcatalogcode", "identificationcatalogcode", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery tipoevaluacionSQ = new SubQuery("TgeneCatalogDetail", "description", "tipoevaluaciondesc", "i.pk.catalog=t.tipoevaluacion and i.pk.catalogcode=t.tipoevaluacioncodigo");

            Filter filtropersona = new Filter();
            // Long.valueOf throws NumberFormatException for a non-numeric personcode, and the
            // catch below reports it.
            filtropersona.setSql("t.personcode=" + Long.valueOf(personcode) + " and t.tipoevaluacion='" + escaparSql(tipoevaluacion) + "' ");
            dto.addFiltro(filtropersona);

            dto.addSubQuery(snombre);
            dto.addSubQuery(snumerodocumento);
            dto.addSubQuery(persontipe);
            dto.addSubQuery(identificationcatalogcode);
            dto.addSubQuery(persontipecode);
            dto.addSubQuery(tipoevaluacionSQ);
            // Newest expiry first, so the most recently valid evaluation heads the grid.
            dto.setOrderby("t.fechaexpiracion desc");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>(); // this code executes the query
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmEvaluacion>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = resp.get(beanalias);
                super.postQuery(lrecord);
            }
            completar();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e); // this code is to write the error messages returned from the middle layer
        }
    }

    /**
     * Uses only the filters added with addFilter and orders by fechapreox; findIntentos and
     * findIntentosReprobados count its result.
     */
    public void querydata(
            String personcode, String tipoevaluacion) {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true); // passing false means that the queries will have no filters
            dto.setOrderby("t.fechapreox");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>(); // this code executes the query
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmEvaluacion>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e); // this code is to write the error messages returned from the middle layer
        }

    }

    public void querydatabaseVigentes(String personcode,
            String tipoevaluacion) {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true); // passing false means that the queries will have no filters
            Filter filtro = new Filter();
            // sysdate is the database's current time, so only rows expiring now or later are kept.
            filtro.setSql("t.fechaexpiracion>=sysdate");
            dto.addFiltro(filtro);
            dto.setOrderby("t.fechapreox");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmEvaluacion>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e); // this code is to write the error messages returned from the middle layer
        }

    }

    /**
     * Runs the added filters ordered by date, without the display subqueries and without
     * completar.
     */
    public void querybase() {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.fecha");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmEvaluacion>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e); // this code is to write the error messages returned from the middle layer
        }
    }

    /**
     * tipdocpsicologo must be non-null. Any type other than CED or RUC, compared without case,
     * counts as a passport; switching to CED or RUC clears the number and name so they are entered
     * and checked again.
     */
    public void onChangeTipoDocumento() {
        if (!getRecord().getTipdocpsicologo().equalsIgnoreCase("CED") && !getRecord().getTipdocpsicologo().equalsIgnoreCase("RUC")) {
            setIsPasaporte(Boolean.TRUE);
        } else {
            setIsPasaporte(Boolean.FALSE);
            getRecord().setNumdocpsicologo(null);
            getRecord().setPsicologoresponsable(null);
        }
    }

    public void validarPsicologoResponsable() {
        if (getRecord().getNumdocpsicologo() != null && getRecord().getTipdocpsicologo() != null) {
            // Compares with the parameter codes loaded in init, case-sensitively, unlike the
            // literal checks in onChangeTipoDocumento.
            if (getRecord().getTipdocpsicologo().equals(codigoCedula)) {
                if (!ValidateIdentification.cedula(getRecord().getNumdocpsicologo())) {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
                tcustPersonDetailPsicologo = buscarPersonaSnap(getRecord().getNumdocpsicologo(), getRecord().getTipdocpsicologo());
            } else if (getRecord().getTipdocpsicologo().equals(codigoRuc)) {
                if (!ValidateIdentification.ruc(getRecord().getNumdocpsicologo())) {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
                tcustPersonDetailPsicologo = buscarPersonaSnap(getRecord().getNumdocpsicologo(), getRecord().getTipdocpsicologo());
            }
            // A found person fills the responsible name; a CED or RUC that the service does not
            // know shows an error and clears the name.
            if (tcustPersonDetailPsicologo != null) {
                record.setPsicologoresponsable(tcustPersonDetailPsicologo.getName());
            } else if (getRecord().getTipdocpsicologo().equals(codigoCedula) || getRecord().getTipdocpsicologo().equals(codigoRuc)) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_psicologoinvalido"));
                record.setPsicologoresponsable(null);
            }
        } else {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
        }
    }

    /**
     * tipoDocumento must be non-null. Only the literal CED goes to the identity-card client, and
     * every other type is sent to the RUC client. The returned detail is built locally with the
     * name, the number and the IDENTIFICATION catalog code, and null is returned when the service
     * finds nothing.
     */
    public TcustPersonDetail buscarPersonaSnap(String documento, String tipoDocumento) {
        if (tipoDocumento.equals("CED")) {
            Cedula cedula = ClienteCedula.obtenerCedula(documento);
            if (cedula != null) {
                TcustPersonDetail detail = new TcustPersonDetail();
                detail.setName(cedula.getNombre());
                detail.setIdentification(cedula.getCedula());
                detail.setIdentificationcatalog("CED");
                detail.setIdentificationcatalogcode("IDENTIFICATION");
                return detail;
            } else {
                return null;
            }
        } else {
            Contribuyente contribuyente = ClienteRUC.obtenerRUC(documento);
            if (contribuyente != null) {
                TcustPersonDetail detail = new TcustPersonDetail();
                detail.setName(contribuyente.getRazonSocial());
                detail.setIdentification(contribuyente.getNumeroRuc());
                detail.setIdentificationcatalog("RUC");
                detail.setIdentificationcatalogcode("IDENTIFICATION");
                return detail;
            } else {
                return null;
            }
        }
    }

    //Getter and Setter
    public Boolean getAprobado() {
        return aprobado;
    }

    public void setAprobado(Boolean aprobado) {
        this.aprobado = aprobado;
    }

    public TgeneCatalogDetail getlTipoPersona() {
        return lTipoPersona;
    }

    public void setlTipoPersona(TgeneCatalogDetail lTipoPersona) {
        this.lTipoPersona = lTipoPersona;
    }

    public UploadedFile getFile() {
        return file;
    }

    public void setFile(UploadedFile file) {
        this.file = file;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public TcustPersonDetail getPersonafiltro() {
        return personafiltro;
    }

    public void setPersonafiltro(TcustPersonDetail personafiltro) {
        this.personafiltro = personafiltro;
    }

    public Date getFechaactual() {
        return fechaactual;
    }

    public void setFechaactual(Date fechaactual) {
        this.fechaactual = fechaactual;
    }

    public List<String> getEliminar() {
        return eliminar;
    }

    public void setEliminar(List<String> eliminar) {
        this.eliminar = eliminar;
    }

    public TgeneCatalogDetail getTipoEvaluacion() {
        return tipoEvaluacion;
    }

    public void setTipoEvaluacion(TgeneCatalogDetail tipoEvaluacion) {
        this.tipoEvaluacion = tipoEvaluacion;
    }

    public boolean isSubio() {
        return subio;
    }

    public void setSubio(boolean subio) {
        this.subio = subio;
    }

    public TcustPersonDetail getEmpresa() {
        return empresa;
    }

    public void setEmpresa(TcustPersonDetail empresa) {
        this.empresa = empresa;
    }

    public Date getFechadeposito() {
        return fechadeposito;
    }

    public void setFechadeposito(Date fechadeposito) {
        this.fechadeposito = fechadeposito;
    }

    public String getDeposito() {
        return deposito;
    }

    public void setDeposito(String deposito) {
        this.deposito = deposito;
    }

    public TgeneCatalogDetail getCentromed() {
        return centromed;
    }

    public void setCentromed(TgeneCatalogDetail centromed) {
        this.centromed = centromed;
    }

    public String getPapeleta() {
        return papeleta;
    }

    public void setPapeleta(String papeleta) {
        this.papeleta = papeleta;
    }

    public Boolean getCentroMedico() {
        return centroMedico;
    }

    public void setCentroMedico(Boolean centroMedico) {
        this.centroMedico = centroMedico;
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    public Boolean getIsGuardia() {
        return isGuardia;
    }

    public void setIsGuardia(Boolean isGuardia) {
        this.isGuardia = isGuardia;
    }

    public TcustPersonDetail getPersonafiltroSNAP() {
        return personafiltroSNAP;
    }

    public void setPersonafiltroSNAP(TcustPersonDetail personafiltroSNAP) {
        this.personafiltroSNAP = personafiltroSNAP;
    }

    public String getTipoTest() {
        return tipoTest;
    }

    public void setTipoTest(String tipoTest) {
        this.tipoTest = tipoTest;
    }

    public List<TgeneCatalogDetail> getTipoDocumentoLst() {
        return tipoDocumentoLst;
    }

    public void setTipoDocumentoLst(List<TgeneCatalogDetail> tipoDocumentoLst) {
        this.tipoDocumentoLst = tipoDocumentoLst;
    }

    public TcustPersonDetail getTcustPersonDetailPsicologo() {
        return tcustPersonDetailPsicologo;
    }

    public void setTcustPersonDetailPsicologo(TcustPersonDetail tcustPersonDetailPsicologo) {
        this.tcustPersonDetailPsicologo = tcustPersonDetailPsicologo;
    }

    public Boolean getIsPasaporte() {
        return isPasaporte;
    }

    public void setIsPasaporte(Boolean isPasaporte) {
        this.isPasaporte = isPasaporte;
    }

}
