/*
 * Backs a modal list-of-values dialog of catalog detail rows that are found with the fixed text
 * NOMBREINSTITUCION. openLov opens the page with the caller's parameters. postconstruct sets
 * paging and the alias and then starts the query. querydatabase fills lrecord from
 * CatalogDetailController.find rather than building its own request. setcatalog closes the dialog
 * and returns the chosen row to the opener.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

/**
 * Centro Control Lov controller.
 */
@ManagedBean
@ViewScoped
public class CentroControlLovController extends AbstractController<TgeneCatalogDetail>{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor de la clase {@link CentroControlLovController}
	 * 
	 */
	public CentroControlLovController() throws Exception {
		super(TgeneCatalogDetail.class);

	}
	
	
	@PostConstruct
	private void postconstruct() {
		// Sits outside the try because init catches and reports its own exceptions.
		init();		
		
		try {
			super.startQuery();
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {			 
			// Sets the page size to 15 rows.
			this.recperpage=15;
			lrecord = new ArrayList<TgeneCatalogDetail>();
			this.beanalias = "CENTROCONTROLLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try {
			String descripcionFiltro="NOMBREINSTITUCION";
			// The search text is fixed, so the dialog always lists the same set whatever params
			// were passed.
			List<TgeneCatalogDetail> listaCatalogoDetail=CatalogDetailController.find(descripcionFiltro);
		    for(TgeneCatalogDetail catalogDetail : listaCatalogoDetail)
		    	{ 
		     // After the loop, record holds the last row found, or keeps its earlier value when
		     // the list is empty.
		     record = catalogDetail;
		     System.out.println("***********"+catalogDetail.getDescription());
		    	 }
			System.out.println("Fin");
			
			// The found list becomes the table's data as is.
			lrecord=listaCatalogoDetail;
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
		
	/**
	 * Closes the dialog and hands the chosen row back to the opener.
	 */
	public void setcatalog(TgeneCatalogDetail catalogD){
		RequestContext.getCurrentInstance().closeDialog(catalogD);
	}
	
	
	/**
	 * Opens the page as a modal, non-resizable 700 by 450 dialog, passing params through.
	 */
	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/centroControlLov.xhtml", options, params);
	}

}
