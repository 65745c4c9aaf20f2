/*
 * Lists the latest non-destroyed record of each weapon and marks weapons as destroyed in bulk from
 * an uploaded spreadsheet. On upload, cargarArchivo reads the codes in the first column of the
 * first sheet, looks each one up, and passes a new copy of each found record, stamped with state
 * DEST, to the inherited update. save then sends the controller's pending changes in one save
 * request. Blank cells and unknown codes go into listaErrores, which descargarArchivo streams back
 * as a text file. Parameters and the logged-in user are loaded once, after injection.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.solicitud.AuxArmasController;
import com.fp.frontend.controller.armas.solicitud.DecomisoArmaController;
import com.fp.frontend.controller.armas.solicitud.DecomisoController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jboss.logging.Logger;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class AuxCargaArmasController extends AbstractController<TarmArmas> {
	/**
	 * Messages for blank cells and unknown codes from the last upload. The list is rebuilt on each
	 * upload and read by descargarArchivo.
	 */
	private List<String> listaErrores;
	private String mensajeError;
	/**
	 * These counters are shown after an upload and are set in the finally block of cargarArchivo.
	 */
	private Integer numArmasProcesadas;
	private Integer numArmasError;
	private Integer numCorrectas;
	private TarmCentroControl centroControl;
	private TcustPersonDetail usuario;
	private String centroControlNombreLogeado;
	private String nombreInstitucion;
	private String institucion;
	private String cedulaPropietario;
	private String motivocatalogo;
	private Integer cantidad = 1;

	/**
	 * JSF injects these through their setters, so each value must name an existing bean.
	 */
	@ManagedProperty(value = "#{registroArmController}")
	private RegistroArmController registroArmasController;
	
	@ManagedProperty(value = "#{decomisoController}")
	private DecomisoController decomisoController;
	
	@ManagedProperty(value = "#{decomisoArmaController}")
	private DecomisoArmaController decomisoArmaController;

	private static final Logger LOG = Logger.getLogger(AuxCargaArmasController.class.getName());
	String codigoCiudad;

	public AuxCargaArmasController() throws Exception {
		super(TarmArmas.class);
	}

	/**
	 * Runs once after injection: it loads parameters and the user, then runs the first query.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	/**
	 * beanalias keys the query map, the save map and the response lookups, so all three must use
	 * the same value. A failure while loading parameters or the user is shown as a message instead
	 * of being thrown, so the bean is still built.
	 */
	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmArmas>();
			record = new TarmArmas();
			beanalias = "AUXARMAS";
			cargaParametros();
			cargaUsuarioLogeado();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Loads the four text parameters used by the import. Each lookup passes "1" as the second
	 * argument of find.
	 */
	public void cargaParametros() {
		nombreInstitucion = codigos("CODIGO.NOM.INSTIT.IMPORTE");
		institucion = codigos("CODIGO.INSTITUCION.IMPORTE");
		cedulaPropietario = codigos("CEDULA.PROPIETARIO.IMPORTE");
		motivocatalogo = codigos("MOTIVO.IMPORTE");
	}

	private String codigos(String parametro) {
		TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
		return tgeneParameters.getTextvalue();
	}

	/**
	 * Needs a logged-in session holding TSAFEUSERDETAIL, and its modified data must carry a
	 * centrocontrol entry. Without them this throws, and init turns the exception into a message.
	 */
	public void cargaUsuarioLogeado() {
		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");
		usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
		centroControlNombreLogeado = tsafeUserDetail.getModifiedData().get("centrocontrol").toString();
	}

	/**
	 * On success the first row becomes the current record and the list goes to postQuery. Any
	 * other outcome leaves an empty list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			// Only the latest record of each weapon, excluding destroyed ones
			Filter filtrofecha = new Filter();
			// The subquery matches on both codigoarma and cregistro. A weapon with two
			// registrations therefore yields one row per registration.
			filtrofecha.setSql(
					"t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)"
							+ " and t.estado !='DEST' and t.estado !='CDP'");
			dto.addFiltro(filtrofecha);
			dto.setOrderby("pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			request.put("queryalias", "ARMASCOMPLETE");
			Response resp = callerhelper.executeQuery(request);
			// Response code "0" means success. Any other code shows the response message.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				if (!lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Refuses to send when nothing is loaded. After a successful save it runs the commit handling,
	 * clears the error banner and empties the list, so a repeated save is refused.
	 */
	@Override
	public void save() {
		try {
			// The null check comes first so the size calls cannot throw.
			if (lrecord == null || lrecord.size() == 0 || lrecord.isEmpty()) {
				MessageHelper.setMessageError("NO EXISTEN ARMAS CARGADAS ");
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave(true);
			// Position 1 sets this table's place in the save request.
			dtosave.setPosition(1);
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				mensajeError = null;
				MessageHelper.setMessageInfo(resp);
				lrecord.clear();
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

	public void cargarArchivo(FileUploadEvent event) {
		// Previous results are cleared first, so the counters reflect only this file.
		lrecord.clear();
		clearAll();
		listaErrores = new ArrayList<String>();
		// cont counts every row read, including the header at 0. It is kept outside the try block
		// so the finally block can use it.
		int cont = 0;
		try {
			UploadedFile selectedFile = event.getFile();
			InputStream archivo = selectedFile.getInputstream();
			XSSFWorkbook libro = new XSSFWorkbook(archivo);
			XSSFSheet hoja = libro.getSheetAt(0);
			Iterator<Row> rowIterator = hoja.iterator();
			Row row;
			// A set drops repeated codes. Rows A1, A1, B2 give only two lookups and two updates.
			Set<String> listaCodigoArmas = new HashSet<String>();
			while (rowIterator.hasNext()) {
				row = rowIterator.next();
				System.out.println("contador........." + cont);
				// The first row is the header
				if (cont != 0) {
					Cell codigoArma = row.getCell(0);
					if (!celdaVacia(codigoArma)) {
						listaCodigoArmas.add(codigoArma.toString().trim());
					} else {
						// The row number is counted from the header as 0, so the first data row
						// reports Num:1.
						listaErrores.add("CELDA VACIA: " + codigoArma + " Num:" + cont);
					}
					cont++;
					LOG.info("Contador " + cont);
				} else {
					cont++;
				}
			}
			archivo.close();
			LOG.info("ARMAS CARGADAS: " + listaCodigoArmas.size());
			
			int auxi = 0;
			for (String item : listaCodigoArmas) {		
				System.out.println("contador2: " + auxi++);
				TarmArmas arma = AuxArmasController.findByPK(item);
				if (arma != null) {
					// The found record is reused with a null pk and isnew set, so it is saved as a
					// new row and the earlier history stays. Its newer fecharegistro together with
					// state DEST makes querydatabase hide the weapon afterwards.
					record = arma;  
					record.setPk(null);
					record.setIsnew(true);
					record.setEstado("DEST");
					record.setFecharegistro(new Date(new java.util.Date().getTime()));
					SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
					// Stamps the text with the current day in dd/MM/yyyy form.
					record.setEstadoDecomiso("DESTRUIDAS: " + formato.format(new java.util.Date()));
					super.update();
				} else {
					listaErrores.add("ARMA NO ENCONTRADA: " + item + " ");
				}
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		} finally {
			// This block runs even when reading fails. Subtracting 1 removes the header: a header
			// plus 3 data rows leaves cont at 4, giving 3 processed.
			numArmasProcesadas = cont - 1;
			// Any error discards the whole batch. The count of good records is taken before the
			// list is cleared, so nothing from a faulty file is saved.
			if (!listaErrores.isEmpty()) {
				MessageHelper.setMessageError("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: ");
				mensajeError = "ERROR EN LA CARGA DE ARMAS";
				numCorrectas = lrecord.size();
				lrecord.clear();
				clearAll();
			} else {
				numCorrectas = lrecord.size();
			}
			numArmasError = listaErrores.size();
		}
	}

	/**
	 * Null, blank or empty-string cells count as empty. A cell holding only spaces is not empty
	 * here, but it trims to an empty code.
	 */
	private Boolean celdaVacia(Cell celda) {
		Boolean vacia = false;
		if (celda == null || celda.getCellType() == Cell.CELL_TYPE_BLANK
				|| (celda.getCellType() == Cell.CELL_TYPE_STRING && celda.getStringCellValue().isEmpty())) {
			vacia = true;
		}
		return vacia;
	}

	/**
	 * Writes each error on its own CRLF-terminated line into a temp file named with key, then
	 * resets the records through limpiar. Returns null when there are no errors.
	 */
	private File generarArchivoError(Long key) {
		if (listaErrores.isEmpty()) {
			return null;
		}
		PrintWriter escribir = null;
		File archivo = null;
		try {
			archivo = File.createTempFile("errorlog" + key, ".txt");
			escribir = new PrintWriter((archivo));
			for (String err : listaErrores) {
				escribir.print(err + "\r\n");
			}
			limpiar();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			escribir.flush();
			escribir.close();
		}
		return archivo;
	}

	public void descargarArchivo() {
		if (listaErrores != null && listaErrores.size() > 0) {
			// The current time in milliseconds names both the temp file and the download, so the
			// two names match.
			Long key = new java.util.Date().getTime();
			File archivoTemporal = generarArchivoError(key);
			if (archivoTemporal == null) {
				return;
			}
			try {
				HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance()
						.getExternalContext().getResponse();
				response.addHeader("Content-disposition", "attachment; filename=errorlog" + key + ".txt");
				OutputStream out = response.getOutputStream();
				InputStream inputStream = new FileInputStream(archivoTemporal.getAbsolutePath());
				int read = 0;
				byte[] bytes = new byte[1024];
				// Copies the file in 1024-byte chunks straight to the servlet response.
				while ((read = inputStream.read(bytes)) != -1) {
					out.write(bytes, 0, read);
				}
				inputStream.close();
				out.flush();
				// Tells JSF the response is done, so no page is rendered on top of the file.
				FacesContext.getCurrentInstance().responseComplete();
			} catch (Exception e) {
			}
		} else {
			MessageHelper.setMessageError("NO TIENE ERRORES");
		}
	}

	/**
	 * The loop ends only once remove has taken the current record out of lrecord, because it
	 * always reads element 0.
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
	 * Filters the query on pk.personcode through the inherited filter map.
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

}
