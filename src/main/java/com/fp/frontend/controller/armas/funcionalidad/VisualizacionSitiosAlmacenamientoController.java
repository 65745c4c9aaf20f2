/*
 * Lists active storage sites and plots them on a PrimeFaces map for a JSF view. On construction
 * the bean sets the page size and alias, then starts the inherited query flow. querydatabase
 * builds a DtoQuery with lookups for place names and the owner's name, runs it through
 * callerhelper, and stores the rows in lrecord. Picking a province adds a filter and queries
 * again. generarMapa turns lrecord coordinates into markers, and limpiar resets the list, the map
 * and the province filter.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmSitioAlmacenamiento;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.map.MarkerDragEvent;
import org.primefaces.event.map.OverlaySelectEvent;
import org.primefaces.model.map.DefaultMapModel;
import org.primefaces.model.map.LatLng;
import org.primefaces.model.map.MapModel;
import org.primefaces.model.map.Marker;

@ManagedBean(name = "visualizacionSitiosAlmacenamientoController")
@ViewScoped
public class VisualizacionSitiosAlmacenamientoController extends AbstractController<TarmSitioAlmacenamiento> {

	private MapModel simpleModel;
	private Marker marker;
	/**
	 * True when there are no rows to map; listaVacia recomputes it after each successful query.
	 */
	private boolean ocultarBtnGmap;

	public VisualizacionSitiosAlmacenamientoController() throws Exception {
		super(TarmSitioAlmacenamiento.class);
	}

	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmSitioAlmacenamiento>();
			// The same alias keys the query-table map sent in the request and the result list read
			// back from the response.
			this.beanalias = "SITIOALMACENAMIENTO";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
		// Set after startQuery, so this value replaces whatever the query step may have set.
		ocultarBtnGmap = true;
	}

	@Override
	protected void querydatabase() {
		try {
			// Added on every query, so only rows with estado ACT are returned.
			addFilter("estado", "ACT");
			DtoQuery dto = super.getDtoQuery(true);
			// consultas para obtener descripcion de la provincia, canton y
			// parroquia
			SubQuery sprovincia = new SubQuery("TgeneProvince", "description", "desprovincia",
					"i.pk.countrycode = t.countrycode and i.pk.provincecode= t.provincecode");
			SubQuery scanton = new SubQuery("TgeneCanton", "description", "descanton",
					"i.pk.countrycode = t.countrycode and  i.pk.provincecode=t.provincecode and i.pk.cantoncode=t.cantoncode");
			SubQuery sparroquia = new SubQuery("TgeneParroquia", "description", "desparroquia",
					"i.pk.countrycode = t.countrycode and  i.pk.provincecode=t.provincecode and i.pk.cantoncode=t.cantoncode and i.pk.parroquiacode=t.parroquiacode");
			// Uses the person-detail row with the greatest dateto for that person, so each site
			// gets a single current name.
			SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
			dto.addSubQuery(sprovincia);
			dto.addSubQuery(scanton);
			dto.addSubQuery(sparroquia);
			dto.addSubQuery(snombre);

			// Rows come back ordered by country code only.
			dto.setOrderby("t.countrycode");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Any code other than "0" counts as failure: the list is emptied so stale rows are not
			// shown, and ocultarBtnGmap keeps its previous value.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSitioAlmacenamiento>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List) resp.get(beanalias);
				super.postQuery(lrecord);
				listaVacia();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Shows the map button only when the last query returned at least one row.
	 */
	public void listaVacia() {
		if (this.lrecord.size() != 0)
			ocultarBtnGmap = false;
		else
			ocultarBtnGmap = true;
	}

	public void openProvinciaLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ProvinceLovController.openLov(params);
	}

	public void onReturnProvinceLov(SelectEvent event) throws Exception {
		TgeneProvince t = (TgeneProvince) event.getObject();
		// The province code filters the next query and the description is kept as a field; query()
		// then reloads lrecord.
		super.addFilter("provincecode", t.getPk().getProvincecode());
		super.addField("description", t.getDescription());
		query();
	}

	public void generarMapa() {
		if (lrecord != null) {
			LatLng coord = null;
			// A fresh model on each call drops markers from earlier calls.
			simpleModel = new DefaultMapModel();
			for (TarmSitioAlmacenamiento c : lrecord) {
				try {
					// A row with a null latitude or longitude throws here and is skipped, so it
					// gets no marker.
					coord = new LatLng(c.getLatitud().doubleValue(), c.getLongitud().doubleValue());
				} catch (Exception e) {
					continue;
				}
				// Every marker carries the same title, which onMarkerSelect shows in its message.
				simpleModel.addOverlay(new Marker(coord, "quito"));
			}
		}
	}

	public void limpiar() {
		lrecord = new ArrayList<TarmSitioAlmacenamiento>();
		simpleModel = new DefaultMapModel();
		// Removing both entries means the next query is no longer limited to the chosen province.
		this.getMfilters().remove("provincecode");
		this.getMfilelds().remove("description");
	}

	public void onMarkerDrag(MarkerDragEvent event) {
	}

	public void onMarkerSelect(OverlaySelectEvent event) {
		marker = (Marker) event.getOverlay();
		addMessage(new FacesMessage(FacesMessage.SEVERITY_INFO, "Marker Selected", marker.getTitle()));
	}

	public void addMessage(FacesMessage message) {
		// A null client id makes this a global message rather than one tied to a component.
		FacesContext.getCurrentInstance().addMessage(null, message);
	}

	/**
	 * Returns the 1-based position of sitio in lrecord, or 0 if absent; keys are compared with ==,
	 * so only the same key object matches. If it is the third row, the result is 3.
	 */
	public int incrementarRowkey(TarmSitioAlmacenamiento sitio) {
		int n = 0;
		for (int i = 0; i < lrecord.size(); i++) {
			if (sitio.getPk() == lrecord.get(i).getPk()) {
				n = i + 1;
				break;
			}
		}
		return n;
	}

	public final MapModel getSimpleModel() {
		return simpleModel;
	}

	public final void setSimpleModel(MapModel simpleModel) {
		this.simpleModel = simpleModel;
	}

	public final Marker getMarker() {
		return marker;
	}

	public final void setMarker(Marker marker) {
		this.marker = marker;
	}

	public boolean isOcultarBtnGmap() {
		return ocultarBtnGmap;
	}

	public void setOcultarBtnGmap(boolean ocultarBtnGmap) {
		this.ocultarBtnGmap = ocultarBtnGmap;
	}
}
