/*
 * Backs a form that records a weapon's temporary custody and its later return. The user picks an
 * owner in a person lookup, loads that owner's weapons through querydatabase, ticks one and enters
 * an observation in a popup, and save writes the custody record, a new weapon row with a changed
 * state, and the decomiso record in one request. buscarDecomiso reloads a past custody by its
 * transaction number, and saveEntrega writes the weapon back with its earlier state. The injected
 * controllers hold the records and lists that these steps share, so init must run first,
 * aceptarPopup must set armaSeleccionada before save, and buscarDecomiso must set
 * tarmDecomisoArmaBuscado before saveEntrega.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.PersonPhoneController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

/**
 * View-scoped, so the selected weapon, found decomiso and filtered location lists last only while
 * the user stays on the same view.
 */
@ManagedBean
@ViewScoped
public class CustodiaTempAeropuertoController extends AbstractController<AbstractDataTransport> {

	/**
	 * Holds the custody record being edited; its DTO goes first in the save request.
	 */
	@ManagedProperty("#{custodiaTemporalController}")
    private CustodiaTemporalController custodiaTemporalController;
	
	/**
	 * Used only to build the weapon query in querydatabase and to carry the owner's personcode
	 * filter set by onReturnPersonLov.
	 */
	@ManagedProperty("#{registroArmController}")
    private RegistroArmController registroArmController;
	
	/**
	 * Its list is the weapon table in the selection popup, and it builds the weapon save DTO from
	 * armaSeleccionada.
	 */
	@ManagedProperty("#{armasController}")
    private ArmasController armasController;
	
	/**
	 * save sends its DTO as it stands; saveEntrega loads the found decomiso into it before
	 * building the DTO.
	 */
	@ManagedProperty("#{decomisoArmaController}")
    private DecomisoArmaController decomisoArmaController;
	
	private List<TgeneProvince> lprovinces;

	private List<TgeneCanton> lcantones;
	
	private List<TgeneCity> lcities;
	
	/**
	 * Destination provinces; executeProvince rebuilds this from lprovinces and leaves out the
	 * origin province.
	 */
	private List<TgeneProvince> lprovincesdest;

	private List<TgeneCanton> lcantonesdest;
	
	private List<TgeneCity> lcitiesdest;
	
	/**
	 * Catalog entry for the process type: its catalog and code are stamped on the custody record,
	 * and its legal code selects the ESTADOARMA entry used as the weapon's custody state.
	 */
	private TgeneCatalogDetail tipoProceso;
	
    private List<TgeneCatalogDetail> aerolineas;
    /**
     * The origin list stays the full AEROPUERTOS catalog, while executeAereopuerto replaces the
     * destination list with a filtered copy.
     */
    private List<TgeneCatalogDetail> aeropuertosorigen;
    private List<TgeneCatalogDetail> aeropuertosdestino;
	
	/**
	 * Collects the entries left out by the latest province or airport filter; each filter starts
	 * it over, and nothing in this class reads it.
	 */
	private List<Object> lEraser;
	
	/**
	 * Weapon chosen in the popup; null means none is chosen, and save then refuses to run.
	 */
	private TarmArmas armaSeleccionada;
	
	/**
	 * Control center worked out from the province of the logged-in user's principal address, in
	 * obtenerCentroControl.
	 */
	private TarmCentroControl centroControl;
	
	private TsafeUserDetail tsafeUserDetail;
	
	/**
	 * Text values of general parameters, read once in init through codigos.
	 */
	private String codigoTelefonoFijo;
	private String codigoEntregadoEstado;
	
	/**
	 * Decomiso row found by buscarDecomiso; saveEntrega reads its earlier state and saves it again
	 * with the delivered state.
	 */
	private TarmDecomisoArma tarmDecomisoArmaBuscado;
	
	public CustodiaTempAeropuertoController() throws Exception {
        super(AbstractDataTransport.class);
    }

