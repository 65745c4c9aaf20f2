/*
 * Generates a single Excel report with no user filters. The only parameters are the two logo paths
 * and, when available, the logged-in user's name and personcode, with the file name fixed as
 * "permisosprevimportacion". The user is read from the session when the view starts. querydatabase
 * is empty, so the bean holds no records.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class ReporteArmasPrevImportacionController extends AbstractController<AbstractDataTransport> {

	private static final long serialVersionUID = -6726028201723692500L;
	/**
	 * Injected by JSF; generarReporte needs it to produce the file.
	 */
	@ManagedProperty("#{reportController}")
	private ReportController reportController;
	private TsafeUserDetail userDetail;

	public ReporteArmasPrevImportacionController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * Runs once after construction and reads the user from the session attribute
	 * "TSAFEUSERDETAIL"; without that attribute, generarReporte fails in its try block and shows
	 * an error.
	 */
	@PostConstruct
	public void init() {

		this.beanalias = "REPORTE";
		this.lrecord = new ArrayList<AbstractDataTransport>();
		userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
				.get("TSAFEUSERDETAIL");
	}

	/**
	 * Left empty, so lrecord stays the empty list created in init.
	 */
	@Override
	protected void querydatabase() {

	}

	public void generarReporte() {

		String path = "armas/reports/reporteArmasPrevImportacion";

		HashMap<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");

		String nombreUsuario;

		try {
			// With a personcode, the report gets the person's name and personcode; without one,
			// usuario is empty and no personcode parameter is sent.
			if (userDetail.getPk().getPersoncode() != null) {

				nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
				parameters.put("personcode", userDetail.getPk().getPersoncode());
			} else {
				nombreUsuario = "";
			}
			parameters.put("usuario", nombreUsuario);
			String format = "xlsx";
			String filename = "permisosprevimportacion";
			// Any exception from the name lookup or from report generation is shown as an error
			// message.
			reportController.executeXls(path, parameters, format, filename, this.getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}

	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

}
