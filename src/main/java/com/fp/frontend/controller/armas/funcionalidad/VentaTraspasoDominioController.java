/*
 * Backs a BPM task screen where a pending weapon sale or ownership transfer is approved or
 * rejected. On construction, startQuery takes the request id and number from the BPM screen
 * parameters. It loads the weapons whose key matches that id and whose sale state is PENVEN, with
 * catalog descriptions joined in, and attaches the document path of any pending temporary sale to
 * each row. The user picks an action from the ACCION catalog, and completarTarea sends the
 * outcome, the request values and mail data to the server. For the mail it looks up the control
 * center of the session user's province.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.armas.parametros.TarmVentaArmaTemporalController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmVentaArmaTem;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class VentaTraspasoDominioController extends AbstractController<TarmArmas> {
	private static final long serialVersionUID = 1L;
	public VentaTraspasoDominioController() throws Exception {
		super(TarmArmas.class);
	}

	/**
	 * Action code that approves, compared without regard to case; any other value of accionTomada
	 * rejects.
	 */
	private final String APROBAR = "APR";
	private List<TgeneCatalogDetail> accionList;
	private String numerosolicitud;
	private String csolicitud;
	private String accionTomada;

	/**
	 * Injected by JSF from the bean alfrescoController; the setter below is what lets the
	 * injection happen.
	 */
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;

	@PostConstruct
	private void postconstruct(){
		// startQuery runs first and already clears the filter map; the map is cleared again here
		// before the action list is loaded from the ACCION catalog.
		startQuery();
		getMfilters().clear();
		accionList=CatalogDetailController.find("ACCION");
	}

	@Override
	public void startQuery() {
		try {
			pasteBpmScreenParameters();
			// The two request values are taken out of the filter map and the map is then cleared,
			// so querydatabase starts with no generic filters and narrows the rows only through
			// its own SQL filter.
			csolicitud=(String)super.getMfilters().get("csolicitud");
			numerosolicitud=(String)super.getMfilters().get("numerosolicitud");
			getMfilters().clear();
			querydatabase();			
			// For each loaded weapon, a pending temporary sale found by the weapon key supplies
			// pathdocumento in the row's modified data; rows without one get no entry.
			for(TarmArmas item: lrecord){				
				TarmVentaArmaTem ventaArma = TarmVentaArmaTemporalController.findPendienteCarma(item.getPk());				
				if(ventaArma != null) {
					item.getModifiedData().put("pathdocumento", ventaArma.getPathdocumento());
				}
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void querydatabase() {
		try {
			DtoQuery dto=super.getDtoQuery(true);

			// Each subquery maps a catalog code pair to its description under a named column;
			// marca, color and estado use pairs stored on the weapon itself.
			SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
					"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
			dto.addSubQuery(subqueryMarca);

			SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
					"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
			dto.addSubQuery(subqueryColor);

			SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
					"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
			dto.addSubQuery(subqueryEstado);

			// The next five descriptions use code pairs held on the TarmTipoArmaExplosivo row that
			// t.ctipoarmaexplosivo points to, each half fetched through its own scalar subselect.
			SubQuery subqueryLonguitud = new SubQuery("TgeneCatalogDetail", "description", "longitud",
					"i.pk.catalog=(select o.longitud       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and " +
							" i.pk.catalogcode=(select o.longitudcodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryLonguitud);
			SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail", "description", "clase",
					"i.pk.catalog=(select o.clase       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and " +
							" i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryClase);
			SubQuery subqueryTipoArma = new SubQuery("TgeneCatalogDetail", "description", "tipoarmaexplosivo",
					"i.pk.catalog=(select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and " +
							" i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryTipoArma);
			SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail", "description", "calibre",
					"i.pk.catalog=(select o.calibre       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and " +
							" i.pk.catalogcode=(select o.calibrecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryCalibre);
			SubQuery subqueryUnidad= new SubQuery("TgeneCatalogDetail", "description", "unidadmedidapeso",
					"i.pk.catalog=(select o.unidadmedidapeso       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and " +
							" i.pk.catalogcode=(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryUnidad);

			dto.setOrderby("lote, ctipoarmaexplosivo,cregistro");
			Filter filtro = new Filter();
			// Escape quotes so the request id cannot break out of the SQL literal
			String csolicitudSql = this.csolicitud == null ? null : this.csolicitud.replace("'", "''");
			// With csolicitud 12 the filter reads t.pk='12' and t.estadoventa='PENVEN', and a
			// value such as a'b becomes t.pk='a''b'.
			String filtroCarma = "t.pk='" + csolicitudSql + "' and t.estadoventa='PENVEN'";
			
			filtro.setSql(filtroCarma);
			dto.addFiltro(filtro);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request=callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp=callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0")!=0){
				lrecord=new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			}else{
				// On success the list under beanalias replaces lrecord; on an error response
				// lrecord becomes empty, so the loop in startQuery has nothing to walk.
				lrecord=(List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);				
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommit(response);
	}

	@Override
	public void completarTarea(){
		try {
			Request request=callerhelper.getRequest();

			//Limpio las modified data de cualquiera persona que halla ingresado con anterioridad
			super.cleanRequest(request);
			request.modifiedData().put("TID",tid);

			// BPMObs falls back to OK when bpmDataComment is null.
			request.modifiedData().put("BPMObs", bpmDataComment==null?"OK":bpmDataComment);

			//Data para correo
			Map<String,Object> datosmail = new HashMap<>();
			datosmail.put("sol", numerosolicitud);
			TarmCentroControl centroControl = this.obtenerCentroControl();

			// The center name is resolved from its catalog code pair; when no center was found or
			// either code is null, an empty string is sent instead.
			datosmail.put("centrocontrol",centroControl!=null && centroControl.getNombreinstitucion()!=null && centroControl.getNombreinstitucioncodigo()!=null?
					CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription():"");
			
			// APR, in any letter case, sets BPMStatus A with observation Aprobada; every other
			// action sets D with Rechazada.
			if(accionTomada.equalsIgnoreCase(APROBAR)){
				request.modifiedData().put("BPMStatus", "A");
				datosmail.put("observaciones", "Aprobada");
			}else{
				request.modifiedData().put("BPMStatus", "D");
				datosmail.put("observaciones", "Rechazada");
			}
			request.modifiedData().put("datosmail", datosmail);
			request.modifiedData().put("csolicitud", this.csolicitud);
			request.modifiedData().put("numerosolicitud", this.numerosolicitud);

			Response resp=callerhelper.executeSave(request);

			if(resp.getResponseCode().compareTo("0")==0){
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				// After a successful save, the browser is told to refresh the user's task list and
				// the controller state is cleared.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
				clearAll();
			}else{
				MessageHelper.setMessageError(resp);
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	/**
	 * Walks from the session user detail stored under TSAFEUSERDETAIL to the person's principal
	 * address, then to the jurisdiction of that province, then to the control center by its code.
	 * Any exception along the chain, including one from a missing link, makes it return null.
	 */
	private TarmCentroControl obtenerCentroControl() throws Exception {
		try {
			TsafeUserDetail tsafeUserDetail=(TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			PersonAddressController personAddressController=new PersonAddressController();
			TcustPersonAddress tcustPersonAddres=personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
			TarmCentroControlJur centroControlJur=TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
			TarmCentroControl centroControl=CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
			return centroControl;
		}catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	public List<TgeneCatalogDetail> getAccionList() {
		return accionList;
	}

	public void setAccionList(List<TgeneCatalogDetail> accionList) {
		this.accionList = accionList;
	}

	public String getAccionTomada() {
		return accionTomada;
	}

	public void setAccionTomada(String accionTomada) {
		this.accionTomada = accionTomada;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}


}
