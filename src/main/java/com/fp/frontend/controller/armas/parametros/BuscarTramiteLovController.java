/*
 * A dialog for picking a procedure record, with cascading filter lists. postconstruct reads the
 * dialog parameters: ctramite names a record to leave out, and tipopersonasol limits the person
 * type to that value or the shared "both" type. querydatabase applies these limits and adds
 * catalog descriptions for four coded columns. executeTramite, executeTipoTramite and
 * executeCategoria fill the type, category and use lists in that order, each narrowing on the
 * previous choice and reading the tarmTramite list loaded first. setTramite closes the dialog and
 * returns a record to the caller.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.solicitud.TarmTramiteController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class BuscarTramiteLovController extends AbstractController<TarmTramite> {
	private static final long serialVersionUID = 1L;
	private List<TgeneCatalogDetail>ltipoTramite;
	private List<TgeneCatalogDetail> ltipoAutorizacion;
	private List<TgeneCatalogDetail>lcategoria;
	private List<TgeneCatalogDetail>lusoActividad;
	/**
	 * Code of a record to leave out of the results, taken from the dialog parameters.
	 */
	private String ctramite;
	private String tipoPersonaAmbos;
	/**
	 * Records for the chosen authorization type. executeTramite loads them, and the next two steps
	 * reuse them, so they must run after it.
	 */
	private List<TarmTramite> tarmTramite;
	private String tipoautorizacion;
	private String tipotramite;
	private String categoria;

	
	public  BuscarTramiteLovController() throws Exception {
		super(TarmTramite.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs first so lrecord and beanalias exist when startQuery runs.
		init(); 
		try {
			ctramite=CallerHelper.getLovParameter("ctramite"); 
			String tipopersonasol=CallerHelper.getLovParameter("tipopersonasol");
			// A missing or blank tipopersonasol adds no filter. With a "both" code X and the value
			// Y, the stored filter is (tipopersona='X' or tipopersona='Y').
			if (tipopersonasol!=null && tipopersonasol.trim().length()>0) {
				tipoPersonaAmbos=ParametersController.find("CODIGO.PERSONTYPE.AMBOS", "1").getTextvalue();
				// Quotes are doubled so the request value cannot break out of the SQL literal
				getMfilelds().put("tipopersonasol","(tipopersona='"+tipoPersonaAmbos+"' or tipopersona='"+tipopersonasol.replace("'", "''")+"') ");
			}
			super.startQuery();
		} catch (Exception e) {
		// Failures are only printed, so the first query may not have run.
		e.printStackTrace();;
		}
	}
	

	
	private void init() {
		try {
			recperpage=10;
			lrecord = new ArrayList<TarmTramite>();
			beanalias  = "TRAMITE";
			// Only authorization types are preloaded. The other lists are filled by the execute
			// methods.
			ltipoAutorizacion = CatalogDetailController.find("TIPOAUTORIZACION");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.tipotramite, t.tipoautorizacion, t.categoria, t.usoactividad");
			// Each SubQuery adds a description column taken from the catalog detail that matches
			// both the catalog and the catalog code. For example, the authorization-type
			// description is added as destipoAutorizacion.
			SubQuery stipoAutorizacion=new SubQuery("TgeneCatalogDetail","description", "destipoAutorizacion", "i.pk.catalog = t.tipoautorizacion and  i.pk.catalogcode=t.tipoautorizacioncodigo");
			SubQuery stipoTramite=new SubQuery("TgeneCatalogDetail","description", "destipoTramite", "i.pk.catalog = t.tipotramite and  i.pk.catalogcode=t.tipotramitecodigo");
			SubQuery scategoria=new SubQuery("TgeneCatalogDetail","description", "descategoria", "i.pk.catalog = t.categoria and  i.pk.catalogcode=t.categoriacodigo");
			SubQuery susoactividad=new SubQuery("TgeneCatalogDetail","description", "desusoactividad", "i.pk.catalog = t.usoactividad and  i.pk.catalogcode=t.usoactividadcodigo");
			dto.addSubQuery(stipoAutorizacion);
			dto.addSubQuery(stipoTramite);
			dto.addSubQuery(scategoria);
			dto.addSubQuery(susoactividad);
			// Only a numeric code is put into the SQL text
			if (ctramite!=null && ctramite.trim().matches("-?\\d+")) {
				Filter filtro=new Filter();
				filtro.setSql("pk !="+ctramite.trim());
				dto.addFiltro(filtro);
			}
			// Applies the person-type filter text that postconstruct stored in the field map.
			if (getMfilelds().get("tipopersonasol")!=null) {
				Filter filtro=new Filter();
				filtro.setSql(getMfilelds().get("tipopersonasol").toString());
				dto.addFiltro(filtro);
			}
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// A nonzero code empties the list and shows the response message.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTramite>();
				MessageHelper.setMessageError(resp);
			} else {	
				lrecord = (List<TarmTramite>) resp.get(beanalias);
				super.postQuery(lrecord);
			} 
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Opens the search page as a modal 980 by 450 dialog that cannot be resized, passing params on
	 * to the page.
	 */
	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();

		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 980);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/buscartramiteLov.xhtml", options, params);
	}
	
	/**
	 * Stores the description of the first entry whose catalog equals codigo into the record's
	 * modifiedData under the key pk. Objects.equals lets a null codigo match a null catalog. When
	 * nothing matches, modifiedData is left unchanged.
	 */
	public void catalogos(List<TgeneCatalogDetail> list , String codigo, String pk) {
		for (TgeneCatalogDetail item : list)
		{
			if (Objects.equals(codigo, item.getPk().getCatalog())){			
				((TarmTramite) record).modifiedData.put(pk, item.getDescription());
					break;	
			}	
		}
	}
	
	/**
	 * Reads pk.tipoautorizacion from the filters and resets the lists below it, so earlier choices
	 * disappear. The contains check depends on how TgeneCatalogDetail defines equality to drop
	 * duplicate types.
	 */
	public void executeTramite() {	
		tarmTramite=new ArrayList<TarmTramite>();
		ltipoTramite=new ArrayList<TgeneCatalogDetail>();
		lcategoria=new ArrayList<TgeneCatalogDetail>();
		lusoActividad= new ArrayList<TgeneCatalogDetail>();
		tipoautorizacion = (String) getMfilters().get("pk.tipoautorizacion");
		tarmTramite = TarmTramiteController.findPorCriteriosTramite(tipoautorizacion);
		for (int i = 0; i < tarmTramite.size(); i++) {
			TarmTramite tramite = tarmTramite.get(i);
			TgeneCatalogDetail catalogDetail = CatalogDetailController.findCatalogo(tramite.getTipotramitecodigo(), tramite.getTipotramite());
			if (!ltipoTramite.contains(catalogDetail)) {
				ltipoTramite.add(catalogDetail);
			}
		}
	}

	/**
	 * Keeps records of the chosen type whose category code is "CATEGORIA". tarmTramite must
	 * already be loaded by executeTramite, or the loop throws on the null list.
	 */
	public void executeTipoTramite() {
		lcategoria = new ArrayList<TgeneCatalogDetail>();
		lusoActividad = new ArrayList<TgeneCatalogDetail>();
		tipotramite=(String)getMfilters().get("pk.tipotramite");
		for (int i = 0; i < tarmTramite.size(); i++) {
			TarmTramite tramite = tarmTramite.get(i);
			if (tramite.getTipotramite().equals(tipotramite) && tramite.getCategoriacodigo().equals("CATEGORIA")) {
				TgeneCatalogDetail catalogDetail = CatalogDetailController.findCatalogo(tramite.getCategoriacodigo(), tramite.getCategoria());
				if (!lcategoria.contains(catalogDetail)) {
					lcategoria.add(catalogDetail);
				}
			}
		}
	}

	/**
	 * Narrows further by the chosen categoria and a use code of "USOACTIVIDAD". It reuses the
	 * tipotramite chosen in the previous step.
	 */
	public void executeCategoria() {
		categoria = (String) getMfilters().get("pk.categoria");
		lusoActividad = new ArrayList<TgeneCatalogDetail>();
		for (int i = 0; i < tarmTramite.size(); i++) {
			TarmTramite tramite = tarmTramite.get(i);
			if (tramite.getTipotramite().equals(tipotramite)
					&& tramite.getCategoria().equals(categoria) && tramite.getCategoriacodigo().equals("CATEGORIA")
					&& tramite.getUsoactividadcodigo().equals("USOACTIVIDAD")) {
				TgeneCatalogDetail catalogDetail = CatalogDetailController
						.findCatalogo(tramite.getUsoactividadcodigo(), tramite.getUsoactividad());
				if (!lusoActividad.contains(catalogDetail)) {
					lusoActividad.add(catalogDetail);
				}
			}
		}
	}

	public List<TgeneCatalogDetail> getLtipoTramite() {
		return ltipoTramite;
	}

	public void setLtipoTramite(List<TgeneCatalogDetail> ltipoTramite) {
		this.ltipoTramite = ltipoTramite;
	}

	public List<TgeneCatalogDetail> getLcategoria() {
		return lcategoria;
	}

	public void setLcategoria(List<TgeneCatalogDetail> lcategoria) {
		this.lcategoria = lcategoria;
	}

	public List<TgeneCatalogDetail> getLusoActividad() {
		return lusoActividad;
	}

	public void setLusoActividad(List<TgeneCatalogDetail> lusoActividad) {
		this.lusoActividad = lusoActividad;
	}

	public List<TgeneCatalogDetail> getLtipoAutorizacion() {
		return ltipoAutorizacion;
	}

	public void setLtipoAutorizacion(List<TgeneCatalogDetail> ltipoAutorizacion) {
		this.ltipoAutorizacion = ltipoAutorizacion;
	}
	
	/**
	 * Returns the current record to the page that opened the dialog.
	 */
	public void setTramite() {
		RequestContext.getCurrentInstance().closeDialog(record);
	}
	
	/**
	 * Returns the given row instead of the current record.
	 */
	public void setTramite(TarmTramite tarmTramite) {
		RequestContext.getCurrentInstance().closeDialog(tarmTramite);
	}

}