	/**
	 * Set TRUE after a successful save or saveEntrega; init sets it back to FALSE.
	 */
	private Boolean btn = Boolean.FALSE;
	
	/**
	 * init runs before the inherited startQuery, so the lists, the custody record and the control
	 * center are in place before any query.
	 */
	@PostConstruct
    private void postconstruct()  { 
		this.init();
        super.startQuery();
    }
	
	/**
	 * Resets the whole form; buscarDecomiso also calls it when a lookup finds nothing. Any
	 * exception is shown as a message instead of thrown, so a failed step leaves the later fields
	 * unset.
	 */
	public void init() {
    	try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<AbstractDataTransport>();
			this.beanalias = "CUSTODIATEMPORALAER";
			
			codigoTelefonoFijo = codigos("CODIGO.PHONE.FIJO");
			codigoEntregadoEstado = codigos("COD.ENTREGADO.ESTADO");
			
			final String proceso = codigos("COD.CUSTODIA.TEMPORAL.TIPOPRO");
			// The process-type code is a parameter value looked up inside the TIPOREGISTRO
			// catalog.
			tipoProceso = CatalogDetailController.findxCodigoCodcatalogo(proceso,"TIPOREGISTRO");
			
	        aerolineas = CatalogDetailController.find("AEROLINEAS");
	        aeropuertosorigen = CatalogDetailController.find("AEROPUERTOS");
	        aeropuertosdestino = CatalogDetailController.find("AEROPUERTOS");
			lprovinces = ProvinceController.find("EC");
			lprovincesdest = ProvinceController.find("EC");
			
			lEraser = new ArrayList<Object>();
			
			// Needs a logged-in user with a principal address; if a lookup in the chain returns
			// null, the exception is caught below.
			obtenerCentroControl();
			
			// Starts a new custody record dated today, with both origin and destination country
			// set to EC to match the province lists loaded above.
			custodiaTemporalController.create();
			custodiaTemporalController.getRecord().setFechacustodios(new Date(new java.util.Date().getTime()));
			custodiaTemporalController.getRecord().setCountrycodeorigen("EC");
			custodiaTemporalController.getRecord().setCountrycodedest("EC");
			
			armaSeleccionada = null;
			
			btn = Boolean.FALSE;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}	
    }
	
	/**
	 * Follows the chain session user detail, person code, principal address, province,
	 * jurisdiction row, control center; each step uses the one before it.
	 */
	private void obtenerCentroControl() throws Exception {
		tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
        
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
	}
	
	@Override
	protected void querydatabase() {
		Response resp = null;
		try {
			final Request request = this.callerhelper.getRequest();
			final HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			
			// A page size of 10000 lets one query return all of an owner's weapons without paging.
			registroArmController.setRecperpage(10000);
			DtoQuery dtoRegistroArma = registroArmController.getDtoQuery(true);
			mtables.put(registroArmController.getBeanalias(), dtoRegistroArma);
			
			request.setQueryTables(mtables);
	        request.put("queryalias", "ARMASPERSONA");
	        request.put("querytype", "P");  
			request.put("serielote", armasController.getMfilters().get("lote"));  

			resp = this.callerhelper.executeQuery(request);
			// A response code of "0" means success; any other code is shown to the user as an
			// error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				MessageHelper.setMessageError(resp);
			}
	        else
	        {
	        	armasController.setLrecord((List)resp.get("ARMASLIST"));
	        	// postQuery gets this bean's own lrecord, which init set to an empty list, while
	        	// the weapons went to armasController above.
	        	super.postQuery(lrecord);
	        }
		}
		catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
    	Response resp = null;
		try {
			// Saving needs a weapon accepted in the popup (aceptarPopup); without one the user
			// gets an error and nothing is sent.
			if (armaSeleccionada == null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccioneelarmaacustodiatemporal"));
				return;
			}
			
			final Request request = this.callerhelper.getRequest();
			final HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			
			custodiaTemporalController.getRecord().setTiporegistro(tipoProceso.getPk().getCatalog());
			custodiaTemporalController.getRecord().setTiporegistrocode(tipoProceso.getPk().getCatalogcode());
			// The three catalog code fields name the catalogs that the chosen airline and airport
			// values belong to.
			custodiaTemporalController.getRecord().setAerolineacode("AEROLINEAS");
			custodiaTemporalController.getRecord().setCcentrocontrol(centroControl.getPk());	
			custodiaTemporalController.getRecord().setAeropuertoorigcode("AEROPUERTOS");
			custodiaTemporalController.getRecord().setAeropuertodestcode("AEROPUERTOS");
			custodiaTemporalController.getRecord().setPersoncode(tsafeUserDetail.getPk().getPersoncode());
			
        	// update puts the record into the controller's pending changes, and getDtoSave then
        	// turns those into the DTO; position 1 makes the custody row the first one saved.
        	custodiaTemporalController.update();
        	DtoSave dtosaveCustodiaTem = custodiaTemporalController.getDtoSave();
        	dtosaveCustodiaTem.setPosition(1);
        	msave.put(custodiaTemporalController.getBeanalias(), dtosaveCustodiaTem);

        	// The weapon is saved as a new row, with the key cleared and today's date, instead of
        	// being updated. The state it had is kept in the modified data as estadoanterior
        	// before the custody state replaces it.
        	armasController.clearAll();
        	armaSeleccionada.setIsnew(true);
        	armaSeleccionada.setPk(null);
        	armaSeleccionada.setFecharegistro(new Date(new java.util.Date().getTime()));
        	armaSeleccionada.getModifiedData().put("estadoanterior", armaSeleccionada.getEstado());
        	// Takes the first ESTADOARMA entry for the process type's legal code; an empty result
        	// throws here and is reported by the catch below.
        	TgeneCatalogDetail estadoArma = (TgeneCatalogDetail) CatalogDetailController.find("ESTADOARMA",tipoProceso.getLegalcode()).get(0);
        	armaSeleccionada.setEstado(estadoArma.getPk().getCatalog());
        	armaSeleccionada.setEstadocodigo("ESTADOARMA");
        	armasController.actualizar(armaSeleccionada);
        	DtoSave dtosaveArma = armasController.getDtoSave();
        	dtosaveArma.setPosition(2);
        	msave.put(armasController.getBeanalias(), dtosaveArma);
        	
        	// Position 3 puts the decomiso DTO after the custody record and the weapon in the same
        	// request.
        	DtoSave dtosaveDecomisoArma = decomisoArmaController.getDtoSave();
        	dtosaveDecomisoArma.setPosition(3);
        	msave.put(decomisoArmaController.getBeanalias(), dtosaveDecomisoArma);
        	
			request.setSaveTables(msave);
			
			resp = this.callerhelper.executeSave(request);
			
			if (resp.getResponseCode().compareTo("0") != 0) {
				MessageHelper.setMessageError(resp);
			}
	        else
	        {
				// On success the transaction number returned by the backend goes onto the custody
				// record, and the selection is cleared so a second save needs a new choice.
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				custodiaTemporalController.getRecord().setNotransaccion(resp.get("numerotransaccion").toString());
				
				armaSeleccionada = null;
				
				btn = Boolean.TRUE;
	        }
		}
		catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Loads a past custody by transaction number; null or empty input does nothing. If the custody
	 * or its decomiso row is not found, init clears the form.
	 */
	public void buscarDecomiso(String numeroTransaccion) {
		try {
			if(numeroTransaccion != null && numeroTransaccion.length() > 0) {
				custodiaTemporalController.setRecord(CustodiaTemporalController.findNotransaccion(numeroTransaccion));
				
				if(custodiaTemporalController.getRecord() != null && custodiaTemporalController.getRecord().getPk() != null) {
					TgeneCatalogDetail estadoArma = (TgeneCatalogDetail) CatalogDetailController.find("ESTADOARMA",tipoProceso.getLegalcode()).get(0);
					// The decomiso row is looked up by the custody key together with the custody
					// state, which is chosen the same way save chose it.
					tarmDecomisoArmaBuscado = DecomisoArmaController.findxCodigoCustTemporal(custodiaTemporalController.getRecord().getPk(),
																		estadoArma.getPk().getCatalog());
					
					if(tarmDecomisoArmaBuscado != null) {
	        			// The weapon is reloaded and shown as the only row of the table, with its
	        			// observation and key copied into its modified data for the view.
	        			armaSeleccionada = ArmasController.findxCodigo(tarmDecomisoArmaBuscado.getCarma());
	        			armaSeleccionada.getModifiedData().put("observacion", tarmDecomisoArmaBuscado.getObservacion());
	        			armaSeleccionada.getModifiedData().put("pk", armaSeleccionada.getPk());
	        			
	        			armasController.setLrecord(new ArrayList<>());
	        			armasController.getLrecord().add(armaSeleccionada);
	        			
						// Each canton call comes after its province call, because executeProvince
						// and executeProvinceDestino empty the city lists that executeCanton and
						// executeCantonDestino then fill.
						executeProvince();
						executeProvinceDestino();
						executeCanton();
						executeCantonDestino();
						
						// The owner's document type, number and name are copied for display, as
						// onReturnPersonLov does; the phone is added only when a fixed-line number
						// of the configured type exists.
						TcustPersonDetail personDetail = PersonDetailController.find(custodiaTemporalController.getRecord().getPersoncodeprop().toString());
						
	        			custodiaTemporalController.getRecord().getModifiedData().put("tipodocumento", personDetail.getModifiedData().get("destipoidentificacion"));
	        			custodiaTemporalController.getRecord().getModifiedData().put("numerodocumento", personDetail.getIdentification());
	        			custodiaTemporalController.getRecord().getModifiedData().put("nombrerazonsocial", personDetail.getName());
	        			
	        			TcustPersonPhone personPhone = PersonPhoneController.find(custodiaTemporalController.getRecord().getPersoncodeprop().toString(), codigoTelefonoFijo);
	        			if(personPhone != null)
	        				custodiaTemporalController.getRecord().getModifiedData().put("telefono", personPhone.getPhonenumber());
					} else {
						init();
					}
				} else {
					init();
				}
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Records the return of a weapon found by buscarDecomiso and uses armaSeleccionada and
	 * tarmDecomisoArmaBuscado from that lookup; if either is null, the exception is caught and
	 * shown below.
	 */
	public void saveEntrega() {
    	Response resp = null;
		try {
			final Request request = this.callerhelper.getRequest();
			final HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

        	// As in save, the weapon is written as a new row; its state is set back to the
        	// estadoanterior stored on the decomiso row.
        	armasController.clearAll();
        	armaSeleccionada.setIsnew(true);
        	armaSeleccionada.setPk(null);
        	armaSeleccionada.setFecharegistro(new Date(new java.util.Date().getTime()));
        	armaSeleccionada.setEstado(tarmDecomisoArmaBuscado.getEstadoanterior());
        	armaSeleccionada.setFecharegistro(new Date(new java.util.Date().getTime()));
        	armasController.actualizar(armaSeleccionada);
        	DtoSave dtosaveArma = armasController.getDtoSave();
        	dtosaveArma.setPosition(1);
        	msave.put(armasController.getBeanalias(), dtosaveArma);
        	
        	// The decomiso row is also written as a new row, with the delivered state. The
        	// timestamp is set after setRecord, but on the same object, so update still sees it.
        	decomisoArmaController.clearAll();
        	tarmDecomisoArmaBuscado.setIsnew(true);
        	tarmDecomisoArmaBuscado.setPk(null);
        	tarmDecomisoArmaBuscado.setEstado(codigoEntregadoEstado);
        	decomisoArmaController.setRecord(tarmDecomisoArmaBuscado);
        	tarmDecomisoArmaBuscado.setFdecomiso(new Timestamp(new java.util.Date().getTime())); 
	    	decomisoArmaController.update();
	    	DtoSave dtosaveDecomisoArma = decomisoArmaController.getDtoSave();
	    	dtosaveDecomisoArma.setPosition(2);
	    	msave.put(decomisoArmaController.getBeanalias(), dtosaveDecomisoArma);

			request.setSaveTables(msave);
			
			resp = this.callerhelper.executeSave(request);
			
			if (resp.getResponseCode().compareTo("0") != 0) {
				MessageHelper.setMessageError(resp);
			}
	        else
	        {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				// Unlike save, no transaction number is copied back to the custody record.
				armaSeleccionada = null;
				btn = Boolean.TRUE;
	        }
		}
		catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Needs an owner chosen through the person lookup (a code that is not null and not 0) before
	 * weapons are listed; clears the table so the popup starts empty.
	 */
	public void registrarMaterial() {
		try {
			if(custodiaTemporalController.getRecord().getPersoncodeprop() == null || custodiaTemporalController.getRecord().getPersoncodeprop().intValue() == 0){
				 MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionepropietario"));
				 return;
			}
			armasController.setLrecord(new ArrayList<>());
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Opens the person lookup with no preset filters; onReturnPersonLov handles the selected
	 * person.
	 */
	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}
	
	/**
	 * Stores the chosen person as owner, copies their details for display, and puts their
	 * personcode into the registration filters so the next querydatabase lists only their weapons.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail personaDetailSelecionada =  (TcustPersonDetail)event.getObject();
		
		custodiaTemporalController.getRecord().setPersoncodeprop(personaDetailSelecionada.getPk().getPersoncode());
		
		custodiaTemporalController.getRecord().getModifiedData().put("tipodocumento", personaDetailSelecionada.getModifiedData().get("destipoidentificacion"));
		custodiaTemporalController.getRecord().getModifiedData().put("numerodocumento", personaDetailSelecionada.getIdentification());
		custodiaTemporalController.getRecord().getModifiedData().put("nombrerazonsocial", personaDetailSelecionada.getName());
		custodiaTemporalController.getRecord().getModifiedData().put("telefono", personaDetailSelecionada.getModifiedData().get("telefono"));
		
		registroArmController.getMfilters().put("personcode",personaDetailSelecionada.getPk().getPersoncode().toString());
	}
	
	/**
	 * Single choice by key: every row gets estado FALSE and only the row matching arma's key gets
	 * TRUE, so three rows with the second chosen end as FALSE, TRUE, FALSE.
	 */
	public void onChange(TarmArmas arma) throws Exception {
		for(TarmArmas t : armasController.getLrecord()) {
        	t.getModifiedData().put("estado", Boolean.FALSE);
			if(arma.getPk().equals(t.getPk()))
				t.getModifiedData().put("estado", Boolean.TRUE);
		}
	}
	
	/**
	 * Takes the ticked row as armaSeleccionada only if its observation is not empty; a ticked row
	 * without one stops with an error, and no ticked row at all gives the select-a-weapon error.
	 */
	public void aceptarPopup() {
		armaSeleccionada = null;
		for(TarmArmas t : armasController.getLrecord()) {
			if(Boolean.TRUE.equals(t.getModifiedData().get("estado"))) {
				if(t.getModifiedData().get("observacion") != null && t.getModifiedData().get("observacion").toString().length() != 0)
					armaSeleccionada = t;
				else{
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ingreselaobservacion"));
					return;
				}
			}
		}
		
		if(armaSeleccionada == null){
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccioneelarmaacustodiatemporal"));
			return;
		}
	}
	
	/**
	 * Clears the choice and every tick, so the next popup opens with nothing selected.
	 */
	public void cancelarPopup() {
		armaSeleccionada = null;
		for(TarmArmas t : armasController.getLrecord()) {
        	t.getModifiedData().put("estado", Boolean.FALSE);
		}
	}
	
	/**
	 * Fills in the owner's name for each row that carries a personcode in its modified data; rows
	 * without one are skipped.
	 */
	public void cargarPropietario() {
		for(TarmArmas arma : armasController.getLrecord()) {
			if(arma.getModifiedData().get("personcode") != null) {			
				TcustPersonDetail personaDetalle = PersonDetailController.find(arma.getModifiedData().get("personcode").toString());
				arma.getModifiedData().put("propietario",personaDetalle.getName() );
			}
		}
	}
	
	/**
	 * Runs only when an origin country is set. It reloads the origin cantons, empties the origin
	 * cities, and rebuilds the destination provinces without the origin province: with provinces
	 * A, B, C and origin B, the destination list is A, C and lEraser holds B.
	 */
	public void executeProvince(){
		if(custodiaTemporalController.getRecord().getCountrycodeorigen()!=null && custodiaTemporalController.getRecord().getCountrycodeorigen().compareTo("")!=0) {
			lcantones = CantonController.find(custodiaTemporalController.getRecord().getCountrycodeorigen(), custodiaTemporalController.getRecord().getProvincecodeorigen());
			lcities = new ArrayList<TgeneCity>();
			lEraser = new ArrayList<Object>();
			lprovincesdest =  new ArrayList<TgeneProvince>(); 
			// Destination provinces exclude the selected origin province
			for(TgeneProvince prov : lprovinces){
				if(prov.getPk().getProvincecode().equals(custodiaTemporalController.getRecord().getProvincecodeorigen())){
					lEraser.add(prov);
				}else{
					lprovincesdest.add(prov);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the destination airports as every origin airport except the selected one, matched
	 * by catalog value: with origins X, Y, Z and X chosen, the destinations are Y, Z.
	 */
	public void executeAereopuerto(){
		aeropuertosdestino =  new ArrayList<TgeneCatalogDetail>(); 
		lEraser = new ArrayList<Object>();
		// Destination airports exclude the selected origin airport
		for(TgeneCatalogDetail aereo : aeropuertosorigen){
			if(aereo.getPk().getCatalog().equals(custodiaTemporalController.getRecord().getAeropuertoorig())){
				lEraser.add(aereo);
			}else{
				aeropuertosdestino.add(aereo);
			}
		}
	}
	
	/**
	 * Loads the origin cities for the chosen country, province and canton; without an origin
	 * country the list is left as it is.
	 */
	public void executeCanton(){
		if(custodiaTemporalController.getRecord().getCountrycodeorigen()!=null && custodiaTemporalController.getRecord().getCountrycodeorigen().compareTo("")!=0) {
			lcities = CityController.find(custodiaTemporalController.getRecord().getCountrycodeorigen(),
										 custodiaTemporalController.getRecord().getProvincecodeorigen(),
										 custodiaTemporalController.getRecord().getCantoncodeorigen());
		}
	}
	
	/**
	 * Unlike executeProvince, this does not filter any list; it only reloads the destination
	 * cantons and empties the destination cities.
	 */
	public void executeProvinceDestino() {
		if(custodiaTemporalController.getRecord().getCountrycodedest()!=null && custodiaTemporalController.getRecord().getCountrycodedest().compareTo("")!=0) {
			lcantonesdest = CantonController.find(custodiaTemporalController.getRecord().getCountrycodedest(), custodiaTemporalController.getRecord().getProvincecodedest());
			lcitiesdest = new ArrayList<TgeneCity>();
		}
	}
	
	/**
	 * Fills the destination cities that executeProvinceDestino emptied, keyed by the destination
	 * country, province and canton.
	 */
	public void executeCantonDestino() {
		if(custodiaTemporalController.getRecord().getCountrycodedest()!=null && custodiaTemporalController.getRecord().getCountrycodedest().compareTo("")!=0) {
			lcitiesdest = CityController.find(custodiaTemporalController.getRecord().getCountrycodedest(),
					 custodiaTemporalController.getRecord().getProvincecodedest(),
					 custodiaTemporalController.getRecord().getCantoncodedest());
		}
	}

	/**
	 * Returns the text value of a general parameter, looked up with the fixed second key "1".
	 */
	public String codigos(String parametro) {
		TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
		return tgeneParameters.getTextvalue();
	}
	
	/**
	 * Accessors through which JSF reaches the injected controllers, lists and flags.
	 */
	public CustodiaTemporalController getCustodiaTemporalController() {
		return custodiaTemporalController;
	}

	public void setCustodiaTemporalController(CustodiaTemporalController custodiaTemporalController) {
		this.custodiaTemporalController = custodiaTemporalController;
	}

	public ArmasController getArmasController() {
		return armasController;
	}

	public void setArmasController(ArmasController armasController) {
		this.armasController = armasController;
	}

	public DecomisoArmaController getDecomisoArmaController() {
		return decomisoArmaController;
	}

	public void setDecomisoArmaController(DecomisoArmaController decomisoArmaController) {
		this.decomisoArmaController = decomisoArmaController;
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

	public List<TgeneCity> getLcities() {
		return lcities;
	}

	public void setLcities(List<TgeneCity> lcities) {
		this.lcities = lcities;
	}

	public TgeneCatalogDetail getTipoProceso() {
		return tipoProceso;
	}

	public void setTipoProceso(TgeneCatalogDetail tipoProceso) {
		this.tipoProceso = tipoProceso;
	}

	public List<TgeneCatalogDetail> getAerolineas() {
		return aerolineas;
	}

	public void setAerolineas(List<TgeneCatalogDetail> aerolineas) {
		this.aerolineas = aerolineas;
	}

	public List<TgeneProvince> getLprovincesdest() {
		return lprovincesdest;
	}

	public void setLprovincesdest(List<TgeneProvince> lprovincesdest) {
		this.lprovincesdest = lprovincesdest;
	}

	public List<TgeneCanton> getLcantonesdest() {
		return lcantonesdest;
	}

	public void setLcantonesdest(List<TgeneCanton> lcantonesdest) {
		this.lcantonesdest = lcantonesdest;
	}

	public List<TgeneCity> getLcitiesdest() {
		return lcitiesdest;
	}

	public void setLcitiesdest(List<TgeneCity> lcitiesdest) {
		this.lcitiesdest = lcitiesdest;
	}

	public TarmArmas getArmaSeleccionada() {
		return armaSeleccionada;
	}

	public void setArmaSeleccionada(TarmArmas armaSeleccionada) {
		this.armaSeleccionada = armaSeleccionada;
	}

	public RegistroArmController getRegistroArmController() {
		return registroArmController;
	}

	public void setRegistroArmController(RegistroArmController registroArmController) {
		this.registroArmController = registroArmController;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public TsafeUserDetail getTsafeUserDetail() {
		return tsafeUserDetail;
	}

	public void setTsafeUserDetail(TsafeUserDetail tsafeUserDetail) {
		this.tsafeUserDetail = tsafeUserDetail;
	}

	/**
	 * Read by the view to know whether a save has completed in this view.
	 */
	public Boolean getBtn() {
		return btn;
	}

	public void setBtn(Boolean btn) {
		this.btn = btn;
	}

	public List<TgeneCatalogDetail> getAeropuertosorigen() {
		return aeropuertosorigen;
	}

	public void setAeropuertosorigen(List<TgeneCatalogDetail> aeropuertosorigen) {
		this.aeropuertosorigen = aeropuertosorigen;
	}

	public List<TgeneCatalogDetail> getAeropuertosdestino() {
		return aeropuertosdestino;
	}

	public void setAeropuertosdestino(List<TgeneCatalogDetail> aeropuertosdestino) {
		this.aeropuertosdestino = aeropuertosdestino;
	}
}
