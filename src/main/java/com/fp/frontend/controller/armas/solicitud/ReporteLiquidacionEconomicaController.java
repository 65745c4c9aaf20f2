/*
 * Backs a report screen: it collects a date range, a control-centre filter and an output format,
 * then asks the injected report controller to build the economic liquidation report. After
 * construction, init reads the session user, loads every control centre and resolves the user's
 * own centre and institution name through obtenerCentroControl. generateReport checks the dates
 * against the current moment and against each other, fills a parameter map, and hands it to
 * executeXls. The shared fields centroControl and institucionCentroControl are set once at startup
 * and reused on every report request.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ReporteLiquidacionEconomicaController extends AbstractController<TarmDecomisoArma> {

	/**
	 * Must be set before generateReport runs; both dates are dereferenced there outside the try
	 * block.
	 */
	private Date fechaInicio;
	private Date fechaFin;
	/**
	 * Passed unchanged as the output format to executeXls; defaults to pdf.
	 */
	private String format = "pdf";
	private TsafeUserDetail userDetail;
	private String nombreReporte;
	private String idCentroControl;
	private List<TarmCentroControl> centroControlList;
	/**
	 * Catalogue description of the user's centre institution; stays an empty string if
	 * obtenerCentroControl fails.
	 */
	private String institucionCentroControl = "";
        /**
         * Replaced by the user's own centre at startup; its personcode decides whether
         * head-of-centre parameters reach the report.
         */
        private TarmCentroControl centroControl= new TarmCentroControl();
	@ManagedProperty("#{reportController}")
	private ReportController reportController;

	/**
	 * Gives the base controller the entity class it manages.
	 */
	public ReporteLiquidacionEconomicaController() throws Exception {
		super(TarmDecomisoArma.class);
	}

	/**
	 * init runs first so paging size, alias and the record list are set before the base
	 * controller's startQuery call.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
					.get("TSAFEUSERDETAIL");

			// Large page size so one page holds the full result instead of splitting it.
			recperpage = 10000;
			lrecord = new ArrayList<TarmDecomisoArma>();
			// Also used as the alias in postCommitGeneric.
			beanalias = "RPRTELIQUIDACIONECONOMICA";
			centroControlList = CentroControlArmasController.findAll();
                        obtenerCentroControl();
		} catch (Exception e) {
			// Any failure, such as a missing session user, address or jurisdiction, only shows an
			// error message; the centre fields keep their defaults.
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Copies the check state of the triggering component to every loaded record. A missing value
	 * attribute counts as false, and only the text true, in any case, selects.
	 */
	public void seleccionarTodos(AjaxBehaviorEvent event) {
		try {
			Boolean valorColocar = Boolean.FALSE;
			if (Boolean.valueOf(event.getComponent().getAttributes().get("value") != null
					? event.getComponent().getAttributes().get("value").toString() : "false")) {
				valorColocar = Boolean.TRUE;
			}

			for (TarmDecomisoArma decomisoArmaObj : lrecord) {
				// The flag is kept in each record's modified-data map under isSelect, not in an
				// entity field.
				decomisoArmaObj.getModifiedData().put("isSelect", valorColocar);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Empty, so cambioFechaDeCorte triggers no reload of records.
	 */
	@Override
	protected void querydatabase() {

	}

	public void cambioFechaDeCorte(SelectEvent event) {
		querydatabase();
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	public void generateReport() {

		Calendar fechaActualCldr = Calendar.getInstance();
		Calendar fechaInicioCldr = Calendar.getInstance();
		Calendar fechaFinCldr = Calendar.getInstance();
		fechaInicioCldr.setTime(fechaInicio);
		fechaFinCldr.setTime(fechaFin);

		// A compareTo result of zero or more means the moment is not later than now. For example,
		// a start date of tomorrow gives a negative result and fails here. Only the first failing
		// check is reported.
		if (!(fechaActualCldr.compareTo(fechaInicioCldr) >= 0)) {
			MessageHelper
					.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaActual"));
		} else if (!(fechaActualCldr.compareTo(fechaFinCldr) >= 0)) {

			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaFinMayorAFechaActual"));
		} else if (!(fechaFinCldr.compareTo(fechaInicioCldr) >= 0)) {

			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
		} else {

			String filename = "liquidacionEconomica";
			HashMap<String, Object> parameters = new HashMap();
			String nombreUsuario;
			
			
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			try {
				// A user without a person code gets an empty name in the report header.
				if (userDetail.getPk().getPersoncode() != null) {

					nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString())
							.getName();

				} else {

					nombreUsuario = "";
				}
				parameters.put("usuario", nombreUsuario);
				parameters.put("fechaInicio", armarFormatoFechaSinHora(fechaInicioCldr));
				parameters.put("fechaFin", armarFormatoFechaSinHora(fechaFinCldr));
				parameters.put("fechaReporte", armarFormatoFechaConHora(fechaActualCldr));
				String path = "armas/reports/liquidacionEconomica";
				parameters.put("idCentroControl", "TODOS".equalsIgnoreCase(idCentroControl) ? null : idCentroControl);
				parameters.put("nombreCentroControl", institucionCentroControl);
                                // When the centre has no person code, the head-of-centre keys are
                                // left out of the map entirely.
                                if (centroControl.getPersoncode() != null) {

			TcustPersonDetail supervisorMilitarObj = PersonDetailController
					.find(centroControl.getPersoncode().toString());
			// Builds a prefix such as a grade followed by a dash, or nothing when the person or
			// grade is missing.
			String gradoSupMilitar = supervisorMilitarObj != null && supervisorMilitarObj.getMilitarygrade() != null
					? supervisorMilitarObj.getMilitarygrade() + " - " : "";
			parameters.put("nombreJefCentro",  supervisorMilitarObj != null && supervisorMilitarObj.getName() != null
                ? gradoSupMilitar + supervisorMilitarObj.getName() : "");
			// Falls back to an empty string, so this parameter holds either a person code or a
			// String.
			parameters.put("personCodeJefCentro", supervisorMilitarObj != null && supervisorMilitarObj.getPk().getPersoncode() != null
                ? supervisorMilitarObj.getPk().getPersoncode() : "");
		} 
				reportController.executeXls(path, parameters, format, filename, this.getLoginController());
			} catch (Exception ex) {
				MessageHelper.setMessageError(ex);
			}
		}
	}

	/**
	 * Walks from the session user's principal address to its province's jurisdiction, then to the
	 * centre and its institution catalogue entry. A null at any step throws an exception that
	 * reaches init's handler.
	 */
	private void obtenerCentroControl() throws Exception {
		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = personAddressController
				.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController
				.findxProvincia(tcustPersonAddres.getProvincecode());

		centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());

		institucionCentroControl = CatalogDetailController
				.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo())
				.getDescription();
	}

	/**
	 * Gives day-month-year with the day and month padded to two digits. Calendar.MONTH counts from
	 * zero, hence the +1. For example, day 5 with month index 2 gives 05-03- followed by the
	 * four-digit year.
	 */
	public StringBuilder armarFormatoFechaSinHora(Calendar fechaCldr) {

		StringBuilder fechaStr = new StringBuilder();
		fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaCldr.get(Calendar.DAY_OF_MONTH)
					: fechaCldr.get(Calendar.DAY_OF_MONTH));

		fechaStr = fechaStr
				.append("-").append((fechaCldr.get(Calendar.MONTH)+1) <= 9 ? "0" + (fechaCldr.get(Calendar.MONTH)+1)
						: (fechaCldr.get(Calendar.MONTH)+1));
		fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));

		return fechaStr;
	}

	/**
	 * Same date layout followed by 24-hour time. The hour is not padded but the minute is, so 7
	 * and 5 give 7:05, while 14 and 30 give 14:30.
	 */
	public StringBuilder armarFormatoFechaConHora(Calendar fechaCldr) {

		StringBuilder fechaStr = new StringBuilder();
		fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaCldr.get(Calendar.DAY_OF_MONTH)
					: fechaCldr.get(Calendar.DAY_OF_MONTH));

		fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH)+1) <= 9 ? "0" + (fechaCldr.get(Calendar.MONTH)+1)
						: (fechaCldr.get(Calendar.MONTH)+1));
		fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.YEAR)));
		fechaStr = fechaStr.append(" ").append(fechaCldr.get(Calendar.HOUR_OF_DAY));
		fechaStr = fechaStr.append(":").append(fechaCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaCldr.get(Calendar.MINUTE)
						: fechaCldr.get(Calendar.MINUTE));

		return fechaStr;
	}

	/**
	 * Does nothing, so nothing is persisted through this screen.
	 */
	@Override
	public void save() {

	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public TsafeUserDetail getUserDetail() {
		return userDetail;
	}

	public void setUserDetail(TsafeUserDetail userDetail) {
		this.userDetail = userDetail;
	}

	public String getNombreReporte() {
		return nombreReporte;
	}

	public void setNombreReporte(String nombreReporte) {
		this.nombreReporte = nombreReporte;
	}

	public String getIdCentroControl() {
		return idCentroControl;
	}

	public void setIdCentroControl(String idCentroControl) {
		this.idCentroControl = idCentroControl;
	}

	public List<TarmCentroControl> getCentroControlList() {
		return centroControlList;
	}

	public void setCentroControlList(List<TarmCentroControl> centroControlList) {
		this.centroControlList = centroControlList;
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}
}
