/*
 * Builds an authorization report filtered by authorization type and hands it to the shared report
 * controller as a PDF or an Excel file. When the view starts, the bean loads catalog lists for
 * registration type, authorization type and weapon/explosive type, loads all control centers, and
 * caches the logged-in user from the session. Both export actions build the same parameter map:
 * logos, a formatted timestamp, the user's name and an SQL fragment made from the selected
 * authorization types. They differ only in the format string and the ReportController method they
 * call. Failures appear as faces messages and are not rethrown.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * View-scoped, so selections and loaded lists persist while the user stays on the same view and
 * are rebuilt for a new one.
 */
@ManagedBean
@ViewScoped
public class ReporteTipoAutorizacionController extends AbstractController<AbstractDataTransport> {

    public ReporteTipoAutorizacionController() throws Exception {
        super(AbstractDataTransport.class);
    }

    private static final Logger LOGGER = Logger.getLogger(ReporteTipoAutorizacionController.class);
    private static final long serialVersionUID = 1L;

    /**
     * Injected by JSF from the bean named reportController; both export methods depend on it being
     * set.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    @ManagedProperty("#{personDetailController}")
    private PersonDetailController personDetailController;

    @ManagedProperty("#{centroControlArmasController}")
    private CentroControlArmasController centroControlController;

    private TcustPersonDetail customerperson;

    private TsafeUserDetail userDetail;

    /**
     * Replaced in init by an empty detail, then by the looked-up responsible person once
     * obtenerResponsableCentroControl runs.
     */
    private TcustPersonDetail responsableCentroControl = null;

    private TsafeUserDetail tsafeUserDetailUsuario = null;

    /**
     * Starts as an empty instance; obtenerCentroControl overwrites it with the user's jurisdiction
     * center, and obtenerResponsableCentroControl reads its person code.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();

    private List<TarmCentroControl> lcentroControl = null;

    private List<TgeneCatalogDetail> ltiporeg = null;
    private List<TgeneCatalogDetail> ltipoAuto = null;

    private List<TgeneCatalogDetail> ltipoArma = null;

    /**
     * Catalog codes picked in the view from ltipoAuto; null or empty means the report gets no
     * authorization-type filter.
     */
    private List<String> tipoAutoSeleccionado = null;
    
    /**
     * Read by obtenerTipoArmaSeleccionada, which iterates it directly, so it must be a non-empty
     * list before that method is called.
     */
    private List<String> tipoArmaSeleccionada = null;

    private String institucionCentroControl = "";

    private Date fechainicial;
    private Date fechafinal;

    
    private String filtro = "";
    private String filtro2 = "";
    
    
    
    private String idTipoReg;

    private Date fec_actual;

    private String codCentroControl;

    /**
     * Nothing is queried into lrecord here; the report engine fetches its own data from the
     * parameters.
     */
    @Override
    protected void querydatabase() {
    }

    public String getInstitucionCentroControl() {
        return institucionCentroControl;
    }

    /**
     * Runs once per view, after the managed properties above have been injected.
     */
    @PostConstruct
    private void postconstruct() {
        init();
    }

    private void init() {
        try {
            lrecord = new ArrayList<>();
            beanalias = "REPORTE";
            // These lists back the selection components; the exports send only the
            // authorization-type selection to the report.
            ltiporeg = CatalogDetailController.find("TIPOREGISTRO", "DECINC");
            ltipoAuto  =CatalogDetailController.find("TIPOAUTORIZACION");
            ltipoArma  =CatalogDetailController.find("TIPOARMAEXPLOSIVO",
            		"0010000001");
            
            lcentroControl = CentroControlArmasController.findAll();
            responsableCentroControl = new TcustPersonDetail();
            // The user stored under this session key is dereferenced by both export methods, so
            // exports fail with a message if it is missing.
            tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance()
                    .getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            idTipoReg = "";
            codCentroControl="";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Resolves the control center for the user's province in a chain: principal address, then
     * jurisdiction by province code, then the center by its code, then the catalog description of
     * the center's institution. As a side effect it stores that center in centroControl. It
     * returns null when the user has no principal address.
     */
    private String obtenerCentroControl() throws Exception {
        tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance()
                .getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(
                tsafeUserDetailUsuario.getPk().getPersoncode().toString());
        if (tcustPersonAddres == null) {
            return null;
        }
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController
                .findxProvincia(tcustPersonAddres.getProvincecode());
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),
                centroControl.getNombreinstitucioncodigo()).getDescription();

    }

