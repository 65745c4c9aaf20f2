/*
 * Backs a view for registering imported weapons. On startup it creates a new registration record
 * in the injected registration controller and loads catalogs, countries and the provinces of the
 * country with code EC. It also loads the logged-in person's details, using the TSAFEUSERDETAIL
 * session entry. The user fills weapon records in the injected weapon controller and picks each
 * weapon's type from a list, while the registration controller holds the request header and the
 * totals controller holds the weapon counts. Saving sends the pending changes of all three
 * controllers in one request, commits and clears them on success, and then tries to create a fresh
 * registration record in every case.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.ArmaExplosivoLovController;
import com.fp.frontend.controller.armas.funcionalidad.TotalArmasController;
import com.fp.frontend.controller.armas.solicitud.SolicitudController;
import com.fp.frontend.controller.armas.solicitud.SolicitudTramiteController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ImportacionController extends AbstractController<AbstractDataTransport>{

	private static final long serialVersionUID = 1L;

	// PARA TABLAS DE LAS QUE HEREDAN
	@ManagedProperty(value = "#{registroArmController}")
	private RegistroArmController registroArmController;

	/**
	 * Injected bean that holds the weapon records to import; save sends nothing unless its list
	 * has at least one record.
	 */
	@ManagedProperty(value = "#{armaController}")
	private ArmaController armaController;

	/**
	 * Injected bean that holds the weapon totals, saved third in the same request as the weapons
	 * and the registration.
	 */
	@ManagedProperty(value = "#{totalArmasController}")
	private TotalArmasController totalArmasController;

	/**
	 * Set to false at startup and recalculated by changeType from the registration type.
	 */
	private Boolean tiporegistro;

	/**
	 * Result of validarTramite: true when the session person already has a registration for the
	 * request behind a procedure number. It is false on startup.
	 */
	private Boolean aux;

	private Date fechaactual;

	/**
	 * An empty type or PRO gives false, and any other non-null code gives true; for example, a
	 * code other than PRO sets tiporegistro to true.
	 */
	public void changeType() {
		if (registroArmController.getRecord().getTiporegistro() == null) {
			setTiporegistro(false);
		} else {
			if (registroArmController.getRecord().getTiporegistro().equals("PRO"))
				setTiporegistro(false);
			else
				setTiporegistro(true);
		}
	}

	public Boolean getAux() {
		return aux;
	}

	public void setAux(Boolean aux) {
		this.aux = aux;
	}

	public TotalArmasController getTotalArmasController() {
		return totalArmasController;
	}

	public void setTotalArmasController(TotalArmasController totalArmasController) {
		this.totalArmasController = totalArmasController;
	}

	public RegistroArmController getRegistroArmController() {
		return registroArmController;
	}

	public void setRegistroArmController(RegistroArmController RegistroArmController) {
		registroArmController = RegistroArmController;
	}

	public List<TgeneCatalogDetail> getLaddresstype() {
		return laddresstype;
	}

	public void setLaddresstype(List<TgeneCatalogDetail> laddresstype) {
		this.laddresstype = laddresstype;
	}

	public List<TgeneProvince> getLprovinces() {
		return lprovinces;
	}

	public void setLprovinces(List<TgeneProvince> lprovinces) {
		this.lprovinces = lprovinces;
	}

	public List<TgeneCanton> getLcantones() {
		return lcantones;
	}

	public void setLcantones(List<TgeneCanton> lcantones) {
		this.lcantones = lcantones;
	}

	public List<TgeneCountry> getLcountry() {
		return lcountry;
	}

	public void setLcountry(List<TgeneCountry> lcountry) {
		this.lcountry = lcountry;
	}

	public List<TgeneCity> getLcities() {
		return lcities;
	}

	public void setLcities(List<TgeneCity> lcities) {
		this.lcities = lcities;
	}

	public List<TarmSolicitud> getLsolicitud() {
		return lsolicitud;
	}

	public void setLsolicitud(List<TarmSolicitud> lsolicitud) {
		this.lsolicitud = lsolicitud;
	}

	public TarmSolicitud getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(TarmSolicitud solicitud) {
		this.solicitud = solicitud;
	}

	public List<TcustPersonDetail> getLperson() {
		return lperson;
	}

	public void setLperson(List<TcustPersonDetail> lperson) {
		this.lperson = lperson;
	}

	private List<TgeneCatalogDetail> ltiporegistro;

	private List<TgeneCatalogDetail> laddresstype;

	private List<TgeneProvince> lprovinces;

	private List<TgeneCanton> lcantones;

	private List<TgeneCity> lciudades;

	private List<TgeneCountry> lcountry;

	/**
	 * Country whose provinces fill lprovinces; at startup it is replaced by the country looked up
	 * with code EC.
	 */
	private TgeneCountry pais;

	private List<TgeneCity> lcities;

	/**
	 * Catalog entry for the logged-in person's identification type, looked up at startup from that
	 * person's catalog and catalog code.
	 */
	private TgeneCatalogDetail cdetalle;

	/**
	 * Request date copied into the registration record on save when it is not null; it defaults to
	 * the startup time.
	 */
	private Date fechadesolicitud;

	@ManagedProperty(value = "#{loginController}")
	private LoginController loginController;

	private List<TarmSolicitud> lsolicitud;

	private TarmSolicitud solicitud;

	private TcustPersonDetail persondetail;

	private List<TcustPersonDetail> lperson;

	public ImportacionController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * init runs first, so the alias, lists and new registration record exist before the inherited
	 * query start.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	// ONSTARTUP
	private void init() {
		// Any failure, such as a missing session entry (a null cast leads to a
		// NullPointerException) or a failed lookup, skips the remaining steps and is shown as an
		// error message.
		try {
			// The registration record is created first, so the view has a record to bind to even
			// if a later lookup fails.
			crearRegistro();
			lrecord = new ArrayList<>();
			beanalias = "IMPORTACION";
			pais = new TgeneCountry();
			aux = false;
			fechaactual = new Date();

			fechadesolicitud = new Date();

			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");

			this.setPersondetail(PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString()));

			this.setLtiporegistro(CatalogDetailController.find("TIPOREGISTRO", "REG"));
			// Gives the weapon controller the logged-in person's code.
			armaController.setPersoncode(tsafeUserDetail.getPk().getPersoncode());

			this.setLaddresstype(CatalogDetailController.find("ADDRESSTYPE"));

			this.setLcountry(CountryController.find());

			this.pais = CountryController.findcountry("EC");

			this.setTiporegistro(false);

			// Provinces depend on pais, so this must follow the EC lookup.
			this.setLprovinces(ProvinceController.find(pais.getPk()));

			// Needs persondetail, which is loaded a few steps earlier from the session person
			// code.
			cdetalle = CatalogDetailController.findxCodigoCodcatalogo(this.getPersondetail().getIdentificationcatalog(),
					this.getPersondetail().getIdentificationcatalogcode());

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	protected void querydatabase() {

	}

	/**
	 * Stamps the registration record with today as its creation date, the request date when one is
	 * set, the session person's code and the TIPOREGISTRO catalog code, then hands the record to
	 * the registration controller's update.
	 */
	public void actualizarsolicitudImportacionArmas() throws Exception {

		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");

		registroArmController.getRecord().setFcreacion(new java.sql.Date(new Date().getTime()));

		if (fechadesolicitud != null)
			registroArmController.getRecord().setFechasolicitud(new java.sql.Date(this.fechadesolicitud.getTime()));

		registroArmController.getRecord().setPersoncode(tsafeUserDetail.getPk().getPersoncode());

		registroArmController.getRecord().setTiporegistrocodigo("TIPOREGISTRO");

		registroArmController.update();
	}

	/**
	 * Called at startup and after every save attempt, so each new entry starts on a new
	 * registration record.
	 */
	public void crearRegistro() throws Exception {
		registroArmController.create();
	}

	/**
	 * Resolves a procedure number to its request code, then sets aux to whether the session person
	 * already has a registration for that request.
	 */
	public void validarTramite(String tramite) {
		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");

		String solicitud = SolicitudTramiteController.findByNumTramite(tramite).getPk().getCsolicitud();

		aux = SolicitudController.existeRegistroPersona(tsafeUserDetail.getPk().getPersoncode(), solicitud);
	}

	/**
	 * Abre la lista de tipos de armas para el arma a importar.
	 */
	public void openArmaExplosivoLov() {
		ArmaExplosivoLovController.openLov(new HashMap<String, List<String>>());
	}

	/**
	 * El arma a importar toma el tipo elegido en la lista.
	 */
	public void onReturnArmaExplosivo(SelectEvent event) {
		TarmTipoArmaExplosivo tipo = (TarmTipoArmaExplosivo) event.getObject();
		armaController.getRecord().setCtipoarmaexplosivo(tipo.getPk());
		armaController.getRecord().getModifiedData().put("ntipo", tipo.getModifiedData().get("ntipo"));
	}

	/**
	 * Updates the totals record, then looks up the type of each weapon in the weapon list.
	 */
	public void actualizarTotales() throws Exception {
		totalArmasController.update();
		for (TarmArmas object : armaController.getLrecord()) {
			TiposArmasExplosivosController.findarma(object.getCtipoarmaexplosivo());
		}
	}

	/**
	 * Saves weapons, registration and totals together in one request, but only when at least one
	 * weapon record exists.
	 */
	@Override
	public void save() {
		try {

			// With no weapons nothing is sent, but the finally block still replaces the
			// registration record with a new one.
			if (armaController.getLrecord() != null && !armaController.getLrecord().isEmpty()) {

				// Stamping happens before the save data are gathered, so the stamped registration
				// values go into this request.
				actualizarsolicitudImportacionArmas();

				Request request = callerhelper.getRequest();

				// Each controller's changes go in under its own alias, and positions 1, 2 and 3
				// order weapons, registration and totals within the request.
				DtoSave dtosave = armaController.getDtoSave(true);
				HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
				msave.put(armaController.getBeanalias(), dtosave);
				dtosave.setPosition(1);

				DtoSave dtosaveSol = registroArmController.getDtoSave(true);
				dtosaveSol.setPosition(2);
				msave.put(registroArmController.getBeanalias(), dtosaveSol);

				DtoSave dtosaveTot = totalArmasController.getDtoSave(true);
				dtosaveTot.setPosition(3);
				msave.put(totalArmasController.getBeanalias(), dtosaveTot);

				request.setSaveTables(msave);

				Response resp = callerhelper.executeSave(request);

				// Response code 0 means success: all three controllers receive the commit results
				// and are cleared so the next entry starts empty.
				if (resp.getResponseCode().compareTo("0") == 0) {
					armaController.postCommit(resp);
					registroArmController.postCommit(resp);
					totalArmasController.postCommit(resp);
					armaController.clearAll();
					registroArmController.clearAll();
					totalArmasController.clearAll();
					MessageHelper.setMessageInfo(resp);
				} else {
					MessageHelper.setMessageError(resp);
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		} finally {
			// Runs after success, an error code or an exception. A failure here only prints its
			// trace, so the view may keep the old record.
			try {
				crearRegistro();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the commit response to the three controllers in the same order that save uses.
	 */
	@Override
	public void postCommit(Response response) throws Exception {
		armaController.postCommit(response);
		registroArmController.postCommit(response);
		totalArmasController.postCommit(response);
	}

	public ArmaController getArmaController() {
		return armaController;
	}

	public void setArmaController(ArmaController armaController) {
		this.armaController = armaController;
	}

	@Override
	public LoginController getLoginController() {
		return loginController;
	}

	@Override
	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}

	public TcustPersonDetail getPersondetail() {
		return persondetail;
	}

	public void setPersondetail(TcustPersonDetail persondetail) {
		this.persondetail = persondetail;
	}

	public TgeneCatalogDetail getCdetalle() {
		return cdetalle;
	}

	public void setCdetalle(TgeneCatalogDetail cdetalle) {
		this.cdetalle = cdetalle;
	}

	public List<TgeneCity> getLciudades() {
		return lciudades;
	}

	public void setLciudades(List<TgeneCity> lciudades) {
		this.lciudades = lciudades;
	}

	public TgeneCountry getPais() {
		return pais;
	}

	public void setPais(TgeneCountry pais) {
		this.pais = pais;
	}

	public List<TgeneCatalogDetail> getLtiporegistro() {
		return ltiporegistro;
	}

	public void setLtiporegistro(List<TgeneCatalogDetail> ltiporegistro) {
		this.ltiporegistro = ltiporegistro;
	}

	public Boolean getTiporegistro() {
		return tiporegistro;
	}

	public void setTiporegistro(Boolean tiporegistro) {
		this.tiporegistro = tiporegistro;
	}

	public Date getFechadesolicitud() {
		return fechadesolicitud;
	}

	public void setFechadesolicitud(Date fechadesolicitud) {
		this.fechadesolicitud = fechadesolicitud;
	}

	public Date getFechaactual() {
		return fechaactual;
	}

	public void setFechaactual(Date fechaactual) {
		this.fechaactual = fechaactual;
	}

}
