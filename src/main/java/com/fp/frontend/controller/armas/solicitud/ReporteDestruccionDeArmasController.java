/*
 * Backs a view-scoped screen that lists seized weapons held longer than a configured number of
 * days before a chosen cut-off date. The user ticks rows, records them in a destruction report,
 * renders and uploads that report, and then starts a follow-up flow. Setting the cut-off date
 * triggers querydatabase, which loads matching TarmDecomisoArma rows and fills each one's
 * modifiedData with display values and an isSelect flag that the selection handlers toggle. save
 * builds one header and one detail per ticked row, marks those rows with the to-be-destroyed
 * catalog, and sends all three tables in one request whose response supplies the report name, code
 * and path. generateReport needs the name and path that save stores, and iniciarFlujo runs only
 * after generateReport succeeds, so the working order is query, select, save, generate, send.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmCabRepDestruirArmas;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmDetRepDestruirArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.component.selectbooleancheckbox.SelectBooleanCheckbox;
import org.primefaces.event.SelectEvent;

/**
 * The inherited list lrecord holds the rows shown, and the inherited record field is reused for
 * the row currently being changed.
 */
@ManagedBean
@ViewScoped
public class ReporteDestruccionDeArmasController extends AbstractController<TarmDecomisoArma> {

    /**
     * The cut-off date chosen by the user. While it is null, querydatabase runs no query and
     * generateReport does nothing. It must not be later than the current moment, which both of
     * those methods check.
     */
    private Date fechaCorte;
    /**
     * Output format handed to the report renderer, starting as "pdf".
     */
    private String format = "pdf";
    /**
     * The logged-in user, read from the session in init. Its person code supplies the user name
     * printed on the report.
     */
    private TsafeUserDetail userDetail;

    //variables para guardar base
    private Integer diasParaDestruirArma;
    /**
     * Catalog code used in init to look up the catalog detail that save writes into rows marked
     * for destruction.
     */
    private final String CATALOGCODEADESTRUIRSE = "ADESTRUIRSE";
    /**
     * Repository folder for the uploaded report. Only save sets it, to the base path from
     * getRutaDocumentoRepBase plus "/cm:BAJA", and generateReport reads it for the upload.
     */
    private String xPathLocation;
    /**
     * Path returned by the save response under "xpath" and later sent by iniciarFlujo.
     */
    private String xPath;
    /**
     * File name for the uploaded report, taken from the save response under "nombreReporte". It
     * stays null until a save succeeds.
     */
    private String nombreReporte;
    /**
     * Report code from the save response. iniciarFlujo sends it both in modifiedData and as the
     * log solicitude.
     */
    private String creporte;
    /**
     * Becomes true only after generateReport has rendered and uploaded the file. iniciarFlujo
     * refuses to run while it is false.
     */
    private Boolean seGeneroReporte;
    /**
     * Starts true and turns false after a successful save.
     */
    private Boolean isEnableGrabar;
    /**
     * Starts false, turns true after a successful save, and turns false again once iniciarFlujo
     * succeeds.
     */
    private Boolean isEnableEnviar;
    /**
     * Catalog detail whose pk catalog and catalogcode are copied into adestruirse and
     * adestruirsecode of each saved row. Because the query filter requires both fields to be null,
     * marked rows drop out of later queries.
     */
    private TgeneCatalogDetail aDestruirseCatalog;

    /**
     * Renders the jasper report to a stream in generateReport.
     */
    @ManagedProperty(value = "#{reportController}")
    private ReportController reportController;

    /**
     * Takes the report header that save builds; its DtoSave goes into the save request at position
     * 2.
     */
    @ManagedProperty(value = "#{cabRepDestruirArmasController}")
    private CabRepDestruirArmasController cabRepDestruirArmasController;

    /**
     * Takes one detail per ticked row in save; its DtoSave goes into the save request at position
     * 3.
     */
    @ManagedProperty(value = "#{detRepDestruirArmasController}")
    private DetRepDestruirArmasController detRepDestruirArmasController;

    /**
     * Uploads the rendered report stream in generateReport.
     */
    @ManagedProperty(value = "#{alfrescoController}")
    private AlfrescoController alfrescoController;

    /**
     * Province code of the user's control centre, read once in init and sent with iniciarFlujo.
     */
    private String cprovincia;

    /**
     * Passes the entity class to the inherited controller, which types lrecord and record.
     */
    public ReporteDestruccionDeArmasController() throws Exception {
        super(TarmDecomisoArma.class);
    }

