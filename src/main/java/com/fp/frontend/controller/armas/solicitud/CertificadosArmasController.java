/*
 * Lets a user pick a person, then pick that person's weapons, and prints a PDF certificate for the
 * selected weapons. openPersonLov and onReturnPersonLov set the person filter and clear the list.
 * openLovArma and onReturnArma fill lrecord with weapons and mark each one as selected.
 * generarReporte writes one TarmCertificadoArmas row per selected weapon through
 * certificadoArmasController, saves them, and runs the report. The saved rows and the report
 * parameters share one session id and one random ticket.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.CertArmasLovController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmCertificadoArmas;
import com.fp.persistence.parmas.soli.TarmCertificadoArmasKey;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.security.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class CertificadosArmasController extends AbstractController<TarmArmas> {

    /**
     * Injected view controller; this class only stores it and exposes it through its getter and
     * setter.
     */
    @ManagedProperty("#{registroArmController}")
    private RegistroArmController registroArmas;

    private String tipoDoc;
    private String numDoc;
    private String nombreRazon;
    private String longitud;
    private String calibre;
    private String clase;
    private String tipoarma;
    private String unidadmedidapeso;
    private boolean existeTipoArmaExplosivo;
    /**
     * The Boolean.TRUE constants on this line and the next two are unboxed, so these flags start
     * as true.
     */
    private boolean verificaArmaExplosivo = Boolean.TRUE;
    private boolean bloquearUnidadCantidad = Boolean.TRUE;
    private boolean bloquearUnidadPeso = Boolean.TRUE;
    private Date fechaActual;
    private String razonSocial;
    private String numeroDocumento;
    /**
     * Person code of the person chosen in the person LOV, kept as a string. It stays empty until a
     * person is chosen and is sent to the weapon LOV as codigopersona.
     */
    private String filtroPersona;
    /**
     * Gives the report its responsible person and its institution name, read from its modified
     * data.
     */
    private TarmCentroControl centroControl;
    /**
     * HTTP session id. It becomes part of every certificate key written by
     * guardarCertificadoReporte and is also passed to the report.
     */
    private String sessionID;
    private Timestamp fechaReporte;

    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    @ManagedProperty("#{certificadoArmasController}")
    private CertificadoArmasController certificadoArmasController;

    /**
     * Person detail of the logged-in user. It may stay null, and every later read checks for that
     * before use.
     */
    private TcustPersonDetail tcustPersonDetail;

    public CertificadosArmasController() throws Exception {
        super(TarmArmas.class);
    }

    @PostConstruct
    private void postconstruct() {
        init();
    }

    private void init() {
        try {
            this.fechaActual = new Date();
            // getSession(false) never creates a session, so the id read here is the one the user
            // already has.
            HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
            this.sessionID = session.getId();
            // The remaining setup runs inside the try block, so any failure in init becomes a page
            // error message instead of an exception.
            recperpage = 15;
            this.lrecord = new ArrayList<>();
            this.beanalias = "ARMAS";
            this.filtroPersona = "";
            // Read once here, then used only when the report parameters are filled in.
            centroControl = Utilidades.obtenerCentroControl();

            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            // The person detail is looked up only when the session holds a user detail with a
            // person code; otherwise tcustPersonDetail stays null.
            if (tsafeUserDetail != null && tsafeUserDetail.getPk().getPersoncode() != null) {
                this.tcustPersonDetail = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Empty override: records reach lrecord through onReturnArma, not through a query made here.
     */
    @Override
    protected void querydatabase() {
    }

    @Override
    public void next() throws Exception {
        super.next();
    }

    @SuppressWarnings("unused")
    private DtoQuery getDtoQuery() throws Exception {
        // Adds lookup columns to the base query. In each SubQuery, i is the looked-up entity and t
        // is the weapon, and the value found is stored under the given alias. For example, the
        // marca alias gets the catalog description whose catalog and code match t.marca and
        // t.marcacodigo.
        DtoQuery dto = super.getDtoQuery(true);

        SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca", "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
        dto.addSubQuery(subqueryMarca);

        SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color", "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
        dto.addSubQuery(subqueryColor);

        SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
        dto.addSubQuery(subqueryEstado);

        // Each pair from here on reads one attribute of the weapon's type record and its code,
        // both joined on t.ctipoarmaexplosivo.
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

        SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida", "i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
        dto.addSubQuery(subqueryUnidadMedida);

        // Brings in the owner's person code from the weapon's registration record, joined on
        // t.cregistro.
        SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode", "i.pk=t.cregistro");
        dto.addSubQuery(subquerycpersoncode);

        return dto;
    }

    /**
     * Empty override: certificates are persisted through certificadoArmasController inside
     * generarReporte.
     */
    @Override
    public void save() {
    }

    public void openPersonLov() {

        // No filter is sent, so the person LOV opens with an empty parameter map.
        Map<String, List<String>> params = new HashMap<>();
        PersonLovController.openLov(params);
    }

    public void onReturnPersonLov(SelectEvent event) throws Exception {
        // filtroPersona is cleared first and then set again from the chosen person.
        this.filtroPersona = "";
        TcustPersonDetail personaDetailSelecionada = (TcustPersonDetail) event.getObject();
        this.razonSocial = personaDetailSelecionada.getName();
        this.numeroDocumento = personaDetailSelecionada.getIdentification();
        this.filtroPersona = personaDetailSelecionada.getPk().getPersoncode().toString();
        // The list is cleared when the person changes, so weapons picked for the previous person
        // are not mixed into the new certificate.
        setLrecord(new ArrayList<TarmArmas>());

        FacesContext context = FacesContext.getCurrentInstance();
        context.addMessage(null, new FacesMessage("RECUERDE", MsgControlArmas.getProperty("msg_recuerdeClickSeleccionarArmas")));
    }

    public void openLovArma() {

        Map<String, List<String>> params = new HashMap<>();
        List<String> codigosArma = new ArrayList<>();

        // Excludes the weapons already in the list from the LOV
        String codigos = null;

        // Joins the keys of the weapons already listed into one comma-separated string. For
        // example, keys A1 and B2 become "A1,B2", so the LOV can leave them out and the same
        // weapon is not added twice.
        if (this.getLrecord() != null && this.getLrecord().size() > 0) {
            for (TarmArmas arma : this.getLrecord()) {
                if (codigos == null) {
                    codigos = arma.getPk();
                } else {
                    codigos += "," + arma.getPk();
                }
            }
        }

        // The list gets its single element only when lrecord had rows; when lrecord is empty,
        // ccodigosarmas is passed as an empty list.
        if (codigos != null) {
            codigosArma.add(codigos);
        }

        List<String> estadossArma = new ArrayList<>();

        // The state codes are passed as one comma-separated element, not as one list item per
        // code.
        estadossArma.add("CDP,VEND,TRAS,MING,DEST,DUPL,CUSTEM,ENTR");

        List<String> codigoPersona = new ArrayList<>();
        // Before a person is chosen this passes an empty string.
        codigoPersona.add(this.filtroPersona);

        params.put("ccodigosarmas", codigosArma);
        params.put("estadosarmas", estadossArma);
        params.put("codigopersona", codigoPersona);
        CertArmasLovController.openLov(params);
    }

    public void onReturnArma(SelectEvent event) {
        // The LOV returns a list of weapons; a null or empty result leaves lrecord unchanged.
        List<TarmArmas> tarmArmas = (List<TarmArmas>) event.getObject();

        if (tarmArmas != null && tarmArmas.size() > 0) {
            for (TarmArmas arma : tarmArmas) {
                // The seleccionada flag set here is what generarReporte checks when it decides
                // which weapons get a certificate.
                arma.getModifiedData().put("seleccionada", Boolean.TRUE);
                this.getLrecord().add(arma);
            }
        }
    }

    public void generarReporte() {
        String path = "armas/reports/certificadosArmas";
        Boolean aux = Boolean.FALSE;

        Date today = new Date();
        // All certificates written in this call share this timestamp and the random ticket below.
        // The same ticket and the session id are then passed to the report.
        java.sql.Timestamp fechaReporte = new java.sql.Timestamp(today.getTime());
        Random aleatorio = new Random();
        int ticketGenerado = aleatorio.nextInt();
        int i = 0;

        for (TarmArmas armasel : this.lrecord) {
            // The counter is increased for every row, not only selected ones, so orden follows
            // list position. For example, with three rows where only the first and third are
            // selected, the saved orden values are 1 and 3.
            i++;

            // Only a flag equal to Boolean.TRUE counts as selected; rows without the flag are
            // skipped.
            if (armasel.getModifiedData().get("seleccionada") != null && armasel.getModifiedData().get("seleccionada").equals(Boolean.TRUE)) {
                aux = Boolean.TRUE;
                guardarCertificadoReporte(armasel, i, ticketGenerado, fechaReporte);
            }
        }
        
        // With nothing selected, an error is shown and the method returns before anything is saved
        // or reported.
        if (!aux) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nohaseleccionadoarmas"));
            return;
        }
        
        else{
            // The certificate rows are saved before the report is run.
            certificadoArmasController.save();
        }

        try {
            HashMap<String, Object> parameters = new HashMap<>();

            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            parameters.put("codResponsable", this.centroControl.getPersoncode());
            parameters.put("gradoresponsable", "");
            // String concatenation turns a missing desgrado or nombre into the text "null".
            parameters.put("nombreresponsable", this.centroControl.getModifiedData().get("desgrado") +" "+ this.centroControl.getModifiedData().get("nombre"));
            parameters.put("centrocontrol", String.valueOf((Object) this.centroControl.getModifiedData().get("desnombreinstitucion")));

            parameters.put("sessionID", this.sessionID);
            parameters.put("ticket", ticketGenerado);
            // Passes null when the logged-in person detail or its key is missing.
            parameters.put("personCodeLogin", this.tcustPersonDetail != null && this.tcustPersonDetail.getPk() != null ? this.tcustPersonDetail.getPk().getPersoncode() : null);
            
            if (this.tcustPersonDetail != null) {
                parameters.put("usuario", this.tcustPersonDetail.getName());
            }
            // Joins the message text for the data-entry label with the institution name from the
            // control center.
            parameters.put("unidadmilitar", MsgControlArmas.getProperty("msg_inf_digitadordel") + " " + this.centroControl.getModifiedData().get("desnombreinstitucion"));

            String format = "pdf";
            String filename = "Certificado";

            // Runs the report named by path, producing a pdf file named Certificado, with the
            // parameters above and the login controller.
            reportController.execute(path, parameters, format, filename, this.getLoginController());

        } catch (Exception ex) {

            // Errors from filling the parameters or running the report are shown as a page
            // message. The certificates saved above stay saved.
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Builds one certificate row from a weapon. The key is the report timestamp, the session id
     * and the weapon's position in the list. Descriptive fields come from the weapon's modified
     * data and are null when a key is absent. An exception here is only printed, so generarReporte
     * moves on to the next weapon.
     */
    private void guardarCertificadoReporte(TarmArmas armaObj, int orden, int ticket, java.sql.Timestamp fechaReporte) {

        TarmCertificadoArmas certificadoArmasObj = new TarmCertificadoArmas();
        TarmCertificadoArmasKey pk = new TarmCertificadoArmasKey();
        certificadoArmasObj.setPk(pk);

        try {

            certificadoArmasObj.getPk().setFechareporte(fechaReporte);
            certificadoArmasObj.getPk().setSessionid(this.sessionID);
            certificadoArmasObj.getPk().setOrden(orden);
            // Each modified-data value is converted with toString only after a null check, so a
            // missing entry is stored as null.
            certificadoArmasObj.setIdentification(armaObj.getModifiedData().get("noDocumento") != null ? armaObj.getModifiedData().get("noDocumento").toString() : null);
            certificadoArmasObj.setName(armaObj.getModifiedData().get("propietario") != null ? armaObj.getModifiedData().get("propietario").toString() : null);
            certificadoArmasObj.setRegisterdate(armaObj.getFecharegistro());
            certificadoArmasObj.setClase(armaObj.getModifiedData().get("clase") != null ? armaObj.getModifiedData().get("clase").toString() : null);
            certificadoArmasObj.setTipoarmaexplosivo(armaObj.getModifiedData().get("tipoarmaexplosivo") != null ? armaObj.getModifiedData().get("tipoarmaexplosivo").toString() : null);
            certificadoArmasObj.setMarca(armaObj.getModifiedData().get("marca") != null ? armaObj.getModifiedData().get("marca").toString() : null);
            certificadoArmasObj.setCalibre(armaObj.getModifiedData().get("calibre") != null ? armaObj.getModifiedData().get("calibre").toString() : null);
            // Lote and the register date come from the weapon's own fields, not from its modified
            // data.
            certificadoArmasObj.setLote(armaObj.getLote());
            certificadoArmasObj.setPaisfabricacion(armaObj.getModifiedData().get("paisorigen") != null ? armaObj.getModifiedData().get("paisorigen").toString() : null);
            certificadoArmasObj.setEstado(armaObj.getModifiedData().get("estado") != null ? armaObj.getModifiedData().get("estado").toString() : null);
            // User code is the logged-in person's code as text, or null when there is no person
            // detail.
            certificadoArmasObj.setUsercode(this.tcustPersonDetail != null && this.tcustPersonDetail.getPk() != null ? this.tcustPersonDetail.getPk().getPersoncode().toString() : null);
            certificadoArmasObj.setTicket(ticket);
            // Marks the row as new before it is handed to certificadoArmasController.update.
            // generarReporte then calls save() on that controller after all selected weapons are
            // processed.
            certificadoArmasObj.setIsnew(true);
            certificadoArmasController.update(certificadoArmasObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RegistroArmController getRegistroArmas() {
        return registroArmas;
    }

    public void setRegistroArmas(RegistroArmController registroArmas) {
        this.registroArmas = registroArmas;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public String getNumDoc() {
        return numDoc;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public String getNombreRazon() {
        return nombreRazon;
    }

    public void setNombreRazon(String nombreRazon) {
        this.nombreRazon = nombreRazon;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getCalibre() {
        return calibre;
    }

    public void setCalibre(String calibre) {
        this.calibre = calibre;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getTipoarma() {
        return tipoarma;
    }

    public void setTipoarma(String tipoarma) {
        this.tipoarma = tipoarma;
    }

    public String getUnidadmedidapeso() {
        return unidadmedidapeso;
    }

    public void setUnidadmedidapeso(String unidadmedidapeso) {
        this.unidadmedidapeso = unidadmedidapeso;
    }

    public boolean isExisteTipoArmaExplosivo() {
        return existeTipoArmaExplosivo;
    }

    public void setExisteTipoArmaExplosivo(boolean existeTipoArmaExplosivo) {
        this.existeTipoArmaExplosivo = existeTipoArmaExplosivo;
    }

    public boolean isVerificaArmaExplosivo() {
        return verificaArmaExplosivo;
    }

    public void setVerificaArmaExplosivo(boolean verificaArmaExplosivo) {
        this.verificaArmaExplosivo = verificaArmaExplosivo;
    }

    public boolean isBloquearUnidadCantidad() {
        return bloquearUnidadCantidad;
    }

    public void setBloquearUnidadCantidad(boolean bloquearUnidadCantidad) {
        this.bloquearUnidadCantidad = bloquearUnidadCantidad;
    }

    public boolean isBloquearUnidadPeso() {
        return bloquearUnidadPeso;
    }

    public void setBloquearUnidadPeso(boolean bloquearUnidadPeso) {
        this.bloquearUnidadPeso = bloquearUnidadPeso;
    }

    public Date getFechaActual() {
        return fechaActual;
    }

    public void setFechaActual(Date fechaActual) {
        this.fechaActual = fechaActual;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public CertificadoArmasController getCertificadoArmasController() {
        return certificadoArmasController;
    }

    public void setCertificadoArmasController(CertificadoArmasController certificadoArmasController) {
        this.certificadoArmasController = certificadoArmasController;
    }

    /**
     * Returns the session id captured in init, the same value used in certificate keys and report
     * parameters.
     */
    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * This field has the java.security Timestamp type. generarReporte uses its own local java.sql
     * Timestamp of the same name, not this field.
     */
    public Timestamp getFechaReporte() {
        return fechaReporte;
    }

    public void setFechaReporte(Timestamp fechaReporte) {
        this.fechaReporte = fechaReporte;
    }

}
