/*
 * Backs a JSF screen for approving the return of the weapons on one request, taking the request
 * code from the workflow screen parameters. After construction it loads the tramite and the
 * request record, and has the weapons bean load the request's weapons with its return flag set. It
 * also resolves the applicant, the applicant's mail address and location, the logged-in user and
 * the control center's institution name. save() marks the tramite "APB", stamps every weapon with
 * that location and state "DEV", and stores both in one request; enviarNotificacion() then emails
 * the applicant, and completarTarea() closes the workflow task. Both rely on the fields that the
 * query step fills.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.general.mail.EnvioMail;
import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.general.mail.factory.EnvioMailFactory;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.MessageFormat;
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

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class AutorizacionDevolucionController extends AbstractController<TarmSolicitudTramite> {

	
	/**
	 * Loaded in init() from csolicitud. Its number is copied into the record as "ntramite", and
	 * its weapon delivery date and number go into the notification email.
	 */
	TarmSolicitudTramite solicitudTramite;
	
	/**
	 * Set to true after a successful save and back to false once the notification mail is sent.
	 */
	Boolean actualizada=false;

	private static final long serialVersionUID = 1L;
	
	@ManagedProperty("#{tarmSolicitudArmasController}")
	private TarmSolicitudArmasController tarmSolicitudArmasController;
	
	@ManagedProperty("#{armasController}")
	private ArmasController armasController;
	
	@ManagedProperty("#{personAddressController}")
	private PersonAddressController personAddressController;
	
	
	/**
	 * Location of the applicant's mail address, each taken as the first element of the address
	 * bean's lists or null when a list is empty. save() copies any non-null value onto every
	 * weapon.
	 */
	TgeneProvince provincia;
	TgeneCanton canton;
	TgeneCity ciudad;
	TgeneParroquia parroquia;
	String direccion;
	
	/**
	 * Applicant, found by the request's person code; enviarNotificacion() uses its name.
	 */
	TcustPersonDetail detallesPersona;
	/**
	 * Logged-in user, resolved from the session's TSAFEUSERDETAIL entry; its name is placed in the
	 * mail body.
	 */
	TcustPersonDetail usuario;
	
	TarmCentroControl centroControl;
	
	/**
	 * Address found with the CODIGO.MAIL parameter value. Its address is the only mail recipient,
	 * and mail is refused when it or its address is null.
	 */
	TcustPersonAddress direccionPersona;

	/**
	 * Filled only when the control center has both an institution catalog and an institution code;
	 * otherwise it stays null.
	 */
	String nombreInstitucion;
	
	/**
	 * Starts false, becomes true after a successful save and goes back to false after the task
	 * completes.
	 */
	private Boolean btnEnviar;
	
	/**
	 * Request code read from the workflow parameters; it drives the query, the weapons load and
	 * the task completion.
	 */
	private String csolicitud;

	public AutorizacionDevolucionController() throws Exception {
		super(TarmSolicitudTramite.class);
	}	
	
	/**
	 * The order matters: startQuery() must set csolicitud before init() uses it to find the
	 * tramite, and only then is the inherited query run.
	 */
	@PostConstruct
	private void postconstruct() {
		startQuery();
		init();
		try {
			super.query();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}		
	}	

	@Override
	public void startQuery() {
		try {
			pasteBpmScreenParameters();
			// The code is read out of the filters and the filters are cleared, so the value lives
			// only in csolicitud; querydatabase() adds its own pk.csolicitud filter.
			csolicitud = (String) super.getMfilters().get("csolicitud");
			super.getMfilters().clear();		
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmSolicitudTramite>();
			// This alias keys both the query table and the save table, and it is also used to read
			// the list back from the response.
			beanalias = "AUTORIZACIONDEVOLUCIONCONTROLLER";
			solicitudTramite =TarmSolicitudTramiteController.findPorCSolicitud(csolicitud);
			btnEnviar = Boolean.FALSE;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void query() throws Exception {

		// Every query posts the msg_notQuery error message before delegating to the inherited
		// query.
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			
			Filter fCSolicitud = new Filter("pk.csolicitud", csolicitud);
			dto.addFiltro(fCSolicitud);
			
			// The weapons bean is pointed at the same request with porDevolucion "Y" and has its
			// own filters cleared. save() later takes its weapon list from getlArmas().
			tarmSolicitudArmasController.setCsolicitud(csolicitud);
			tarmSolicitudArmasController.setPorDevolucion("Y");
			tarmSolicitudArmasController.getMfilters().clear();
			tarmSolicitudArmasController.query();

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);			
	
			Response resp = callerhelper.executeQuery(request);
	
	
			// Response code "0" means success; any other code leaves the list empty and shows the
			// response as an error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				// si entra en el if quiere decir q la respuesta fue diferente de 0,
				// osea no se ejecuto bien algo o no encontro nada por lo tanto no pinta nada (lrecord=vacio)
				lrecord = new ArrayList<TarmSolicitudTramite>();
				MessageHelper.setMessageError(resp);			
			} else {
				lrecord = (List<TarmSolicitudTramite>) resp.get(beanalias);
				if (!lrecord.isEmpty()) {
					// Only the first returned row is used as the record, because the filter is on
					// the request key.
					record = lrecord.get(0);
					if(solicitudTramite!=null)
					{
						record.put("ntramite",solicitudTramite.getNumerotramite());
					}
					
					// Everything below depends on the request found here; when it is null, the
					// applicant, address, location and control center are all left unset.
					TarmSolicitud solicitud= ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(record.getPk().getCsolicitud());
		    		String tipoDireccion="";
		    		if (solicitud!=null){
		    			detallesPersona = PersonDetailController.find(
		    					String.valueOf(solicitud.getPersoncode().toString()));
		    			if(detallesPersona!=null)
		    			{
		    				switch (detallesPersona.getIdentificationcatalog()) {
		    				case "CED":
		    					tipoDireccion="1";
		    					break;
		    				case "RUC":
		    					tipoDireccion="2";
		    					break;
		    				default:
		    					tipoDireccion="";


		    				}		    					
		    			}

		        		if(solicitud!=null) {
		        			// The CODIGO.MAIL parameter text is passed to the address lookup,
		        			// which also fills the address bean's province, canton, city and
		        			// parish lists read below.
		        			String codigoMail=codigoParameter("CODIGO.MAIL");
		     				direccionPersona=personAddressController.findByPersonCode(solicitud.getPersoncode().toString(), codigoMail);
			            	
			            	provincia=personAddressController.getLprovinces()!=null && !personAddressController.getLprovinces().isEmpty()?
			        				(TgeneProvince) personAddressController.getLprovinces().get(0):null;
			            	canton=personAddressController.getLcantones()!=null && !personAddressController.getLcantones().isEmpty()?
			            			(TgeneCanton) personAddressController.getLcantones().get(0):null;
			        	    ciudad=personAddressController.getLcities()!=null && !personAddressController.getLcities().isEmpty()?
			        	    		(TgeneCity) personAddressController.getLcities().get(0):null;
			        	    parroquia=personAddressController.getLparroquias()!=null && !personAddressController.getLparroquias().isEmpty()?
			        	    		(TgeneParroquia) personAddressController.getLparroquias().get(0):null;
			        	    // Taken from the address bean's current record after the lookup above.
			        	    direccion= personAddressController.getRecord().getAddress();
		        		}
		    		}
		    		
		    		TsafeUserDetail tsafeUserDetail =(TsafeUserDetail)FacesContext.getCurrentInstance()
		                      .getExternalContext()
		                      .getSessionMap().get("TSAFEUSERDETAIL");
		    		usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
		    		centroControl = solicitud!=null ? CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol()) : null;
		    		// Both the catalog and its code must be non-empty before the catalog
		    		// description is looked up.
		    		if(centroControl!=null && 
		    				centroControl.getNombreinstitucion()!=null && 
		    				!centroControl.getNombreinstitucion().isEmpty() &&
		    				centroControl.getNombreinstitucioncodigo()!=null && 
		    				!centroControl.getNombreinstitucioncodigo().isEmpty()
		    				) {
            			TgeneCatalogDetail catalogoInstitucion = 
		    					CatalogDetailController.findxCodigoCodcatalogo(
		    					centroControl.getNombreinstitucion(),
								centroControl.getNombreinstitucioncodigo());
	    				nombreInstitucion = catalogoInstitucion.getDescription();
		    		}					
				}
				// postQuery runs only on the success path, including when no row was found.
				super.postQuery(lrecord);
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
			
		}
	}
	
    /**
     * Reads the parameter with the given code and second key "1" and returns its text value.
     */
    public String codigoParameter(String codigo) {
        TgeneParameters parameter= ParametersController.find(codigo, "1"); 
        return parameter.getTextvalue();

    }
	@Override
	public void save() {
		try {
			// The new tramite state is set and update() registers the record before the save map
			// is built.
			record.setEstadotramite("APB");
			this.update();
			armasController.getLrecord().clear();
			
			// The weapons list is replaced with the weapons loaded for this request, so only those
			// weapons are changed and saved.
			armasController.setLrecord(tarmSolicitudArmasController.getlArmas());
			// Each weapon always gets direccion and state "DEV". A location code is set only when
			// the matching field is non-null, so a missing parish leaves the weapon's parish
			// unchanged.
			for(TarmArmas arma:armasController.getLrecord()) {
				if (provincia!=null) {
					arma.setProvincecode(provincia.getPk().getProvincecode());
				}
				if (canton!=null) {
					arma.setCantoncode(canton.getPk().getCantoncode());
				}
				if (ciudad!=null) {
					arma.setCitycode(ciudad.getPk().getCitycode());
				}
				if (parroquia!=null) {
					arma.setParroquiacode(parroquia.getPk().getParroquiacode());
				}
				arma.setDireccion(direccion);
				arma.setEstado("DEV");
				armasController.update(arma);
			}
						
			DtoSave dtosave = super.getDtoSave();
			// Asks the save to return primary keys, which postCommit() then receives in the
			// response.
			dtosave.setReturnpk(true);
			
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();		
			msave.put(beanalias, dtosave);
			
			// The list is set again before building the weapons DtoSave, so both entries go in one
			// request, keyed by their aliases, and are saved together.
			armasController.setLrecord(tarmSolicitudArmasController.getlArmas());
			DtoSave dtosaveArmas = armasController.getDtoSave(true);
			msave.put(armasController.getBeanalias(), dtosaveArmas);
			
			request.setSaveTables(msave);
			//enviar a ejecutar
			Response resp = callerhelper.executeSave(request);	
			// On success the response is committed, an info message is shown and the send button
			// is enabled.
			if (resp.getResponseCode().compareTo("0") == 0) { 
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);				
				actualizada = true;
				btnEnviar = Boolean.TRUE;
			} else {
				MessageHelper.setMessageError(resp);					
			}		
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}		

	}
	
	public void enviarNotificacion()
	{
		try {
			if(direccionPersona==null || direccionPersona.getAddress()==null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_notienedireccioncorreo"));
				return;
			}

			// The delivery date uses the fixed dd-MM-yyyy pattern. Without a delivery date the
			// text falls back to today in the configured "dateformat", padded with a space on each
			// side.
			SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
			
			String asunto=MsgControlArmas.getProperty("lbl_asuntoNotificarFecha");
			SimpleDateFormat format = new SimpleDateFormat(MsgGeneral.getProperty("dateformat"));
			String textoFecha=" "+format.format(new Date())+" ";
			if(solicitudTramite.getFentregaarmas()!=null) {
					textoFecha=sdf.format(solicitudTramite.getFentregaarmas());
				}
			// Arguments fill the message pattern in order: {0} applicant name, {1} tramite number,
			// {2} date text, {3} user name, {4} institution name.
			String cuerpo = MessageFormat.format(MsgControlArmas.getProperty("cuerpo.mensaje.envio.correo"),
					detallesPersona.getName(),solicitudTramite.getNumerotramite().toString(),textoFecha,
					usuario.getName(),
					nombreInstitucion);
			
			EnvioCorreoDTO envioCorreo=new EnvioCorreoDTO();
			envioCorreo.setCorreoDesde(MsgControlArmas.getProperty("correoDesde"));

			envioCorreo.setCorreoPara(new String[]{direccionPersona.getAddress()});
			envioCorreo.setAsunto(asunto);
			envioCorreo.setMensajeHTML(cuerpo);
			EnvioMail envioMail=EnvioMailFactory.getInstancia();
			envioMail.envioMail(envioCorreo);
			// Cleared only after the mail call returns, so a failed send leaves actualizada true.
			actualizada = false;
		}catch (EnvioMailException e){
				MessageHelper.setMessageError(new Throwable("Se produjo un error al enviar el correo"));
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		
	}
	
	/**
	 * Sends csolicitud, the task id and the workflow status and comment, which default to "A" and
	 * "OK" when unset.
	 */
	@Override
	public void completarTarea() {
		try {

			Request request = callerhelper.getRequest();
			//limpiamos
			super.cleanRequest(request);
			//preparamos los datos a enviar
			request.modifiedData().put("csolicitud", csolicitud);			
			request.modifiedData().put("TID", tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
	
			Response resp = callerhelper.executeSave(request);
	
		if (resp.getResponseCode().compareTo("0") == 0) {
			MessageHelper.setMessageInfo(resp);
			btnEnviar = Boolean.FALSE;
			
			// Runs the client-side refresh of the user's task list after the task completes.
			RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
		} else {
			MessageHelper.setMessageError(resp);
		}
	} catch (Throwable ex) {
		MessageHelper.setMessageError(ex);
		}
	}

	/**
	 * Returns the catalog description, or null when either argument is null or empty.
	 */
	public String aspectoArmaCatalogo(String catalogo, String catalogoCode) {
		if (catalogo!=null && catalogoCode!=null &&
				!catalogo.isEmpty() && !catalogoCode.isEmpty()) {
						
		TgeneCatalogDetail objCatalogo = CatalogDetailController.findxCodigoCodcatalogo(catalogo,catalogoCode);
		return objCatalogo.getDescription();
		}else {
			return null;
		}
	}
	
	
	
	/**
	 * tipoAspecto chooses, without regard to case, which pair of the weapon type's catalog fields
	 * to resolve: "clase", "tipo" or "calibre". For example "CALIBRE" resolves the calibre pair.
	 * Any other value, an unknown type or an incomplete pair returns "".
	 */
	public String aspectoArmaExplosivoCatalogo(TarmArmas arma, String tipoAspecto) {
		String aspecto="";
		
		try {
			
			TarmTipoArmaExplosivo explosivo = TiposArmasExplosivosController
					.findarma(arma.getCtipoarmaexplosivo());
			
			if(explosivo!=null) {
				if(tipoAspecto.equalsIgnoreCase("clase")) {
					if(explosivo.getClase()!=null && !explosivo.getClase().isEmpty()
							&& explosivo.getClasecodigo()!=null && !explosivo.getClasecodigo().isEmpty()) {
						aspecto = CatalogDetailController.findxCodigoCodcatalogo(explosivo.getClase(),
								explosivo.getClasecodigo()).getDescription();
					}
				}else if(tipoAspecto.equalsIgnoreCase("tipo")) {
					if(explosivo.getTipoarmaexplosivo()!=null && !explosivo.getTipoarmaexplosivo().isEmpty() 
							&& explosivo.getTipoarmaexplosivocodigo()!=null && !explosivo.getTipoarmaexplosivocodigo().isEmpty()) {
						aspecto = CatalogDetailController.findxCodigoCodcatalogo(explosivo.getTipoarmaexplosivo(),
								explosivo.getTipoarmaexplosivocodigo()).getDescription();
					}
				}else if(tipoAspecto.equalsIgnoreCase("calibre")) {
					if(explosivo.getCalibre()!=null && !explosivo.getCalibre().isEmpty()
							&& explosivo.getCalibrecodigo()!=null && !explosivo.getCalibrecodigo().isEmpty()) {
						aspecto = CatalogDetailController.findxCodigoCodcatalogo(explosivo.getCalibre(),
								explosivo.getCalibrecodigo()).getDescription();
					}
				}
			}
			
		}catch(Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
		
		return aspecto;
	}

	/**
	 * Finds the weapon by the carma of the request weapon's key; when no weapon is found it
	 * returns "" without looking anything up.
	 */
	public String aspectoExplosivoArma(TarmSolicitudArmas solicitudArma,String aspecto) {
		String descripcionAspecto = "";
		try {


			TarmArmas arma = ArmasController.findPorCodigo(solicitudArma.getPk().getCarma());
			if(arma==null) {
				return descripcionAspecto;
			}
			descripcionAspecto = aspectoArmaExplosivoCatalogo(arma,aspecto);

		} catch (Exception e) {
			// Exceptions become warnings and the empty or partly built description is returned.
			MessageHelper.setMessageWarn(e.getMessage());
		}

		return descripcionAspecto;

	}
	
	public TarmSolicitudArmasController getTarmSolicitudArmasController() {
		return tarmSolicitudArmasController;
	}

	public void setTarmSolicitudArmasController(TarmSolicitudArmasController tarmSolicitudArmasController) {
		this.tarmSolicitudArmasController = tarmSolicitudArmasController;
	}

	public Boolean getActualizada() {
		return actualizada;
	}

	public void setActualizada(Boolean actualizada) {
		this.actualizada = actualizada;
	}
	
	public TarmSolicitudTramite getSolicitudTramite() {
		return solicitudTramite;
	}

	public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
		this.solicitudTramite = solicitudTramite;
	}

	public ArmasController getArmasController() {
		return armasController;
	}

	public void setArmasController(ArmasController armasController) {
		this.armasController = armasController;
	}

	public PersonAddressController getPersonAddressController() {
		return personAddressController;
	}

	public void setPersonAddressController(PersonAddressController personAddressController) {
		this.personAddressController = personAddressController;
	}

	public TgeneProvince getProvincia() {
		return provincia;
	}

	public void setProvincia(TgeneProvince provincia) {
		this.provincia = provincia;
	}

	public TgeneCanton getCanton() {
		return canton;
	}

	public void setCanton(TgeneCanton canton) {
		this.canton = canton;
	}

	public TgeneCity getCiudad() {
		return ciudad;
	}

	public void setCiudad(TgeneCity ciudad) {
		this.ciudad = ciudad;
	}

	public TgeneParroquia getParroquia() {
		return parroquia;
	}

	public void setParroquia(TgeneParroquia parroquia) {
		this.parroquia = parroquia;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public Boolean getBtnEnviar() {
		return btnEnviar;
	}

	public void setBtnEnviar(Boolean btnEnviar) {
		this.btnEnviar = btnEnviar;
	}
	
	

}