    /**
     * init runs before the inherited startQuery, so the parameters, the catalog and the empty list
     * already exist when it starts.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            // The user detail is read from the session map under the key TSAFEUSERDETAIL.
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            
            // Number of days a seizure must precede the cut-off. It is read as a number from the
            // parameters and truncated to int.
            diasParaDestruirArma = ParametersController.find("DIASENBODEGA.DESTRUIRARMAS", "1").getNumbervalue().intValue();
            // Looked up once and reused for every row that save marks.
            aDestruirseCatalog = CatalogDetailController.findxCodigoCodcatalogo("1", CATALOGCODEADESTRUIRSE);
            
            // The page size is large so that one query returns the whole eligible list instead of
            // paging it.
            recperpage = 10000;
            // An empty list lets the table and the selection methods iterate safely before any
            // cut-off is chosen.
            lrecord = new ArrayList();
            // Alias that keys this bean's entries in the query map, the save map, the response and
            // postCommitGeneric.
            beanalias = "RPRTEDESTRUCCIONDEARMAS";
            seGeneroReporte = Boolean.FALSE;
            isEnableGrabar = Boolean.TRUE;
            isEnableEnviar = Boolean.FALSE;
            
            //obtener provincia del centro de control
            TarmCentroControl centroControl = Utilidades.obtenerCentroControl();
            this.cprovincia = centroControl.getProvincecode();
            
            // fechaCorte is still null at this point, so this call changes nothing; the list fills
            // only after a date is set.
            querydatabase();
        } catch (Exception e) {
            // Any failure is shown as an error message, and fields assigned later in this method
            // stay unset.
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void create() throws Exception {
        super.create();
    }

    /**
     * Select-all handler. It reads the checkbox's "value" attribute as text and parses it with
     * Boolean.valueOf, so null or anything other than "true" (any case) clears every row. It
     * overwrites isSelect on every row in lrecord.
     */
    public void seleccionarTodos(AjaxBehaviorEvent event) {
        try {
            Boolean valorColocar = Boolean.FALSE;

            if (Boolean.valueOf((event.getComponent().getAttributes().get("value") != null) ? event.getComponent().getAttributes().get("value").toString() : "false")) {
                valorColocar = Boolean.TRUE;
            }

            for (TarmDecomisoArma decomisoArmaObj : lrecord) {
                decomisoArmaObj.getModifiedData().put("isSelect", valorColocar);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Loads the rows eligible for destruction as of fechaCorte and fills in their display data. It
     * does nothing when fechaCorte is null. A cut-off later than now, or a failed response,
     * empties the list and shows an error. Each kept row gets isSelect false, so earlier ticks are
     * lost on every requery.
     */
    @Override
    protected void querydatabase() {
        try {

            if (fechaCorte != null) {
                Calendar fechaActualCldr = Calendar.getInstance();
                Calendar fechaCorteCldr = Calendar.getInstance();
                fechaCorteCldr.setTime(fechaCorte);

                // The comparison uses full timestamps, including the time of day, against now.
                if (fechaActualCldr.compareTo(fechaCorteCldr) >= 0) {
                    DtoQuery dto = super.getDtoQuery(true);
                    dto.setOrderby("t.fdecomiso");

                    Calendar fechaReferenciaReporteCldr = Calendar.getInstance();
                    fechaReferenciaReporteCldr.setTime(fechaCorte);
                    // The reference date is the cut-off moved back diasParaDestruirArma days, with
                    // Calendar.add rolling month and year as needed. Only seizures strictly before
                    // that day qualify.
                    fechaReferenciaReporteCldr.add(Calendar.DAY_OF_MONTH, -diasParaDestruirArma);

                    StringBuilder fechaReferenciaSB = new StringBuilder();
                    // Builds dd-mm-yyyy to match the TO_DATE mask below. Day 5 becomes "05",
                    // Calendar.MONTH is zero-based so January (0) becomes "01", and the year is
                    // appended as is.
                    fechaReferenciaSB = fechaReferenciaSB.append((fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH) <= 9) ? "0" + fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH) : fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH));
                    fechaReferenciaSB = fechaReferenciaSB.append("-").append(((fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1) <= 9) ? "0" + (fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1) : fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1);
                    fechaReferenciaSB = fechaReferenciaSB.append("-").append(fechaReferenciaReporteCldr.get(Calendar.YEAR));
                    
                    Filter fechaFiltro = new Filter();
                    // Keeps rows in the four listed estado codes that are not yet marked for
                    // destruction (both adestruirse fields null) and were seized before the
                    // reference date. Rows matched by the not-exists subquery on TarmArmas with
                    // estado 'SUSP' are dropped.
                    fechaFiltro.setSql("(t.estado='DEC' or t.estado='INC' or t.estado='ABA' or t.estado='ENTR') "
                                        + "and t.adestruirse is null and t.adestruirsecode is null "
                                        + "and t.fdecomiso < TO_DATE('"+fechaReferenciaSB.toString()+"','dd-mm-yyyy') "
                                        + "and not exists("
                                        + "select 1 from TarmArmas ta where ta.estado = 'SUSP' and   t.carma = "
                                        + "(select max(tax.pk) from TarmArmas tax where ta.pk = tax.pk))");
                    dto.addFiltro(fechaFiltro);

                    // The query is stored under beanalias, and the result list is read back from
                    // the response with the same key.
                    HashMap<String, DtoQuery> mtables = new HashMap();
                    mtables.put(beanalias, dto);

                    Request request = callerhelper.getRequest();
                    request.setQueryTables(mtables);
                    Response resp = callerhelper.executeQuery(request);

                    // Response code "0" means success; any other code empties the list.
                    if (resp.getResponseCode().compareTo("0") != 0) {
                        lrecord = new ArrayList<TarmDecomisoArma>();
                        MessageHelper.setMessageError(resp);
                    } else {
                        lrecord = (List<TarmDecomisoArma>) resp.get(beanalias);

                        Iterator<TarmDecomisoArma> iterator = lrecord.iterator();
                        // An explicit iterator is used so rows can be removed during the walk.
                        while (iterator.hasNext()) {
                            TarmDecomisoArma decomisoArma = iterator.next();

                            // Rows without a cdecomiso are removed, and only the rows kept here
                            // are filled in.
                            if (decomisoArma.getCdecomiso() != null) {
                                decomisoArma.getModifiedData().put("isSelect", Boolean.FALSE);

                                //datos del arma
                                TarmArmas arma = ArmasController.findByPK(decomisoArma.getCarma());
                                TarmTipoArmaExplosivo tipoArmaExplosivo = TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());

                                decomisoArma.getModifiedData().put("ntipo", arma.getModifiedData().get("tipo"));
                                decomisoArma.getModifiedData().put("nclase", arma.getModifiedData().get("clase"));

                                // Each catalog lookup runs twice, once to test for null and once
                                // to read the description. A missing code or a missing catalog
                                // entry yields "".
                                if (tipoArmaExplosivo.getLongitud() != null) {
                                    decomisoArma.getModifiedData().put("nlongitud", (CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getLongitud(), tipoArmaExplosivo.getLongitudcodigo()) != null) ? CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getLongitud(), tipoArmaExplosivo.getLongitudcodigo()).getDescription() : "");
                                } else {
                                    decomisoArma.getModifiedData().put("nlongitud", "");
                                }

                                if (tipoArmaExplosivo.getCalibre() != null) {
                                    decomisoArma.getModifiedData().put("ncalibre", (CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getCalibre(), tipoArmaExplosivo.getCalibrecodigo()) != null) ? CatalogDetailController.findxCodigoCodcatalogo(tipoArmaExplosivo.getCalibre(), tipoArmaExplosivo.getCalibrecodigo()).getDescription() : "");
                                } else {
                                    decomisoArma.getModifiedData().put("ncalibre", "");
                                }

                                decomisoArma.getModifiedData().put("nmarca", (CatalogDetailController.findxCodigoCodcatalogo(arma.getMarca(), arma.getMarcacodigo()) != null) ? CatalogDetailController.findxCodigoCodcatalogo(arma.getMarca(), arma.getMarcacodigo()).getDescription() : "");
                                // nserie takes the weapon's lote value.
                                decomisoArma.getModifiedData().put("nserie", arma.getLote());

                                // The unit of measure comes from the seizure row's own unit
                                // fields, not from the weapon.
                                decomisoArma.getModifiedData().put("nunidad", (CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getUnidadmedida(), decomisoArma.getUnidadmedidacode()) != null) ? CatalogDetailController.findxCodigoCodcatalogo(decomisoArma.getUnidadmedida(), decomisoArma.getUnidadmedidacode()).getDescription() : "");

                                //obtener la información del propietario
                                TarmRegistroArmas registroArma = arma.getCregistro() != null ? RegistroArmController.findByCodigo(arma.getCregistro().toString()) : null;
                                // The owner name comes from the registration linked to the weapon.
                                // Without a registration or a person code it is "".
                                if (registroArma != null && registroArma.getPersoncode() != null) {
                                    Integer personCodePropietario = registroArma.getPersoncode();
                                    decomisoArma.getModifiedData().put("npropietario", PersonDetailController.find(personCodePropietario.toString()).getName());
                                } else {
                                    decomisoArma.getModifiedData().put("npropietario", "");
                                }

                                //número de recibo de restitución de decomiso
                                TarmDecomiso decomiso = DecomisoController.findByCodigo(decomisoArma.getCdecomiso().toString());
                                // nrecibo is copied from numerorecibo only when the seizure is
                                // found and has a numerodocumento; otherwise it is "".
                                if (decomiso != null && decomiso.getNumerodocumento() != null) {
                                    decomisoArma.getModifiedData().put("nrecibo", decomiso.getNumerorecibo());
                                } else {
                                    decomisoArma.getModifiedData().put("nrecibo", "");
                                }

                            } else {
                                iterator.remove();
                            }
                        }
                        // postQuery receives the list after removals and enrichment.
                        super.postQuery(lrecord);
                    }
                } else {
                    // A cut-off later than now empties the list before the error is shown.
                    lrecord = new ArrayList<TarmDecomisoArma>();
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_fechaCorteMayorAFechaActual"));
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so even runtime errors during the lookups become an error
            // message, leaving lrecord as far as it got.
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Date-select handler that only requeries. It relies on fechaCorte having been bound from the
     * input before the listener runs.
     */
    public void cambioFechaDeCorte(SelectEvent event) {
        querydatabase();
    }

    /**
     * Applies the save response to this bean's alias first, then to the header and detail
     * controllers.
     */
    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
        cabRepDestruirArmasController.postCommit(response);
        detRepDestruirArmasController.postCommit(response);
    }

    /**
     * Renders the destruction report for the ticked rows and uploads it. It is silent when
     * fechaCorte is null and shows an error when nothing is ticked or the cut-off is in the
     * future. It uses nombreReporte and xPathLocation, which only a successful save sets, so save
     * must come first. seGeneroReporte is set only when both render and upload finish without an
     * exception.
     */
    public void generateReport() {
        if (this.fechaCorte != null) {
            // existeArmasSeleccionadas calls equals on each row's isSelect, so every row must
            // carry the flag, as querydatabase ensures.
            if (this.existeArmasSeleccionadas()) {
                Calendar fechaActualCldr = Calendar.getInstance();
                Calendar fechaCorteCldr = Calendar.getInstance();
                fechaCorteCldr.setTime(this.fechaCorte);

                if (fechaActualCldr.compareTo(fechaCorteCldr) >= 0) {
                    // Template path and base file name handed to the renderer.
                    String path = "armas/reports/bajaDestruccion";
                    String filename = "ArmasADestruirse";

                    HashMap<String, Object> parameters = new HashMap<String, Object>();

                    //imagenes
                    parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
                    parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");

                    /*Nombre Supervisor Militar*/
                    String CISupervisorMilitar = ParametersController.find("IDSUPERMILITDPTOARMSPICH", "1").getTextvalue();
                    // The supervisor is found by the identification stored in a general parameter,
                    // using identification type "CED". The printed name is "grade - name" when a
                    // grade exists, otherwise just the name; a null name prints "".
                    TcustPersonDetail supervisorMilitarObj = PersonDetailController.findxidentification(CISupervisorMilitar, "CED");
                    String gradoSupMilitar = (supervisorMilitarObj.getMilitarygrade() == null) ? "" : supervisorMilitarObj.getMilitarygrade() + " - ";

                    parameters.put("nombreSupMilitar", supervisorMilitarObj.getName() == null ? "" : gradoSupMilitar + supervisorMilitarObj.getName());
                    // A null person code is replaced by the fixed code "1001".
                    parameters.put("personCodeSupMilitar", (supervisorMilitarObj.getPk().getPersoncode()) == null ? "1001" : supervisorMilitarObj.getPk().getPersoncode());

                    /*Nombre Coordinador Militar*/
                    String CICoordinadorMilitar = ParametersController.find("IDCOORDMILITDPTOARMSPICH", "1").getTextvalue();
                    // The coordinator goes through the same steps, using its own parameter key.
                    TcustPersonDetail coordinadorMilitarObj = PersonDetailController.findxidentification(CICoordinadorMilitar, "CED");
                    String gradoCoordMilitar = (coordinadorMilitarObj.getMilitarygrade() == null) ? "" : coordinadorMilitarObj.getMilitarygrade() + " - ";

                    parameters.put("nombreCoordMilitar", coordinadorMilitarObj.getName() == null ? "" : gradoCoordMilitar + coordinadorMilitarObj.getName());
                    parameters.put("personCodeCoordMilitar", (coordinadorMilitarObj.getPk().getPersoncode()) == null ? "1001" : coordinadorMilitarObj.getPk().getPersoncode());
                    
                    //Se genera el reporte
                    try {
                        String nombreUsuario;

                        // The user's name is looked up by the session user's person code; a null
                        // code leaves it as an empty string.
                        if (userDetail.getPk().getPersoncode() != null) {
                            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
                        } else {
                            nombreUsuario ="";
                        }

                        parameters.put("usuario", nombreUsuario);

                        // The cut-off is printed as dd-mm-yyyy with the same padding used in
                        // querydatabase.
                        StringBuilder fechaCorteSB = new StringBuilder();
                        fechaCorteSB = fechaCorteSB.append((fechaCorteCldr.get(Calendar.DAY_OF_MONTH) <= 9) ? "0" + fechaCorteCldr.get(Calendar.DAY_OF_MONTH) : fechaCorteCldr.get(Calendar.DAY_OF_MONTH));
                        fechaCorteSB = fechaCorteSB.append("-").append(((fechaCorteCldr.get(Calendar.MONTH) + 1) <= 9) ? "0" + (fechaCorteCldr.get(Calendar.MONTH) + 1) : fechaCorteCldr.get(Calendar.MONTH) + 1);
                        fechaCorteSB = fechaCorteSB.append("-").append(fechaCorteCldr.get(Calendar.YEAR));
                        parameters.put("fechaCorte", fechaCorteSB.toString());

                        // Primary keys of the ticked rows, in list order.
                        parameters.put("codArmasDecomisadasLst", this.actualizarArmasSeleccionadas());

                        StringBuilder fechaActualSB = new StringBuilder();
                        fechaActualSB = fechaActualSB.append((fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9) ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
                        fechaActualSB = fechaActualSB.append("-").append(((fechaActualCldr.get(Calendar.MONTH) + 1) <= 9) ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : fechaActualCldr.get(Calendar.MONTH) + 1);
                        fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));

                        // The hour is appended unpadded and the minutes zero-padded, so hour 9 and
                        // minute 5 give "9:05" after the date.
                        fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
                        fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));

                        parameters.put("lugarFecha", fechaActualSB.toString());

                        Calendar fechaReferenciaReporteCldr = Calendar.getInstance();

                        fechaReferenciaReporteCldr.setTime(this.fechaCorte);
                        // The same reference date as the query filter, recomputed from fechaCorte
                        // so the report shows the threshold that was used.
                        fechaReferenciaReporteCldr.add(Calendar.DAY_OF_MONTH, -diasParaDestruirArma);


                        StringBuilder fechaReferenciaSB = new StringBuilder();
                        fechaReferenciaSB = fechaReferenciaSB.append((fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH) <= 9) ? "0" + fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH) : fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH));
                        fechaReferenciaSB = fechaReferenciaSB.append("-").append(((fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1) <= 9) ? "0" + (fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1) : fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1);
                        fechaReferenciaSB = fechaReferenciaSB.append("-").append(fechaReferenciaReporteCldr.get(Calendar.YEAR));
                        parameters.put("fechaReferenciaReporte", fechaReferenciaSB.toString());

                        // Renders the template with these parameters into a stream in the chosen
                        // format.
                        InputStream file = reportController.jaspertoInputstream(path, parameters, format, filename, getLoginController());

                        // The upload goes under nombreReporte into xPathLocation, both set by the
                        // last successful save.
                        alfrescoController.uploadFile(file, nombreReporte, xPathLocation);

                        // Reached only when rendering and uploading threw nothing.
                        this.seGeneroReporte = Boolean.TRUE;
                    } catch (Exception ex) {
                        MessageHelper.setMessageError(ex);
                    }
                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_fechaCorteMayorAFechaActual"));
                }
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccioneAlmenosUnArma"));
            }
        }
    }

    /**
     * Builds the repository folder from the current date, not the cut-off: "cm:Decomiso/cm:A-"
     * plus the year, then "/cm:M-" plus a two-digit month. For example, Calendar.MONTH 2 gives
     * "cm:M-03".
     */
    public String getRutaDocumentoRepBase() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        StringBuilder ruta = new StringBuilder("cm:Decomiso");
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);

        return ruta.toString();
    }

    public String getxPath() {
        return xPath;
    }

    public void setxPath(String xPath) {
        this.xPath = xPath;
    }

    /**
     * Saves a report header, one detail for each ticked row not yet marked, and the marks on those
     * rows, all in one request. It does nothing on an empty list and shows an error when nothing
     * is ticked. On success it disables saving, enables sending, and stores the report name, code
     * and path from the response.
     */
    @Override
    public void save() {
        try {
            if (lrecord != null && lrecord.size() > 0) {
                //VAlidar si hay armas seleccionadas para continuar con el proceso
                if (this.validaSiExisteArmasSeleccionadas()) {

                    //CABECERA
                    TarmCabRepDestruirArmas cabeceraReporteObj = new TarmCabRepDestruirArmas();
                    // freporte is the cut-off as a SQL date, or null when none is chosen.
                    cabeceraReporteObj.setFreporte(this.fechaCorte != null ? new java.sql.Date(this.fechaCorte.getTime()) : null);

                    // The header's xpath is also kept in xPathLocation for the later upload in
                    // generateReport.
                    xPathLocation = this.getRutaDocumentoRepBase() + "/cm:BAJA";
                    cabeceraReporteObj.setXpath(xPathLocation);

                    cabeceraReporteObj.setIsnew(Boolean.TRUE);
                    // The header is handed to its controller, flagged as new, before any detail is
                    // built.
                    cabRepDestruirArmasController.update(cabeceraReporteObj);

                    // Records whether at least one detail was built; the request is sent only in
                    // that case.
                    Boolean existArmasEnReporte = Boolean.FALSE;

                    //DETALLE
                    for (TarmDecomisoArma decomisoArmaObj : lrecord) {
                        //Aplicar validaciones correspondientes de la variable: TarmDecomisoArma
                        if (decomisoArmaObj.getAdestruirse() == null && (decomisoArmaObj.getModifiedData().get("isSelect") != null && !decomisoArmaObj.getModifiedData().get("isSelect").equals(Boolean.FALSE))) {
                            
                            TarmDetRepDestruirArmas detalleReporteObj = new TarmDetRepDestruirArmas();
                            detalleReporteObj.setIsnew(Boolean.TRUE);
                            
                            // The detail's link to the seizure row is set only when the row has a
                            // cdecomiso, which every row kept by querydatabase has.
                            if (decomisoArmaObj.getCdecomiso() != null) {
                                detalleReporteObj.setCdecomisoarma(decomisoArmaObj.getPk());
                            }

                            //CLASE: nclase
                            if (decomisoArmaObj.getModifiedData().get("nclase") != null) {
                                detalleReporteObj.setClase(decomisoArmaObj.getModifiedData().get("nclase").toString());
                            }

                            //TIPO: ntipo
                            if (decomisoArmaObj.getModifiedData().get("ntipo") != null) {
                                detalleReporteObj.setTipo(decomisoArmaObj.getModifiedData().get("ntipo").toString());
                            }

                            //CALIBRE: ncalibre
                            if (decomisoArmaObj.getModifiedData().get("ncalibre") != null) {
                                detalleReporteObj.setCalibre(decomisoArmaObj.getModifiedData().get("ncalibre").toString());
                            }

                            //MARCA: nmarca
                            if (decomisoArmaObj.getModifiedData().get("nmarca") != null) {
                                detalleReporteObj.setMarca(decomisoArmaObj.getModifiedData().get("nmarca").toString());
                            }

                            //NUMERO DE SERIE: nserie
                            if (decomisoArmaObj.getModifiedData().get("nserie") != null) {
                                detalleReporteObj.setSerie(decomisoArmaObj.getModifiedData().get("nserie").toString());
                            }

                            //CANTIDAD: cantidad
                            if (decomisoArmaObj.getCantidad() != null) {
                                detalleReporteObj.setCantidad(decomisoArmaObj.getCantidad().toString());
                            }

                            //UNIDAD: nunidad
                            if (decomisoArmaObj.getModifiedData().get("nunidad") != null) {
                                detalleReporteObj.setUnidad(decomisoArmaObj.getModifiedData().get("nunidad").toString());
                            }

                            //FECHA DE DECOMISO: fdecomiso
                            if (decomisoArmaObj.getFdecomiso() != null) {
                                java.sql.Date date = new java.sql.Date(decomisoArmaObj.getFdecomiso().getTime());
                                detalleReporteObj.setFdecomiso(date);
                            }

                            //NOMBRE DE PROPIETARIO: npropietario
                            if (decomisoArmaObj.getModifiedData().get("npropietario") != null) {
                                detalleReporteObj.setPropietario(decomisoArmaObj.getModifiedData().get("npropietario").toString());
                            }

                            //NÚMERO DE RECIBO: nrecibo
                            if (decomisoArmaObj.getModifiedData().get("nrecibo") != null) {
                                detalleReporteObj.setNrecibo(decomisoArmaObj.getModifiedData().get("nrecibo").toString());
                            }

                            //Existe arma seleccionada: entra para la grabación del reporte
                            if (existArmasEnReporte == Boolean.FALSE) {
                                existArmasEnReporte = Boolean.TRUE;
                            }

                            //actualizar el campo A Destruirse de la tabla: decomiso de arma
                            decomisoArmaObj.setAdestruirse(aDestruirseCatalog.getPk().getCatalog());
                            decomisoArmaObj.setAdestruirsecode(aDestruirseCatalog.getPk().getCatalogcode());

                            // super.update() takes no argument, so record is pointed at this row
                            // just before the call.
                            record = decomisoArmaObj;
                            super.update();
                            detRepDestruirArmasController.update(detalleReporteObj);
                        }
                    }

                    if (existArmasEnReporte == Boolean.TRUE) {
                        Request request = callerhelper.getRequest();
                        DtoSave dtosave = super.getDtoSave();
                        // Positions order the three tables in the request: seizure rows at 1,
                        // header at 2, details at 3.
                        dtosave.setPosition(1);

                        DtoSave dtoSaveCabecera = cabRepDestruirArmasController.getDtoSave();
                        // The header is sent as a form and asks for its primary key back; the
                        // details also ask for theirs.
                        dtoSaveCabecera.setIsForm(Boolean.TRUE);
                        dtoSaveCabecera.setReturnpk(Boolean.TRUE);
                        dtoSaveCabecera.setPosition(2);

                        DtoSave dtoSaveDetalle = detRepDestruirArmasController.getDtoSave();
                        dtoSaveDetalle.setReturnpk(Boolean.TRUE);
                        dtoSaveDetalle.setPosition(3);

                        // Each DtoSave is keyed by its controller's alias.
                        HashMap<String, DtoSave> msave = new HashMap<>();
                        msave.put(beanalias, dtosave);
                        msave.put(cabRepDestruirArmasController.getBeanalias(), dtoSaveCabecera);
                        msave.put(detRepDestruirArmasController.getBeanalias(), dtoSaveDetalle);

                        request.setSaveTables(msave);

                        Response resp = callerhelper.executeSave(request);
                        // Response code "0" means the whole save succeeded.
                        if (resp.getResponseCode().compareTo("0") == 0) {
                            postCommit(resp);
                            cabRepDestruirArmasController.postCommit(resp);
                            detRepDestruirArmasController.postCommit(resp);

                            this.isEnableGrabar = Boolean.FALSE;
                            this.isEnableEnviar = Boolean.TRUE;

                            MessageHelper.setMessageInfo(resp);

                            // nombreReporte is used later by generateReport, while creporte and
                            // xPath are used by iniciarFlujo.
                            this.nombreReporte = resp.get("nombreReporte").toString();
                            this.creporte = resp.get("creporte").toString();
                            this.xPath = resp.get("xpath").toString();
                        } else {
                            MessageHelper.setMessageError(resp);
                        }
                    } else {
                        // Reached when every ticked row was already marked for destruction.
                        MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccioneAlmenosUnArma"));
                    }
                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccioneAlmenosUnArma"));
                }
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Returns true when any row's isSelect equals TRUE. It tolerates a null or empty list and rows
     * without the flag, and it scans every row without stopping early.
     */
    public Boolean validaSiExisteArmasSeleccionadas() {
        Boolean bandera = Boolean.FALSE;
        if (lrecord != null && lrecord.size() > 0) {
            for (TarmDecomisoArma decomisoArmaObj : lrecord) {
                if (decomisoArmaObj.getModifiedData().get("isSelect") != null && decomisoArmaObj.getModifiedData().get("isSelect").equals(Boolean.TRUE)) {
                    bandera = Boolean.TRUE;
                }
            }
        }

        return bandera;
    }

    /**
     * Once a report has been generated, sends the report code, path and province in a new save
     * request; until then it shows an error. On success sending is disabled, so the flow starts
     * once per generated report unless the flags are reset.
     */
    @Override
    public void iniciarFlujo() {
        try {
            if (seGeneroReporte) {
                Request request = callerhelper.getRequest();
                super.cleanRequest(request);
                // isnew is sent as the text "Y", not as a Boolean.
                request.modifiedData().put("isnew", "Y");
                request.modifiedData().put("xpath", xPath);
                request.modifiedData().put("creporte", creporte);
                request.modifiedData().put("cprovincia", cprovincia);
                // creporte also serves as the request's log solicitude.
                request.setLogsolicitude(creporte);

                Response resp = callerhelper.executeSave(request);
                if (resp.getResponseCode().compareTo("0") == 0) {
                    MessageHelper.setMessageInfo(resp);
                    this.isEnableEnviar = Boolean.FALSE;
                } else {
                    MessageHelper.setMessageError(resp);
                }
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generarReporteRequerido"));
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public Date getFechaCorte() {
        return fechaCorte;
    }

    /**
     * Plain setter. Changing the date through it does not requery; that happens in
     * cambioFechaDeCorte.
     */
    public void setFechaCorte(Date fechaCorte) {
        this.fechaCorte = fechaCorte;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public Integer getDiasParaDestruirArma() {
        return diasParaDestruirArma;
    }

    /**
     * Replaces the value read in init, which changes the reference date for the next query and
     * report.
     */
    public void setDiasParaDestruirArma(Integer diasParaDestruirArma) {
        this.diasParaDestruirArma = diasParaDestruirArma;
    }

    public CabRepDestruirArmasController getCabRepDestruirArmasController() {
        return cabRepDestruirArmasController;
    }

    public void setCabRepDestruirArmasController(CabRepDestruirArmasController cabRepDestruirArmasController) {
        this.cabRepDestruirArmasController = cabRepDestruirArmasController;
    }

    public DetRepDestruirArmasController getDetRepDestruirArmasController() {
        return detRepDestruirArmasController;
    }

    public void setDetRepDestruirArmasController(DetRepDestruirArmasController detRepDestruirArmasController) {
        this.detRepDestruirArmasController = detRepDestruirArmasController;
    }

    public TgeneCatalogDetail getaDestruirseCatalog() {
        return aDestruirseCatalog;
    }

    public void setaDestruirseCatalog(TgeneCatalogDetail aDestruirseCatalog) {
        this.aDestruirseCatalog = aDestruirseCatalog;
    }

    public String getxPathLocation() {
        return xPathLocation;
    }

    public void setxPathLocation(String xPathLocation) {
        this.xPathLocation = xPathLocation;
    }

    public String getNombreReporte() {
        return nombreReporte;
    }

    public void setNombreReporte(String nombreReporte) {
        this.nombreReporte = nombreReporte;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public String getCreporte() {
        return creporte;
    }

    public void setCreporte(String creporte) {
        this.creporte = creporte;
    }

    public Boolean getSeGeneroReporte() {
        return seGeneroReporte;
    }

    public void setSeGeneroReporte(Boolean seGeneroReporte) {
        this.seGeneroReporte = seGeneroReporte;
    }

    public Boolean getIsEnableGrabar() {
        return isEnableGrabar;
    }

    public void setIsEnableGrabar(Boolean isEnableGrabar) {
        this.isEnableGrabar = isEnableGrabar;
    }

    public Boolean getIsEnableEnviar() {
        return isEnableEnviar;
    }

    public void setIsEnableEnviar(Boolean isEnableEnviar) {
        this.isEnableEnviar = isEnableEnviar;
    }

    /**
     * Row checkbox handler. The row comes from the component's "armaDecomisadaObj" attribute and
     * becomes record, and its isSelect follows the checkbox value. Unticking also sets
     * "seleccionarTodos" to false in mfilelds; ticking leaves that entry alone, even when every
     * row ends up ticked.
     */
    public void seleccionarArma(AjaxBehaviorEvent event) {
        try {
            SelectBooleanCheckbox booleanCheckbox = (SelectBooleanCheckbox) event.getComponent();

            this.record = (TarmDecomisoArma) booleanCheckbox.getAttributes().get("armaDecomisadaObj");
            boolean checked = (Boolean) booleanCheckbox.getValue();

            if (checked) {
                this.record.getModifiedData().put("isSelect", Boolean.TRUE);
            } else {
                this.record.getModifiedData().put("isSelect", Boolean.FALSE);
                this.getMfilelds().put("seleccionarTodos", Boolean.valueOf(false));
            }

        } catch (Exception e) {
            // Failures here are printed to the stack trace rather than shown as messages.
            e.printStackTrace();
        }
    }

    /**
     * Collects the primary keys of ticked rows in list order, casting each pk to String; it only
     * reads and changes nothing. It calls equals on isSelect directly, so every row must carry the
     * flag.
     */
    public Collection<String> actualizarArmasSeleccionadas() {
        List<String> armasSeleccionadasLst = new ArrayList<String>();
        for (TarmDecomisoArma decomisoArmaObj : lrecord) {
            if (decomisoArmaObj.getModifiedData().get("isSelect").equals(Boolean.TRUE)) {
                armasSeleccionadasLst.add((String) decomisoArmaObj.getPk());
            }
        }

        return armasSeleccionadasLst;
    }

    /**
     * Stops at the first ticked row. It assumes lrecord is non-null and every row carries
     * isSelect, as querydatabase guarantees for the rows it keeps.
     */
    public Boolean existeArmasSeleccionadas() {
        Boolean flag = Boolean.FALSE;
        for (TarmDecomisoArma decomisoArmaObj : lrecord) {
            if (decomisoArmaObj.getModifiedData().get("isSelect").equals(Boolean.TRUE)) {
                flag = Boolean.TRUE;
                break;
            }
        }

        return flag;
    }
}
