/*
 * Backs a modal list-of-values dialog that lists catalog detail rows and returns the one the user
 * picks. A caller opens the claseLov page through the static openLov. When the view is created,
 * postconstruct turns the dialog parameters into query filters, falls back to the CLASE catalog,
 * and starts the query. querydatabase then fetches rows ordered by description under the CLASELOV
 * alias and keeps them in lrecord. A setcatalog overload closes the dialog and hands the chosen
 * record back to the opener.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class ClaseLovController extends AbstractController<TgeneCatalogDetail> {

	private static final long serialVersionUID = 1L;
	private String tituloLOV;

	public ClaseLovController() throws Exception {
		super(TgeneCatalogDetail.class);
	}

	/**
	 * Realiza y ejecuta todos los métodos iniciales.
	 */
	@PostConstruct
	private void postconstruct() {
		try {
		init();
		tituloLOV = CallerHelper.getLovParameter("tituloLOV");
		if (tituloLOV != null) {
			MsgControlArmas.getProperty("lvh_clase");
		}
		//filtro
		String catalogcode = CallerHelper.getLovParameter("catalogcode");
		if (catalogcode != null) 
			super.addFilter("pk.catalogcode", catalogcode);
		
			String legalcode = CallerHelper.getLovParameter("legalcode");
			String legalcode2 = CallerHelper.getLovParameter("legalcode2");
		if (legalcode != null) {
			if (legalcode2 != null) {
				// With legalcode2 "A,B" the filter text becomes legalcode in ('A','B') or
				// t.legalcode, compared against legalcode. Single quotes inside legalcode2 are
				// doubled first so they stay within the literal.
				super.addFilter("legalcode in ('" + legalcode2.replace("'", "''").replace(",", "','") + "') or t.legalcode", legalcode);

			} else {
				super.addFilter("legalcode", legalcode);
			}
		}

		// The CLASE catalog and its title are used only when no title, catalog or legal code
		// parameter was passed.
		if (tituloLOV == null && catalogcode == null && legalcode == null) {
			super.addFilter("pk.catalogcode", "CLASE");
			this.tituloLOV = MsgControlArmas.getProperty("lvh_clase");
		}
		super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Inicializa valores iniciales
	 */
	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<>();
			// The alias names the query table in querydatabase and is also the key used to read
			// the result back, so both uses must match.
			beanalias = "CLASELOV";

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Realiza un filtro del resultado de una consulta.
	 */
	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.description");
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as failure, and the list is emptied so no
			// rows from an earlier query remain shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TgeneCatalogDetail>) resp.get(beanalias);
				super.postQuery(lrecord);

			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Cierra el diálogo devolviendo el registro seleccionado.
	 */
	public void setcatalog() {
		// Returns the record currently selected in the base controller; the other overload returns
		// the row passed in from the view.
		RequestContext.getCurrentInstance().closeDialog(this.record);

	}
	
	public void setcatalog(TgeneCatalogDetail tgeneCatalogDetail) {
		RequestContext.getCurrentInstance().closeDialog(tgeneCatalogDetail);

	}

	/**
	 * 
	 * @return the tituloLOV.
	 */
	public String getTituloLOV() {
		return tituloLOV;
	}

	/**
	 * @param tituloLOV
	 *            the tituloLOV to set.
	 */
	public void setTituloLOV(String tituloLOV) {
		this.tituloLOV = tituloLOV;
	}

	/**
	 * Setea a la ventana de búsqueda, los valores de LOV
	 * 
	 * @param params
	 *            Mapa con valores.
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		// PrimeFaces sends params to the dialog page as request parameters; the dialog is modal,
		// 700 by 450, and not resizable.
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/claseLov.xhtml", options, params);
	}

}
