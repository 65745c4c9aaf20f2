/*
 * Builds a tab-separated cash-management text file from pending requests, offers it as a download,
 * archives it in Alfresco and records the run in a history table. On creation the bean reads the
 * latest history entry and works out a date window. It then queries the backend with query type
 * "P" and turns the returned rows into DTOs held in cashManagementList. descargarArchivo runs the
 * export: it fetches a sequence number (query type "T"), builds the folder path and writes the
 * file through generarReporte. It streams the file to the browser, uploads a rebuilt copy, then
 * saves a new history entry and closes the entries still in force.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CashManagementHistoryController;
import com.fp.frontend.controller.armas.solicitud.SolicitudTramiteController;
import com.fp.frontend.controller.pgeneral.date.TgeneNotAccountingDayController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.fun.TarmCashManagementHistory;
import com.fp.persistence.parmas.soli.CashManagementDTO;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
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
import javax.servlet.http.HttpServletResponse;

/**
 * View-scoped, so cashManagementList, archivo, nombreArchivo and xpathReporte persist across
 * requests made from the same page.
 */
@ManagedBean
@ViewScoped
public class ReporteCashManagmentController extends AbstractController<AbstractDataTransport> {
	private static final long serialVersionUID = 1L;
	/**
	 * Lower bound of the query window, set in init to a number of business days before today.
	 */
	private Date fechainicial;
	/**
	 * Only reachable through its setter; the query uses the string forms instead.
	 */
	private Date fechafinal;
	/**
	 * Formatted dd/MM/yyyy and sent to the backend as fechaInicialStr.
	 */
	private String fechaInicialStr;
	private String fechaFinalStr;
	/**
	 * Filled by construirListaCashDTO and read by generarReporte; rows are appended and nothing in
	 * this class clears it.
	 */
	private List<CashManagementDTO> cashManagementList;
	private String fechaUltReporte;
	private String autorUltReporte;
	/**
	 * Alfresco folder path from getRutaDocumento, reused for the upload and the stored report
	 * path.
	 */
	private String xpathReporte;

	@ManagedProperty(value = "#{solicitudTramiteController}")
	private SolicitudTramiteController solicitudTramiteController;

	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController alfrescoController;
	private String nombreArchivo;
	/**
	 * Temp file written by generarReporte; it is set to null when there is no data, which makes
	 * descargarArchivo stop before downloading.
	 */
	private File archivo;
	@ManagedProperty(value = "#{cashManagementHistoryController}")
	private CashManagementHistoryController cashManagementHistoryController;

	public ReporteCashManagmentController() throws Exception {
		super(AbstractDataTransport.class);
		cashManagementList = new ArrayList<CashManagementDTO>();
	}

	@PostConstruct
	private void postconstruct() {
		// Runs after construction so the managed properties above are injected before init uses
		// the backend.
		init();
	}

