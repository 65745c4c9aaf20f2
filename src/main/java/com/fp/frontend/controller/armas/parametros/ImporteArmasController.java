/*
 * Imports a spreadsheet of confiscated weapons and saves them as one incautation together with the
 * registration and confiscation records it needs. On creation the bean loads system parameters,
 * catalogs, a registration template, the matching control center and the logged user.
 * cargarArchivo reads an .xlsx upload, checks each data row against the catalogs, province/canton
 * tables and existing weapon-type combinations, and keeps the built weapons in listArmas only if
 * no row produced an error. save then sends the registration, the weapons, the confiscation header
 * and the confiscation-weapon set as four position-numbered DtoSave entries in one request. Row
 * errors accumulate in listaErrores and can be downloaded as a text file through descargarArchivo.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.util.ArmasExcel;
import com.fp.frontend.controller.armas.parametros.util.TipoArmaExplosivoPKExcel;
import com.fp.frontend.controller.armas.solicitud.DecomisoArmaController;
import com.fp.frontend.controller.armas.solicitud.DecomisoController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.jboss.logging.Logger;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

/**
 * View-scoped bean, so listArmas, listaErrores and the lookup caches survive between the upload
 * and the later save within the same view.
 */
@ManagedBean
@ViewScoped
public class ImporteArmasController extends AbstractController<TarmArmas> {

    /**
     * Catalog detail lists loaded once in cargaCatalogos; validarCatalogo maps spreadsheet
     * descriptions to codes against them.
     */
    private List<TgeneCatalogDetail> listLongitudes;
    private List<TgeneCatalogDetail> listCalibres;
    private List<TgeneCatalogDetail> listClases;
    private List<TgeneCatalogDetail> listTipoArmaExplosivos;
    private List<TgeneCatalogDetail> listMarcas;
    private List<TgeneCatalogDetail> listTipoFabricacion;
    /**
     * Weapons built by the last upload and waiting for save; emptied whenever that upload had any
     * error and after a successful save.
     */
    private List<TarmArmas> listArmas;
    /**
     * Registration template filled by cargaRegistroArma and saved at position 1 of the save
     * request.
     */
    private TarmRegistroArmas registroArma;
    private TarmDecomiso tarmDecomiso;
    /**
     * Messages collected while reading the upload; recreated on each upload and written out by
     * generarArchivoError.
     */
    private List<String> listaErrores;
    private String mensajeError;
    /**
     * Data rows read from the sheet, derived in the finally block of cargarArchivo as the row
     * counter minus the header row.
     */
    private Integer numArmasProcesadas;
    /**
     * Number of error messages, not rows: one row can add several messages, for example an unknown
     * calibre plus an unknown brand.
     */
    private Integer numArmasError;
    /**
     * Rows that passed every check, counted before listArmas is cleared on error.
     */
    private Integer numCorrectas;
    /**
     * The single control center matching the institution parameters; null blocks save.
     */
    private TarmCentroControl centroControl;
    private TcustPersonDetail usuario;
    private String centroControlNombreLogeado;
    /**
     * Receipt number entered in the view, copied into every imported weapon and into the
     * confiscation header.
     */
    private String numeroRecibo;
    private String nombreInstitucion;
    private String institucion;
    private String cedulaPropietario;
    private String motivocatalogo;
    /**
     * Quantity given to every imported weapon, both as its field and in its modified data.
     */
    private Integer cantidad = 1;
    @ManagedProperty("#{registroArmController}")
    private RegistroArmController registroArmasController;
    @ManagedProperty("#{decomisoController}")
    private DecomisoController decomisoController;
    @ManagedProperty("#{decomisoArmaController}")
    private DecomisoArmaController decomisoArmaController;
    /**
     * Lookup caches kept across rows of an upload; mapaCanton is keyed by "province|canton" so
     * equal canton names in different provinces stay apart.
     */
    private Map<String, Object> mapaProvincia;
    private Map<String, Object> mapaCanton;
    /**
     * Weapon-type combinations already found in the database, reused for later rows with the same
     * five codes instead of querying again.
     */
    private Set<TipoArmaExplosivoPKExcel> listaTipoArmaExplosivoPk;
    private static final Logger LOG = Logger.getLogger(ImporteArmasController.class.getName());
    String codigoCiudad;

    public ImporteArmasController() throws Exception {
        super(TarmArmas.class);
    }

