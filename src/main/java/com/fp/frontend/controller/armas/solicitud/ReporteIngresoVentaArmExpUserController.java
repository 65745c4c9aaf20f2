/*
 * JSF view-scoped bean that takes a date range from the page, checks it against the current time
 * and fills a parameter map for ReportController.executeXls. After construction it reads the
 * logged-in user from the session and preloads catalogs, the phone-type parameter and the user's
 * name and identification. generateReport and generateReport2 check the dates in different orders
 * and use different templates. They also find the person differently: generateReport uses the
 * page-selected tipoDocumento, generateReport2 uses identification alone. Both read fechaInicio,
 * fechaFin and format, which the page sets through the setters beforehand.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.PersonPhoneController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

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

import org.primefaces.event.SelectEvent;

/**
 * View scope keeps the chosen dates and document type across postbacks of the same page, so
 * generate calls see what the setters stored earlier.
 */
@ManagedBean
@ViewScoped
public class ReporteIngresoVentaArmExpUserController extends AbstractController<TarmDecomisoArma> {
	/**
	 * Both dates must be non-null before either generate method runs, because both methods read
	 * them before any try block.
	 */
	private Date fechaInicio;
	private Date fechaFin;
	/**
	 * Passed unchanged to executeXls as the output format; defaults to "pdf" until the page sets
	 * another value.
	 */
	private String format = "pdf";
	//Detalle del usuario loggeado, obtenido de la sesion.
	private TsafeUserDetail userDetail;
	private String nombreReporte;
	/**
	 * Filled by init from the logged person's identification, or "" when the session user has no
	 * person code.
	 */
	private String numeroDocumento;
	/**
	 * Set from the page; generateReport uses it both as the lookup key in findxidentification and
	 * as the printed tipoDocumento parameter.
	 */
	private String tipoDocumento;
	/**
	 * Loaded once in init and not refreshed for the life of the view.
	 */
	private List<TarmCentroControl> centroControlList;
	/**
	 * Text value of the CODIGO.PHONE.FIJO parameter, used by generateReport as the phone type when
	 * fetching the person's phone.
	 */
	private String codigoTelefonoFijo;
	/* Lista de los tipos de identificaciones */
	private List<TgeneCatalogDetail> ltipoidenti;
	/**
	 * Injected by JSF from the bean named reportController; both generate methods render through
	 * it.
	 */
	@ManagedProperty("#{reportController}")
	private ReportController reportController;
	private String razonSocial;
	
	/**
	 * Passes the entity class to AbstractController, which types the bean's record list.
	 */
	public ReporteIngresoVentaArmExpUserController() throws Exception {
		super(TarmDecomisoArma.class);
	}
	
