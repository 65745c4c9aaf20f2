/*
 * Drives a lookup dialog over weapon unit-type rows, filtered in two steps through a shared
 * catalog picker (claseLovController). openClaseLov fills the picker with "CLASE" entries, and
 * setcatalogDialog stores the chosen class as the "pk.clase" filter. It also clears any
 * weapon-type choice. openTipoArmaDialog only runs once a class code exists. It turns the class's
 * "LONGITUD" catalog entries into a legalcode filter and fills the picker with "TIPOARMAEXPLOSIVO"
 * entries. setDialogTipoArma then sets the "pk.tipoarmaexplosivo" filter. querydatabase lists the
 * matching rows with three catalog descriptions, and setunidTipo returns the chosen row.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.ClaseLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmUnidadTipo;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class UnidadTipoLovController extends AbstractController<TarmUnidadTipo> {

	private static final long serialVersionUID = 1L;
	private String descripcionClase;
	private String descripcionTipoArma;
	private String codigoClase;
	/**
	 * Records which selection the shared picker is currently serving: "clase" or "tipoArma".
	 */
	private String btnAcctivar;
	/**
	 * One picker bean is reused for both the class and the weapon-type choice, so each step clears
	 * its list and filters before loading it again.
	 */
	@ManagedProperty(value = "#{claseLovController}")
	private ClaseLovController claseLovController;
	private TgeneCatalogDetail sel;

	public UnidadTipoLovController() throws Exception {
		super(TarmUnidadTipo.class);
	}

	/**
	 * init sets the alias and the page size before the inherited query start runs.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmUnidadTipo>();
			this.beanalias = "UNIDADTIPO";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			// Three subqueries resolve descriptions for the class, weapon type and weight-unit
			// pairs found in the composite key.
			SubQuery sclasearma = new SubQuery("TgeneCatalogDetail",
					"description", "desclasearma",
					"i.pk.catalog = t.pk.clase and  i.pk.catalogcode=t.pk.clasecode");
			SubQuery stipoarma = new SubQuery("TgeneCatalogDetail",
					"description", "destipoarma",
					"i.pk.catalog = t.pk.tipoarmaexplosivo and  i.pk.catalogcode=t.pk.tipoarmaexplosivocodigo");

			SubQuery sunidad = new SubQuery("TgeneCatalogDetail",
					"description", "desunidad",
					"i.pk.catalog = t.pk.unidadmedidapeso and  i.pk.catalogcode=t.pk.unidadmedidapesocodigo");

			dto.addSubQuery(stipoarma);
			dto.addSubQuery(sclasearma);
			dto.addSubQuery(sunidad);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmUnidadTipo>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmUnidadTipo>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Any error is reported as a message instead of being thrown to the view.
	 */
	public void openClaseLov() {
		try {
			this.btnAcctivar = "clase";
			claseLovController.setLrecord(new ArrayList<TgeneCatalogDetail>());
			claseLovController.getMfilters().clear();
			claseLovController.getMfilters().put("pk.catalogcode", "CLASE");
			claseLovController.query();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * A new class makes the old weapon-type choice invalid. The "pk.tipoarmaexplosivo" filter is
	 * therefore set to null and its description cleared.
	 */
	public void setcatalogDialog(TgeneCatalogDetail tgeneCatalog) {
		this.sel = tgeneCatalog;
		super.getMfilters().put("pk.clase", this.sel.getPk().getCatalog());
		descripcionClase = this.sel.getDescription();
		codigoClase = this.sel.getPk().getCatalog();
		claseLovController.setLrecord(new ArrayList<TgeneCatalogDetail>());
		claseLovController.getMfilters().clear();
		super.getMfilters().put("pk.tipoarmaexplosivo", null);
		descripcionTipoArma = null;

	}

	public void openTipoArmaDialog() {
		try {
			// A weapon type can only be chosen after a class, because the class code selects which
			// "LONGITUD" entries are read.
			if (codigoClase == null || codigoClase.trim().length() == 0) {
				MessageHelper.setMessageError("SELECCIONE LA CLASE");
				return;

			}
			claseLovController.setLrecord(new ArrayList<TgeneCatalogDetail>());
			claseLovController.getMfilters().clear();
			this.btnAcctivar = "tipoArma";
			String legalcode = "";
			String legalcode2 = "";
			List<TgeneCatalogDetail> lista = CatalogDetailController.find(
					"LONGITUD", codigoClase);

			// The first catalog becomes the main legal code; the rest are OR-ed into the filter key
			if (lista != null) {
				// For catalogs A, B and C, the loop leaves legalcode = "A" and legalcode2 = "
				// legalcode= 'B' or t.legalcode= 'C'". Only the later codes are quoted here; A
				// stays raw because it becomes the filter value.
				for (TgeneCatalogDetail catalogo : lista) {
					if (legalcode != null && legalcode.length() != 0) {
						if (legalcode2 != null && legalcode2.length() != 0) {

							legalcode2 = legalcode2 + " or t.legalcode= "
									+ toJpqlLiteral(catalogo.getPk().getCatalog());
						} else {
							legalcode2 = legalcode2 + "  legalcode= "
									+ toJpqlLiteral(catalogo.getPk().getCatalog());
						}
					} else {
						legalcode = legalcode + catalogo.getPk().getCatalog();
					}
				}

			} else {
				// With no list, the class code itself is the legal code. With an empty list,
				// legalcode stays empty and no legalcode filter is added.
				legalcode = codigoClase;
			}

			claseLovController.getMfilters().put("pk.catalogcode",
					"TIPOARMAEXPLOSIVO");
			if (legalcode != null && legalcode.trim().length() > 0) {
				if (legalcode2 != null && legalcode2.trim().length() > 0) {
					// The extra OR terms travel inside the filter key. With A, B and C, the key "
					// legalcode= 'B' or t.legalcode= 'C' or t.legalcode" gets the value "A", so
					// any of the three codes matches.
					claseLovController.getMfilters().put(
							legalcode2 + " or t.legalcode", legalcode);
				} else {
					claseLovController.getMfilters().put("legalcode", legalcode);
				}

			}
			claseLovController.query();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Quotes a value as a JPQL string literal by doubling embedded quotes: a'b becomes 'a''b'. A
	 * null becomes 'null'.
	 */
	private static String toJpqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Stores the chosen weapon type as a filter on this list and empties the shared picker for its
	 * next use.
	 */
	public void setDialogTipoArma(TgeneCatalogDetail tgeneCatalog) {
		this.sel = tgeneCatalog;
		super.getMfilters().put("pk.tipoarmaexplosivo",
				this.sel.getPk().getCatalog());
		descripcionTipoArma = this.sel.getDescription();
		claseLovController.setLrecord(new ArrayList<TgeneCatalogDetail>());
		claseLovController.getMfilters().clear();

	}

	/**
	 * Opens the modal, fixed-size (700x450) dialog page and forwards the caller's parameters.
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog(
				"/pages/armas/lov/unidadTipoLov.xhtml", options, params);
	}

	/**
	 * Closes the dialog with the selected record; the overload below returns the row passed in
	 * from the view.
	 */
	public void setunidTipo() {
		RequestContext.getCurrentInstance().closeDialog(this.record);
	}

	public void setunidTipo(TarmUnidadTipo tarmUnidadTipo) {
		RequestContext.getCurrentInstance().closeDialog(tarmUnidadTipo);
	}

	public String getDescripcionClase() {
		return descripcionClase;
	}

	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
	}

	public String getDescripcionTipoArma() {
		return descripcionTipoArma;
	}

	public void setDescripcionTipoArma(String descripcionTipoArma) {
		this.descripcionTipoArma = descripcionTipoArma;
	}

	public TgeneCatalogDetail getSel() {
		return sel;
	}

	public void setSel(TgeneCatalogDetail sel) {
		this.sel = sel;
	}

	public ClaseLovController getClaseLovController() {
		return claseLovController;
	}

	public void setClaseLovController(ClaseLovController claseLovController) {
		this.claseLovController = claseLovController;
	}

	public String getBtnAcctivar() {
		return btnAcctivar;
	}

	public void setBtnAcctivar(String btnAcctivar) {
		this.btnAcctivar = btnAcctivar;
	}

	public String getCodigoClase() {
		return codigoClase;
	}

	public void setCodigoClase(String codigoClase) {
		this.codigoClase = codigoClase;
	}

}