    /**
     * Runs init before the base query starts, so beanalias and the working lists already exist
     * when querydatabase uses them.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            // Fifteen records per page in the listing.
            recperpage = 15;
            lrecord = new ArrayList<>();
            record = new TarmArmas();
            // Alias under which both query results and this bean's save entry are keyed.
            beanalias = "ARMASIMPORTE";
            listArmas = new ArrayList<>();
            registroArma = new TarmRegistroArmas();
            mapaProvincia = new HashMap<>();
            mapaCanton = new HashMap<>();
            listaTipoArmaExplosivoPk = new HashSet<>();
            // Order matters: cargaRegistroArma reads cedulaPropietario, institucion and
            // nombreInstitucion, which cargaParametros sets first.
            cargaParametros();
            cargaCatalogos();
            cargaRegistroArma();
            cargaUsuarioLogeado();
        } catch (Exception e) {
            // Because every load is in one try, an exception in one step skips the remaining steps
            // and only a message is shown.
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Reads the four import parameters: institution name and code used to find the control center,
     * the owner's identification used for the registration, and the confiscation reason stored on
     * each weapon.
     */
    public void cargaParametros() {
        nombreInstitucion = codigos("CODIGO.NOM.INSTIT.IMPORTE");
        institucion = codigos("CODIGO.INSTITUCION.IMPORTE");
        cedulaPropietario = codigos("CEDULA.PROPIETARIO.IMPORTE");
        motivocatalogo = codigos("MOTIVO.IMPORTE");
    }

    /**
     * Returns the text value of the named general parameter.
     */
    private String codigos(String parametro) {
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        return tgeneParameters.getTextvalue();
    }

    /**
     * Each list is the detail of one catalog; descriptions in the spreadsheet must equal a
     * description in these lists exactly.
     */
    public void cargaCatalogos() {
        listLongitudes = CatalogDetailController.find("LONGITUD");
        listCalibres = CatalogDetailController.find("CALIBRE");
        listClases = CatalogDetailController.find("CLASE");
        listTipoArmaExplosivos = CatalogDetailController.find("TIPOARMAEXPLOSIVO");
        listMarcas = CatalogDetailController.find("MARCA");
        listTipoFabricacion = CatalogDetailController.find("TIPOFABRICACION");
    }

    /**
     * Takes the user detail stored in the session under "TSAFEUSERDETAIL", resolves the person
     * record used as registering person in save, and the control-center name shown to the user.
     */
    public void cargaUsuarioLogeado() {
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
        centroControlNombreLogeado = tsafeUserDetail.getModifiedData().get("centrocontrol").toString();
    }

    /**
     * Prepares the registration under which the weapons are imported: owner from the
     * identification parameter, type "INCA", current date, flagged new.
     */
    public void cargaRegistroArma() {
        TcustPersonDetail tcustPersonDetail = PersonDetailController.findByIdentification(cedulaPropietario);
        registroArma.setPersoncode(tcustPersonDetail.getPk().getPersoncode());
        registroArma.setFcreacion(new java.sql.Date(new java.util.Date().getTime()));
        registroArma.setTiporegistro("INCA");
        registroArma.setTiporegistrocodigo("TIPOREGISTRO");
        registroArma.setPaisorigen("");
        registroArma.setIsnew(true);
        List<TarmCentroControl> listCentroControls = CentroControlArmasController.findxOrganismoUnidad(institucion, nombreInstitucion);
        // Exactly one control center must match; zero or several leave centroControl null and set
        // the message that save later enforces.
        if (listCentroControls != null && listCentroControls.size() == 1) {
            centroControl = listCentroControls.get(0);
        } else {
            centroControl = null;
            mensajeError = "NO TIENE REGISTRADO UN CENTRO DE CONTROL O TIENE REGISTRADO MAS DE UNO CON EL MISMO NOMBRE DE INSTITUCIÓN Y NOMBRE INSTITUCIÓN";
        }
    }

    /**
     * Loads the weapons listing through the "ARMASCOMPLETE" query alias.
     */
    @Override
    public void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            Filter filtrofecha = new Filter();
            // Keeps, for each weapon code and registration, only the row with the latest
            // fecharegistro, and drops it if that row is in state DEST or CDP. Example: a weapon
            // with three rows whose newest is DEST shows no row at all, not its older one.
            filtrofecha.setSql("t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) and t.estado !='DEST' and t.estado !='CDP'");
            dto.addFiltro(filtrofecha);
            dto.setOrderby("pk");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            request.put("queryalias", "ARMASCOMPLETE");

            Response resp = this.callerhelper.executeQuery(request);

