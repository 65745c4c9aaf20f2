/*
 * Lists the logged-in person's current weapon and ammunition stock rows and records a movement
 * against a chosen row. postconstruct loads the session user's person detail and catalogs, then
 * querydatabase fills lrecord. The view calls create(arm) to prepare a movement and then update().
 * update either calls save(), which sends registration, movement, person totals and arm in one
 * request, or, for some weapon classes, calls saveVentaArma. saveVentaArma uploads a permit file,
 * writes a pending temporary sale and then starts a workflow through iniciarFlujo. The fields
 * movimientoArma, compradorArma, cantidad, peso, flujoventa and consumomunicion carry state from
 * create to update.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmVentaArmaTemporalController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.armas.parametros.VentaTotalPersonaController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class VentaController extends AbstractController<TarmArmas> {
	private static final long serialVersionUID = 1L;

	@ManagedProperty(value = "#{movimientoController}")
	private MovimientoController movimientoController;

	@ManagedProperty(value = "#{registroArmController}")
	private RegistroArmController registroArmController;

	@ManagedProperty(value = "#{ventaTotalPersonaController}")
	private VentaTotalPersonaController ventaTotalPersonaController;
	
	
	@ManagedProperty(value = "#{tarmVentaArmaTemporalController}")
	private TarmVentaArmaTemporalController ventaArmaTemp;
	
	
	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController 		alfrescoController;

	/**
	 * Appended as a LIKE pattern compared against UPPER(t.lote); the text is not upper-cased here,
	 * so the user supplies both the wildcards and the case.
	 */
	private String loteFilter;

	private List<TcustPersonDetail> lperson;

	/**
	 * Movement under construction between create(arm) and save or saveVentaArma; it is set to null
	 * after a workflow starts successfully.
	 */
	private TarmMovimientoArmas movimientoArma;

	/**
	 * Buyer chosen from the person LOV or reset by changeType; for a CONS movement update replaces
	 * it with the logged-in person.
	 */
	private TcustPersonDetail compradorArma;

	/**
	 * Quantity to move; validarPesoMexima clears it and create defaults it to the arm's full
	 * quantity.
	 */
	private Integer cantidad;

	/**
	 * Weight to move; validarCantidadMexima clears it and create defaults it to the arm's full
	 * weight.
	 */
	private BigDecimal peso;

	private List<TgeneCatalogDetail> lmovimientos;

	private List<TgeneCatalogDetail> lcatalog;

	private TgeneCatalogDetail cdetalle;

	/**
	 * Person of the logged-in user, looked up from the session entry "TSAFEUSERDETAIL";
	 * querydatabase uses its personcode to restrict rows.
	 */
	private TcustPersonDetail persondetail;

	private Date fecha;

	private List<TarmCentroControl> centroControlList;
	/**
	 * Primary key of an entry in centroControlList; the permit path requires it, and iniciarFlujo
	 * uses it to find the province.
	 */
	private String ccentrocontrol;
	
	/**
	 * Set to the arm's pk in saveVentaArma and used by iniciarFlujo as the request number after
	 * record has been replaced.
	 */
	private String numerosolicitud;
	

	/**
	 * "SI" when create found the arm type in the first class group; otherwise null.
	 */
	private String flujoventa;	
	
	/**
	 * "SI" when create found the arm type in the consumption class; otherwise null.
	 */
	private String consumomunicion;
	
	
	/**
	 * Last file received by handleUpload; in view scope it persists between requests until the
	 * bean is discarded.
	 */
	private UploadedFile uploadedFile;


	public VentaController() throws Exception {
		super(TarmArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init must run before querydatabase, because the query filter reads persondetail's
		// personcode.
		init();
		centroControlList = CentroControlArmasController.findEstadoInst("Y","1");
		querydatabase();
	}

	/**
	 * Any failure is shown as a message instead of being thrown; if the session user is missing,
	 * persondetail stays null and querydatabase then fails inside its own catch.
	 */
	private void init() {
		try {
			peso = null;
			cantidad = null;
			// Starts with an empty list so the view has rows to bind even if the query fails.
			lrecord = new ArrayList<>();
			// Key under which this bean's query and save tables are sent and read back from the
			// Response.
			beanalias = "VENTAARMAS";
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			persondetail = PersonDetailController
					.find(tsafeUserDetail.getPk().getPersoncode().toString());

			lmovimientos = CatalogDetailController.find("TIPOREGISTRO","MOV");

			// Catalog entry describing the identification type of the logged-in person.
			cdetalle = CatalogDetailController.findxCodigoCodcatalogo(
					getPersondetail().getIdentificationcatalog(),
					getPersondetail().getIdentificationcatalogcode());
			fecha = new Date();
			lcatalog = CatalogDetailController.find("IDENTIFICATION");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			// Each SubQuery exposes a catalog description under an alias by matching the catalog
			// and catalogcode pair stored on the arm row.
			SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail",
					"description", "marca", "i.pk.catalog=t.marca"
							+ " and i.pk.catalogcode=t.marcacodigo");
			dto.addSubQuery(subqueryMarca);
			SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail",
					"description", "color", "i.pk.catalog=t.color"
							+ " and i.pk.catalogcode=t.colorcodigo");
			dto.addSubQuery(subqueryColor);
			SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail",
					"description", "estado", "i.pk.catalog=t.estado"
							+ " and i.pk.catalogcode=t.estadocodigo");
			dto.addSubQuery(subqueryEstado);

			// For length, class, type, calibre and weight unit, the catalog pair is stored on
			// TarmTipoArmaExplosivo, so nested selects fetch it through t.ctipoarmaexplosivo.
			SubQuery subqueryLonguitud = new SubQuery("TgeneCatalogDetail",
					"description", "longitud", "i.pk.catalog=(select o.longitud"
							+ "       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
							+ " and  i.pk.catalogcode=(select o.longitudcodigo"
							+ " from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryLonguitud);
			SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail",
					"description", "clase", "i.pk.catalog=(select o.clase"
							+ "       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
							+ " and  i.pk.catalogcode=(select o.clasecodigo"
							+ " from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryClase);

			SubQuery subqueryTipoArma = new SubQuery("TgeneCatalogDetail",
					"description", "tipoarmaexplosivo",
					"i.pk.catalog=(select o.tipoarmaexplosivo"
							+ "       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
							+ " and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo"
							+ " from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryTipoArma);
			SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail",
					"description", "calibre", "i.pk.catalog=(select o.calibre"
							+ "       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
							+ " and  i.pk.catalogcode=(select o.calibrecodigo"
							+ " from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryCalibre);
			SubQuery subqueryUnidad = new SubQuery("TgeneCatalogDetail",
					"description", "unidadmedidapeso",
					"i.pk.catalog=(select o.unidadmedidapeso"
							+ "       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
							+ " and  i.pk.catalogcode=(select o.unidadmedidapesocodigo"
							+ " from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryUnidad);

			dto.setOrderby("lote, ctipoarmaexplosivo,cregistro");
			Filter filtro = new Filter();
			// Keeps, for each codigoarma and cregistro pair, only the row with the latest
			// fecharegistro. For example, rows registered at t1<t2<t3 show only the t3 row. It
			// also requires a state from the configured list, a registration owned by the
			// logged-in person, and a positive weight or quantity.
			String filtrofecha = "t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta "
					+ "where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) "
					+ " and t.estado in("	+ MsgControlArmas.getProperty("codigo_estado_arma_busqueda_venta") + ") "
					+ " and cregistro in (select reg.pk from TarmRegistroArmas reg where reg.personcode ='" + persondetail.getPk().getPersoncode() + "' )"
					+ " and (t.peso>0 or t.cantidad>0)";
			
			if(loteFilter != null && !loteFilter.isEmpty()){
				// single quotes are doubled so the filter text stays inside the literal
				filtrofecha = filtrofecha + " and UPPER(t.lote) like '"+ loteFilter.replace("'", "''") + "'";  
			}

			filtro.setSql(filtrofecha);
			dto.addFiltro(filtro);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is an error; the list is emptied so earlier rows
			// are not left on screen.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void changeType() {
		// An empty person has no pk, so update warns "DEBE INGRESAR UN CLIENTE" until a buyer is
		// chosen again.
		compradorArma = new TcustPersonDetail();
	}

	/**
	 * A future date is replaced by the current time; the argument must not be null, and only the
	 * field fecha is changed.
	 */
	public void validarfecha(Date fech) {

		if (fech.getTime() > new Date().getTime())
			fecha = new Date();
	}
	
	public void handleUpload(FileUploadEvent event)
    {
        uploadedFile = event.getFile();
    }
	
	/**
	 * Names longer than 30 characters are cut to 30 and the extension, including its dot, is
	 * appended. For example, a 40-character name ending in ".pdf" becomes 34 characters. A long
	 * name with no dot is simply cut to 30.
	 */
	public String recorteNombre(String nombre)
	{
		String fielname = nombre;
	    if(fielname.length()>30)
	    {
	    	fielname = fielname.substring(0, 30)+extencionArchivo(nombre);
	    }
    	return fielname;
	}
	
	/**
	 * Unlike getExtension, this keeps the leading dot, so "a.pdf" gives ".pdf"; it returns "" when
	 * there is no dot.
	 */
	private String extencionArchivo(String nombre)
	{
		int pos = nombre.lastIndexOf('.');
		if (pos == -1) {
			return "";
		}
		nombre = nombre.substring(pos);
		return nombre;
	}

	/**
	 * A VENT movement, or a CONS movement when consumomunicion is "SI", goes through the buyer
	 * checks. Any other movement type uses the logged-in person as both seller and buyer and goes
	 * straight to save().
	 */
	@Override
	public void update() {
		
		try {
			String pathRuta="";
			movimientoArma.setPersoncodevendedor(persondetail.getPk()
					.getPersoncode());
			movimientoArma.getModifiedData().put("personaVemdedor",
					persondetail);
			if (movimientoArma.getTipomovimiento().equals("VENT")
					|| (consumomunicion != null && consumomunicion.equals("SI") && movimientoArma.getTipomovimiento().equals("CONS"))) {
				// For consumption the seller is also the buyer, so no LOV selection is needed.
				if (movimientoArma.getTipomovimiento().equals("CONS")) {
					compradorArma = persondetail;
				}
				if ((compradorArma == null || compradorArma.getPk() == null)) {
					MessageHelper
							.setMessageWarn("DEBE INGRESAR UN CLIENTE");
					return;
				} else {
					movimientoArma.setPersoncodecomprador(compradorArma
							.getPk().getPersoncode());
					movimientoArma.getModifiedData().put("personaComprador",
							compradorArma);

					
					
					// Uses the type of the selected record, not the arm passed to create. When the
					// class or flag test fails, control falls through to save() below.
					TarmTipoArmaExplosivo tipoArmaExplosivo = TiposArmasExplosivosController.findarma(record.getCtipoarmaexplosivo());
					 if (tipoArmaExplosivo != null
								&& tipoArmaExplosivo.getClasecodigo().equals("CLASE")
								&&((flujoventa !=null && flujoventa.equals("SI") && movimientoArma.getTipomovimiento().equals("VENT"))
								|| (consumomunicion !=null && consumomunicion.equals("SI") && movimientoArma.getTipomovimiento().equals("CONS")))

								&&(
										tipoArmaExplosivo.getClase().equals("0010000008")
										|| tipoArmaExplosivo.getClase().equals("0010000001")
										|| tipoArmaExplosivo.getClase().equals("0010000002")
										)
								) {

					/*	proceso Subida archivo*/
						 String xPathLocation ="";
						
						 // Folder path is the dated base path, then the seller's identification,
						 // then the arm code.
						 xPathLocation = getRutaDocumentoSolBase() +"/cm:I-"+ persondetail.getIdentification() +"/cm:C-"+ record.getCodigoarma() ;
						   
						 
						 // The permit path cannot proceed without a file; a missing file or a
						 // failed upload returns with an error and nothing is saved.
						 if(uploadedFile!=null && uploadedFile.getFileName()!=null) {
							 
							 String extencionArchivo="";
							 String nombreArchivo = "";
							 
							 extencionArchivo = getExtension(uploadedFile.getFileName());
							 
							 // For example, arm code 123 and "scan.PDF" give "PERMISO-123.PDF"; a
							 // file name without a dot gives "PERMISO-123.".
							 nombreArchivo = "PERMISO-" +  record.getCodigoarma() +"."+ extencionArchivo;
							 
							 /* guarda archivo en alfresco*/
							 if(alfrescoController.uploadFile(uploadedFile.getInputstream(),nombreArchivo, xPathLocation)) {							 
									pathRuta = xPathLocation + "/cm:" + nombreArchivo;
									 }else{
											MessageHelper.setMessageError("Adjunte el documento erroneo");
											return;
									}

						 }else {
								MessageHelper.setMessageError("Adjunte el documento ");
								return;
							}
						
			
					// This check runs after the upload, so the file is already stored when this
					// warning returns.
					if(ccentrocontrol==null || ccentrocontrol.trim().isEmpty()) {
						MessageHelper
						.setMessageWarn("SELECCIONE EL CENTRO DE CONTROL");
						return;
					}
					
					// The permit path ends here, so save() below runs only for the other cases.
					saveVentaArma(pathRuta);
					return;
					
					
					}
				}
			} else {
				movimientoArma.getModifiedData().put("personaComprador",
						persondetail);
				movimientoArma.setPersoncodecomprador(persondetail.getPk()
						.getPersoncode());
			}
			save();
		} catch (Exception e) {
			// Exceptions here are only printed; no message reaches the user.
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Builds "cm:Solicitudes/cm:VentaTem-/cm:A-<year>/cm:M-<month>" from the current time.
	 * Calendar.MONTH is zero-based, so 1 is added; index 2 becomes "03" and index 10 becomes "11".
	 */
	public String getRutaDocumentoSolBase() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		
		StringBuilder ruta = new StringBuilder("cm:Solicitudes");
	
			ruta = ruta.append("/cm:VentaTem-");
		 
		 
		ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);
		return ruta.toString();
	}
	
	
	
	 /**
	  * Returns the text after the last dot without the dot, so "a.tar.gz" gives "gz"; it returns
	  * "" when there is no dot.
	  */
	 public String getExtension(String filename) {
	      int index = filename.lastIndexOf('.');
	      if(index == -1) {
	         return "";
	      } else {
	         return filename.substring(index+1);
	      }
	   }
	
	
	
	/**
	 * Marks the arm as PENVEN and stages it, then builds one pending temporary-sale record from
	 * the buyer, movement and control centre. Both are saved in one request. On success it commits
	 * both, replaces record and starts the workflow.
	 */
	public void saveVentaArma(String pathRuta) {
		try {
			System.out.println("-------------Ingresa Venta Armas Save: "+numerosolicitud);
			record.setEstadoventa("PENVEN");
			// Captured before record is replaced after the commit, because iniciarFlujo needs this
			// pk afterwards.
			numerosolicitud = record.getPk();
			System.out.println("------------Ingresa Venta Armas Save2: "+ numerosolicitud);
			super.update();
			
			/* Arma la solicitud de Venta en TarmVentaTemporal */
			ventaArmaTemp.clearAll();
			// Calling clearAll before create leaves the temporary-sale controller holding only
			// this new record.
			ventaArmaTemp.create();
			ventaArmaTemp.getRecord().setCarma(record.getPk());
			ventaArmaTemp.getRecord().setPersoncodigo(compradorArma.getPk().getPersoncode());
			ventaArmaTemp.getRecord().setEstado("PENDIENTE");
			ventaArmaTemp.getRecord().setFcreacion(new java.sql.Date(new Date().getTime()));
			ventaArmaTemp.getRecord().setFactura(movimientoArma.getFactura());
			ventaArmaTemp.getRecord().setNoregistra(movimientoArma.getNoregistro());
			ventaArmaTemp.getRecord().setJustificacion(movimientoArma.getJustificacion());
			ventaArmaTemp.getRecord().setPathdocumento(pathRuta);
			ventaArmaTemp.getRecord().setCentrocontrol(ccentrocontrol);
			ventaArmaTemp.update();

			Request request = callerhelper.getRequest();
			super.cleanRequest(request);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			
			/* Arma Entidad a actualizar*/
			DtoSave dtosaveArma = getDtoSave(true);
			// Positions order the save: the arm first, then the temporary sale.
			dtosaveArma.setPosition(1);
			msave.put(getBeanalias(), dtosaveArma);
			
			/* Arma Entidad a guardar*/
			DtoSave dtosaveRegistro = ventaArmaTemp.getDtoSave(true);
			dtosaveRegistro.setPosition(2);
			msave.put(ventaArmaTemp.getBeanalias(), dtosaveRegistro);

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				ventaArmaTemp.postCommit(resp);
				// iniciarFlujo does not read record; it uses numerosolicitud, ccentrocontrol and
				// persondetail.
				record = new TarmArmas();
				MessageHelper.setMessageInfo(resp);
				iniciarFlujo();
				super.cleanRequest(request);	
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		// The list is re-queried on both success and failure, so the sold arm's new state is
		// shown.
		querydatabase();
	}
	
	/**
	 * Scans the control centres for the selected pk and takes its province code; if several match,
	 * the last one wins. If none matches or the code is empty, an error is shown and no workflow
	 * request is sent.
	 */
	@Override
	public void iniciarFlujo() {
		try {
			System.out.println("--------------Ingresa Venta Armas Inicio Flujo: "+numerosolicitud);
			String cprovincia = null;
			for (TarmCentroControl centro : centroControlList) {
				// ccentrocontrol must be non-null here; on the saveVentaArma path, update has
				// already checked it.
				if (ccentrocontrol.equals(centro.getPk())) {
					cprovincia = centro.getProvincecode();				
				}
			}
			
			if(cprovincia==null || cprovincia.length()==0){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinprovincia"));		
				return;
			} 	
			
			
			Request request = callerhelper.getRequest();
			super.cleanRequest(request);
			request.modifiedData().put("csolicitud", numerosolicitud);
	        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
	        // Composite number in the form "<pk>-<personcode>-dd/MM/yyyy HH:mm", formatted with
	        // the default locale.
	        request.modifiedData().put("numerosolicitud",  numerosolicitud +"-"+  persondetail.getPk().getPersoncode()+"-"+dateFormat.format(new Date()));
	        request.modifiedData().put("cprovincia",cprovincia );
			request.modifiedData().put("isnew","Y");
			request.setLogsolicitude(numerosolicitud);			
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// Clears the movement state so the next create starts from scratch.
				setShowRow(true);				
				cantidad = null;
				peso = null;
				movimientoArma = null;				
				compradorArma = null;
				flujoventa = null;
				consumomunicion=null;
				MessageHelper.setMessageInfo(resp, MsgGeneral.getProperty("msg_initFlow") + " SOLICITUD: " + numerosolicitud);
				 // Asks the page to refresh the user's task list so the new workflow task appears.
				 RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");			 
			} else {
				MessageHelper.setMessageError(resp);
			}
		
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Clears the weight, then resets the quantity to the record's full quantity when the input is
	 * null, zero, negative or above it. For example, with stock 10, an input of 15 becomes 10. A
	 * valid input such as 4 is left as the bound field already holds it.
	 */
	public void validarCantidadMexima(Integer cantidad) {
		peso = null;
		if (cantidad == null || cantidad == 0 || cantidad < 0
				|| cantidad.compareTo(record.getCantidad()) > 0) {
			this.cantidad = record.getCantidad();
		}
	}

	/**
	 * Same rule for weight; BigDecimal.compareTo ignores scale, so 0.00 also counts as zero and is
	 * reset to the record's weight.
	 */
	public void validarPesoMexima(BigDecimal peso) {
		cantidad = null;
		if (peso == null || peso.compareTo(new BigDecimal(0)) == 0
				|| peso.compareTo(new BigDecimal(0)) < 0
				|| peso.compareTo(record.getPeso()) > 0) {
			this.peso = getRecord().getPeso();
		}
	}

	/**
	 * Starts a new movement for arm with its full quantity and weight, an empty buyer and both
	 * flags reset. It then sets flujoventa or consumomunicion from the arm type's class. A type
	 * outside those classes leaves both null, so update takes the plain save path.
	 */
	public void create(TarmArmas arm) {
		try {
			
			cantidad = arm.getCantidad();
			peso = arm.getPeso();
			movimientoArma = new TarmMovimientoArmas();
			compradorArma = new TcustPersonDetail();
			flujoventa=null;
			consumomunicion = null;
			
			TarmTipoArmaExplosivo tipoArmaExplosivo = TiposArmasExplosivosController.findarma(arm.getCtipoarmaexplosivo());
			 if (tipoArmaExplosivo != null
						&& tipoArmaExplosivo.getClasecodigo().equals("CLASE")
						&&(
								tipoArmaExplosivo.getClase().equals("0010000008")
								|| tipoArmaExplosivo.getClase().equals("0010000001")
								)
			     ){
				flujoventa = "SI";


			}
			
			//Consumo Munición

			 if (tipoArmaExplosivo != null
						&& tipoArmaExplosivo.getClasecodigo().equals("CLASE")
						&& tipoArmaExplosivo.getClase().equals("0010000002")
			     ){
				 consumomunicion="SI";


			}
			
		} catch (Exception e) {
			// Errors here are only printed, leaving any fields already set in place.
			e.printStackTrace();
		}
	}

	public TgeneCatalogDetail getCdetalle() {
		return cdetalle;
	}

	public void setCdetalle(TgeneCatalogDetail cdetalle) {
		this.cdetalle = cdetalle;
	}

	public void openPersonLov() {
		// Opens the person LOV with no filters; the selection comes back through
		// onReturnPersonLov.
		Map<String, List<String>> params = new HashMap<>();
		PersonLovController.openLov(params);
	}

	public void onReturnPersonLov(SelectEvent event) throws Exception {
		compradorArma = (TcustPersonDetail) event.getObject();
	}

	/**
	 * Completes the movement with the arm's pk, its catalog code and a timestamp from fecha, then
	 * stages it and the arm. All four tables are sent in one request, ordered registration,
	 * movement, person totals and arm.
	 */
	@Override
	public void save() {
		try {
			movimientoArma.setCarma(record.getPk());
			movimientoArma.setTipomovimientocodigo("TIPOMOVIMIENTO");
			// fecha must be non-null; init sets it to the current time.
			movimientoArma.setFecha(new Timestamp(fecha.getTime()));
			movimientoController.create();
			movimientoController.setRecord(movimientoArma);
			
			movimientoController.getRecord().setIsnew(true);
			movimientoController.update();

			// Only non-null values are copied; after one validator has cleared the other field,
			// only the remaining value is sent.
			if (cantidad != null) {
				record.setValorAux(cantidad);
			}
			if (peso != null) {
				record.setPesoAux(peso);
			}

			super.update();

			Request request = callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

			DtoSave dtosaveRegistro = registroArmController.getDtoSave(true);
			dtosaveRegistro.setPosition(1);
			msave.put(registroArmController.getBeanalias(), dtosaveRegistro);
			DtoSave dtosaveMovimiento = movimientoController.getDtoSave(true);
			dtosaveMovimiento.setPosition(2);
			msave.put(movimientoController.getBeanalias(), dtosaveMovimiento);
			DtoSave dtosaveTotalPersona = ventaTotalPersonaController
					.getDtoSave(true);
			dtosaveTotalPersona.setPosition(3);
			msave.put(ventaTotalPersonaController.getBeanalias(),
					dtosaveTotalPersona);
			DtoSave dtosaveArma = getDtoSave(true);
			dtosaveArma.setPosition(4);
			msave.put(getBeanalias(), dtosaveArma);

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// Each controller's postCommit runs only after the save succeeds.
				ventaTotalPersonaController.postCommit(resp);
				movimientoController.postCommit(resp);
				registroArmController.postCommit(resp);
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);				
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		querydatabase();
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommit(response);
	}

	public TcustPersonDetail getPersondetail() {
		return persondetail;
	}

	public void setPersondetail(TcustPersonDetail persondetail) {
		this.persondetail = persondetail;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}	

	public TcustPersonDetail getCompradorArma() {
		return compradorArma;
	}

	public void setCompradorArma(TcustPersonDetail compradorArma) {
		this.compradorArma = compradorArma;
	}

	public RegistroArmController getRegistroArmController() {
		return registroArmController;
	}

	public void setRegistroArmController(
			RegistroArmController registroArmController) {
		this.registroArmController = registroArmController;
	}

	public Integer getCantidad() {
		return cantidad;
	}

	public void setCantidad(Integer cantidad) {
		this.cantidad = cantidad;
	}

	public BigDecimal getPeso() {
		return peso;
	}

	public void setPeso(BigDecimal peso) {
		this.peso = peso;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public List<TgeneCatalogDetail> getLmovimientos() {
		return lmovimientos;
	}

	/**
	 * Drops entries whose catalog equals "TRASL" (ignoring case); init assigns the field directly,
	 * so that list is not filtered. A null argument throws.
	 */
	public void setLmovimientos(List<TgeneCatalogDetail> lmovimientos) {
		this.lmovimientos = new ArrayList<>();
		for (TgeneCatalogDetail mov : lmovimientos) {
			if (!mov.getPk().getCatalog().equalsIgnoreCase("TRASL")) {
				this.lmovimientos.add(mov);
			}
		}
	}

	public List<TcustPersonDetail> getLperson() {
		return lperson;
	}

	public void setLperson(List<TcustPersonDetail> lperson) {
		this.lperson = lperson;
	}

	public TarmMovimientoArmas getMovimientoArma() {
		return movimientoArma;
	}

	public void setMovimientoArma(TarmMovimientoArmas movimientoArma) {
		this.movimientoArma = movimientoArma;
	}

	public MovimientoController getMovimientoController() {
		return movimientoController;
	}

	public void setMovimientoController(
			MovimientoController movimientoController) {
		this.movimientoController = movimientoController;
	}

	public VentaTotalPersonaController getVentaTotalPersonaController() {
		return ventaTotalPersonaController;
	}

	public void setVentaTotalPersonaController(
			VentaTotalPersonaController ventaTotalPersonaController) {
		this.ventaTotalPersonaController = ventaTotalPersonaController;
	}

	public String getLoteFilter() {
		return loteFilter;
	}

	public void setLoteFilter(String loteFilter) {
		this.loteFilter = loteFilter;
	}
	
	public List<TarmCentroControl> getCentroControlList() {
		return centroControlList;
	}

	public void setCentroControlList(List<TarmCentroControl> centroControlList) {
		this.centroControlList = centroControlList;
	}

	public String getCcentrocontrol() {
		return ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getFlujoventa() {
		return flujoventa;
	}

	public void setFlujoventa(String flujoventa) {
		this.flujoventa = flujoventa;
	}

	

	public String getConsumomunicion() {
		return consumomunicion;
	}

	public void setConsumomunicion(String consumomunicion) {
		this.consumomunicion = consumomunicion;
	}

	public TarmVentaArmaTemporalController getVentaArmaTemp() {
		return ventaArmaTemp;
	}

	public void setVentaArmaTemp(TarmVentaArmaTemporalController ventaArmaTemp) {
		this.ventaArmaTemp = ventaArmaTemp;
	}

	public UploadedFile getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(UploadedFile uploadedFile) {
		this.uploadedFile = uploadedFile;
	}	
	
	
}
