/*
 * Backs a JSF report screen that turns the user's choice of weapon states into an SQL filter
 * fragment. It passes that fragment, with logos, a timestamp and the logged-in user's name, to the
 * shared report controller, which produces a PDF or XLS file. Initialisation loads the
 * registration-type and weapon-state catalogs and every control center, and takes the current user
 * from the session; both report methods depend on that session user. A separate pair of methods
 * resolves the user's control center through their principal address, then that center's
 * responsible person. The second method reads the center stored by the first, or one supplied
 * through setCentroControl.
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

import org.jboss.logging.Logger;

/**
 * View-scoped, so the selected states, dates and loaded catalogs survive postbacks on the same
 * page and are rebuilt when a new view is opened.
 */
@ManagedBean
@ViewScoped
public class ReporteNumArmasEstadoController extends AbstractController<AbstractDataTransport> {

	private static final Logger LOGGER = Logger.getLogger(ReporteNumArmasEstadoController.class);
	private static final long serialVersionUID = 1L;

	/**
	 * Injected by JSF through the matching setter; both report methods call it, so no output can
	 * be produced without it.
	 */
	@ManagedProperty("#{reportController}")
	private ReportController reportController;

	@ManagedProperty("#{personDetailController}")
	private PersonDetailController personDetailController;

	@ManagedProperty("#{centroControlArmasController}")
	private CentroControlArmasController centroControlController;

	private TcustPersonDetail customerperson;
	private TsafeUserDetail userDetail;

	public ReporteNumArmasEstadoController() throws Exception {
		super(AbstractDataTransport.class);
	}

	private TcustPersonDetail responsableCentroControl = null;
	private TsafeUserDetail tsafeUserDetailUsuario = null;
	/**
	 * Starts as an empty entity and is replaced by obtenerCentroControl;
	 * obtenerResponsableCentroControl reads its personcode.
	 */
	private TarmCentroControl centroControl = new TarmCentroControl();
	private List<TarmCentroControl> lcentroControl = null;
	private List<TgeneCatalogDetail> ltiporeg = null;
	private List<TgeneCatalogDetail> lestadosArma = null;
	/**
	 * Codes picked in the view; null or empty means obtenerEstadosSeleccionados returns an empty
	 * filter.
	 */
	private List<String> estadosSeleccionados = null;
	private String institucionCentroControl = "";
	private Date fechainicial;
	private Date fechafinal;
	private String filtro = "";
	private String filtro2 = "";
	private String idTipoReg;
	private Date fec_actual;
	private String codCentroControl;

	public String getInstitucionCentroControl() {
		return institucionCentroControl;
	}

// Post construct
	@PostConstruct
	private void postconstruct() {
		// Runs after the managed properties are injected, so init works on a fully wired bean.
		init();
	}

	/**
	 * Inicializador del sistema (archivos necesarios)
	 */
	
	private void init() {
		// Any lookup failure is only shown as a faces error message, so the catalog and center
		// lists set below may remain null.
		try {

			// lrecord and beanalias are inherited fields; the record list stays empty because
			// querydatabase loads nothing.
			lrecord = new ArrayList<>();
			beanalias = "REPORTE";

			ltiporeg = CatalogDetailController.find("TIPOREGISTRO", "DECINC");
			lestadosArma = CatalogDetailController.find("ESTADOARMA");
			lcentroControl = CentroControlArmasController.findAll();

			responsableCentroControl = new TcustPersonDetail();
			
			tsafeUserDetailUsuario = new TsafeUserDetail();
			// The logged-in user comes from the session key TSAFEUSERDETAIL. If it is absent, the
			// field is null and each report method fails when reading its person code, which ends
			// as an error message.
			tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			
			idTipoReg = "";
			codCentroControl = "";

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}
	/**
	 * Obtiene nombre de centro de control
	 *
	 * @return Retorna nombre del centro de control
	 * @throws Exception
	 */
	private String obtenerCentroControl() throws Exception {
		// Re-reads the session user instead of relying on init. It then goes from principal
		// address to province, from province to jurisdiction, and from jurisdiction to control
		// center.
		tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres
				= personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
		// A user without a principal address yields null instead of an institution name.
		if (tcustPersonAddres == null) {
		    return null;
		}
		TarmCentroControlJur centroControlJur
				= TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
		// Stores the found center in the field as a side effect, which
		// obtenerResponsableCentroControl and getCentroControl then expose.
		centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());

		// The returned text is the description of the catalog entry identified by the center's two
		// institution fields.
		return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
	}

