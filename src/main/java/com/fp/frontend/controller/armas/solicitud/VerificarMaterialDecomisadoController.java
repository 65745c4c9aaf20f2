/*
 * Drives a view-scoped JSF screen that loads one confiscation record, shows its location and
 * catalog descriptions, and lets the user mark which confiscated weapons are in storage. On
 * construction, startQuery reads the confiscation code from the BPM screen parameters. When a code
 * is present, init resolves the descriptions and loads the weapon rows into the injected
 * DecomisoArmaController. Each checkbox event from seleccionarArma updates a row in that
 * controller. save persists the controller's pending rows only when at least one is marked "Y",
 * and completarTarea then reports the workflow task. The isEnableImprimir and btnFlujo flags track
 * these steps for the view.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.component.selectbooleancheckbox.SelectBooleanCheckbox;
import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class VerificarMaterialDecomisadoController extends AbstractController<AbstractDataTransport> {

	/**
	 * Confiscation code taken from the screen filters in startQuery; while it is null, no record
	 * is loaded and next and previous do nothing.
	 */
	private String cDecomiso;

	/**
	 * Child controller holding the weapon rows; this class reads its lrecord and DtoSave rather
	 * than keeping its own copy of the weapons.
	 */
	@ManagedProperty("#{decomisoArmaController}")
	private DecomisoArmaController decomisoArmaController;

	private TarmDecomiso decomiso;

	private TarmDecomisoArma decomisoArmaObj;
	
	private String provincia;
	
	private String canton;
	
	private String ciudad;
	
	private String parroquia;
	
	/**
	 * Null until init finds a record (false) or a save succeeds (true).
	 */
	private Boolean isEnableImprimir;

	private TgeneCatalogDetail gradoCatalogDatail;

	private TgeneCatalogDetail unidadCatalogDatail;
	
	/**
	 * False after init, true after a successful save, and false again once completarTarea
	 * succeeds.
	 */
	private Boolean btnFlujo;

	public VerificarMaterialDecomisadoController()
			throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		// Must run first, because the branch below depends on cDecomiso being filled from the
		// screen parameters.
		startQuery();
		if (cDecomiso != null) {
			init();
			query();
		} else {
			// Without a code, the child gets an empty list so the weapons table has rows to
			// iterate and shows none.
			decomisoArmaController.setLrecord(new ArrayList<TarmDecomisoArma>());
		}
	}

	public void startQuery() {
		try {
			pasteBpmScreenParameters();
			// The code is read before the filters are cleared, so none of the pasted parameters
			// stay in place for later queries of this controller.
			cDecomiso = (String) super.getMfilters().get("cdecomiso");
			super.getMfilters().clear();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			// A null result shows the "not registered" message and leaves the descriptions and
			// catalog fields unset, but btnFlujo is still set to false below.
			decomiso = DecomisoController.findByCodigo(cDecomiso);
			if (decomiso != null) {
				provincia = ProvinceController.getDescProvByCodigo(decomiso.getCountrycode(), decomiso.getProvincecode());
				canton = CantonController.getDescCantonByCodigo(decomiso.getCountrycode(), decomiso.getProvincecode(), decomiso.getCantoncode());
				ciudad = CityController.getDescCiudadByCodigo(decomiso.getCountrycode(), decomiso.getProvincecode(), decomiso.getCantoncode(), decomiso.getCitycode());
				parroquia = ParroquiaController.getDescParroquiaByCodigo(decomiso.getCountrycode(), decomiso.getProvincecode(), decomiso.getCantoncode(), decomiso.getParroquiacode());
				gradoCatalogDatail = CatalogDetailController.findxCodigoCodcatalogo(decomiso.getGradofuncionario(), decomiso.getGradofuncionariocode());
				TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(decomiso.getCcentrocontrol());
				unidadCatalogDatail = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo());
				// Filters the child controller by this confiscation so its query returns only the
				// weapons seized under this code.
				decomisoArmaController.addFilter("cdecomiso", cDecomiso);
				decomisoArmaController.query();
				isEnableImprimir = false;
			} else {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_numReciboNoRegistrado"));
			}
			btnFlujo = false;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void query() {
		try {
			decomisoArmaController.query();
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Paging is delegated to the child controller and is skipped when no confiscation was loaded.
	 */
	public void next() {
		try {
			if (cDecomiso != null) {
				decomisoArmaController.next();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void previous() {
		try {
			if (cDecomiso != null) {
				decomisoArmaController.previous();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void create() throws Exception {
		super.create();
	}

	@Override
	protected void querydatabase() {
		try {
			// Queries this controller's own bean alias ordered by t.pk; a response code other than
			// "0" replaces lrecord with an empty list instead of keeping stale rows.
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (!resp.getResponseCode().equals("0")) {
				lrecord = new ArrayList<AbstractDataTransport>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	public void save() {
		try {
			// Scans the child rows and stops at the first one whose enbodega is "Y". For rows with
			// enbodega null, "Y", null, the loop breaks at the second row and the save goes ahead;
			// with all null, only the warning is shown.
			boolean enBodega = false;
			if (decomisoArmaController.getLrecord() != null) {
				for (TarmDecomisoArma arma : decomisoArmaController.getLrecord()) {
					if (arma != null && "Y".equals(arma.getEnbodega())) {
						enBodega = true;
						break;
					}
				}
			}
			if (!enBodega) {
				MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_proceso"));
				return;
			} 

			Request request = callerhelper.getRequest();

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			DtoSave dtosaveDA = decomisoArmaController.getDtoSave();
			// The child's DtoSave is added only when it has pending changes, which seleccionarArma
			// creates through update; setReturnpk asks the backend to send back the saved keys.
			if (dtosaveDA.pendingProcess()) {
				dtosaveDA.setReturnpk(true);
				msave.put(decomisoArmaController.getBeanalias(), dtosaveDA);
			}

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// On success the child controller takes the response through postCommit, and both the
			// print and workflow buttons are enabled.
			if (resp.getResponseCode().equals("0")) {
				decomisoArmaController.postCommit(resp);
				isEnableImprimir = true;
				btnFlujo = true;
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void completarTarea() {
		try {
			Request request = callerhelper.getRequest();

			super.cleanRequest(request);

			// Sends the confiscation code and task id with the BPM outcome, using "A" and "OK"
			// when no status or comment has been set.
			request.modifiedData().put("cdecomiso", cDecomiso);
			request.modifiedData().put("TID", tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);

			Response resp = callerhelper.executeSave(request);

			if (resp.getResponseCode().equals("0")) {
				MessageHelper.setMessageInfo(resp);
				btnFlujo = false;
				// Runs client-side script so the user's task list reloads after the task is
				// completed.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Applies the generic post-commit handling under this controller's bean alias, not the
	 * child's.
	 */
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	public DecomisoArmaController getDecomisoArmaController() {
		return decomisoArmaController;
	}

	public void setDecomisoArmaController(DecomisoArmaController decomisoArmaController) {
		this.decomisoArmaController = decomisoArmaController;
	}

	public TarmDecomiso getDecomiso() {
		return decomiso;
	}

	public void setDecomiso(TarmDecomiso decomiso) {
		this.decomiso = decomiso;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getCanton() {
		return canton;
	}

	public void setCanton(String canton) {
		this.canton = canton;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getParroquia() {
		return parroquia;
	}

	public void setParroquia(String parroquia) {
		this.parroquia = parroquia;
	}

	public TgeneCatalogDetail getGradoCatalogDatail() {
		return gradoCatalogDatail;
	}

	public void setGradoCatalogDatail(TgeneCatalogDetail gradoCatalogDatail) {
		this.gradoCatalogDatail = gradoCatalogDatail;
	}

	public TgeneCatalogDetail getUnidadCatalogDatail() {
		return unidadCatalogDatail;
	}

	public void setUnidadCatalogDatail(TgeneCatalogDetail unidadCatalogDatail) {
		this.unidadCatalogDatail = unidadCatalogDatail;
	}

	public TarmDecomisoArma getDecomisoArmaObj() {
		return decomisoArmaObj;
	}

	public void setDecomisoArmaObj(TarmDecomisoArma decomisoArmaObj) {
		this.decomisoArmaObj = decomisoArmaObj;
	}

	public Boolean getIsEnableImprimir() {
		return isEnableImprimir;
	}

	public void setIsEnableImprimir(Boolean isEnableImprimir) {
		this.isEnableImprimir = isEnableImprimir;
	}
	
	/**
	 * The checkbox carries its weapon row in the "armaDecomisadaObj" attribute. Checking it sets
	 * enbodega to "Y" and unchecking sets it to null, then update records the row in the child
	 * controller so save finds it pending. Exceptions are only printed to the stack trace and not
	 * shown to the user.
	 */
	public void seleccionarArma(AjaxBehaviorEvent event) {
        try {
            SelectBooleanCheckbox booleanCheckbox = (SelectBooleanCheckbox) event.getComponent();
            decomisoArmaObj = (TarmDecomisoArma) booleanCheckbox.getAttributes().get("armaDecomisadaObj");
            boolean checked = (Boolean) booleanCheckbox.getValue();
            if(checked) {
            	decomisoArmaObj.setEnbodega("Y");
            } else {
            	decomisoArmaObj.setEnbodega(null);
            }
            decomisoArmaController.update(decomisoArmaObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * @return the btnFlujo
	 */
	public Boolean getBtnFlujo() {
		return btnFlujo;
	}

	/**
	 * @param btnFlujo the btnFlujo to set
	 */
	public void setBtnFlujo(Boolean btnFlujo) {
		this.btnFlujo = btnFlujo;
	}
}