    /**
     * Needs centroControl to carry a person code, for example after obtenerCentroControl has run;
     * responsable.toString() throws if the code is null.
     */
    public void obtenerResponsableCentroControl() {

        Integer responsable = centroControl.getPersoncode();

        responsableCentroControl = PersonDetailController.find(responsable.toString());

    }

    @Override
    public void save() {
    }

    
    
    /**
     * Builds the report parameters and requests a PDF of the authorization-type report.
     */
    public void reporteTipoAutorizacion() {
        try {
            String gradoUsuario = "";
            String path = "armas/reports/reporteTipoAutorizacion";
            String filename = "reporte";

            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            // Kept in a field so getFec_actual exposes the timestamp of the last export.
            fec_actual = new Date();

            // hh is SimpleDateFormat's 12-hour field and the pattern has no AM/PM marker, so
            // 14:05:09 prints as 02:05:09.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            parameters.put("fecActual", sdf.format(fec_actual));

            // Looks up the logged-in user's person record to put their name on the report; a null
            // session user ends up in the outer catch.
            customerperson = PersonDetailController
                    .find(tsafeUserDetailUsuario.getPk().getPersoncode().toString());

            parameters.put("usuario", customerperson.getName());
            // Holds the fragment from obtenerEstadosSeleccionados, or an empty string when no
            // authorization type is selected, so the report runs unfiltered.
            parameters.put("filtroEstados", obtenerEstadosSeleccionados());

            String format = "pdf";
            // A rendering failure is reported here, separately from failures while building the
            // parameters, which reach the outer catch.
            try {
                reportController.execute(path, parameters, format, filename, getLoginController());
            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }

        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Same parameters and report path as reporteTipoAutorizacion, but it goes through executeXls
     * with format "xls".
     */
    public void reporteTipoAutorizacionXls() {
        try {
            String gradoUsuario = "";
            String path = "armas/reports/reporteTipoAutorizacion";
            String filename = "reporte";

            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            fec_actual = new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            parameters.put("fecActual", sdf.format(fec_actual));

            customerperson = PersonDetailController
                    .find(tsafeUserDetailUsuario.getPk().getPersoncode().toString());

            parameters.put("usuario", customerperson.getName());
            parameters.put("filtroEstados", obtenerEstadosSeleccionados());

            // Reporte Excel
            String format = "xls";
            try {
                reportController.executeXls(path, parameters, format, filename, getLoginController());
            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }

        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Turns the selected authorization codes into a quoted IN clause. Example: selections A and
     * B'C give " AND autorizacion.CATALOG IN ('A','B''C')". Each value is appended with a trailing
     * comma, and the last comma is cut off by the substring below.
     */
    private String obtenerEstadosSeleccionados() {
        StringBuilder filtro = new StringBuilder();
        StringBuilder autorizacionSel = new StringBuilder();
        
        // Returning early matters: with nothing appended, substring(0, length - 1) would be
        // substring(0, -1) and throw.
        if (tipoAutoSeleccionado == null || tipoAutoSeleccionado.isEmpty()) {
            return "";
        }
        // values are embedded in the report's SQL, so quotes are escaped
        for (String autorizacion : tipoAutoSeleccionado) {
            autorizacionSel.append("'");
            autorizacionSel.append(String.valueOf(autorizacion).replace("'", "''"));
            autorizacionSel.append("',");
        }
        
        filtro.append(" AND autorizacion.CATALOG IN (");
        // Drops the final comma left by the loop, so 'A','B', becomes 'A','B'.
        filtro.append(autorizacionSel.substring(0, autorizacionSel.length() - 1));
        filtro.append(")");
        LOGGER.info("el filtro obtenido es el siguiente::"+filtro);
        return filtro.toString();
    }
    
    /**
     * Same construction as obtenerEstadosSeleccionados, but for weapon types under the alias T,
     * and with no early return for an empty selection. Example: X and Y give " AND T.CATALOG IN
     * ('X','Y')".
     */
    private String obtenerTipoArmaSeleccionada() {
        StringBuilder filtro = new StringBuilder();
        StringBuilder armaSel = new StringBuilder();
        
        for (String tipos : tipoArmaSeleccionada) {
            armaSel.append("'");
            armaSel.append(String.valueOf(tipos).replace("'", "''"));
            armaSel.append("',");
        }
        
        filtro.append(" AND T.CATALOG IN (");
        // Drops the trailing comma; an empty builder here would make the substring end index
        // negative and throw.
        filtro.append(armaSel.substring(0, armaSel.length() - 1));
        filtro.append(")");
        LOGGER.info("el filtro obtenido tipo Arma es el siguiente::"+filtro);
        return filtro.toString();
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public TcustPersonDetail getCustomerperson() {
        return customerperson;
    }

    public void setCustomerperson(TcustPersonDetail customerperson) {
        this.customerperson = customerperson;
    }

    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public TcustPersonDetail getResponsableCentroControl() {
        return responsableCentroControl;
    }

    public void setResponsableCentroControl(TcustPersonDetail responsableCentroControl) {
        this.responsableCentroControl = responsableCentroControl;
    }

    public TsafeUserDetail getTsafeUserDetailUsuario() {
        return tsafeUserDetailUsuario;
    }

    public void setTsafeUserDetailUsuario(TsafeUserDetail tsafeUserDetailUsuario) {
        this.tsafeUserDetailUsuario = tsafeUserDetailUsuario;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public Date getFechainicial() {
        return fechainicial;
    }

    public void setFechainicial(Date fechainicial) {
        this.fechainicial = fechainicial;
    }

    public Date getFechafinal() {
        return fechafinal;
    }

    public void setFechafinal(Date fechafinal) {
        this.fechafinal = fechafinal;
    }

    public String getFiltro() {
        return filtro;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }

    public Date getFec_actual() {
        return fec_actual;
    }

    public void setFec_actual(Date fec_actual) {
        this.fec_actual = fec_actual;
    }

    public void setInstitucionCentroControl(String institucionCentroControl) {
        this.institucionCentroControl = institucionCentroControl;
    }

    public String getIdTipoReg() {
        return idTipoReg;
    }

    public void setIdTipoReg(String idTipoReg) {
        this.idTipoReg = idTipoReg;
    }

    public List<TgeneCatalogDetail> getLtiporeg() {
        return ltiporeg;
    }

    public void setLtiporeg(List<TgeneCatalogDetail> ltiporeg) {
        this.ltiporeg = ltiporeg;
    }

    public PersonDetailController getPersonDetailController() {
        return personDetailController;
    }

    public void setPersonDetailController(PersonDetailController personDetailController) {
        this.personDetailController = personDetailController;
    }

    public CentroControlArmasController getCentroControlController() {
        return centroControlController;
    }

    public void setCentroControlController(CentroControlArmasController centroControlController) {
        this.centroControlController = centroControlController;
    }

    public List<TarmCentroControl> getLcentroControl() {
        return lcentroControl;
    }

    public void setLcentroControl(List<TarmCentroControl> lcentroControl) {
        this.lcentroControl = lcentroControl;
    }

    public String getCodCentroControl() {
        return codCentroControl;
    }

    public void setCodCentroControl(String codCentroControl) {
        this.codCentroControl = codCentroControl;
    }

	public List<TgeneCatalogDetail> getLtipoAuto() {
		return ltipoAuto;
	}

	public void setLtipoAuto(List<TgeneCatalogDetail> lestadosArma) {
		this.ltipoAuto = lestadosArma;
	}

	public List<String> getTipoAutoSeleccionado() {
		return tipoAutoSeleccionado;
	}

	public void setTipoAutoSeleccionado(List<String> estadosSeleccionados) {
		this.tipoAutoSeleccionado = estadosSeleccionados;
	}

	public List<TgeneCatalogDetail> getLtipoArma() {
		return ltipoArma;
	}

	public void setLtipoArma(List<TgeneCatalogDetail> ltipoArma) {
		this.ltipoArma = ltipoArma;
	}

	/**
	 * Bound to the weapon-type selection component; the list is assigned as given.
	 */
	public List<String> getTipoArmaSeleccionada() {
		return tipoArmaSeleccionada;
	}

	public void setTipoArmaSeleccionada(List<String> tipoArmaSeleccionada) {
		this.tipoArmaSeleccionada = tipoArmaSeleccionada;
	}
	
	
	
}
