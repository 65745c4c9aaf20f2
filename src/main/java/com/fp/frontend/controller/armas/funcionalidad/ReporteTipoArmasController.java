/*
 * A view-scoped JSF bean that builds an Excel report of firearms. On creation it loads the
 * arm-state catalog and reads the session user. It then resolves the user's control-center
 * institution name: principal address province, then jurisdiction, then control center, then
 * catalog description. The page sets a date range, an optional state and an optional owner picked
 * from a person LOV. generarReporte turns these into a SQL fragment passed as "filtro", adds
 * formatted dates, the user name, the institution and a timestamp, and hands everything to the
 * injected ReportController to produce the xlsx.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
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

import org.primefaces.event.SelectEvent;

@ManagedBean(name = "reporteTipoArmasController")
@ViewScoped
public class ReporteTipoArmasController extends AbstractController<AbstractDataTransport> {

	private static final long serialVersionUID = 1L;

	/**
	 * JSF injects this through setReportController; generarReporte relies on it being set.
	 */
	@ManagedProperty("#{reportController}")
	private ReportController reportController;
	private List<TgeneCatalogDetail> lestados;
	private TsafeUserDetail userDetail;
	/**
	 * Filled once during init and sent to the report as "unidadmilitar"; it stays null if any
	 * lookup in the chain fails.
	 */
	private String institucionCentroControl;
	private Date fechainicial;
	private Date fechafinal;
	/**
	 * An empty string means no state was chosen, which triggers the default exclusions in
	 * generarReporte; "APTA" is matched specially and is not a plain column value.
	 */
	private String estado;
	/**
	 * A null value means the report covers all owners; otherwise it is restricted to arms
	 * registered to this person.
	 */
	private TcustPersonDetail customerperson;

	/**
	 * Runs after property injection, when the Faces context and session map are available.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
	}

	public ReporteTipoArmasController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * Any failure is shown as a page message, for example a missing session user or principal
	 * address. Fields assigned before the failure keep their values.
	 */
	private void init() {
		try {
			lrecord = new ArrayList<>();
			beanalias = "REPORTETIPOARMAS";
			lestados = CatalogDetailController.find("ESTADOARMA");
			userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
					.get("TSAFEUSERDETAIL");
			estado = "";
			obtenerCentroControl();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Each lookup feeds the next one. A null at any step, such as no principal address or no
	 * jurisdiction for the province, throws here and init reports it.
	 */
	private void obtenerCentroControl() throws Exception {
		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = personAddressController
				.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController
				.findxProvincia(tcustPersonAddres.getProvincecode());
		TarmCentroControl centroControl = CentroControlArmasController
				.findPorCodigo(centroControlJur.getCcentrocontrol());
		institucionCentroControl = CatalogDetailController
				.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),
						centroControl.getNombreinstitucioncodigo())
				.getDescription();
	}

	@Override
	protected void querydatabase() {

	}

	/**
	 * Opens the LOV with no filter parameters; the chosen person arrives through
	 * onReturnPersonLov.
	 */
	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<>();
		PersonLovController.openLov(params);
	}

	public void onReturnPersonLov(SelectEvent event) throws Exception {
		setCustomerperson((TcustPersonDetail) event.getObject());
	}

	@Override
	public void save() {

	}

	public void generarReporte() {
		// Assumes both dates are set. When the start is later than the end, the error message is
		// shown and no report is produced.
		if (fechainicial.getTime() > fechafinal.getTime()) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_fechafinal"));
			return;
		}
		// Starts as a single space, and every clause begins with " and", so the fragment can be
		// appended after an existing condition.
		String filtro = " ";
		String path = "armas/reports/reporteTipoArmas";
		if (customerperson != null) {
			filtro = " and tarma.cregistro in  (select regarma.cregistro from tarmregistroarmas regarma where regarma.personcode='"
					+ customerperson.getPk().getPersoncode() + "')";
		}
		if (estado != null && !estado.equals("")) {
			// Keeps an arm only if it owns the latest passing test (apruebaevaluacion 'Y') among
			// all arm rows that share its codigoarma.
			if (estado.equals("APTA")) {
				filtro += (" and tarma.carma in (select carma from tarmarmapruebas p " + " where p.carmaprueba="
						+ "(select max(prue.carmaprueba) from tarmarmapruebas prue where prue.apruebaevaluacion='Y' "
						+ "and prue.carma in(select codar.carma " + " from tarmarmas codar where codar.codigoarma "
						+ "=(select ar.codigoarma from tarmarmas ar where carma=tarma.carma) ))) ");
			} else {
				// the state is embedded in the report's SQL, so quotes are escaped
				filtro += (" and tarma.estado='" + estado.replace("'", "''") + "' ");
			}
		} else {
			// With no state chosen, arms in the VEND, MING and DUPL states are left out.
			filtro += (" and tarma.estado!='VEND' and tarma.estado!='MING' and tarma.estado!='DUPL'");
		}
		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		try {
			String nombreUsuario;
			// When the user has no person code, the name is empty and no "personcode" parameter is
			// sent.
			if (userDetail.getPk().getPersoncode() != null) {
				nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
				parameters.put("personcode", userDetail.getPk().getPersoncode());
			} else {
				nombreUsuario = "";
			}
			parameters.put("filtro", filtro);
			// Dates go to the report as dd/MM/yyyy text rather than Date objects.
			SimpleDateFormat fechatxt = new SimpleDateFormat("dd/MM/yyyy");
			parameters.put("fechainicial", fechatxt.format(fechainicial));
			parameters.put("fechafinal", fechatxt.format(fechafinal));
			parameters.put("usuario", nombreUsuario);
			parameters.put("unidadmilitar", institucionCentroControl);

			// Reporte Excel
			String format = "xlsx";
			String filename = MsgControlArmas.getProperty("lbl_nombreexcel");

			/** INICIO: GENERAR FECHA Y HORA ACTUAL PARA AGREGAR A REPORTE */
			Calendar fechaActualCldr = Calendar.getInstance();
			StringBuilder fechaActualSB = new StringBuilder();

			// Builds "dd-MM-yyyy H:mm" by hand. For example, day 7 gives "07", Calendar month 2
			// gives "03", hour 9 stays "9" because the hour is not padded, and minute 5 gives
			// "05".
			fechaActualSB = fechaActualSB
					.append((fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9) ? ("0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH))
							: fechaActualCldr.get(Calendar.DAY_OF_MONTH));
			// +1 es debido a que enero inicia en 0
			fechaActualSB = fechaActualSB.append("-")
					.append((fechaActualCldr.get(Calendar.MONTH) + 1) <= 9 ? ("0" + (fechaActualCldr.get(Calendar.MONTH) + 1))
							: fechaActualCldr.get(Calendar.MONTH) + 1);
			fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
			fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
			fechaActualSB = fechaActualSB.append(":").append(
					(fechaActualCldr.get(Calendar.MINUTE) <= 9) ? ("0" + fechaActualCldr.get(Calendar.MINUTE))
							: fechaActualCldr.get(Calendar.MINUTE));

			parameters.put("lugarfecha", fechaActualSB.toString());
			/** FIN: GENERAR FECHA Y HORA ACTUAL PARA AGREGAR A REPORTE */

			reportController.executeXls(path, parameters, format, filename, getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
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

	public List<TgeneCatalogDetail> getLestados() {
		return lestados;
	}

	public void setLestados(List<TgeneCatalogDetail> lestados) {
		this.lestados = lestados;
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

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

}