	/**
	 * Obtiene datos del responsable del centro de control
	 *
	 */
	public void obtenerResponsableCentroControl() {
		// Expects centroControl to carry a person code, which holds only once a loaded center has
		// been stored in it.
		Integer responsable = centroControl.getPersoncode();
		responsableCentroControl = PersonDetailController.find(responsable.toString());
	}

	/**
	 * Does nothing; the screen's data comes from init and the report methods.
	 */
	@Override
	protected void querydatabase() {
		;
	}

	/**
	 * Does nothing; this screen writes no data.
	 */
	@Override
	public void save() {
		;
	}

	/**
	 * Método que permite crear un reporte PDF para los estados de un arma.
	 */
	public void reporteNumArmas() {
		// The outer try catches failures while building parameters, such as a missing session user
		// or person record. The inner try catches failures of the report run itself, and both end
		// as a faces error message.
		try {
			String gradoUsuario = "";
			String path = "armas/reports/reporteArmasCompania";
			String filename = "reporte";
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			fec_actual = new Date();
			// Day/month/year with the hour on the 12-hour clock, formatted as text for the
			// fecActual parameter.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			parameters.put("fecActual", sdf.format(fec_actual));
			customerperson = PersonDetailController.find(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
			parameters.put("usuario", customerperson.getName());
			// An empty string when no state is selected, otherwise an AND ... IN fragment.
			parameters.put("filtroEstados", obtenerEstadosSeleccionados());
			String format = "pdf";
			try {
				// Same report path and parameters as the XLS variant; only the format and the
				// controller method differ.
				reportController.execute(path, parameters, format, filename, getLoginController());
			} catch (Exception ex) {
				MessageHelper.setMessageError(ex);
			}

		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	/**
	 * Método que permite crear un reporte en un archivo editable .xls.
	 */
	public void reporteNumArmasXls() {
		// Builds exactly the parameters of reporteNumArmas and differs only in the format string
		// and in calling executeXls.
		try {
			String gradoUsuario = "";
			String path = "armas/reports/reporteArmasCompania";
			String filename = "reporte";
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			fec_actual = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			parameters.put("fecActual", sdf.format(fec_actual));
			customerperson = PersonDetailController.find(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
			parameters.put("usuario", customerperson.getName());
			parameters.put("filtroEstados", obtenerEstadosSeleccionados());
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
	 * Método para obtener estados seleccionados en la lista
	 * @return filtro con los estados seleccionados
	 */
	private String obtenerEstadosSeleccionados() {
		// Builds a WHERE-clause fragment. Because it starts with AND, the report query must
		// already have a condition for it to follow.
		StringBuilder filtro = new StringBuilder();
		StringBuilder estadosSel = new StringBuilder();
		// This early return is required: with no entries, estadosSel would stay empty and
		// substring(0, -1) below would throw.
		if (estadosSeleccionados == null || estadosSeleccionados.isEmpty()) {
			return "";
		}

		// For the selection ACT and DES, the loop leaves 'ACT','DES', with a trailing comma, and
		// the result is "  AND A.ESTADO IN ('ACT','DES')".
		for (String estado : estadosSeleccionados) {
			estadosSel.append("'");
			// las comillas simples se duplican para no romper el literal SQL
			estadosSel.append(String.valueOf(estado).replace("'", "''"));
			estadosSel.append("',");

		}
		filtro.append("  AND A.ESTADO IN (");
		// Drops the final comma that the loop leaves after the last item.
		filtro.append(estadosSel.substring(0, estadosSel.length() - 1));
		filtro.append(")");
		// Logs the whole fragment at info level on every report run with states selected.
		LOGGER.info("el filtro obtenido es el siguiente::" + filtro);
		return filtro.toString();
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	/**
	 * @return the customerperson
	 */
	public TcustPersonDetail getCustomerperson() {
		return customerperson;
	}

	/**
	 * @param customerperson the customerperson to set
	 */
	public void setCustomerperson(TcustPersonDetail customerperson) {
		this.customerperson = customerperson;
	}

	/**
	 * @return the userDetail
	 */
	public TsafeUserDetail getUserDetail() {
		return userDetail;
	}

	/**
	 * @param userDetail the userDetail to set
	 */
	public void setUserDetail(TsafeUserDetail userDetail) {
		this.userDetail = userDetail;
	}

	/**
	 * @return the responsableCentroControl
	 */
	public TcustPersonDetail getResponsableCentroControl() {
		return responsableCentroControl;
	}

	/**
	 * @param responsableCentroControl the responsableCentroControl to set
	 */
	public void setResponsableCentroControl(TcustPersonDetail responsableCentroControl) {
		this.responsableCentroControl = responsableCentroControl;
	}

	/**
	 * @return the tsafeUserDetailUsuario
	 */
	public TsafeUserDetail getTsafeUserDetailUsuario() {
		return tsafeUserDetailUsuario;
	}

	/**
	 * @param tsafeUserDetailUsuario the tsafeUserDetailUsuario to set
	 */
	public void setTsafeUserDetailUsuario(TsafeUserDetail tsafeUserDetailUsuario) {
		this.tsafeUserDetailUsuario = tsafeUserDetailUsuario;
	}

	/**
	 * @return the centroControl
	 */
	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	/**
	 * @param centroControl the centroControl to set
	 */
	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	/**
	 * @return the fechainicial
	 */
	public Date getFechainicial() {
		return fechainicial;
	}

	/**
	 * @param fechainicial the fechainicial to set
	 */
	public void setFechainicial(Date fechainicial) {
		this.fechainicial = fechainicial;
	}

	/**
	 * @return the fechafinal
	 */
	public Date getFechafinal() {
		return fechafinal;
	}

	/**
	 * @param fechafinal the fechafinal to set
	 */
	public void setFechafinal(Date fechafinal) {
		this.fechafinal = fechafinal;
	}

	/**
	 * @return the filtro
	 */
	public String getFiltro() {
		return filtro;
	}

	/**
	 * @param filtro the filtro to set
	 */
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

	/**
	 * @return the personDetailController
	 */
	public PersonDetailController getPersonDetailController() {
		return personDetailController;
	}

	/**
	 * @param personDetailController the personDetailController to set
	 */
	public void setPersonDetailController(PersonDetailController personDetailController) {
		this.personDetailController = personDetailController;
	}

	/**
	 * @return the centroControlController
	 */
	public CentroControlArmasController getCentroControlController() {
		return centroControlController;
	}

	/**
	 * @param centroControlController the centroControlController to set
	 */
	public void setCentroControlController(CentroControlArmasController centroControlController) {
		this.centroControlController = centroControlController;
	}

	/**
	 * @return the lcentroControl
	 */
	public List<TarmCentroControl> getLcentroControl() {
		return lcentroControl;
	}

	/**
	 * @param lcentroControl the lcentroControl to set
	 */
	public void setLcentroControl(List<TarmCentroControl> lcentroControl) {
		this.lcentroControl = lcentroControl;
	}

	public String getCodCentroControl() {
		return codCentroControl;
	}

	public void setCodCentroControl(String codCentroControl) {
		this.codCentroControl = codCentroControl;
	}

	public List<TgeneCatalogDetail> getLestadosArma() {
		return lestadosArma;
	}

	public void setLestadosArma(List<TgeneCatalogDetail> lestadosArma) {
		this.lestadosArma = lestadosArma;
	}

	/**
	 * Returns the live list the view bound, not a copy.
	 */
	public List<String> getEstadosSeleccionados() {
		return estadosSeleccionados;
	}

	/**
	 * Filled by the view's selection; each entry becomes one quoted item in the IN list built by
	 * obtenerEstadosSeleccionados.
	 */
	public void setEstadosSeleccionados(List<String> estadosSeleccionados) {
		this.estadosSeleccionados = estadosSeleccionados;
	}

}