	private void init() {
		try {
			// Used only to show the date and author of the previous run; when no history exists
			// both fields stay null.
			TarmCashManagementHistory ultimoReporteObj = CashManagementHistoryController.findUltimoReporteGenerado();
			if (ultimoReporteObj != null) {
				SimpleDateFormat sdfUltimaFecha = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				fechaUltReporte = sdfUltimaFecha.format(ultimoReporteObj.getDatefrom());
				// The author comes from the "personname" entry of the record's modified data, if
				// present.
				autorUltReporte = ultimoReporteObj.getModifiedData().get("personname") != null ? ultimoReporteObj.getModifiedData().get("personname").toString() : null;
			}

			// Must be assigned before querydatabase and obtenerSecuencialSolicitud, which use it
			// as the query-table key.
			beanalias = "CASHMANAGEMENT";

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			// Reads the DIASDEPOSITO parameter's numeric value as the number of business days to
			// look back; a missing parameter throws, and the catch below reports it.
			int diasLaborablesPermitidos = Integer.parseInt(ParametersController.find("DIASDEPOSITO", "1").getNumbervalue().toString());
			fechainicial = TgeneNotAccountingDayController.diasLaborablesPreviosAUnaFecha(new Date(), diasLaborablesPermitidos);
			Calendar fechaFinalCldr = Calendar.getInstance();
			System.out.println("Fecha final " + fechaFinalCldr.getTime());

			// The window ends today; only the formatted string is kept, fechafinal is not set.
			fechaFinalStr = sdf.format(fechaFinalCldr.getTime());
			System.out.println("Fecha inicial " + fechainicial);
			fechaInicialStr = sdf.format(fechainicial);
			querydatabase();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {

		try {
			System.out.println("Ejecuta querydatabase cash managment...");

			Request request = callerhelper.getRequest();

			DtoQuery dto = super.getDtoQuery(true);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			request.put("queryalias", "CASHMANAGEMENT");
			// Query type "P" selects the cash-management listing; obtenerSecuencialSolicitud
			// reuses the same request with "T" for the sequence.
			request.put("querytype", "P");

			request.put("fechaInicialStr", fechaInicialStr);
			request.put("fechaFinalStr", fechaFinalStr);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is a failure: lrecord is emptied and
			// cashManagementList is left as it was.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<AbstractDataTransport>();
				MessageHelper.setMessageError(resp);

			} else {

				lrecord = (List<AbstractDataTransport>) resp.get(beanalias);

				// Each row is an Object[] with at least 13 positional columns; the list must be
				// present, since iterating null throws and is reported by the catch.
				List<Object[]> lCashManagement = (List<Object[]>) resp.get("CASHMANAGEMENTLIST");

				construirListaCashDTO(lCashManagement);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Maps columns 0 to 12 in order to DTO fields. An exception on any row stops the loop, keeping
	 * the rows already added.
	 */
	public void construirListaCashDTO(List<Object[]> lCashManagement) {
		for (Object[] cashObj : lCashManagement) {
			CashManagementDTO cashManagementDTO = new CashManagementDTO();
			cashManagementDTO.setCodigoServicio(cashObj[0] != null ? cashObj[0].toString() : null);
			// Column 1 must be non-null and numeric after its first four characters, which are
			// dropped along with leading zeros: "0001000123" becomes "000123", which parses to
			// 123.
			cashObj[1] = Integer.parseInt(cashObj[1].toString().substring(4, cashObj[1].toString().length()));
			cashManagementDTO.setContrato(cashObj[1] != null ? cashObj[1].toString() : null);
			cashManagementDTO.setMoneda(cashObj[2] != null ? cashObj[2].toString() : null);
			String valorDosDecimalesStr = null;
			BigDecimal valorDosDecimales = null;
			if (cashObj[3] != null) {
				// setScale(2) with no rounding mode throws ArithmeticException if the value has
				// more than two nonzero decimals. Otherwise the point is removed, so 15.5 becomes
				// "15.50" and then "1550".
				valorDosDecimales = ((BigDecimal) cashObj[3]).setScale(2);
				valorDosDecimalesStr = valorDosDecimales.toString().replace(".", "");

			}

			cashManagementDTO.setValorapagar(valorDosDecimalesStr);
			cashManagementDTO.setFormaCobro(cashObj[4] != null ? cashObj[4].toString() : null);
			cashManagementDTO.setTipoCuenta(cashObj[5] != null ? cashObj[5].toString() : null);
			cashManagementDTO.setNumeroCuenta(cashObj[6] != null ? cashObj[6].toString() : null);
			// The reference text goes through Utilidades.reemplazaAcentosCaractEspeciales before
			// storage.
			cashManagementDTO.setReferencia(cashObj[7] != null ? Utilidades.reemplazaAcentosCaractEspeciales(cashObj[7].toString()) : null);
			cashManagementDTO.setTipoIDCliente(cashObj[8] != null ? cashObj[8].toString() : null);
			cashManagementDTO.setNumeroIDCliente(cashObj[9] != null ? cashObj[9].toString() : null);
			// Names longer than 41 characters are cut to 41 before accents and special characters
			// are replaced.
			if (cashObj[10] != null && cashObj[10].toString().length() > 41) {
				cashObj[10] = cashObj[10].toString().substring(0, 41);
			}
			cashManagementDTO.setNombreCliente(cashObj[10] != null ? Utilidades.reemplazaAcentosCaractEspeciales(cashObj[10].toString()) : null);
			cashManagementDTO.setBaseImponible(cashObj[11] != null ? cashObj[11].toString() : null);
			// The request code is not written to the file; generarReporte uses it to flag the
			// request.
			cashManagementDTO.setCsolicitud(cashObj[12] != null ? cashObj[12].toString() : null);
			cashManagementList.add(cashManagementDTO);
		}
	}

	/**
	 * No-op; persistence happens through the injected controllers in generarReporte and
	 * descargarArchivo.
	 */
	@Override
	public void save() {
	}

	public void generarReporte(String filename) {
		try {
			// With no rows, this reports an info message and nulls archivo, so callers can tell no
			// file exists.
			if (cashManagementList.isEmpty()) {
				MessageHelper.setMessageInfo("NO EXISTEN DATOS PARA GENERAR EL REPORTE...");
				archivo = null;
				return;
			}

			// createTempFile needs a prefix of at least three characters; the names built in
			// descargarArchivo start with "COMACO".
			archivo = File.createTempFile(filename, ".txt");

			PrintWriter escribir = new PrintWriter(archivo);

			// Each DTO becomes one line of 11 tab-separated fields ending in CRLF. A null field
			// still leaves its tab, keeping columns aligned; base imponible and request code are
			// not written.
			for (CashManagementDTO cashManagementDTO : cashManagementList) {
				escribir.print(cashManagementDTO.getCodigoServicio() != null ? cashManagementDTO.getCodigoServicio() + "\t" : "\t");
				escribir.print(cashManagementDTO.getContrato() != null ? cashManagementDTO.getContrato() + "\t" : "\t");
				escribir.print(cashManagementDTO.getMoneda() != null ? cashManagementDTO.getMoneda() + "\t" : "\t");
				escribir.print(cashManagementDTO.getValorapagar() != null ? cashManagementDTO.getValorapagar() + "\t" : "\t");
				escribir.print(cashManagementDTO.getFormaCobro() != null ? cashManagementDTO.getFormaCobro() + "\t" : "\t");
				escribir.print(cashManagementDTO.getTipoCuenta() != null ? cashManagementDTO.getTipoCuenta() + "\t" : "\t");
				escribir.print(cashManagementDTO.getNumeroCuenta() != null ? cashManagementDTO.getNumeroCuenta() + "\t" : "\t");
				escribir.print(cashManagementDTO.getReferencia() != null ? cashManagementDTO.getReferencia() + "\t" : "\t");
				escribir.print(cashManagementDTO.getTipoIDCliente() != null ? cashManagementDTO.getTipoIDCliente() + "\t" : "\t");
				escribir.print(cashManagementDTO.getNumeroIDCliente() != null ? cashManagementDTO.getNumeroIDCliente() + "\t" : "\t");
				escribir.print(cashManagementDTO.getNombreCliente() != null ? cashManagementDTO.getNombreCliente() + "\r\n" : "\r\n");

				// Flags the matching request with incashreport "S"; the updates are queued and
				// committed together by the save after the loop.
				TarmSolicitudTramite solicitudTramiteObj = SolicitudTramiteController.findByCSolicitud(cashManagementDTO.getCsolicitud());
				solicitudTramiteObj.setIncashreport("S");
				solicitudTramiteController.updateSimple(solicitudTramiteObj);
			}

			solicitudTramiteController.save();

			// The writer is closed only after the save succeeds; an exception above skips the
			// close.
			escribir.flush();
			escribir.close();

		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	public void descargarArchivo() {
		try {

			// Sets nombreArchivo from the backend sequence; on an error response it keeps its
			// previous value, initially null.
			obtenerSecuencialSolicitud();

			xpathReporte = getRutaDocumento();

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdfFechaParaNombre = new SimpleDateFormat("ddMMyyyyHHmm");
			String fechaParaNombre = sdfFechaParaNombre.format(calendar.getTime());
			// Name is "COMACO", then the current time as ddMMyyyyHHmm, then the sequence number;
			// the ".txt" suffix is added afterwards for the header and history.
			String filename = "COMACO" + fechaParaNombre + nombreArchivo;
			generarReporte(filename);

			filename += ".txt";

			if (archivo == null) {
				return;
			}
			InputStream inputStream = new FileInputStream(archivo);

			HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

			response.addHeader("Content-disposition", "attachment; filename=" + filename);
			OutputStream out = response.getOutputStream();

			int read = 0;
			byte[] bytes = new byte[1024];

			while ((read = inputStream.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}
			out.flush();
			// Tells JSF the response is already written, so no view is rendered; the code below
			// still runs on the server.
			FacesContext.getCurrentInstance().responseComplete();

			// Rebuilds the file from the same list, now using the ".txt"-suffixed name as prefix.
			// This call also flags and saves the requests again.
			generarReporte(filename);
			InputStream inputStream2 = new FileInputStream(archivo);

			// Upload failure raises an exception, so no history entry is written for this run.
			if (!alfrescoController.uploadFile(inputStream2, filename, xpathReporte)) {
				throw new Exception("ERROR AL CARGAR EL REPORTE");
			}

			inputStream.close();
			inputStream2.close();

			TarmCashManagementHistory actualCashManagementHistory = new TarmCashManagementHistory();
			// The new entry starts at the same instant used in the file name and closes the older
			// entries below.
			actualCashManagementHistory.setDatefrom(new Timestamp(calendar.getTimeInMillis()));
			actualCashManagementHistory.setDateto(Utilidades.getFechaExpiracion());
			actualCashManagementHistory.setIsnew(true);
			actualCashManagementHistory.setNombrearchivo(filename);
			// Stored path is the Alfresco folder followed by "/cm:" and the file name.
			actualCashManagementHistory.setPathreporte(xpathReporte + "/cm:" + filename);
			actualCashManagementHistory.setPk(nombreArchivo);
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			actualCashManagementHistory.setUsercode(tsafeUserDetail.getPk().getUsercode());

			cashManagementHistoryController.update(actualCashManagementHistory);
			// Each entry still in force gets its end date set to this run's instant and isnew
			// false. The new entry and these updates are committed together by the save below.
			List<TarmCashManagementHistory> ultimoCashManagementHistoryList = CashManagementHistoryController.findReportesGeneradosVigentes();
			if (ultimoCashManagementHistoryList != null) {
				for (TarmCashManagementHistory ultimoCashManagementHistory : ultimoCashManagementHistoryList) {
					ultimoCashManagementHistory.setDateto(new Timestamp(calendar.getTimeInMillis()));
					ultimoCashManagementHistory.setIsnew(Boolean.FALSE);
					cashManagementHistoryController.update(ultimoCashManagementHistory);
				}
			}
			cashManagementHistoryController.save();

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the backend for the next history sequence by sending query type "T" with the same
	 * bean-alias table.
	 */
	private void obtenerSecuencialSolicitud() throws Throwable {
		Request request = callerhelper.getRequest();

		DtoQuery dtoQuery = super.getDtoQuery(true);

		HashMap<String, DtoQuery> mapQuery = new HashMap<String, DtoQuery>();

		mapQuery.put(beanalias, dtoQuery);

		request.put("querytype", "T");

		request.setQueryTables(mapQuery);
		Response response = callerhelper.executeQuery(request);

		if (response.getResponseCode().compareTo("0") != 0) {
			MessageHelper.setMessageError(response);
		} else {
			nombreArchivo = response.get("CASHHISTORICOSEQUENCE").toString();
		}
	}

	/**
	 * Builds a year/month/day folder path. Calendar.MONTH is zero-based, hence the +1, and month
	 * and day are padded to two digits: day 5 of month 3 gives
	 * "cm:CashManagement/cm:A-<year>/cm:M-03/cm:D-05".
	 */
	public String getRutaDocumento() {
		Calendar calendar = Calendar.getInstance();
		StringBuilder ruta = new StringBuilder("cm:CashManagement");
		ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1));
		ruta = ruta.append("/cm:D-").append(calendar.get(Calendar.DAY_OF_MONTH) <= 9 ? ("0" + calendar.get(Calendar.DAY_OF_MONTH)) : (calendar.get(Calendar.DAY_OF_MONTH)));
		return ruta.toString();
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

	public String getFechaInicialStr() {
		return fechaInicialStr;
	}

	public void setFechaInicialStr(String fechaInicialStr) {
		this.fechaInicialStr = fechaInicialStr;
	}

	public String getFechaFinalStr() {
		return fechaFinalStr;
	}

	public void setFechaFinalStr(String fechaFinalStr) {
		this.fechaFinalStr = fechaFinalStr;
	}

	public String getFechaUltReporte() {
		return fechaUltReporte;
	}

	public void setFechaUltReporte(String fechaUltReporte) {
		this.fechaUltReporte = fechaUltReporte;
	}

	public String getAutorUltReporte() {
		return autorUltReporte;
	}

	public void setAutorUltReporte(String autorUltReporte) {
		this.autorUltReporte = autorUltReporte;
	}

	public CashManagementHistoryController getCashManagementHistoryController() {
		return cashManagementHistoryController;
	}

	public void setCashManagementHistoryController(CashManagementHistoryController cashManagementHistoryController) {
		this.cashManagementHistoryController = cashManagementHistoryController;
	}

	public String getXpathReporte() {
		return xpathReporte;
	}

	public void setXpathReporte(String xpathReporte) {
		this.xpathReporte = xpathReporte;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	/**
	 * Holds the sequence from obtenerSecuencialSolicitud, used both in the file name and as the
	 * history entry's key.
	 */
	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	public SolicitudTramiteController getSolicitudTramiteController() {
		return solicitudTramiteController;
	}

	public void setSolicitudTramiteController(SolicitudTramiteController solicitudTramiteController) {
		this.solicitudTramiteController = solicitudTramiteController;
	}
}