            // Any response code other than "0" is a failure: the list is emptied and the response
            // message is shown.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmArmas>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!lrecord.isEmpty()) {
                    // The first result becomes the current record; an empty result leaves record
                    // unchanged.
                    record = lrecord.get(0);
                }
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Requires a control center and an uploaded, error-free set of weapons; otherwise it shows a
     * message and sends nothing.
     */
    @Override
    public void save() {
        try {
            if (centroControl == null) {
                MessageHelper.setMessageError("NO TIENE CENTRO DE CONTROL REVISE EL CENTRO DE CONTROL");
                return;
            }
            if (listArmas == null || listArmas.size() == 0 || listArmas.isEmpty()) {
                MessageHelper.setMessageError("NO EXISTEN ARMAS CARGADAS ");
                return;
            }
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            Request request = this.callerhelper.getRequest();
            // The shared registration controller is cleared and given only registroArma, so its
            // DtoSave carries just this registration.
            registroArmasController.clearAll();
            registroArmasController.setRecord(registroArma);
            registroArmasController.update();
            DtoSave dtosaveregistroarma = registroArmasController.getDtoSave(true);
            dtosaveregistroarma.setPosition(1);
            msave.put(registroArmasController.getBeanalias(), dtosaveregistroarma);
            // This bean's pending changes are reset before cargarArmas queues the uploaded
            // weapons, so entry 2 holds only them.
            clearAll();
            cargarArmas();

            DtoSave dtosave = super.getDtoSave(true);
            dtosave.setPosition(2);
            msave.put(beanalias, dtosave);

            decomisoController.clearAll();
            // Confiscation header for the whole import: same type codes as the registration,
            // current control center and its institution description, receipt number and logged
            // user.
            tarmDecomiso = new TarmDecomiso();
            tarmDecomiso.setIsnew(true);
            tarmDecomiso.setTipoprocesocode("TIPOREGISTRO");
            tarmDecomiso.setTipoproceso("INCA");
            tarmDecomiso.setCcentrocontrol(centroControl.getPk());
            tarmDecomiso.setNumerorecibo(numeroRecibo);
            tarmDecomiso.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
            tarmDecomiso.setOrganismocontrol(centroControl.getModifiedData().get("desinstitucion").toString());
            tarmDecomiso.setPersoncoderegistra(usuario.getPk().getPersoncode());
            decomisoController.setRecord(tarmDecomiso);
            decomisoController.update();
            DtoSave dtoDecomiso = decomisoController.getDtoSave(true);
            dtoDecomiso.setPosition(3);
            // Stored under the fixed key "IMPORTEDECOMISO" rather than the decomiso controller's
            // alias.
            msave.put("IMPORTEDECOMISO", dtoDecomiso);

            // The confiscation-weapon controller is cleared and nothing is set on it before its
            // DtoSave is taken as entry 4.
            decomisoArmaController.clearAll();
            DtoSave dtoDecomisoArma = decomisoArmaController.getDtoSave(true);
            dtoDecomisoArma.setPosition(4);
            msave.put(decomisoArmaController.getBeanalias(), dtoDecomisoArma);
            request.setSaveTables(msave);
            Response resp = this.callerhelper.executeSave(request);
            // On success the commit is applied, the error text is cleared and listArmas is
            // emptied, so pressing save again is refused as having no weapons.
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                mensajeError = null;
                MessageHelper.setMessageInfo(resp);
                listArmas.clear();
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
     * Queues every uploaded weapon as a new record on this controller; estadoDecomiso is
     * overwritten with the receipt number, replacing the "INC" set while building it. After the
     * loop record points to the last weapon.
     */
    public void cargarArmas() throws Exception {
        for (TarmArmas item : listArmas) {
            item.setEstadoDecomiso(numeroRecibo);
            record = item;
            record.setIsnew(true);
            super.update();
        }
    }

    /**
     * Reads the first sheet of the uploaded workbook, skips the header row, validates each row and
     * fills listArmas and listaErrores; the finally block sets the counters even when reading
     * fails.
     */
    public void cargarArchivo(FileUploadEvent event) {
        listArmas = new ArrayList<>();
        listaErrores = new ArrayList<>();
        int contador = 0;
        try {
            UploadedFile selectedFile = event.getFile();
            InputStream archivo = selectedFile.getInputstream();
            // Only the .xlsx format is read; any other file raises an exception handled by the
            // outer catch.
            XSSFWorkbook libro = new XSSFWorkbook(archivo);// .xlsx
            XSSFSheet hoja = libro.getSheetAt(0);
            Iterator<Row> rowIterator = hoja.iterator();
            List<ArmasExcel> listaArmasExcel = new ArrayList<>();
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                // contador is 0 for the header row, so data rows are numbered from 1 and that
                // number is what error messages report as REGISTRO.
                if (!(contador == 0)) {
                    // Zero-based columns: 0 order, 1 class, 2 type, 3 brand, 4 serial, 5 calibre,
                    // 7 manufacture type, 9 reception date, 10 reason, 12 province, 13 canton, 14
                    // length, 15 observations; columns 6, 8 and 11 are not read.
                    Cell orden = row.getCell(0);//orden
                    Cell longuitud = row.getCell(14);//longuitud
                    Cell calibre = row.getCell(5);//calibre
                    Cell clase = row.getCell(1);//clase
                    Cell tipoArmaExplosivo = row.getCell(2);//tipoarmaexplosiva
                    Cell marca = row.getCell(3);//marca
                    Cell tipoFabricacion = row.getCell(7);//tipofabricacion
                    Cell serie = row.getCell(4);//serie
                    Cell fechaRecepcion = row.getCell(9);//fecharecepcion
                    Cell motivo = row.getCell(10);//motivo
                    Cell descripcionProvincia = row.getCell(12);//descripcionProvincia
                    Cell descripcionCanton = row.getCell(13);//descripcionCanton
                    Cell observaciones = row.getCell(15);//observaciones
                    // Chequeo celda por celda para ver si esta vacia
                    if (celdaVacia(orden) || celdaVacia(longuitud) || celdaVacia(calibre) || celdaVacia(clase)
                            || celdaVacia(tipoArmaExplosivo) || celdaVacia(marca) || celdaVacia(tipoFabricacion)
                            || celdaVacia(serie) || celdaVacia(fechaRecepcion) || celdaVacia(motivo)
                            || celdaVacia(descripcionProvincia) || celdaVacia(descripcionCanton)
                            || celdaVacia(observaciones)) {
                        // A row with any required cell blank is reported once and not validated
                        // further.
                        listaErrores.add("EL REGISTRO TIENE CAMPOS EN BLANCO, REGISTRO: " + contador);
                    } else {
                        // The serial uses DataFormatter to get the text the cell displays, so a
                        // numeric serial 123456 stays "123456" instead of the "123456.0" that
                        // toString would give.
                        ArmasExcel armasExcel = new ArmasExcel(orden.toString().trim(),
                                longuitud.toString().trim(),
                                calibre.toString().trim(),
                                clase.toString().trim(),
                                tipoArmaExplosivo.toString().trim(),
                                marca.toString().trim(),
                                tipoFabricacion.toString().trim(),
                                new DataFormatter().formatCellValue(serie).trim(),
                                fechaRecepcion.toString().trim(),
                                motivo.toString().trim(),
                                descripcionProvincia.toString().trim(),
                                descripcionCanton.toString().trim(),
                                observaciones.toString().trim(), contador);
                        listaArmasExcel.add(armasExcel);
                        LOG.info("CONTADOR........" + contador);
                    }

                }
                contador++;
            }
            archivo.close();
            LOG.info("NUMERO REGISTROS........." + listaArmasExcel.size());
            LOG.info("Procesar armas adjuntas");
            // Serials already accepted in this upload; the first occurrence wins and later rows
            // with the same serial are reported.
            Map<String, String> mapaSerie = new HashMap<>();
            int auxi = 0;
            for (ArmasExcel armasExcel : listaArmasExcel) {
                LOG.info("CONTADOR 2: " + auxi++);
                TarmArmas arma = armarlistaArmasExcel(armasExcel.getLonguitud(),
                        armasExcel.getCalibre(),
                        armasExcel.getClase(),
                        armasExcel.getTipoArmaExplosivo(),
                        armasExcel.getMarca(),
                        armasExcel.getTipoFabricacion(),
                        armasExcel.getCont(),
                        armasExcel.getSerie(),
                        armasExcel.getDescripcionProvincia(),
                        armasExcel.getDescripcionCanton());
                // A null weapon means its errors were already added by armarlistaArmasExcel.
                if (arma != null) {
                    arma.getModifiedData().put("motivo", armasExcel.getMotivo());
                    arma.getModifiedData().put("observaciondecomiso", armasExcel.getObservaciones());
                    arma.getModifiedData().put("cantidad", cantidad);
                    arma.getModifiedData().put("motivocatalogocode", "MOTIVODECOMISO");
                    arma.getModifiedData().put("motivocatalogo", motivocatalogo);
                    try {
                        if (mapaSerie.get(armasExcel.getSerie()) != null) {
                            listaErrores.add("SERIE DUPLICADA" + armasExcel.getSerie() + " DEL REGISTRO: " + armasExcel.getCont());
                        } else {
                            // The serial is recorded before the date is checked, so a later row
                            // with the same serial is reported as duplicate even if this row then
                            // fails on its date.
                            mapaSerie.put(armasExcel.getSerie(), armasExcel.getSerie());
                            // Parses with pattern dd-MMM-yyyy; text that does not match throws and
                            // is reported by the catch below.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                            java.util.Date date = formatter.parse(armasExcel.getFechaRecepcion());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            String anio = cal.get(Calendar.YEAR) + "";
                            // The year must have four digits and be after 1900. Example:
                            // "04-OCT-17" parses as year 17, giving "17" of length 2, so the row
                            // is rejected with the year in the message.
                            if (anio != null && anio.trim().length() == 4 && cal.get(Calendar.YEAR) > 1900) {
                                arma.getModifiedData().put("fechaRecepcion", date);
                                arma.getModifiedData().put("fechaDecomiso", date);
                                // Only rows that pass every check reach listArmas, with the
                                // reception date also used as confiscation date.
                                listArmas.add(arma);
                            } else {
                                listaErrores.add("PROBLEMA CON LA FECHA DE RECEPCIÓN " + armasExcel.getFechaRecepcion() + ", EL AÑO: " + anio + " NO CORRESPONDE AL FORMATO, EL FORMATO ES dd-MMM-yyyy EJ:(04-OCT-2017),  DEL REGISTRO: " + armasExcel.getCont());
                            }

                        }
                    } catch (Exception e) {
                        listaErrores.add("PROBLEMA CON LA FECHA DE RECEPCIÓN " + armasExcel.getFechaRecepcion() + ", EL FORMATO ES dd-MMM-yyyy EJ:(04-OCT-2017),  DEL REGISTRO: " + armasExcel.getCont());
                    }
                }
            }
            LOG.info("ARMAS PROCESADAS 2: " + listArmas.size());
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
            e.printStackTrace();
        } finally {
            // Example: a header plus 10 data rows leaves contador at 11, giving 10 processed.
            numArmasProcesadas = contador - 1;
            // Any error discards the whole upload: listArmas is cleared after counting, so save
            // cannot store a partial set.
            if (!listaErrores.isEmpty()) {
                MessageHelper.setMessageError("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: ");
                mensajeError = "ERROR EN LA CARGA DE ARMAS";
                numCorrectas = listArmas.size();
                listArmas.clear();
            } else {
                numCorrectas = listArmas.size();
            }
            numArmasError = listaErrores.size();
        }

    }

    /**
     * Builds one unsaved weapon from a row's descriptions, adding a message for each lookup that
     * fails. Catalog failures are all collected before returning; province or canton failures
     * return null at once.
     */
    private TarmArmas armarlistaArmasExcel(String longuitud, String calibre, String clase, String tipoArmaExplosivo,
            String marca, String tipoFabricacion, int cont, String serie, String descripcionProvincia, String descripcionCanton) {

        TarmArmas armaRegistro = null;
        // Length, calibre, class and type are rejected when their code is null or empty; brand and
        // manufacture type below only when null.
        String longuitudCodigo = validarCatalogo(listLongitudes, longuitud);
        if (longuitudCodigo == null || longuitudCodigo.isEmpty()) {
            listaErrores.add("LA DESCRIPCIÓN DE LA LONGUITUD: " + longuitud.toString() + " NO EXISTE EN EL CATÁLOGO, DEL REGISTRO: " + cont);
        }
        String calibreCodigo = validarCatalogo(listCalibres, calibre);
        if (calibreCodigo == null || calibreCodigo.isEmpty()) {
            listaErrores.add("LA DESCRIPCIÓN DEL CALIBRE: " + calibre.toString() + " NO EXISTE EN EL CATÁLOGO, DEL REGISTRO: " + cont);
        }
        String claseCodigo = validarCatalogo(listClases, clase);
        if (claseCodigo == null || claseCodigo.isEmpty()) {
            listaErrores.add("LA DESCRIPCIÓN DE LA CLASE: " + clase.toString() + " NO EXISTE EN EL CATÁLOGO, DEL REGISTRO: " + cont);
        }
        String tipoArmaExplosivoCodigo = validarCatalogo(listTipoArmaExplosivos, tipoArmaExplosivo);
        if (tipoArmaExplosivoCodigo == null || tipoArmaExplosivoCodigo.isEmpty()) {
            listaErrores.add("LA DESCRIPCIÓN DEL TIPO ARMA EXPLOSIVO: " + tipoArmaExplosivo.toString() + " NO EXISTE EN EL CATÁLOGO, DEL REGISTRO: " + cont);
        }
        // The weight unit is always "UNIDAD", and it is part of the weapon-type key.
        String unidadMedidaPesoCodigo = "UNIDAD";
        String marcaCodigo = validarCatalogo(listMarcas, marca);
        if (marcaCodigo == null) {
            listaErrores.add("LA MARCA DEL ARMA: " + marca.toString() + " NO EXISTE EN EL CATÁLOGO, DEL REGISTRO: " + cont);
        }
        String tipoFabricacionCodigo = validarCatalogo(listTipoFabricacion, tipoFabricacion);
        if (tipoFabricacionCodigo == null) {
            listaErrores.add("EL TIPO DE FABRICACIÓN: " + tipoFabricacion.toString() + " NO EXISTE EN EL CATÁLOGO, DEL REGISTRO: " + cont);
        }
        TgeneProvince province = null;
        TgeneCanton canton = null;
        if (mapaProvincia.get("descripcionProvincia") != null) {
            province = (TgeneProvince) mapaProvincia.get(descripcionProvincia);
        } else {
            // Provinces are searched by description within country "EC"; no list or more than one
            // match rejects the row.
            List<TgeneProvince> listProvincias = ProvinceController.findxDescripcion("EC", null, descripcionProvincia);
            if (listProvincias == null) {
                listaErrores.add(" NO EXISTE LA PROVINCIA: " + descripcionProvincia.toString() + " EN EL CATÁLOGO, DEL REGISTRO: " + cont);
                return null;
            } else if (listProvincias.size() != 1) {
                listaErrores.add(" EXISTE MAS DE UNA PROVINCIA: " + descripcionProvincia.toString() + " CON ESTA DESCRIPCIÓN, DEL REGISTRO: " + cont);
                return null;
            } else {
                province = listProvincias.get(0);
                mapaProvincia.get("descripcionProvincia");
            }
        }
        // El canton se guarda por provincia y canton
        String claveCanton = descripcionProvincia + "|" + descripcionCanton;
        // A canton found earlier for the same province and canton text is reused without querying.
        if (mapaCanton.get(claveCanton) != null && province != null && province.getPk() != null) {
            canton = (TgeneCanton) mapaCanton.get(claveCanton);
        } else if (province != null && province.getPk() != null) {
            // Otherwise all cantons of the province are loaded and the first whose trimmed
            // description equals the spreadsheet text is taken and cached.
            List<TgeneCanton> listCantons = CantonController.find("EC", province.getPk().getProvincecode());
            if (listCantons == null || listCantons.size() == 0) {
                listaErrores.add(" NO EXISTEN CANTONES ASOCIADOS CON LA PROVINCIA: " + descripcionProvincia.toString() + ", DEL REGISTRO: " + cont);
                return null;
            } else {
                for (TgeneCanton item : listCantons) {
                    if (item.getDescription().trim().equals(descripcionCanton)) {
                        canton = item;
                        mapaCanton.put(claveCanton, item);
                        break;
                    }
                }
                if (canton == null) {
                    listaErrores.add(" NO EXISTEN CANTONES ASOCIADOS CON LA PROVINCIA: " + descripcionProvincia.toString() + ", DEL REGISTRO: " + cont);
                    return null;
                }
            }
        }

        // Brand, manufacture type, province and canton are all required; their messages were
        // already added above.
        if (marcaCodigo == null || tipoFabricacionCodigo == null || province == null || canton == null) {
            return null;
        }
        // With any of the four type codes missing the weapon stays null; those messages were also
        // added above.
        if (longuitudCodigo != null && calibreCodigo != null && claseCodigo != null && tipoArmaExplosivoCodigo != null) {
            TarmTipoArmaExplosivo tarmTipoArmaExplosivo = null;
            // Looks in the cache first and queries the database only for a combination not seen
            // yet in this view.
            TipoArmaExplosivoPKExcel tipoArmaPk = validarTipoArma(longuitudCodigo, calibreCodigo, claseCodigo, tipoArmaExplosivoCodigo, unidadMedidaPesoCodigo);
            if (tipoArmaPk != null) {
                tarmTipoArmaExplosivo = tipoArmaPk.getTipoArmaExplosivoClase();
            } else {
                tarmTipoArmaExplosivo = ImporteTipoArmaExplosivoController.findpk(longuitudCodigo, calibreCodigo, claseCodigo, tipoArmaExplosivoCodigo, unidadMedidaPesoCodigo);
                if (tarmTipoArmaExplosivo != null) {
                    tipoArmaPk = new TipoArmaExplosivoPKExcel(longuitudCodigo, calibreCodigo, claseCodigo, tipoArmaExplosivoCodigo, unidadMedidaPesoCodigo, tarmTipoArmaExplosivo);
                    listaTipoArmaExplosivoPk.add(tipoArmaPk);
                }
            }
            if (tarmTipoArmaExplosivo == null) {
                // All codes exist individually but no weapon type combines them.
                listaErrores.add("LA COMBINACION DEL ARMA NO EXISTE EN EL REGISTRO: " + cont + " ");
            } else {
                armaRegistro = new TarmArmas();
                armaRegistro.setMarca(marcaCodigo);
                armaRegistro.setMarcacodigo("MARCA");
                armaRegistro.setTipofabricacion(tipoFabricacionCodigo);
                armaRegistro.setTipofabricacioncodigo("TIPOFABRICACION");
                armaRegistro.setColorcodigo("COLOR");
                armaRegistro.setUnidadmedidacantidad("UNIDAD");
                armaRegistro.setUnidadmedidacantidadcodigo("UNIDADMEDIDA");
                // New weapons start in state "INC" in country "EC"; the serial is stored as lote
                // and the fecharegistro is the current date.
                armaRegistro.setEstado("INC");
                armaRegistro.setEstadocodigo("ESTADOARMA");
                armaRegistro.setCountrycode("EC");
                armaRegistro.setProvincecode(province.getPk().getProvincecode());
                armaRegistro.setCantoncode(canton.getPk().getCantoncode());
                armaRegistro.setCitycode("");
                armaRegistro.setLote(serie);
                armaRegistro.setCantidad(cantidad);
                armaRegistro.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
                // Links the weapon to the weapon-type combination found above.
                armaRegistro.setCtipoarmaexplosivo(tarmTipoArmaExplosivo.getPk());
                armaRegistro.setEstadoDecomiso("INC");
            }
        }
        return armaRegistro;
    }

    /**
     * Linear scan of the cached combinations; all five codes must be equal, and null is returned
     * when none matches.
     */
    private TipoArmaExplosivoPKExcel validarTipoArma(String longitud, String calibre, String clase, String tipoarmaexplosivo, String unidadmedidapeso) {
        for (TipoArmaExplosivoPKExcel item : listaTipoArmaExplosivoPk) {
            if (longitud.equals(item.getLongitud())
                    && calibre.equals(item.getCalibre())
                    && clase.equals(item.getClase())
                    && tipoarmaexplosivo.equals(item.getTipoarmaexplosivo())
                    && unidadmedidapeso.equals(item.getUnidadmedidapeso())) {

                return item;
            }
        }
        return null;
    }

    /**
     * Returns the catalog code of the first detail whose description equals the given text
     * exactly, case included; null when none does or the list is empty.
     */
    public String validarCatalogo(List<TgeneCatalogDetail> listCatalogo, String descripcion) {
        String codigo = null;
        for (TgeneCatalogDetail item : listCatalogo) {
            if (item.getDescription().equals(descripcion)) {
                codigo = item.getPk().getCatalog();
                break;
            }
        }
        return codigo;
    }

    /**
     * Treats a missing cell, a blank cell or an empty text cell as empty; a cell holding only
     * spaces counts as filled and is later trimmed to an empty description that fails the catalog
     * lookup.
     */
    private Boolean celdaVacia(Cell celda) {
        Boolean vacia = false;
        if (celda == null || celda.getCellType() == Cell.CELL_TYPE_BLANK
                || (celda.getCellType() == Cell.CELL_TYPE_STRING
                && celda.getStringCellValue().isEmpty())) {
            vacia = true;
        }
        return vacia;
    }

    /**
     * Writes each error on its own line with CRLF endings to a new temporary file and returns it,
     * or null when there are no errors.
     */
    private File generarArchivoError(Long key) {
        if (listaErrores.isEmpty()) {
            return null;
        }
        PrintWriter escribir = null;
        File archivo = null;
        try {
            // createTempFile inserts its own unique part between the prefix and ".txt", so the
            // disk name differs from the download name.
            archivo = File.createTempFile("errorlog" + key, ".txt");
            escribir = new PrintWriter(archivo);
            for (String err : listaErrores) {
                escribir.print(err + "\r\n");
            }
            // After writing, the bean's loaded records are removed through limpiar.
            limpiar();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            escribir.flush();
            escribir.close();
        }
        return archivo;
    }

    /**
     * Descarga el archivo con los errores de la carga.
     */
    public void descargarArchivo() {
        // Without errors there is nothing to download and a message is shown instead.
        if (listaErrores == null || listaErrores.size() <= 0) {
            MessageHelper.setMessageError("NO TIENE ERRORES");
            return;
        }
        // Current time in milliseconds, used to name both the temporary file and the downloaded
        // file.
        final Long key = new java.util.Date().getTime();
        File archivoTemporal = generarArchivoError(key);
        if (archivoTemporal == null) {
            return;
        }

        try {
            HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
            // The attachment disposition makes the browser save the text as errorlog<key>.txt.
            response.addHeader("Content-disposition", "attachment; filename=errorlog" + key + ".txt");
            OutputStream out = response.getOutputStream();

            InputStream inputStream = new FileInputStream(archivoTemporal.getAbsolutePath());
            int read = 0;
            // Copies the temporary file to the response in 1024-byte chunks.
            byte[] bytes = new byte[1024];
            while ((read = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, read);

            }
            inputStream.close();
            out.flush();
            // Marks the response as finished so JSF does not render a page after the file bytes.
            FacesContext.getCurrentInstance().responseComplete();
        } catch (Exception e) {
            //vacio
        }

    }

    /**
     * Starts a new record with create and then removes the first loaded record repeatedly until
     * lrecord reports no elements, so it expects remove to take that record out of lrecord.
     */
    public void limpiar() {
        try {
            create();
            while (lrecord.iterator().hasNext()) {
                record = lrecord.get(0);
                remove();
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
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
     * Restricts later queries to the given person code through the base filter on pk.personcode.
     */
    public void addPersoncodeFilter(String personcode) {
        super.addFilter("pk.personcode", personcode);
    }

    public List<String> getListaErrores() {
        return listaErrores;
    }

    public void setListaErrores(List<String> listaErrores) {
        this.listaErrores = listaErrores;
    }

    public RegistroArmController getRegistroArmasController() {
        return registroArmasController;
    }

    public void setRegistroArmasController(RegistroArmController registroArmasController) {
        this.registroArmasController = registroArmasController;
    }

    public String getMensajeError() {
        return mensajeError;
    }

    public void setMensajeError(String mensajeError) {
        this.mensajeError = mensajeError;
    }

    public Integer getNumArmasProcesadas() {
        return numArmasProcesadas;
    }

    public void setNumArmasProcesadas(Integer numArmasProcesadas) {
        this.numArmasProcesadas = numArmasProcesadas;
    }

    public Integer getNumArmasError() {
        return numArmasError;
    }

    public void setNumArmasError(Integer numArmasError) {
        this.numArmasError = numArmasError;
    }

    public String getNumeroRecibo() {
        return numeroRecibo;
    }

    public void setNumeroRecibo(String numeroRecibo) {
        this.numeroRecibo = numeroRecibo;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public String getCentroControlNombreLogeado() {
        return centroControlNombreLogeado;
    }

    public void setCentroControlNombreLogeado(String centroControlNombreLogeado) {
        this.centroControlNombreLogeado = centroControlNombreLogeado;
    }

    public DecomisoController getDecomisoController() {
        return decomisoController;
    }

    public void setDecomisoController(DecomisoController decomisoController) {
        this.decomisoController = decomisoController;
    }

    public DecomisoArmaController getDecomisoArmaController() {
        return decomisoArmaController;
    }

    public void setDecomisoArmaController(DecomisoArmaController decomisoArmaController) {
        this.decomisoArmaController = decomisoArmaController;
    }

    public Integer getNumCorrectas() {
        return numCorrectas;
    }

    public void setNumCorrectas(Integer numCorrectas) {
        this.numCorrectas = numCorrectas;
    }

    public TarmDecomiso getTarmDecomiso() {
        return tarmDecomiso;
    }

    public void setTarmDecomiso(TarmDecomiso tarmDecomiso) {
        this.tarmDecomiso = tarmDecomiso;
    }

}