	/**
	 * Runs after injection, so reportController is available; init must run before startQuery so
	 * the page size and beanalias are already set.
	 */
	@PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }
	
	/**
	 * Any exception from these lookups is shown as a page message, and the fields after the
	 * failing step stay null.
	 */
	private void init() {
		try {
			// Read first because the person-code branch below depends on it.
			userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			// Page size large enough that the record list is in practice unpaged.
			recperpage = 10000;
			lrecord = new ArrayList<>();
			codigoTelefonoFijo = codigos("CODIGO.PHONE.FIJO");
			beanalias = "RPRTELIQUIDACIONECONOMICA";
			centroControlList = CentroControlArmasController.findAll();
			ltipoidenti = CatalogDetailController.find("IDENTIFICATION"); // Buscamos el catalogo de tipos de identificacion
			// With no person code both display fields become "" rather than null, so the page
			// shows blanks.
			if(userDetail.getPk().getPersoncode()!= null) {
				razonSocial = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
				numeroDocumento = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getIdentification();
			} else {
				razonSocial = "";
				numeroDocumento = "";
			}			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Looks up a general parameter by name, with the fixed second key "1", and returns its text
	 * value.
	 */
	public String codigos(String parametro) {
		TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");		
		return tgeneParameters.getTextvalue();
	}

	/**
	 * Left empty, so cambioFechaDeCorte, which calls it, loads nothing when the date changes.
	 */
	@Override
	protected void querydatabase() {
	}
	
	/**
	 * Vuelve a consultar al cambiar la fecha de corte.
	 *
	 * @param event evento de seleccion de fecha
	 */
	public void cambioFechaDeCorte(SelectEvent event) {
		querydatabase();
	}
	
	/**
	 * Variant that validates with millisecond comparisons and resolves the person by
	 * identification only. Equal dates pass every check.
	 */
	public void generateReport2() {
		//Verificación de las fechas de inicio y fin
		if(fechaInicio.getTime() > fechaFin.getTime()) {    		
    		MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
    		return;
		} else if(fechaInicio.getTime() > new Date().getTime()){    		
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaActual"));
			return;
		} else if(fechaFin.getTime() > new Date().getTime()) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaFinMayorAFechaActual"));
			return;
		}
		//Puede comenzar el procesamiento del reporte
		try {
			// Template ends in "User", unlike the path used by generateReport.
			String path = "armas/reports/ingresoVentaArmasExplosivosUser";
			String filename = "ingresoVentaArmasExplosivos";
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			//El tsafeUserDetailUsuario nos permitirá obtener los detalles del usuario loggeado
			TsafeUserDetail tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			//Obtenemos los detalles del usuario loggeado para tener datos como su nombre
			TcustPersonDetail personLoged = PersonDetailController.find(tsafeUserDetailUsuario.getPk().getPersoncode().toString());			
			//El personConsulted nos permitirá detallar los datos de la persona loggeada desde su número de documento.
			TcustPersonDetail  personConsulted = PersonDetailController.findByIdentification(personLoged.getIdentification());
			//Detalles del usuario loggeado
			parameters.put("usuario", personLoged.getName());
			//Formato de las fechas
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			parameters.put("fechaInicio", sdf.format(fechaInicio));            
			parameters.put("fechaFin", sdf.format(fechaFin));
			parameters.put("fechaReporte", sdf.format(new Date()));   				
			
			// When no person is found, the identity and address keys are left out of the map
			// entirely, while telefono is still set to "".
			if (personConsulted != null) {    
				parameters.put("nombreRazonSocial", personConsulted.getName());
				parameters.put("tipoDocumento", personConsulted.getIdentificationcatalog());
				parameters.put("numeroDocumento", personConsulted.getIdentification());
				parameters.put("representanteLegal", personConsulted.getLegalrepresent());
				parameters.put("representanteLegalIdent", personConsulted.getLegalrepresentidentification());
				// personcode is only put into the map by this method.
				parameters.put("personcode", personConsulted.getPk().getPersoncode().toString());      
				PersonAddressController address = new PersonAddressController();
				TcustPersonAddress personAddress = address.findPrincipal(personConsulted.getPk().getPersoncode().toString());
				if(personAddress != null) {
					parameters.put("direccion", personAddress.getAddress());    						
				} else {
					parameters.put("direccion", "");
				}
			}
			// The phone type here is the literal "2", whereas generateReport uses
			// codigoTelefonoFijo.
			TcustPersonPhone personPhone = personConsulted != null
					? PersonPhoneController.find(personConsulted.getPk().getPersoncode().toString(), "2") : null;
			// A missing phone record or a record without a number both yield "".
			if (personPhone != null && personPhone.getPhonenumber() != null) {						
				parameters.put("telefono", personPhone.getPhonenumber());
			} else {
				parameters.put("telefono", "");
			}
			// Any exception from the lookups or from rendering is caught below and shown as a page
			// message.
			reportController.executeXls(path, parameters, format, filename, getLoginController());
		} catch(Exception e){
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Variant that validates with nested Calendar comparisons and resolves the person by
	 * identification plus the selected tipoDocumento. Checks run as: start not after now, then end
	 * not after now, then end not before start. A start in the future reports
	 * fechaInicioMayorAFechaActual even if it is also after the end.
	 */
	public void generateReport() {
		/* Asignar a instancias de calendario respectivas. */
		Calendar fechaActualCldr = Calendar.getInstance();
		Calendar fechaInicioCldr = Calendar.getInstance();
		Calendar fechaFinCldr = Calendar.getInstance();
		fechaInicioCldr.setTime(fechaInicio);
		fechaFinCldr.setTime(fechaFin);
		if (fechaActualCldr.compareTo(fechaInicioCldr) >= 0) {
			if (fechaActualCldr.compareTo(fechaFinCldr) >= 0) {
				if (fechaFinCldr.compareTo(fechaInicioCldr) >= 0) {
					String filename = "ingresoVentaArmasExplosivos";
					HashMap<String, Object> parameters = new HashMap<String, Object>();
					parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
					parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
					try {
						/* Obtener nombre del usuario logueado. */
						String nombreUsuario;
						String identificacionUsuario;
						// Without a person code the name and identification become "", so the
						// later lookup is done with an empty identification.
						if(userDetail.getPk().getPersoncode()!= null) {
							TcustPersonDetail personLogueado = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
							nombreUsuario = personLogueado.getName();
							identificacionUsuario = personLogueado.getIdentification();
						} else {
							nombreUsuario = "";
							identificacionUsuario = "";
						}						
						/* Pasar fechas al metodo para formatearlas, recibir con StringBuilder. */
						parameters.put("usuario", nombreUsuario);
						// Range dates use the hyphen format with no time; the report timestamp
						// adds hour and minute.
						parameters.put("fechaInicio", armarFormatoFechaSinHora(fechaInicioCldr));
						parameters.put("fechaFin", armarFormatoFechaSinHora(fechaFinCldr));
						parameters.put("fechaReporte", armarFormatoFechaConHora(fechaActualCldr));
						String path = "armas/reports/ingresoVentaArmasExplosivos";
						// Default value; it is replaced below by the found person's identification
						// when the lookup succeeds.
						parameters.put("numeroDocumento", identificacionUsuario);
						TcustPersonDetail personDetailConsultadaObj = PersonDetailController.findxidentification(identificacionUsuario, tipoDocumento);
						if (personDetailConsultadaObj != null) {
							parameters.put("nombreRazonSocial", personDetailConsultadaObj.getName());
							// Prints the page-selected code, not the catalog field of the found
							// person.
							parameters.put("tipoDocumento", tipoDocumento);
							parameters.put("numeroDocumento", personDetailConsultadaObj.getIdentification());
							parameters.put("representanteLegal", personDetailConsultadaObj.getLegalrepresent());
							parameters.put("representanteLegalIdent", personDetailConsultadaObj.getLegalrepresentidentification());
							PersonAddressController personAddressController = new PersonAddressController();
							TcustPersonAddress tcustPersonAddresObj = personAddressController.findPrincipal(personDetailConsultadaObj.getPk().getPersoncode().toString());
							if(tcustPersonAddresObj != null) {
								parameters.put("direccion", tcustPersonAddresObj.getAddress());
							} else {
								parameters.put("direccion", "");
							}
							// Phone type comes from the parameter loaded in init, so it is null if
							// init failed before that step.
							TcustPersonPhone personPhoneObj = PersonPhoneController.find(personDetailConsultadaObj.getPk().getPersoncode().toString(), codigoTelefonoFijo);
							if (personPhoneObj != null) {
								parameters.put("telefono", personPhoneObj.getPhonenumber());
							} else {
								parameters.put("telefono", "");
							}
						}
						reportController.executeXls(path, parameters, format, filename, getLoginController());
					} catch (Exception ex) {
						MessageHelper.setMessageError(ex);
					}
				} else {
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
				}
			} else {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaFinMayorAFechaActual"));
			}
		} else {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaActual"));
		}
	}	
	
	/**
	 * Metodo para formatear fechas sin hora.
	 * @param fechaCldr fecha a formatear
	 * @return fecha con formato dd-MM-yyyy
	 */
	public StringBuilder armarFormatoFechaSinHora(Calendar fechaCldr) {
		StringBuilder fechaStr = new StringBuilder();
		fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaCldr.get(Calendar.DAY_OF_MONTH) : fechaCldr.get(Calendar.DAY_OF_MONTH));
		fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1) <= 9 ? "0" + (fechaCldr.get(Calendar.MONTH) + 1) : (fechaCldr.get(Calendar.MONTH) + 1));
		fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
		return fechaStr;
	}    

	/**
	 * Metodo para formatear fechas con hora.
	 * @param fechaCldr fecha a formatear
	 * @return fecha con formato dd-MM-yyyy H:mm
	 */
	public StringBuilder armarFormatoFechaConHora(Calendar fechaCldr) {
		StringBuilder fechaStr = new StringBuilder();
		fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaCldr.get(Calendar.DAY_OF_MONTH) : fechaCldr.get(Calendar.DAY_OF_MONTH));
		fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1) <= 9 ? "0" + (fechaCldr.get(Calendar.MONTH) + 1) : (fechaCldr.get(Calendar.MONTH) + 1));
		fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
		fechaStr = fechaStr.append(" ").append(fechaCldr.get(Calendar.HOUR_OF_DAY));
		fechaStr = fechaStr.append(":").append(fechaCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaCldr.get(Calendar.MINUTE) : fechaCldr.get(Calendar.MINUTE));
		return fechaStr;
	}
	
	/**
	 * No-op; this bean persists nothing.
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
	
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
	public List<TgeneCatalogDetail> getLtipoidenti() {
		return ltipoidenti;
	}

	public void setLtipoidenti(List<TgeneCatalogDetail> ltipoidenti) {
		this.ltipoidenti = ltipoidenti;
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

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

}
